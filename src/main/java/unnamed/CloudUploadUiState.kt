package unnamed

import com.renvofen.dashcamplayer.cloud.model.UploadState

/** What the cloud upload screen shows: the account, the upload list and what can be done now. */
data class CloudUploadUiState(
    val tasks: List<UploadTask> = emptyList(),
    val accountName: String = "",
    val isConnected: Boolean = false,
    val isAuthPending: Boolean = false,
    val isSigningIn: Boolean = false,
    val isBusy: Boolean = false,
    val isRemoving: Boolean = false,
    val showSourcePicker: Boolean = false,
    val uploadHistoryKey: String? = null,
    val uploadSummary: String? = null,
    val showCompleted: Boolean = false,
) {
    /** Uploads can be added or retried once connected and while nothing else runs. */
    val canUpload: Boolean get() = isConnected && !isBusy && !isAuthPending
    val canDisconnect: Boolean get() = isConnected && !isBusy
    val canChangeConnection: Boolean get() = !isBusy && !isAuthPending
    val isUploading: Boolean get() = tasks.any { it.state == UploadState.UPLOADING || it.state == UploadState.WAITING }
    val completedCount: Int get() = tasks.count { it.state == UploadState.SUCCESS }
    /** The tasks of the selected tab: finished ones, or the rest. */
    val visibleTasks: List<UploadTask> get() = tasks.filter { (it.state == UploadState.SUCCESS) == showCompleted }
}
