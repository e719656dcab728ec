package unnamed

/** The clips of one day; dayStart is that day's local midnight in ms. */
data class TimelineDay(
    val dayStart: Long,
    val clips: List<TimelineClip>
)
