package com.drameria.mstarcase

import com.drameria.acase.bean.Media
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.ApiResult
import unnamed.HttpProtocol

/**
 * The MStar camera's HTTP CGI (http://<host>/cgi-bin/Config.cgi?action=get|set|del|dir&property=..&value=..),
 * the commands CameraController2 names. Replies are text lines that MsProtocolConverter reads ("0"/"OK" first,
 * "709" failure, then key=value lines). host comes from CameraHost.
 */
class MsProtocol(val host: String) : HttpProtocol() {
    /** code 0 is success; map holds the reply's key=value lines (null when it has none). */
    class MsProtocolResult(val code: Int, val map: Map<String, String>? = null) {
        /** MsProtocolConverter's form: bit 2 of mask leaves the map out. */
        constructor(code: Int, map: Map<String, String>?, mask: Int, marker: Any?) : this(code, if (mask and 2 != 0) null else map)

        val success: Boolean get() = code == 0
    }

    val baseUrl: String get() = "http://$host"
    private val cgi: String get() = "$baseUrl/cgi-bin/Config.cgi"
    private val converter = MsProtocolConverter()

    /** The request succeeded and the camera answered OK. */
    private fun send(query: String): ApiResult<MsProtocolResult> {
        val reply = get(cgi, query, converter)
        if (reply.isSuccess && !reply.data.success) {
            reply.code = reply.data.code.let { if (it == 0) -1 else it }
            reply.message = "camera refused: ${reply.body?.trim()}"
        }
        return reply
    }

    fun getProperty(property: String): ApiResult<MsProtocolResult> = send("action=get&property=$property")

    fun setProperty(property: String, value: String): ApiResult<MsProtocolResult> =
        send("action=set&property=$property&value=$value")

    /** Every Camera.Menu.* value (settings, firmware version, Wi-Fi name and password). */
    fun getMenu(): ApiResult<MsProtocolResult> = getProperty("Camera.Menu.*")

    fun getCardInfo(): ApiResult<MsProtocolResult> = getProperty("Camera.Menu.CardInfo.*")

    fun setRecording(on: Boolean) = setProperty("Video", if (on) "recordon" else "recordoff")

    fun capture() = setProperty("Video", "capture")

    fun formatSd() = setProperty("SD0", "format")

    fun factoryReset() = setProperty("FactoryReset", "FactoryReset")

    fun setWorkMode(mode: String) = setProperty("sysworkmode", mode)

    /** TimeSettings: yyyy$MM$dd$HH$mm$ss. */
    fun syncTime(millis: Long) =
        setProperty("TimeSettings", SimpleDateFormat("yyyy\$MM\$dd\$HH\$mm\$ss", Locale.US).format(millis))

    /** A file is named by its camera path with "/" written as "$". */
    fun deleteFile(path: String): ApiResult<MsProtocolResult> =
        send("action=del&property=" + toCameraPath(path).replace('/', '$'))

    /**
     * One page of a folder's files (DCIM: the whole card): the camera lists them as
     * <file><name>..</name><size>..</size><time>..</time></file>.
     */
    @JvmOverloads
    fun listFiles(from: Int, count: Int, folder: String = "DCIM"): ApiResult<List<Media>> {
        val reply = get(cgi, "action=dir&property=$folder&format=all&count=$count&from=$from") { it ?: "" }
        if (!reply.isSuccess) return ApiResult(code = reply.code, message = reply.message, data = emptyList())
        if (!reply.data.contains("<DCIM>")) {
            return ApiResult(code = -1, message = "bad reply", data = emptyList())
        }
        return ApiResult(code = 0, data = parseFiles(reply.data))
    }

    fun parseFiles(xml: String): List<Media> {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return FILE.findAll(xml).map { m ->
            val body = m.groupValues[1]
            fun tag(name: String) = Regex("<$name>(.*?)</$name>").find(body)?.groupValues?.get(1)?.trim() ?: ""
            val name = tag("name")
            Media().apply {
                source = name
                path = toLocalUrl(name)
                fileName = name.substringAfterLast('/')
                type = if (fileName.endsWith(".JPG", true)) 1 else 2
                // Files under an R folder come from the rear lens (3), the rest from the front (1).
                lensType = if (name.contains("/R/")) 3 else 1
                thumbUrl = path
                size = tag("size").toLongOrNull() ?: 0L
                date = runCatching { dateFormat.parse(tag("time"))!!.time }.getOrDefault(0L)
            }
        }.toList()
    }

    /** The download address of a camera path. */
    fun toLocalUrl(path: String): String = if (path.startsWith("http")) path else baseUrl + toCameraPath(path)

    fun toCameraPath(path: String): String = if (path.startsWith("http")) "/" + path.substringAfter("://").substringAfter('/') else path

    companion object {
        private val FILE = Regex("<file>(.*?)</file>", RegexOption.DOT_MATCHES_ALL)
    }
}
