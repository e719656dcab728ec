package unnamed

import android.content.Context

/** The upload list of one drive account, kept by CloudUploadTaskStore. */
class UploadHistoryStore(context: Context, drive: CloudDrive) {
    private val store = CloudUploadTaskStore(context, drive.endpoint)

    /** The preferences file the history is kept in. */
    val location: String get() = store.prefsName

    fun load(): List<UploadTask> = store.loadTasks()

    fun save(tasks: List<UploadTask>) = store.saveTasks(tasks)

    fun clear() = store.clear()
}
