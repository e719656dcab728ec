package unnamed

/** Receives the events a camera case dispatches (BaseCameraCase.addListener). */
fun interface CaseEventListener {
    fun onEvent(event: CaseEvent)
}
