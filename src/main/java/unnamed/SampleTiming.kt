package unnamed

import com.renvofen.dashcamplayer.ui.crop.RemoteCropRange
import java.io.IOException

object SampleTiming {
    /**
     * Selects the video track (and the audio track when there is one), seeks to the range start
     * (to 0 for a sequential copy) and returns the time of the first video sync sample from there,
     * leaving the source positioned at that sample.
     */
    fun firstVideoUs(
        source: SampleSource,
        video: Int,
        audio: Int,
        range: RemoteCropRange,
        sequential: Boolean,
        check: () -> Unit
    ): Long {
        source.selectTrack(video)
        if (audio >= 0) source.selectTrack(audio)
        source.seekTo(if (sequential) 0L else range.start * 1000L)
        while (source.trackIndex() >= 0) {
            check()
            if (source.trackIndex() == video && source.isSyncSample()) {
                val time = source.sampleTime()
                source.seekTo(time)
                return time
            }
            if (!source.advance()) break
        }
        throw IOException("No video sync sample")
    }
}
