package unnamed

/**
 * Where camera connections go. The system property "camera.host" points every camera connection
 * at one machine (runs and tests use 127.0.0.1 with stand-in cameras); without it, the address
 * the code names is used.
 */
object CameraHost {
    const val PROPERTY = "camera.host"

    /** The host to connect to for a camera the code addresses as [address]. */
    @JvmStatic
    fun of(address: String): String {
        val host = System.getProperty(PROPERTY)
        return if (host.isNullOrEmpty()) address else host
    }
}
