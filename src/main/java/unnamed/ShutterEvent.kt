package unnamed

import com.drameria.acase.CameraAction

/** The device card's name for a camera's shutter result. */
typealias ShutterEvent = ShutterResult

val ShutterResult.cameraAction: CameraAction get() = action

val ShutterResult.isSuccessFlag: Boolean get() = success
