package unnamed

/** A file on the camera: its size, its time and its address (QzCase.fetchRemoteFile). */
class RemoteFile(val size: Long, val time: Long, val url: String)
