package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudUploadViewModel

/** One CloudUploadViewModel per task, shared by the cloud drive and upload screens until release. */
object CloudUploadViewModels {
    private val stores = HashMap<Int, ViewModelStore>()

    fun obtain(activity: Activity): CloudUploadViewModel = ViewModelProvider(
        stores.getOrPut(activity.taskId) { ViewModelStore() },
        ViewModelProvider.AndroidViewModelFactory(activity.application),
    )[CloudUploadViewModel::class.java]

    fun release(taskId: Int) {
        stores.remove(taskId)?.clear()
    }
}
