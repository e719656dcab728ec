package unnamed

import android.content.Context

/** The upload list of one drive account, kept by CloudUploadTaskStore. */
class UploadHistoryStore(context: Context, drive: CloudDrive) {
    val store = CloudUploadTaskStore(context, drive.endpoint)

    /** The preferences file the history is kept in. */
    val location: String get() = store.prefsName

    fun save(tasks: List<UploadTask>) = store.saveTasks(tasks)

    fun clear() = store.clear()
}
