/*
 * Wraps a camera-style HTTP command interface: every request goes to the root path of the host
 * with a query of the form custom=1&cmd=<id> plus optional parameters, and the reply is converted
 * into a Response, a map or a caller-chosen type. The command senders differ only in which
 * parameters they append and in which client call they use. When a request throws, each of them
 * returns an ApiResult holding the exception text and an empty or failed payload instead of
 * rethrowing. Higher-level helpers call these senders and read tags out of the reply with
 * Response.getValue. Many open members return fixed defaults for subclasses to override.
 */
package com.renvofen.hisicase

import com.drameria.acase.bean.Media
import java.io.File
import java.text.SimpleDateFormat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import unnamed.ApiResult
import unnamed.BaseProtocol
import unnamed.HttpProtocol
import unnamed.MapResponseConverter
import unnamed.MenuItem3
import unnamed.ProgressCallback
import unnamed.StorageInfo

open class CommonProtocol(val host: String = "192.168.1.254") : BaseProtocol() {
    /**
     * Mutable: getSupportLiveViewUrl replaces it with the link the device reports, and
     * getRtspUrlOrDefault always hands back its current value.
     */
    var rtspUrl = "rtsp://$host/xxxx.mov"
    /**
     * One client is shared by every request, so close() cancels the work of all of them.
     */
    val client = HttpProtocol(debug = true)
    val baseUrl = "http://$host"
    val cgiUrl = "$baseUrl/"
    /**
     * Shared converter that turns reply text into a Response; some helpers build their own
     * TextResponseConverter instead.
     */
    val converter = TextResponseConverter()

    open suspend fun getDefaultResponse(): String {
        return ""
    }

    /**
     * 通用异步发送命令
     */
    suspend fun asyncSendCommandWith(
        cmd: Any,
        par: Any? = null,
        str: String? = null,
    ): ApiResult<Response> {
        // Only the first non-null of par and str is sent, so par wins when both are given; for
        // example cmd=3044 with par=1 gives "custom=1&cmd=3044&par=1".
        val params = buildString {
            when {
                par != null -> append("&par=$par")
                str != null -> append("&str=$str")
            }
        }
        return try {
            val result =
                client.getAsync(cgiUrl, "custom=1&cmd=$cmd$params", converter).await()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            // Code -1 makes Response.success false, so a later getValue on this result returns an
            // empty string.
            ApiResult(message = e.toString(), data = Response("", -1))
        }
    }

    /**
     * 异步发送命令，par、str、type 只取第一个非空的
     * @param cmd 命令ID
     * @param converter 响应转换器
     * @return ApiResult<T>
     */
    suspend fun <T> asyncSendCommandWith(
        cmd: Any,
        par: Any? = null,
        str: Any? = null,
        type: Any? = null,
        converter: HttpProtocol.ResponseConverter<T>
    ): ApiResult<T> {
        // Same priority as above with type as the last choice; type is dropped whenever par or str
        // is set.
        val params = buildString {
            when {
                par != null -> append("&par=$par")
                str != null -> append("&str=$str")
                type != null -> append("&type=$type")
            }
        }
        return try {
            val result = client.getAsync(cgiUrl, "custom=1&cmd=$cmd$params", converter).await()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            // The converter is fed an empty string, so what the caller gets on failure depends on
            // how that converter handles empty input.
            ApiResult(message = e.toString(), data = converter.convert(""))
        }
    }

    /**
     * 带参数的同步发送命令
     */
    fun sendCommandWith(cmd: Int, par: String?= null, str: String? = null): ApiResult<Response> {
        val params = buildString {
            when {
                par != null -> append("&par=$par")
                str != null -> append("&str=$str")
                else -> ""
            }
        }

        return try {
            // Blocking call, unlike the suspend variants, so it must not run on a thread that
            // cannot block.
            val result= client.get(cgiUrl, "custom=1&cmd=$cmd$params", converter)
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(message = e.toString(), data = Response("", -1))
        }
    }

    /**
     * RTSP设备心跳异步发送命令
     * url=rtsp://192.168.1.254/xxxx.mov
     */
    suspend fun sendRtspHeart(url: String): ApiResult<Response> {
        return try {
            // Sends an RTSP OPTIONS request to the given URL rather than a CGI command; a thrown
            // error gives code -1, as in the other senders.
            val result = client.options(url, converter).await()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(message = e.toString(), data = Response("", -1))
        }
    }

    open suspend fun getTimestamp(): Long = 0L

    /**
     * Sets the date and the time with two separate commands, 3005 and then 3006, formatted in the
     * JVM default time zone as yyyy-MM-dd and HH:mm:ss.
     */
    open suspend fun setDate(date: Long): ApiResult<Response> {
        val d = SimpleDateFormat("yyyy-MM-dd").format(date)
        val result = asyncSendCommandWith(3005, str = d)
        // If the date command fails, its result is returned and the time command is never sent.
        if (!result.data.success) {
            return result
        }
        val t = SimpleDateFormat("HH:mm:ss").format(date)
        return asyncSendCommandWith(3006, str = t)
    }

    /**
     * Returns the movie and photo live-view links from command 2019. Each empty link falls back to
     * the current rtspUrl, and on a failed request both links are that fallback.
     */
    suspend fun getSupportLiveViewUrl(): Pair<String, String> {
        val result = asyncSendCommandWith(2019)
        if (result.success) {
            val lv = result.data.getValue("MovieLiveViewLink").ifEmpty {
                getRtspUrlOrDefault("")
            }
            val rv = result.data.getValue("PhotoLiveViewLink").ifEmpty {
                getRtspUrlOrDefault("")
            }
            // Only the movie link updates rtspUrl, and since an empty lv was already replaced
            // above, this keeps rtspUrl unchanged unless the device sent a link.
            if (lv.isNotEmpty()) {
                rtspUrl = lv
            }
            return lv to rv
        }
        return getRtspUrlOrDefault("") to getRtspUrlOrDefault("")
    }

    suspend fun setLiveView() {
        asyncSendCommandWith(3035)
    }

    open suspend fun getMode(): Int {
        return 0
    }

    open suspend fun setMode(mode: Int): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    /**
     * Status is parsed as an int, and -1 stands for a missing or non-numeric value. The new
     * ApiResult gets only 0 and the parsed data, so the request's own message is not passed along.
     */
    suspend fun getDeinitialization(): ApiResult<Int> {
        val result = asyncSendCommandWith(5004, converter = TextResponseConverter())
        return ApiResult(0, data = result.data.getValue("Status").toIntOrNull() ?: -1)
    }

    open suspend fun getStatus(): ApiResult<Int> {
        return ApiResult(data = 0)
    }

    suspend fun getUploadStatus(): ApiResult<Int> {
        val result = asyncSendCommandWith(5002, converter = TextResponseConverter())
        return ApiResult(0, data = result.data.getValue("Status").toIntOrNull() ?: -1)
    }

    suspend fun getFlag(): ApiResult<Response> {
        // Goes through the getTestAsync path instead of getAsync.
        return asyncFastSendCommandWith(3016, converter = converter)
    }

    open suspend fun getPagesFlag(): Pair<Response, String> {
        return Response("", 0) to ""
    }

    /**
     * True only when the Status tag reads exactly "0"; a failed request gives an empty Status and
     * therefore false.
     */
    suspend fun closeDecode(): ApiResult<Boolean> {
        val result = asyncSendCommandWith(2106, converter = TextResponseConverter())
        return ApiResult(0, data = result.data.getValue("Status") == "0")
    }

    suspend fun deinitialization(): ApiResult<Boolean> {
        return asyncSendCommandWith(5003, converter = TextResponseConverter()).let {
            ApiResult(0, data = it.data.getValue("Status") == "0")
        }
    }

    // 参数未使用，总是返回当前的 RTSP 地址
    fun getRtspUrlOrDefault(b: String): String {
        return rtspUrl
    }

    /**
     * Runs uploadFwFileAsync on the IO dispatcher, then waits for the deferred on the Main
     * dispatcher. The result is whatever string uploadFwFileAsync completes the deferred with, and
     * the await stays suspended until it is completed.
     */
    suspend fun uploadFwFile(
        mUrl: String,
        file: File,
        name: String,
        listener: ProgressCallback
    ): String {
        val deferred = CompletableDeferred<String>()
        // 在IO线程中同步执行上传
        withContext(Dispatchers.IO) {
            uploadFwFileAsync(mUrl, name, file, listener, deferred)
        }
        // 在主线程中等待上传结果
        return withContext(Dispatchers.Main) {
            deferred.await()
        }
    }

    /**
     * 异步发送命令，par、str、type 只取第一个非空的
     * @param cmd 命令ID
     * @param converter 响应转换器
     * @return ApiResult<T>
     */
    suspend fun <T> asyncFastSendCommandWith(
        cmd: Any,
        par: Any? = null,
        str: Any? = null,
        type: Any? = null,
        converter: HttpProtocol.ResponseConverter<T>
    ): ApiResult<T> {
        // Parameters are chosen with the same priority as asyncSendCommandWith; the difference is
        // the client call used below.
        val params = when {
            par != null -> "&par=$par"
            str != null -> "&str=$str"
            type != null -> "&type=$type"
            else -> ""
        }
        try {
            val result = client.getTestAsync(cgiUrl, "custom=1&cmd=$cmd$params", converter).await()
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(message = e.toString(), data = converter.convert(""))
        }
    }


    open suspend fun getSettingMenu(live: Boolean = true): Map<String, MenuItem3> {
        return mapOf()
    }

    open suspend fun getCount(): ApiResult<Int> {
        return ApiResult(0, data = 0)
    }

    /**
     * Falls back to 0 when the request fails or when Status is not an integer.
     */
    suspend fun getMirrorValue(): Int {
        val result = asyncSendCommandWith(3044)
        var value = 0
        if (result.success) {
            val status = result.data.getValue("Status").toIntOrNull()
            if (status != null) {
                value = status
            }
        }
        return value
    }

    /**
     * Reuses command 3044 from getMirrorValue, with the mirror value sent as par.
     */
    suspend fun setMirrorValue(mirror: Int): Boolean {
        val msg1 = 3044
        val result = asyncSendCommandWith(msg1, par = mirror)
        return result.success
    }

    open suspend fun getInfo(): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun getDeviceConfig(): StorageInfo {
        return StorageInfo()
    }

    open suspend fun getStreamUrls(): Pair<String, String> {
        return "" to ""
    }

    open suspend fun getSettings(): ApiResult<Map<String, String>> {
        return ApiResult(0, data = emptyMap())
    }

    open suspend fun getParam(setting: String): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun getConfig(): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun setConfig(value: Any): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun setValue(key: Any, value: Any): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun setParam(setting: String): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun getCameraSettings(): ApiResult<Map<String, String>> {
        return ApiResult(0, data = emptyMap())
    }

    suspend fun getSystemInfo(): ApiResult<Map<String, String>> {
        return asyncSendCommandWith(3012, converter = MapResponseConverter())
    }

    open suspend fun setEnabled(enabled: Boolean): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun getMediaList(): ApiResult<List<Media>> {
        return ApiResult(0, data = emptyList())
    }

    open suspend fun getState(): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    /**
     * Only reports whether the request succeeded; the reply content is ignored.
     */
    suspend fun reStart(): ApiResult<Boolean> {
        val result = asyncSendCommandWith(3018)
        return ApiResult(0, data = result.success)
    }

    open suspend fun getEnabledFlag(): ApiResult<Response> {
        return ApiResult(0, data = Response("", 0))
    }

    open suspend fun getToken(live: Boolean): String {
        return ""
    }

    open suspend fun sendRequest(url: String, par: String): Response {
        return Response("", 0)
    }

    open suspend fun sendRequestWithParams(url: String, par: String, str: String, type: String): Response {
        return Response("", 0)
    }

    suspend fun getHeaders(): ApiResult<Map<String, String>> {
        // MapResponseConverter is used here, so the result is a map rather than a Response.
        return asyncSendCommandWith(10000, converter = MapResponseConverter())
    }

    suspend fun getMapFlag(): ApiResult<Map<String, String>> {
        return asyncSendCommandWith(3016, converter = MapResponseConverter())
    }

    open suspend fun getMediaFiles(
        path: String, type: Int, page: Int = 1, sort: Int = 0, count: Int = 20
    ): ApiResult<List<Media>> {
        return ApiResult(0, data = emptyList())
    }

    /**
     * Unlike the other senders, every non-null argument is appended, in a fixed order: oldName,
     * newName, oldPsw, newPsw. For example, newName="a" and newPsw="b" gives
     * "&id_newstr=a&newstr=b".
     */
    suspend fun asyncSendCommandWith1(
        cmd: Any,
        oldName: String? = null,
        newName: String? = null,
        oldPsw: String? = null,
        newPsw: String? = null
    ): ApiResult<Response> {
        var params = if (oldName != null) "&id_oldstr=$oldName" else ""
        if (newName != null) params = "$params&id_newstr=$newName"
        if (oldPsw != null) params = "$params&oldstr=$oldPsw"
        if (newPsw != null) params = "$params&newstr=$newPsw"
        try {
            val result = client.getAsync(cgiUrl, "custom=1&cmd=$cmd$params", converter).await()
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(message = e.toString(), data = Response("", -1))
        }
    }

    /**
     * 异步发送命令，par、str 只取第一个非空的，type 另外追加
     * @param cmd 命令ID
     * @param converter 响应转换器
     * @return ApiResult<T>
     */
    suspend fun <T> asyncSendCommandWith2(
        cmd: Any,
        par: Any? = null,
        str: Any? = null,
        type: Any? = null,
        converter: HttpProtocol.ResponseConverter<T>
    ): ApiResult<T> {
        // par and str are still mutually exclusive, with par first, but type is appended as well;
        // par=1 with type=2 gives "&par=1&type=2".
        var params = ""
        if (par != null) {
            params += "&par=$par"
        } else if (str != null) {
            params += "&str=$str"
        }
        params += if (type != null) "&type=$type" else ""
        return try {
            val result = client.getAsync(cgiUrl, "custom=1&cmd=$cmd$params", converter).await()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(message = e.toString(), data = converter.convert(""))
        }
    }

    /**
     * An absent id yields a new default MenuItem3, never null; getMenuItemByKey below behaves the
     * same way.
     */
    fun getMenuItem(allItems: Map<String, MenuItem3>, itemId: String): MenuItem3 {
        return allItems[itemId] ?: MenuItem3()
    }

    fun getMenuItemByKey(allItems: Map<String, MenuItem3>, itemId: String): MenuItem3 {
        return allItems[itemId] ?: MenuItem3()
    }

    fun getLiveViewItem(allItems: Map<String, MenuItem3>, isLiveView: Boolean): MenuItem3 {
        // Picks the entry keyed "1002" when isLiveView is true and "2002" otherwise.
        return allItems[if (isLiveView) "1002" else "2002"] ?: MenuItem3()
    }

    override fun close() {
        client.cancelAll()
    }

    /**
     * 通用异步发送命令
     * @param cmd 命令ID
     * @param query 附加参数
     * @param converter 响应转换器
     * @return ApiResult<T>
     */
    suspend fun <T> asyncSendCommand(
        cmd: Int, query: Array<String>, converter: (Document?) -> T
    ): ApiResult<T> {
        // Adapts the Document-based converter to HttpProtocol.ResponseConverter by parsing the
        // reply text with Jsoup first.
        val convert = CommonProtocolBase(converter)
        val sb = StringBuilder("cmd=$cmd")
        // Query entries are joined with '&' after cmd; cmd=5 with ["a=1","b=2"] gives
        // "custom=1&cmd=5&a=1&b=2".
        if (query.isNotEmpty()) {
            sb.append('&').append(query.joinToString("&"))
        }
        val par = sb.toString()

        return try {
            val result = client.getAsync(cgiUrl, "custom=1&$par", convert).await()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the converter receives null, so converters passed here must accept a null
            // Document.
            ApiResult(-1, message = e.toString(), data = converter(null))
        }
    }

    class CommonProtocolBase<T>(val convert: (Document?) -> T) :
        HttpProtocol.ResponseConverter<T> {
        override fun convert(response: String?): T {
            // A null reply is parsed as an empty document, so the converter gets a non-null
            // Document on this path.
            return convert.invoke(Jsoup.parse(response ?: ""))
        }

    }

    data class Response(
        val content: String,
        val code: Int = 0
    ) {
        /**
         * Computed once from code: 0 means success. The catch blocks above use -1 to mark failure.
         */
        val success: Boolean = code == 0

        /** The reply text (XmlText reads it). */
        val text: String get() = content

        // 取 <key>...</key> 之间的文本，失败的响应返回空串
        fun getValue(key: String): String {
            // A failed response never exposes a tag value, even if content holds text.
            if (!success) {
                return ""
            }
            return substringBetween(content, "<$key>", "</$key>")
        }
    }

    /**
     * 按行解析 <name>value</name> 格式的文本
     */
    class Element(
        val text: String
    ) {
        /**
         * Filled once in init and kept in line order; repeated names are all kept.
         */
        val attributes = mutableListOf<Attr>()

        data class Attr(val name: String, val value: String)

        init {
            if (text.isNotEmpty()) {
                // The regex "\\n" splits on newline characters only; a trailing '\r' from CRLF
                // text stays on each line.
                val lines = text.split("\\n".toRegex())
                lines.forEach {
                    // The name is what substringBetween finds between '<' and '>', and the value
                    // is what it finds between '>' and '<'. Lines where the name comes back empty
                    // are skipped.
                    val k = substringBetween(it, "<", ">")
                    if (k.isNotEmpty()) {
                        val v = substringBetween(it, ">", "<")
                        attributes.add(Attr(k, v))
                    }
                }
            }
        }

        /**
         * Returns the first attribute with that name, or an empty string if there is none.
         */
        fun getAttributeValue(name: String): String = attributes.firstOrNull { it.name == name }?.value
            ?: ""

        /**
         * Returns every attribute with that name, so duplicate tags come back in line order.
         */
        fun findAttributes(name: String): List<Attr> = if (attributes.isEmpty()) emptyList() else attributes.filter { it.name == name }

        /**
         * Joins the attributes with the data class toString, which is useful for logging.
         */
        override fun toString(): String = attributes.joinToString()

    }

}
