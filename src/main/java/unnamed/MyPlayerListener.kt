package unnamed

/** LiveControlViewModel's player callback: the PlayerCallback events under the names the view model overrides. */
abstract class MyPlayerListener : PlayerCallback {
    open fun onPlayComplete(isConnectionClosed: Boolean) {}

    open fun onFirstFrameRender() {}

    open fun onInfo(s: String) {}

    open fun onLoadingStart() {}

    override fun onAudioState(state: Boolean) = onPlayComplete(state)

    override fun onFrameRendered() = onFirstFrameRender()

    override fun onError(message: String) = onInfo(message)

    override fun onCompletion() = onLoadingStart()
}
