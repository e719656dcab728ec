package unnamed

/** One file of the GP camera's list: its index on the camera, name, size in bytes and time. */
data class FileEntry(val index: Int, val name: String, val size: Long, val time: Long)
