package unnamed

import android.util.Log

/** A warning line in the log (the downloaders report a failed file step with it). */
object Log3 {
    @JvmStatic
    fun a(message: String) {
        Log.w("Log3", message)
    }
}
