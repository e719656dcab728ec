package unnamed

/** A clip whose GPS track is drawn on the timeline map: id, start time and duration in ms. */
data class Clip(
    val id: String,
    val startTime: Long,
    val duration: Long
) {
    fun containsTime(time: Long): Boolean = time >= startTime && time < startTime + duration
}
