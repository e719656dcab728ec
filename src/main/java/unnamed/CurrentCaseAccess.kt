package unnamed

/** The case of the connected camera, in the function form UploadFwViewModel calls. */
fun getDeviceInfo(): BaseCameraCase = CaseManager.currentCase
