package unnamed

import java.util.concurrent.CancellationException

/** One remote crop export; cancel() makes its next check throw. */
class ExportTask : CancelCheck {
    @Volatile
    var isCancelled: Boolean = false
        private set

    fun cancel() {
        isCancelled = true
    }

    fun throwIfCancelled() {
        if (isCancelled) throw CancellationException("Export cancelled")
    }

    override fun check() = throwIfCancelled()
}
