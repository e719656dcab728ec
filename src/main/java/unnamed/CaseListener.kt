package unnamed

/** Lifecycle of a screen listening to the current case (LiveControlViewModel's .7 piece overrides these and calls super). */
interface CaseListener {
    fun onLifecycleResume() {}

    fun onLifecycleDestroy() {}
}
