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
}
