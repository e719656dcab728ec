package unnamed

/**
 * The device and connection settings of the connected camera: the callers' singleton name for
 * DeviceInfo3, whose statics hold the state (reset() runs whenever a case is built).
 */
object DeviceConfig : DeviceInfo3() {
    /** The form compiled callers use: DeviceConfig.getInstance.reset(). */
    @JvmField
    val getInstance: DeviceConfig = this

    /** Kotlin callers' DeviceConfig.instance (Java reads DeviceInfo3's static field). */
    val instance: DeviceConfig
        get() = this

    /** Java callers' DeviceConfig.Companion.getVersion() (MediaFileResponseConverter2). */
    @JvmField
    val Companion: DeviceConfig = this

    /** Sets the live stream's transport ("TCP" or "UDP"), as YzProtocol calls it. */
    fun protocol(value: String) {
        DeviceInfo3.protocol = value
    }

    // The connected camera's state as the Qz case keeps it.
    @Volatile
    var lensCount: Int = 1
    @Volatile
    var currentLens: Int = 0
    /** The app's card status (QzCase.mapSdcardStatus: 1 ready, 0 none, 3 needs formatting, 5 full, 4 error). */
    @Volatile
    var sdcardStatus: Int = 0
    @Volatile
    var isConnecting: Boolean = false
    var deviceName: String = ""

    var isInitialized: Boolean
        get() = initialized
        @JvmName("markInitialized")
        set(value) {
            initialized = value
        }

    /** The live stream's transport, "TCP" or "UDP". */
    val streamProtocol: String
        get() = DeviceInfo3.protocol

    /** Record as soon as the camera is joined (DeviceInfo3.autoStart). */
    val autoRecord: Boolean
        get() = autoStart

    val deviceType: Int
        get() = detectDeviceType()

    // The live screen's lens and mode state.
    var liveChannel: String = ""
    var recordMode: Int = 0
    var timerEnabled: Boolean = true
    var stopDebounced: Boolean = false
    var altMirrorMode: Boolean = false

    fun channelCount(): Int = lensCount

    fun cameraCount(): Int = lensCount

    fun channels(): List<Int> = List(lensCount) { it }

    fun isExtendedCameras(): Boolean = lensCount > 4

    fun isTimerEnabled(): Boolean = timerEnabled

    fun isStopDebounced(): Boolean = stopDebounced

    fun isAltMirrorMode(): Boolean = altMirrorMode

    fun isSupported(): Boolean = initialized
}
