package com.renvofen.haisicase

import com.drameria.acase.bean.Media
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.HttpProtocol

/**
 * The HiSi camera's HTTP CGI (http://<host>/cgi-bin/hisnet/<name>.cgi?-key=value), answered with "OK" and
 * `key=value` lines (ConvertResponseParser; HaiSiResponseParser's var-lines wait for Converters);
 * "709" is a refusal. The host is the case's, built through CameraHost.
 */
class HaiSiProtocol(val host: String) : HttpProtocol() {

    /** A parsed reply: code 0 is success; data holds the reply's key/value lines, if any. */
    class Response(val code: Int, val data: Map<String, String>?) {
        /** The Java parsers' form of Response(code) with no data. */
        constructor(code: Int, data: Map<String, String>?, mask: Int, marker: DefaultConstructorMarker?) :
            this(code, if (mask and 2 != 0) null else data)

        fun isSuccess(): Boolean = code == 0

        operator fun get(key: String): String? = data?.get(key)

        override fun toString(): String = "Response(code=$code, data=$data)"
    }

    val baseUrl: String get() = "http://$host"

    private val converter = ConvertResponseParser()

    private fun cgi(name: String) = "$baseUrl/cgi-bin/hisnet/$name.cgi"

    private fun query(vararg pairs: Pair<String, String>): String =
        pairs.joinToString("&") { "-${it.first}=" + URLEncoder.encode(it.second, "UTF-8") }

    /** A failed request (no reply, HTTP error) is code -1. */
    private fun ApiResult<Response>.response(): Response = if (code == 0) data else Response(-1, null)

    private suspend fun request(name: String, vararg pairs: Pair<String, String>): Response =
        withContext(Dispatchers.IO) { get(cgi(name), query(*pairs), converter).response() }

    suspend fun getDeviceAttr(): Response = request("getdeviceattr")

    suspend fun getSdStatus(): Response = request("getsdstatus")

    suspend fun getRecordState(): Response = request("getrecordstate")

    /** cmd: "start" / "stop" recording, "trigger" a snapshot. */
    suspend fun workModeCmd(cmd: String): Response = request("workmodecmd", "cmd" to cmd)

    suspend fun getCommParams(): Response = request("getcommparam", "type" to "all")

    suspend fun setCommParam(type: String, value: String): Response = request("setcommparam", "type" to type, "value" to value)

    suspend fun deleteFile(path: String): Response = request("deletefile", "name" to path.removePrefix(baseUrl))

    suspend fun lockFile(path: String): Response = request("lockfile", "name" to path.removePrefix(baseUrl))

    suspend fun formatSd(): Response = request("sdcommand", "format" to "1")

    suspend fun reset(): Response = request("reset")

    suspend fun setWifi(ssid: String, password: String): Response = request("setwifi", "wifissid" to ssid, "wifikey" to password)

    suspend fun setSystemTime(time: Long): Response =
        request("setsystime", "time" to SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date(time)))

    /**
     * One page of a folder (1 photo, 2 loop, 3 event, 4 parking): `files=a;b;...` (paths on the
     * camera's HTTP server), `more=1` while later pages hold files.
     */
    suspend fun getFileList(type: Int, page: Int, pageSize: Int): Pair<Response, List<Media>> {
        val reply = request("getfilelist", "folder" to type.toString(), "start" to (page * pageSize).toString(), "count" to pageSize.toString())
        val files = reply["files"].orEmpty().split(";").filter { it.isNotBlank() }
        return reply to files.map { toMedia(it, type) }
    }

    private fun toMedia(path: String, type: Int): Media = Media().apply {
        val url = baseUrl + path
        setPath(url)
        setSource(url)
        setFileName(path.substringAfterLast('/'))
        // The name carries the time it was taken (REC20240131-120000_A.MP4): its first 14 digits.
        setDate(runCatching { SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(fileName.filter(Char::isDigit).take(14))!!.time }.getOrDefault(0L))
        setType(if (type == 1) 1 else 2)
        // Files named ..._B.ext come from the rear lens (3), the rest from the front (1).
        setLensType(if (path.substringBeforeLast('.').endsWith("_B")) 3 else 1)
        setThumbUrl(if (type == 1) url else "$baseUrl/thumb$path")
    }

    fun liveUrl(): String = "rtsp://${host.substringBefore(':')}/livestream/1"
}
