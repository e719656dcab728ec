package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The HTTP client the camera protocols call (CommonProtocol, YzProtocol, AllwinnerAlbumDirectory),
 * on okhttp, with the clients and reply rules of Converters (client 15/10/10 s, fastClient 6 s;
 * in debug one request at a time; an asynchronous reply with an empty body or an HTML page is
 * code -1, a failure is code -1 with the error text). It stands on okhttp itself until Converters,
 * whose okhttp names are shrunk, compiles. The address in each URL is the case's, which
 * CaseManager/CheckDeviceIpTask build through CameraHost.
 */
open class HttpProtocol @JvmOverloads constructor(val debug: Boolean = false) {
    /** Turns a reply body into the caller's type; convert("") gives the value of a failed request. */
    fun interface ResponseConverter<T> {
        fun convert(data: String?): T
    }

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .apply { if (debug) dispatcher(Dispatcher().apply { maxRequestsPerHost = 1 }) }
        .build()

    private val fastClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(6L, TimeUnit.SECONDS)
        .readTimeout(6L, TimeUnit.SECONDS)
        .writeTimeout(6L, TimeUnit.SECONDS)
        .build()

    /** Cancels every request still pending on the clients. */
    fun cancelAll() {
        client.dispatcher.cancelAll()
        fastClient.dispatcher.cancelAll()
    }

    private fun join(url: String, query: String?): String =
        if (query.isNullOrEmpty()) url else if (url.contains("?")) url + query else "$url?$query"

    fun <T> get(url: String, query: String?, converter: ResponseConverter<T>): ApiResult<T> =
        execute(client, join(url, query), converter)

    fun <T> getFast(url: String, query: String?, converter: ResponseConverter<T>): ApiResult<T> =
        execute(fastClient, join(url, query), converter)

    @Throws(IOException::class)
    fun getSync(url: String): Response = client.newCall(Request.Builder().url(url).build()).execute()

    fun <T> getAsync(url: String, query: String?, converter: ResponseConverter<T>): Deferred<ApiResult<T>> =
        sendAsync(client, join(url, query), converter)

    /** The query is appended as it is (it carries its own separator). */
    fun <T> getYZAsync(url: String, query: String?, converter: ResponseConverter<T>): Deferred<ApiResult<T>> =
        sendAsync(client, if (query.isNullOrEmpty()) url else url + query, converter)

    fun <T> getTestAsync(url: String, query: String?, converter: ResponseConverter<T>): Deferred<ApiResult<T>> =
        sendAsync(fastClient, join(url, query), converter)

    /** An OPTIONS request with no body (CommonProtocol's). */
    fun <T> options(url: String, converter: ResponseConverter<T>): Deferred<ApiResult<T>> =
        sendAsync(client, Request.Builder().url(url).method("OPTIONS", null).build(), converter)

    /** An asynchronous GET whose reply the converter turns into data. */
    fun <T> requestAsync(url: String, query: String? = null, converter: ResponseConverter<T>) =
        getAsync(url, query, converter)

    private fun <T> execute(http: OkHttpClient, url: String, converter: ResponseConverter<T>): ApiResult<T> {
        val result = ApiResult(code = 0, data = converter.convert(""))
        try {
            http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string() ?: ""
                result.body = body
                if (response.isSuccessful) {
                    result.data = converter.convert(body)
                } else {
                    result.code = response.code
                    result.message = response.message
                }
            }
        } catch (e: Exception) {
            result.code = -1
            result.message = e.toString()
            result.body = ""
        }
        return result
    }

    private fun <T> sendAsync(http: OkHttpClient, url: String, converter: ResponseConverter<T>): Deferred<ApiResult<T>> =
        sendAsync(http, Request.Builder().url(url).build(), converter)

    private fun <T> sendAsync(http: OkHttpClient, request: Request, converter: ResponseConverter<T>): Deferred<ApiResult<T>> {
        val deferred = CompletableDeferred<ApiResult<T>>()
        val call = http.newCall(request)
        // The HTTP call is cancelled when the awaiting side cancels the deferred.
        deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deferred.complete(ApiResult(code = -1, message = e.toString(), body = "", data = converter.convert("")))
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string() ?: "" }
                val result = ApiResult(code = 0, body = body, data = converter.convert(""))
                if (response.isSuccessful) {
                    // An empty body only counts as success for the SD card format command.
                    val sdFormat = call.request().url.toString().contains("action=set&property=SD0&value=format")
                    if (!sdFormat && body.isEmpty()) result.code = -1
                    result.data = converter.convert(body)
                } else {
                    result.code = response.code
                    result.message = response.message
                }
                // An HTML page instead of the expected payload is an error.
                if (body.contains("</html>", ignoreCase = true)) result.code = -1
                deferred.complete(result)
            }
        })
        return deferred
    }
}
