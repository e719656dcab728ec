package unnamed

/** Progress of a firmware upload to the camera (QzCase.uploadFile). */
fun interface UpdateListener {
    fun onProgress(sent: Long, total: Long)
}
