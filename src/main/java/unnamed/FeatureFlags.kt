package unnamed

/**
 * Build feature switches the code reads. isYzSingleRecMode: the Yz camera reports its recording
 * duration in milliseconds (single-recording firmware); off in this build.
 */
object FeatureFlags {
    @JvmStatic
    fun isYzSingleRecMode(): Boolean = false

    /** Hardware (mediacodec) HEVC decoding in the live player (IjkOptionsProvider); off in this build. */
    fun isEnabled(): Boolean = false

    /** The connected Qz camera's firmware (QzCase.getDeviceLensNum records it). */
    @Volatile
    var firmware: String = ""
        private set

    @JvmStatic
    fun setFirmware(version: String) {
        firmware = version
    }

    /**
     * Firmware that names its lenses itself (the camera reports its lens count) and firmware known
     * to have two lenses: this build lists none, so the lens count comes from the camera.
     */
    @JvmStatic
    fun isTranslateFirmware(): Boolean = false

    @JvmStatic
    fun isDualLensFirmware(): Boolean = false

    /** The older camera file-list format (MediaListParser.parseLegacy: "camid", no "tpath"); off in this build. */
    fun isLegacyMode(): Boolean = false
}
