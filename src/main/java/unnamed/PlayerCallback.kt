package unnamed

/**
 * What a live player tells its owner. LiveStreamPlayer forwards it under the first four names; IjkPlayerView2 calls
 * the same four events by its own names (the defaults below), and the live view model's MyPlayerListener by a third.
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

    fun onStateChanged(state: Boolean) = onAudioState(state)

    fun onFirstFrame() = onFrameRendered()

    fun onStreamError(url: String) = onError(url)

    fun onPrepare() = onCompletion()
}
