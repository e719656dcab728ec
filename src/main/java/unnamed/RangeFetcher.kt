/*
 * The only state is length, which stays -1 until prefetch succeeds. Each call opens its own
 * connection and disconnects it in finally, so ranges can be read in any order. Both calls run
 * cancel.check() before connecting.
 */
package unnamed

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads a camera file over HTTP in byte ranges. prefetch() asks for the first byte to learn the
 * file's length and that the camera answers range requests (206); read() fetches one range.
 */
class RangeFetcher(
    private val url: String,
    private val cancel: CancelCheck,
    private val log: (String) -> Unit
) {
    var length: Long = -1L
        private set

    fun prefetch(): Long {
        cancel.check()
        val connection = open(0L, 0L)
        try {
            // A camera that ignores Range and answers 200 with the whole file fails here.
            if (connection.responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw IOException("Range not supported: HTTP ${connection.responseCode}")
            }
            // Content-Range: bytes 0-0/123456
            val total = connection.getHeaderField("Content-Range")?.substringAfterLast('/')?.trim()?.toLongOrNull()
                ?: throw IOException("No Content-Range length")
            // The body, one byte for the range 0-0, is drained before disconnecting.
            connection.inputStream.use { it.readBytes() }
            length = total
            log("prefetch length=$total")
            return total
        } finally {
            connection.disconnect()
        }
    }

    fun read(offset: Long, count: Int): ByteArray {
        cancel.check()
        if (count <= 0) return ByteArray(0)
        // The HTTP range is inclusive: offset 100 with count 50 asks for bytes=100-149.
        val connection = open(offset, offset + count - 1)
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw IOException("Range read failed: HTTP ${connection.responseCode}")
            }
            val result = ByteArray(count)
            var filled = 0
            connection.inputStream.use { input ->
                while (filled < count) {
                    // Checked between chunks, so a cancel stops a slow read partway.
                    cancel.check()
                    val n = input.read(result, filled, count - filled)
                    if (n < 0) break
                    filled += n
                }
            }
            // If the stream ends early, the read fails rather than returning a partly zeroed
            // array.
            if (filled < count) throw IOException("Short range read $filled of $count at $offset")
            return result
        } finally {
            connection.disconnect()
        }
    }

    private fun open(first: Long, last: Long): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        // 10 s to connect and 15 s between reads; a stalled camera raises SocketTimeoutException,
        // an IOException.
        connection.connectTimeout = 10_000
        connection.readTimeout = 15_000
        connection.setRequestProperty("Range", "bytes=$first-$last")
        return connection
    }
}
