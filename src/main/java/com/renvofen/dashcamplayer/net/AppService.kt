package com.renvofen.dashcamplayer.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's own server: here the update check, which reads the update description (the XML that
 * AppUpdateXmlParser reads). The server's address is not in the code; it is taken from the
 * "app.update.url" system property, and without it the check fails and no update is offered.
 */
class AppService private constructor() {

    suspend fun getVersionInfo2(): ApiResult<String> = withContext(Dispatchers.IO) {
        val address = System.getProperty("app.update.url")
            ?: return@withContext ApiResult<String>(code = -1, message = "no update server set")
        try {
            val connection = URL(address).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            try {
                val status = connection.responseCode
                if (status != HttpURLConnection.HTTP_OK) {
                    ApiResult<String>(code = -1, message = "HTTP $status", statusCode = status)
                } else {
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    ApiResult(code = 0, body = body, statusCode = status, data = body)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            ApiResult<String>(code = -1, message = e.toString())
        }
    }

    companion object {
        private val lazyService by lazy { AppService() }

        fun getInstance(): AppService = lazyService
    }
}
