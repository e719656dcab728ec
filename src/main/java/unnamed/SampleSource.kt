package unnamed

/** The parts of a MediaExtractor that SampleTiming reads. */
interface SampleSource {
    fun trackIndex(): Int
    fun isSyncSample(): Boolean
    fun sampleTime(): Long
    fun advance(): Boolean
    fun seekTo(us: Long)
    fun selectTrack(index: Int)
}
