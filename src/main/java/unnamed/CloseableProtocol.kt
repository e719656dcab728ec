package unnamed

import java.io.Closeable

/** A protocol that can be shut: close() runs its cancelPending(), which drops what is pending. */
abstract class CloseableProtocol : Closeable {
    abstract fun cancelPending()

    override fun close() = cancelPending()
}
