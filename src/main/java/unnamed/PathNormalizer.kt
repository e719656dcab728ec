package unnamed

/** A video's creation time ("yyyy-MM-dd HH:mm:ss", MediaStorage.getVideoCreationTime) in the ISO form ffmpeg's creation_time takes. */
object PathNormalizer {
    fun normalize(value: String): String = value.trim().replace(' ', 'T')
}
