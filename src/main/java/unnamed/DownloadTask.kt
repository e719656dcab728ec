package unnamed

/**
 * One file to download from the camera: its URL, the name it gets on the phone, its media category
 * (the folder it goes in) and its lens. Downloaders take (url, fileName, category, lens) under the
 * names their callers use: dirType/mediaType/size for the category, fileType/lensType/type for the lens.
 */
class DownloadTask(
    val url: String,
    val fileName: String,
    val category: Int = -1,
    val lens: Int = 0,
) {
    /** State shown in the queue (DownloadItemState values); 0 until a downloader reports. */
    var status: Int = 0

    val path: String get() = url
    val name: String get() = fileName
    val mediaType: Int get() = category
    val dirType: Int get() = category
    val lensType: Int get() = lens
    val fileType: Int get() = lens
    val size: Int get() = category
    val type: Int get() = lens

    override fun toString(): String = "DownloadTask(url=$url, fileName=$fileName, category=$category, lens=$lens)"
}
