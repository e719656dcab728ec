package com.obvalio.mstarcase

import unnamed.HttpProtocol
import unnamed.ListConverter
import kotlin.coroutines.cancellation.CancellationException

class AllwinnerAlbumDirectory(
    val httpClient: HttpProtocol,
    host: String,
    path: String
) {

    val path = path
    val host = host

    /**
     * Cancellation is passed on to the caller. Any other failure is printed and returns an
     * empty list, which callers cannot tell apart from an
     * empty directory.
     */
    suspend fun getDirectoryList(): List<String> {
        val name = parseDirectoryName(path)
        val url = "http://${host}/${name}"

        return try {
            httpClient.requestAsync(
                url,
                converter = ListConverter()
            ).await().data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Returns the first path segment, e.g. "/sdcard/DCIM/a.jpg" gives "sdcard".
     */
    fun parseDirectoryName(s: String): String {
        val beginIndex = if (s.startsWith("http://", ignoreCase = true)) 8 else 0

        val slashIndex = s.indexOf("/", beginIndex)
        val start = slashIndex + 1
        val end = s.indexOf("/", start)

        if (slashIndex == -1 && end < -1) {
            return s
        }
        // With no slash, start is 0, so the whole string comes back.
        if (end <= 0) {
            return s.substring(start)
        }

        return s.substring(start, end)
    }
}
