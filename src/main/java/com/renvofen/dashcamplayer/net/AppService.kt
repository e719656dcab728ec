package com.renvofen.dashcamplayer.net

import android.content.Context
import com.google.gson.Gson
import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean
import com.renvofen.dashcamplayer.bean.FWFileBean
import com.renvofen.dashcamplayer.bean.OssPostResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiResult
import unnamed.LogFileManager

/**
 * The vendor's app server: the update XML, the upload token for the log, the log upload, the
 * feedback and the connected-device records, and the firmware lookup.
 *
 * The code names no address for it. The base address is read from the system property
 * [BASE_URL_PROPERTY] where each URL is built; unset, every request fails (code -1).
 */
class AppService private constructor() {

    private val client = OkHttpClient()
    private val gson = Gson()
    private val json = "application/json; charset=utf-8".toMediaType()

    private fun url(path: String): String? =
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/')?.plus(path)

    private suspend fun call(url: String?, body: RequestBody? = null, put: Boolean = false, token: String? = null): ApiResult<String> =
        withContext(Dispatchers.IO) {
            if (url == null) return@withContext ApiResult<String>(-1, "no server address")
            try {
                val builder = Request.Builder().url(url)
                if (token != null) builder.header("x-oss-security-token", token)
                if (body != null) if (put) builder.put(body) else builder.post(body)
                client.newCall(builder.build()).execute().use { response ->
                    val text = response.body?.string() ?: ""
                    if (response.isSuccessful) ApiResult(0, response.message, text, response.code, text)
                    else ApiResult(-1, response.message, text, response.code)
                }
            } catch (e: Exception) {
                ApiResult<String>(-1, e.toString())
            }
        }

    /** The app update XML (an "android" element: version, url, updateen, updatecn). */
    suspend fun getVersionInfo(): ApiResult<String> = call(url("/app/version.xml"))

    suspend fun getVersionInfo2(): ApiResult<String> = call(url("/app/version.xml"))

    /** STS credentials for one upload, keyed by the phone/app name [mid]. */
    suspend fun getUploadToken(mid: String): ApiResult<OssPostResult> {
        val reply = call(url("/oss/token"), gson.toJson(mapOf("mid" to mid)).toRequestBody(json))
        if (!reply.isSuccess()) return ApiResult(reply.code, reply.message, reply.body, reply.statusCode)
        return ApiResult(0, reply.message, reply.body, reply.statusCode, gson.fromJson(reply.data, OssPostResult::class.java))
    }

    /** Zips the app log and puts it, with the token's security token, at its endpoint/bucket/key ([mid] names the upload). */
    suspend fun uploadLogToOss(context: Context, oss: OssPostResult, mid: String): Boolean {
        val archive = withContext(Dispatchers.IO) { LogFileManager.INSTANCE.getArchive(null) }
        val target = "${oss.endpoint.trimEnd('/')}/${oss.bucket}/${oss.key}"
        val body = if (archive.exists()) archive.asRequestBody("application/zip".toMediaType()) else ByteArray(0).toRequestBody()
        return call(target, body, put = true, token = oss.security_token).isSuccess()
    }

    suspend fun submitFeedback(question: String, phone: String, email: String, title: String): ApiResult<String> =
        call(url("/feedback"), gson.toJson(mapOf("question" to question, "phone" to phone, "email" to email, "title" to title)).toRequestBody(json))

    /** The server's reply to a device record: success, the HTTP status as code, and its message. */
    class SubmitResponse(val isSuccess: Boolean, val code: Int, val message: String)

    suspend fun submitDeviceInfo(info: CollectedDeviceInfoBean): SubmitResponse {
        val reply = call(url("/device-info"), gson.toJson(info).toRequestBody(json))
        return SubmitResponse(reply.isSuccess(), reply.statusCode, reply.message)
    }

    /** The newest firmware for a camera model; an empty bean when there is none. */
    suspend fun getUpdateInfo(model: String): FWFileBean {
        val reply = call(url("/firmware?model=$model"))
        return if (reply.isSuccess()) gson.fromJson(reply.data, FWFileBean::class.java) ?: FWFileBean() else FWFileBean()
    }

    /** A camera file's size from an HTTP HEAD; -1 when it can't be read. */
    suspend fun getFileLength(url: String): Long = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).head().build()).execute().use { it.header("Content-Length")?.toLongOrNull() ?: -1L }
        } catch (e: Exception) {
            -1L
        }
    }

    /** Bytes [start]..[end] (inclusive) of a camera file through an HTTP range; null on failure. */
    suspend fun getFileContent(url: String, start: Long, end: Long): ByteArray? = readBytes(url, "bytes=$start-$end")

    /** A whole camera file; null on failure. */
    suspend fun getFileBytes(url: String): ByteArray? = readBytes(url, null)

    private suspend fun readBytes(url: String, range: String?): ByteArray? = withContext(Dispatchers.IO) {
        try {
            val builder = Request.Builder().url(url)
            if (range != null) builder.header("Range", range)
            client.newCall(builder.build()).execute().use { if (it.isSuccessful) it.body?.bytes() else null }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "appservice.base.url"

        private val service by lazy { AppService() }

        @JvmStatic
        fun getInstance(): AppService = service

        @JvmStatic
        fun getLazyInstance(): AppService = service
    }
}
