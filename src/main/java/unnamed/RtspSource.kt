package unnamed

/** The live stream's address the player opens (QzCase.switchCamera changes it). */
object RtspSource {
    @Volatile
    var url: String = ""
        private set

    @JvmStatic
    fun setUrl(value: String) {
        url = CameraHost.of("192.168.10.1").let { host -> value.replace("192.168.10.1", host.substringBefore(':')) }
    }
}
