package unnamed

/** The run of album items a playback takes: from the tapped one on, at most MediaSelectionKt.defaultLimit. */
object MediaGrouper {
    fun select(items: List<CaptureItem>, startIndex: Int): List<CaptureItem> =
        items.drop(startIndex.coerceAtLeast(0)).take(MediaSelectionKt.defaultLimit)
}
