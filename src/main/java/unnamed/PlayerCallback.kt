package unnamed

/**
 * What a live player tells its owner. LiveStreamPlayer forwards it under the first four names; the live view model's
 * MyPlayerListener names them its own way.
 */
interface PlayerCallback {
    /** The stream ended (false) or failed (true). */
    fun onAudioState(state: Boolean)

    /** The first frame of the stream was rendered. */
    fun onFrameRendered()

    /** The stream at this URL could not be opened. */
    fun onError(message: String)

    /** The player starts opening the stream. */
    fun onCompletion()

}
