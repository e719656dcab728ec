package unnamed

/** One-off events CloudUploadViewModel sends to the screen: sign in (with the sign-in page or from the kept session), show a message. */
sealed class CloudUploadEvent {
    object ConnectRequired : CloudUploadEvent()
    object SilentConnect : CloudUploadEvent()
    data class Message(val message: String) : CloudUploadEvent()
}
