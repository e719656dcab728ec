package unnamed

/** SD-card state and player info reports (LiveControlViewModel's .5 piece overrides these). */
interface SdStateListener {
    fun onSdCardError()

    fun onInfo(info: String)
}
