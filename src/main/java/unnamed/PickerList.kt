package unnamed

import android.content.Context
import android.net.Uri

/** The local videos the cloud picker offers; picked ones become upload tasks. */
class PickerList(private val context: Context) {
    fun toTasks(uris: List<Uri>): List<UploadTask> = uris.map { uri -> UploadSourceReader(context).createTask(uri) }
}
