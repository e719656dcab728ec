package unnamed

/** Progress of a file sent to the camera (firmware upload). */
interface ProgressCallback {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)

    fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
        onRequestProgress(bytesWritten, contentLength, done)
    }
}
