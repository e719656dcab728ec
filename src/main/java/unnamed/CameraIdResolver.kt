package unnamed

/** The camera (lens) id of a listed file: the id the camera reported, or the default when it reported none. */
object CameraIdResolver {
    fun resolve(id: String, defaultId: String): String = id.ifEmpty { defaultId }
}
