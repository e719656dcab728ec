package unnamed

/** The current camera case under the other names the live screen's code uses for it (CaseManager's current case). */
fun getDeviceInfo(owner: Any): BaseCameraCase = CaseManager.currentCase

fun cameraCase(owner: Any): BaseCameraCase = CaseManager.currentCase

fun currentCase(): BaseCameraCase = CaseManager.currentCase
