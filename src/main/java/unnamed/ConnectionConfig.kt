package unnamed

/**
 * How a connection to the camera is made: the chip is probed on the device's address first
 * whenever this build supports a chip (ChipRegistry), as the auto-connect path does.
 */
class ConnectionConfig private constructor() {
    fun needsDeviceIpCheck(): Boolean = ChipRegistry.hasChip()

    companion object {
        val instance = ConnectionConfig()
    }
}
