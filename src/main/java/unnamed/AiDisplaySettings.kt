package unnamed

/** The AI (CarTrack) display options the edit screen plays and saves with, as the AI settings popup edits them. */
data class AiDisplaySettings(
    val enableCarTrack: Boolean,
    val analysisMode: Int,
    val showOriginalPlate: Int,
    val showOriginalPlateStyle: Boolean,
    val showDistance: Boolean,
    val decodeMode: Int,
)
