package unnamed

/** One-off events CloudUploadViewModel sends to the screen: start sign-in or sign-out, show a message. */
sealed class CloudUploadEvent {
    object StartSignIn : CloudUploadEvent()
    object StartSignOut : CloudUploadEvent()
    data class Message(val message: String) : CloudUploadEvent()
}
