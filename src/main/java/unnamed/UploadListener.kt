package unnamed

/** Progress of a file uploaded to the camera (CaseRepository.uploadFile). */
fun interface UploadListener {
    fun onProgress(bytesWritten: Long, contentLength: Long)
}
