package com.obvalio.mstarcase

import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ApiResult
import unnamed.CameraHost
import unnamed.DatabaseQuery
import unnamed.JsonBlockSplitter

/**
 * The Allwinner V536 (Qz) camera's protocol. Commands go as one JSON object each over the command
 * socket, TCP 3333 at the camera host: {"cmd_id":"<id>"} with "par" (a number) or "str" (text);
 * the camera answers with one JSON object carrying the same cmd_id, "status" (0 = done) and the
 * values the command reads. The same port carries the camera's events (SocketManager). The
 * camera's files are served over HTTP at http://<host>/<path on the card>. Live view is RTSP
 * :8554/ch0N (QzCase.getStreamUrl).
 *
 * Commands: 1001 snapshot, 1013 format the card, 1014 reset, 1100 record (par 2 start, 0 stop),
 * 2016 recording time (value, s), 2017 recording state (value), 3001 mode (par: mode index), 3003
 * Wi-Fi name, 3004 Wi-Fi password, 3005 clock (str "yyyy-MM-dd HH:mm:ss"), 3014 all setting
 * values (data), 3015 file list (file_list), 3024 card status (sd_status, total/free MB), 3028 lens,
 * 3029 lens count (lens_num), 3031 settings menu (Menu, MenuParser's form), 3032 restart Wi-Fi, 3033
 * album/settings open (par 1/0), 4003 delete a file (str: path), 4016 heartbeat; other keys of the
 * settings menu are set with their own key as cmd_id.
 */
class QzProtocol(host: String = QzCase.DEFAULT_HOST) {

    /** The camera's state changes the event socket reports, for the case. */
    interface CaseEventListener {
        fun onWorkModeChanged(mode: CaseWorkMode, force: Boolean)
        fun onStatusReported(status: Int)
        fun onResolutionChanged(w: Int, h: Int, video: String, audio: String, stream: String)
        fun onConnectionChanged(connected: Boolean)
        fun onInfoReceived(msg: String)
        fun onAudioChanged(enable: Boolean)
        fun onCodeReceived(code: Int)
        fun onStorageChanged(exist: Boolean)
        fun onTimelapseChanged(timelapse: Boolean)
        fun onReconnect()
        fun onRecordingChanged(recording: Boolean)
        fun onRecordTimeChanged(recordSec: Int, remainSec: Int, video: String, stream: String)
    }

    /** One reply of the camera; isSuccess when its status is 0. An absent reply has status -1. */
    class Reply(val json: JSONObject) {
        val status: Int get() = json.optInt("status", -1)
        val isSuccess: Boolean get() = status == 0
    }

    /** The card: status 0 ready, 1 none, 2 needs formatting, 4 full (QzCase.mapSdcardStatus); sizes in MB. */
    class SdcardStatus(val status: Int, val total: Long, val free: Long)

    class LensInfo(val lensNum: Int)

    /** The address the code names (host[:httpPort]); the sockets use its host part. */
    val host: String = CameraHost.of(host)
    private val socketHost: String = this.host.substringBefore(':')
    private var listener: CaseEventListener? = null
    private var events: SocketManager? = null

    fun setListener(listener: CaseEventListener) {
        this.listener = listener
    }

    // ---- the command socket ----

    /**
     * Sends one command and waits for the reply with the same cmd_id (events arriving meanwhile are
     * skipped). No connection or no reply in time: code -1; a reply that is not JSON: code -2; a
     * reply whose status is not 0: that status as the code.
     */
    suspend fun send(command: JSONObject): ApiResult<Reply> = withContext(Dispatchers.IO) {
        val id = command.optString("cmd_id")
        try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(socketHost, PORT), TIMEOUT_MS)
                socket.soTimeout = TIMEOUT_MS
                socket.getOutputStream().write(command.toString().toByteArray(StandardCharsets.UTF_8))
                socket.getOutputStream().flush()
                val splitter = JsonBlockSplitter()
                val buffer = ByteArray(4096)
                val input = socket.getInputStream()
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) return@withContext failure(-1, "no reply to $id")
                    for (block in splitter.feed(buffer, read)) {
                        val json = try {
                            JSONObject(block)
                        } catch (e: Exception) {
                            return@withContext failure(-2, "bad reply to $id: $block")
                        }
                        if (json.optString("cmd_id") != id) continue
                        if (!json.has("status")) return@withContext failure(-2, "bad reply to $id: $block")
                        val reply = Reply(json)
                        return@withContext ApiResult(code = reply.status, message = "", body = block, data = reply)
                    }
                }
                @Suppress("UNREACHABLE_CODE")
                failure(-1, "no reply to $id")
            }
        } catch (e: SocketTimeoutException) {
            failure(-1, "timeout: $id")
        } catch (e: IOException) {
            failure(-1, e.toString())
        }
    }

    private fun failure(code: Int, message: String): ApiResult<Reply> =
        ApiResult(code = code, message = message, data = Reply(JSONObject()))

    private fun command(id: Any): JSONObject = JSONObject().put("cmd_id", id.toString())

    suspend fun sendCommand(cmd: Int): ApiResult<Reply> = send(command(cmd))

    suspend fun sendCommandWithPar(cmd: String, par: String): ApiResult<Reply> = send(command(cmd).put("par", par))

    suspend fun sendCommandWithPar(cmd: Int, par: Int): ApiResult<Reply> = sendCommandWithPar(cmd.toString(), par.toString())

    suspend fun sendCommandWithStr(cmd: String, str: String): ApiResult<Reply> = send(command(cmd).put("str", str))

    suspend fun sendCommandWithStr(cmd: Int, str: String): ApiResult<Reply> = sendCommandWithStr(cmd.toString(), str)

    // ---- the commands the case uses ----

    suspend fun record(on: Boolean): ApiResult<Reply> = sendCommandWithPar(1100, if (on) 2 else 0)

    suspend fun capture(): ApiResult<Reply> = sendCommand(1001)

    suspend fun setMode(index: Int): ApiResult<Reply> = sendCommandWithPar(3001, index)

    /** Sets the camera's clock to the phone's. */
    suspend fun syncTime(): Boolean {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        return sendCommandWithStr(3005, now).isSuccess
    }

    /** Every setting's current value, by key ("ssid", "software", "device_name" and the menu keys). */
    suspend fun getSettingValues(): ApiResult<Map<String, String>> {
        val reply = sendCommand(3014)
        val values = LinkedHashMap<String, String>()
        val data = reply.data.json.optJSONObject("data")
        data?.keys()?.forEach { key -> values[key] = data.optString(key) }
        return ApiResult(code = reply.code, message = reply.message, data = values)
    }

    /** The settings menu (key -> title and options); empty when the camera did not answer. */
    suspend fun getSettingMenu(refresh: Boolean): Map<String, AllwinnerMenuItem> {
        val reply = sendCommand(3031)
        if (!reply.isSuccess) return emptyMap()
        return MenuParser().convert(reply.body)
    }

    /** Seconds recorded so far; 0 when not recording or unknown. */
    suspend fun getRecordingTime(): Int = sendCommand(2016).data.json.optInt("value", 0)

    /** 1 while recording, 0 when not; -1 when unknown. */
    suspend fun getRecordState(): Int {
        val reply = sendCommand(2017)
        return if (reply.isSuccess) reply.data.json.optInt("value", 0) else -1
    }

    suspend fun getSdcardStatus(): SdcardStatus {
        val reply = sendCommand(3024)
        val json = reply.data.json
        if (!reply.isSuccess) return SdcardStatus(-1, 0, 0)
        return SdcardStatus(json.optInt("sd_status", -1), json.optLong("total"), json.optLong("free"))
    }

    suspend fun refreshTranslate(): LensInfo = LensInfo(sendCommand(3029).data.json.optInt("lens_num", 1))

    suspend fun isDualLens(): Boolean = refreshTranslate().lensNum >= 2

    /** The camera answers its heartbeat. */
    suspend fun checkConnected(): Boolean = sendCommand(4016).isSuccess

    /**
     * The card's files: each file_list entry (path, size in bytes, time in epoch seconds, type 1
     * photo / 2 video / 3 locked video, lens 1 front / 2 rear) becomes a Media addressed on the
     * camera's HTTP server.
     */
    suspend fun fetchMediaList(): ApiResult<List<Media>> {
        val reply = sendCommand(3015)
        val list = ArrayList<Media>()
        val files = reply.data.json.optJSONArray("file_list")
        if (files != null) {
            for (i in 0 until files.length()) {
                val file = files.optJSONObject(i) ?: continue
                val path = file.optString("path")
                if (path.isEmpty()) continue
                val media = Media()
                media.path = fileUrl(path)
                media.fileName = path.substringAfterLast('/')
                media.name = media.fileName
                media.directoryName = path.substringBeforeLast('/')
                media.size = file.optLong("size")
                media.date = file.optLong("time") * 1000L
                media.type = file.optInt("type")
                media.lensType = file.optInt("lens", 1)
                media.source = path
                list.add(media)
            }
        }
        return ApiResult(code = reply.code, message = reply.message, data = list)
    }

    /** The HTTP address of a file on the card. */
    fun fileUrl(path: String): String = "http://$host/" + path.trimStart('/')

    /** Deletes a file given by its card path or its HTTP address. */
    suspend fun deleteFile(path: String): ApiResult<Reply> {
        val cardPath = if (path.startsWith("http://")) "/" + path.removePrefix("http://").substringAfter('/') else path
        return sendCommandWithStr(4003, cardPath)
    }

    // ---- the event socket ----

    /** Follows the camera's events (TCP 3333 through SocketManager) and passes them to the listener. */
    fun startServer() {
        if (events != null) return
        val manager = SocketManager(socketHost, PORT, object : CameraEventClient.CommandCallback {
            override fun onEvent(event: Int, data: String?) {
                data?.let { onEventMessage(it) }
            }
        })
        manager.setListener { connected ->
            listener?.onConnectionChanged(connected)
        }
        events = manager
        manager.connect()
    }

    fun stopServer() {
        events?.close()
        events = null
    }

    fun disconnect() = stopServer()

    /** One event of the camera: {"cmd_id":"<event>", "value": ...}. */
    fun onEventMessage(message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            return
        }
        val current = listener ?: return
        val value = json.optString("value")
        when (json.optString("cmd_id")) {
            EVENT_RECORD -> current.onRecordingChanged(value == "1")
            EVENT_SDCARD -> current.onStorageChanged(value == "1")
            EVENT_AUDIO -> current.onAudioChanged(value == "1")
            EVENT_MODE -> current.onWorkModeChanged(if (value == "5") CaseWorkMode.CASE_MODE_PHOTO else CaseWorkMode.CASE_MODE_VIDEO, true)
            EVENT_INFO -> current.onInfoReceived(value)
            else -> if (json.has("status")) Unit else current.onCodeReceived(json.optInt("cmd_id", -1))
        }
    }

    /** The values of column "type" in table MediaFile of the camera's media database file. */
    suspend fun getMediaFileDirectoryList(db: String): List<String> {
        val query = DatabaseQuery()
        query.setDatabase(db)
        // Returns the "type" column of MediaFile in the database db selects.
        return query.queryColumn(
            "MediaFile",
            "type"
        )
    }

    companion object {
        const val PORT = 3333
        const val TIMEOUT_MS = 4000
        const val EVENT_RECORD = "5001"
        const val EVENT_SDCARD = "5002"
        const val EVENT_AUDIO = "5003"
        const val EVENT_MODE = "5004"
        const val EVENT_INFO = "5005"
    }
}
