/*
 * Throws an IOException with the message; the Nothing return type lets callers use it as an
 * expression.
 */
package unnamed

import java.io.IOException

fun throwIoException(message: String): Nothing = throw IOException(message)
