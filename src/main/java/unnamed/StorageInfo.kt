package unnamed

/**
 * The camera's SD card space. Protocols fill it in bytes (totalBytes/freeBytes/usedBytes), as
 * sizes (totalSize/freeSize/usedSize) and as texts for the settings screen.
 */
class StorageInfo(
    var totalBytes: Long = 0L,
    var freeBytes: Long = 0L,
    var usedBytes: Long = 0L,
) {
    var totalText: String = ""
    var freeText: String = ""
    var usedText: String = ""
    var totalSize: Double = totalBytes.toDouble()
    var freeSize: Double = freeBytes.toDouble()
    var usedSize: Double = usedBytes.toDouble()

    /** The card's capacity (totalSize). */
    val capacity: Double get() = totalSize
    val totalSpace: Double get() = totalSize
    val freeSpace: Double get() = freeSize

    /** The texts shown for used and total space. */
    val total: String get() = totalText
    val used: String get() = usedText
}
