package unnamed

import android.util.Log

/** Warnings of the case's file handling, written to the log with their parts joined. */
object DebugLog {
    fun warn(vararg parts: String?) = Log.w("DebugLog", parts.joinToString(""))

    fun d(tag: String, message: String) = Log.d(tag, message)
}

object DownloadLog {
    fun logError(vararg parts: String?) = Log.e("Download", parts.joinToString(""))
}

object MediaStoreLog {
    fun logError(vararg parts: String?) = Log.e("MediaStore", parts.joinToString(""))
}

object StorageLog {
    fun logError(vararg parts: String?) = Log.e("Storage", parts.joinToString(""))
}

/** The dispatcher for blocking I/O. */
object DispatcherProvider {
    fun io() = kotlinx.coroutines.Dispatchers.IO
}
