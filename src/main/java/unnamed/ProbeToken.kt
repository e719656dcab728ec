package unnamed

import java.util.concurrent.CancellationException

/** One crop probe of a camera file; cancel() makes its next check throw. */
open class ProbeToken : CancelCheck {
    @Volatile
    var isCancelled: Boolean = false
        private set

    fun cancel() {
        isCancelled = true
    }

    override fun check() {
        if (isCancelled) throw CancellationException("Probe cancelled")
    }
}
