package unnamed

/** The case of the connected camera (CaseManager.currentCase), as the view models name it. */
val deviceInfo: BaseCameraCase
    get() = CaseManager.currentCase
