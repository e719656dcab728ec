package unnamed

/** The camera the app is connected to now: CaseManager's current case (EmptyCase when there is none). */
fun getDeviceInfo(): BaseCameraCase = CaseManager.getCurrentCase()
