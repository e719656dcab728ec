package unnamed

/** A time on the ruler, the recording it falls in and the index of that recording's day. */
data class RulerTimePosition(
    val recording: Recording,
    val timeMs: Long,
    val dayIndex: Int
)
