package unnamed

/** The recordings of one day; date is "yyyy-MM-dd", so dates sort as text. */
data class RecordingDay(
    val date: String,
    val recordings: List<Recording>
)
