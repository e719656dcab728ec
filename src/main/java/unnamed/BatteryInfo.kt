package unnamed

/** A camera's battery: level in percent (-1 when unknown) and whether it is charging. */
data class BatteryInfo @JvmOverloads constructor(@JvmField val level: Int = -1, val charging: Boolean = false)
