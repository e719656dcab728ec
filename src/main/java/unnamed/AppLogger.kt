package unnamed

import android.util.Log

/** The app's log line (CameraEventMessage): written to logcat. */
object AppLogger {
    fun log(message: String) {
        Log.i("AppLogger", message)
    }
}
