package unnamed

/** Polled by long work between steps; check() throws once the work has been cancelled. */
fun interface CancelCheck {
    fun check()
}
