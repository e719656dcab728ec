package unnamed

import android.util.Log

/** The app's log line (CameraEventMessage): written to logcat. */
object AppLogger {
    fun log(message: String) {
        Log.i("AppLogger", message)
    }

    /** The Java form with Kotlin's default-argument mask (MenuTool). */
    @JvmStatic
    fun log(logger: AppLogger, message: String, force: Boolean, mask: Int, marker: Any?) = logger.log(message)
}
