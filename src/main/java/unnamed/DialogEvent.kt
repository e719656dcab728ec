package unnamed

/**
 * A loading-dialog request from a view model: its type (-1: plain loading) and how long it may
 * stay up.
 */
data class DialogEvent(val timeoutMillis: Long = 10000L, val type: Int = -1)
