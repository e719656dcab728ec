package unnamed

import java.io.Closeable

/** A protocol that can be shut: close() runs its c(), which drops what is pending. */
abstract class mm : Closeable {
    abstract fun c()

    override fun close() = c()
}
