package unnamed

import com.renvofen.playbacktimeruler.timeline.RecordingType

/** One recording on the time ruler: [startTimeMs, endTimeMs) of one clip. */
data class Recording(
    val id: String,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val type: RecordingType
)
