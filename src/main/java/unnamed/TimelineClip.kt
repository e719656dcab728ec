package unnamed

import com.renvofen.playbacktimeruler.timeline.RecordingType

/** A camera video placed on the timeline. */
data class TimelineClip(
    val clipId: String,
    val label: String,
    val startMillis: Long,
    val endMillis: Long,
    val type: RecordingType
)
