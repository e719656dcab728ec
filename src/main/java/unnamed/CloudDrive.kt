package unnamed

import java.io.File

/** A signed-in cloud drive as the upload view model uses it, over the drive's client (ServerEndpoint). */
class CloudDrive(val endpoint: ServerEndpoint) {
    val accountEmail: String get() = endpoint.displayName

    /** Uploads file as fileName and returns the drive's id for it; onProgress gets the bytes sent so far. */
    fun upload(file: File, fileName: String, mimeType: String, onProgress: (Long) -> Unit): String =
        endpoint.uploadFile(file, fileName, mimeType) { sent -> onProgress(sent) }

    fun cancel() = endpoint.cancel()
}
