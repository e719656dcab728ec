package unnamed

/** Camera identity built by BaseCameraCase.updateDeviceInfo: brand, model, video model (its id), firmware. */
data class DeviceInfo2(
    val customerMachine: String,
    val dashcamModel: String,
    val uuid: String,
    val firmwareVersion: String,
)
