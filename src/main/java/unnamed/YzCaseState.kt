package unnamed

/**
 * Whether a Yz camera is joined and has answered (set by YzCase when it reads the device info,
 * cleared on release); CollectedDeviceInfoRepository then uses the camera's own uuid.
 */
object YzCaseState {
    @Volatile
    @JvmStatic
    var isEnabled: Boolean = false
}
