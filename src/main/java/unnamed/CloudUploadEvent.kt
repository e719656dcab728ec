package unnamed

/** One-off events CloudUploadViewModel sends to the screen: sign in (with the sign-in page or from the kept session), sign out, show a message. */
sealed class CloudUploadEvent {
    object ConnectRequired : CloudUploadEvent()
    object SilentConnect : CloudUploadEvent()
    object StartSignOut : CloudUploadEvent()
    data class Message(val message: String) : CloudUploadEvent()
}
