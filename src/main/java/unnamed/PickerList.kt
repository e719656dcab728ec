package unnamed

import android.content.Context
import android.net.Uri
import com.renvofen.dashcamplayer.cloud.ui.activity.CloudPickerLogic.PickerItem

/** The local videos the cloud picker offers; picked ones become upload tasks. */
class PickerList(private val context: Context) {
    fun toTasks(uris: List<Uri>): List<UploadTask> = uris.map { uri -> UploadSourceReader(context).createTask(uri) }

    /** The local files of each category's folder (1 snap photo, 2 loop, 3 event, 4 parking video). */
    fun load(): List<PickerItem> = listOf(1, 2, 3, 4).flatMap { type ->
        MediaStoreQuery(context).queryAll(FileLocator.getDirectory(type).absolutePath).map { PickerItem(it, type) }
    }
}
