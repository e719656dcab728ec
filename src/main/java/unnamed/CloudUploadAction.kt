/*
 * Each subtype is one request from the upload screens, carrying whatever data that request needs.
 */
package unnamed

import android.net.Uri

/** What the cloud upload screens ask CloudUploadViewModel to do. */
sealed class CloudUploadAction {
    data class Connect(val interactive: Boolean) : CloudUploadAction()
    data class AuthResult(val result: Result<CloudDrive>) : CloudUploadAction()
    /**
     * A plain class because it holds a suspend function to run, so two instances are equal only if
     * they are the same object.
     */
    class Disconnect(val revoke: suspend () -> Unit) : CloudUploadAction()
    data class AddUris(val uris: List<Uri>) : CloudUploadAction()
    data class Retry(val taskId: String) : CloudUploadAction()
    data class Remove(val taskId: String) : CloudUploadAction()
    /**
     * ClearCompleted and DisconnectRequested carry no data, so one shared object serves each.
     */
    object ClearCompleted : CloudUploadAction()
    data class ShowSourcePicker(val show: Boolean) : CloudUploadAction()
    data class SelectTab(val showCompleted: Boolean) : CloudUploadAction()
    object DisconnectRequested : CloudUploadAction()
}
