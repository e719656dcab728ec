package unnamed

/** What the cloud upload screen shows: the account, the upload list and what can be done now. */
data class CloudUploadUiState(
    val tasks: List<UploadTask> = emptyList(),
    val accountEmail: String = "",
    val isConnected: Boolean = false,
    val isAuthPending: Boolean = false,
    val isSigningIn: Boolean = false,
    val isBusy: Boolean = false,
    val isRemoving: Boolean = false,
    val showSourcePicker: Boolean = false,
    val historyLocation: String = "",
) {
    /** Uploads can be added or retried once connected and while nothing else runs. */
    val canUpload: Boolean get() = isConnected && !isBusy && !isAuthPending
    val canDisconnect: Boolean get() = isConnected && !isBusy
}
