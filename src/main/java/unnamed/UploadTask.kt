package unnamed

import com.renvofen.dashcamplayer.cloud.model.UploadState

/**
 * One file in the cloud upload list: the local source (its uri is the task's id), its name, size,
 * modified time and mime type, the upload state with the bytes sent, the drive's id for it once
 * uploaded, and the last error shown to the user.
 */
data class UploadTask(
    @get:JvmName("uri") val uri: String,
    @get:JvmName("name") val name: String,
    @get:JvmName("size") val size: Long,
    @get:JvmName("modified") val modified: Long,
    @get:JvmName("mime") val mime: String,
    @get:JvmName("state") val state: UploadState,
    val uploadedBytes: Long,
    @get:JvmName("remoteId") val remoteId: String,
    val errorMessage: String = "",
) {
    /** The Java form of the default-argument constructor: bit 256 of mask leaves errorMessage empty. */
    constructor(
        uri: String, name: String, size: Long, modified: Long, mime: String, state: UploadState,
        uploadedBytes: Long, remoteId: String, errorMessage: String?, mask: Int, marker: Any?,
    ) : this(uri, name, size, modified, mime, state, uploadedBytes, remoteId,
        if (mask and 256 != 0) "" else errorMessage ?: "")

    val id: String get() = uri
    val fileName: String get() = name
    val mimeType: String get() = mime
    val totalBytes: Long get() = size

    fun withBytes(bytes: Long): UploadTask = copy(uploadedBytes = bytes)
}
