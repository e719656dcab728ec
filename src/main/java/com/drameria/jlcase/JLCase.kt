/*
 * Drives a JieLi camera through a command socket. Each request puts a deferred in pending under
 * its command's topic, sends the command, and waits up to REPLY_TIMEOUT_MS for the shared response
 * listener to complete that deferred when the device's notice on that topic arrives. The same
 * listener stores every error-free notice in topicRegistry, which serves as the source of state
 * and settings, and turns recording and SD-card notices into case events. request runs
 * ensureConnected whenever the case is not ready, so callers do not have to. File lists are read
 * over HTTP, recordings through PlaybackStream and firmware through SingleBackupUpgrade, all
 * against the same host.
 */
package com.drameria.jlcase

import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import com.jieli.lib.dv.control.command.base.CameraFilesCmd
import com.jieli.lib.dv.control.command.cmd.ApInfoCmd
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd
import com.jieli.lib.dv.control.command.cmd.CustomCmd
import com.jieli.lib.dv.control.command.cmd.DateTimeCmd
import com.jieli.lib.dv.control.command.cmd.DeleteFilesCmd
import com.jieli.lib.dv.control.command.cmd.FileLockCmd
import com.jieli.lib.dv.control.command.cmd.FormatCardCmd
import com.jieli.lib.dv.control.command.cmd.FrontCamFilesCmd
import com.jieli.lib.dv.control.command.cmd.NetOtaSingleCmd
import com.jieli.lib.dv.control.command.cmd.PlaybackStreamControlCmd
import com.jieli.lib.dv.control.command.cmd.PlaybackStreamOpenCmd
import com.jieli.lib.dv.control.command.cmd.RearCamFilesCmd
import com.jieli.lib.dv.control.command.cmd.SystemDefaultCmd
import com.jieli.lib.dv.control.command.cmd.TakePhotoCmd
import com.jieli.lib.dv.control.command.cmd.TfCardCapacityCmd
import com.jieli.lib.dv.control.command.cmd.VideoControlCmd
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.jieli.lib.dv.control.json.bean.NotifyInfo
import com.jieli.lib.dv.control.player.PlaybackStream
import com.jieli.lib.dv.control.upgrade.SingleBackupUpgrade
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaptureItem
import unnamed.CaseEvent
import unnamed.CaseInfo
import unnamed.CommandNames
import unnamed.DeviceInfo3
import unnamed.DeviceSettings
import unnamed.FileInfo
import unnamed.HttpProtocol
import unnamed.IntCallback
import unnamed.MediaEntry
import unnamed.MenuOption
import unnamed.OptionGroup
import unnamed.ParamMap
import unnamed.PlaybackOptions
import unnamed.ProgressCallback
import unnamed.ResponseBuilder
import unnamed.ResponseListener
import unnamed.StorageInfo
import unnamed.TcpCommandConnection
import unnamed.UploadListener
import unnamed.LiveStreamPlayer
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState

/**
 * The JieLi dash cam, found only by probing: CTP topic commands (com.jieli...command) on TCP 3333
 * through TcpCommandConnection; every reply and notice arrives on its topic. The device's file
 * lists and files are read over HTTP from the same host. Every camera address goes through CameraHost.
 */
class JLCase(ip: String?, context: Context) : BaseCameraCase() {
    /**
     * A null address is stored as the empty string; host is whatever CameraHost.of makes of it.
     */
    val ip: String = ip ?: ""
    private val host: String = CameraHost.of(this.ip)

    /** The command socket's address (the host without a port). */
    val deviceAddress: String = host.substringBefore(':')
    /**
     * Every album URL is built as httpBase plus the camera path, and cameraPath strips exactly
     * this prefix off again, so the two must stay in step.
     */
    private val httpBase = "http://$host"

    /** When the current connect attempt started; ensureConnectedOk gives up CONNECT_TIMEOUT_MS later. */
    @Volatile
    var connectStartTime = 0L

    /** The last notice of every topic the device has sent (its state and settings). */
    val topicRegistry = TopicRegistry()

    /**
     * This is a var because ensureConnected can swap in a new connection. Every command goes to
     * whichever connection is current when it is sent.
     */
    private var connection = TcpCommandConnection()
    /**
     * Holds at most one waiter per topic. Putting a new deferred under a topic replaces the old
     * one, which can then only end by its own timeout.
     */
    private val pending = ConcurrentHashMap<String, CompletableDeferred<NotifyInfo>>()

    /**
     * Becomes true once APP_ACCESS is answered cleanly. It becomes false on any socket error, on a
     * failed APP_ACCESS and on release. While it is false, every request first runs
     * ensureConnected.
     */
    @Volatile
    private var ready = false

    /**
     * Only handleCapture writes this field.
     */
    @Volatile
    var lastCapture: CaptureItem? = null

    /**
     * Every device notice passes through here, whether or not a request is waiting for it.
     */
    private val responses = object : ResponseListener {
        override fun onResponse(info: NotifyInfo) {
            // The old status is read before the registry is updated; otherwise onNotice would
            // always see the new value and never detect a change.
            val previousStatus = topicRegistry[info.topic]?.get("status")
            // The registry is refreshed before the waiter is completed, so code resuming after
            // request already sees the new values.
            topicRegistry.update(info)
            // Notices that carry an error also complete the waiter, so the caller sees errorType
            // and does not wait for the timeout.
            pending.remove(info.topic)?.complete(info)
            onNotice(info, previousStatus)
        }

        override fun onError(error: ResponseBuilder) {
            // This does not reconnect by itself. The next request finds ready false and runs
            // ensureConnected.
            ready = false
        }
    }

    init {
        logTag = "JLCase"
        // The listener is attached once here. ensureConnected moves it to any replacement
        // connection, and release detaches it.
        connection.addResponseListener(responses)
    }

    /**
     * Keeps, per topic, a copy of the params from its last error-free notice; a later notice
     * replaces the whole map.
     */
    class TopicRegistry {
        private val topics = ConcurrentHashMap<String, Map<String, String>>()

        /**
         * True once any clean notice has arrived on the topic, even one with no params.
         */
        fun isReady(topic: String): Boolean = topics.containsKey(topic)

        operator fun get(topic: String): Map<String, String>? = topics[topic]

        fun update(info: NotifyInfo) {
            // An errored notice leaves the previous values in place. Null params are stored as an
            // empty map.
            if (info.errorType == 0) topics[info.topic] = HashMap(info.params ?: emptyMap())
        }

        /**
         * Returns a copy, so callers can filter it while notices keep arriving.
         */
        fun all(): Map<String, Map<String, String>> = HashMap(topics)
    }

    /**
     * Strictly greater than: with start at 10_000, the result is false at 16_000 and true at
     * 16_001.
     */
    fun hasTimedOut(start: Long): Boolean = System.currentTimeMillis() - start > CONNECT_TIMEOUT_MS

    /** A device notice: recording on/off is the shutter event, the SD card its status. */
    private fun onNotice(info: NotifyInfo, previousStatus: String?) {
        // Errored notices change the registry of nothing and raise no events.
        if (info.errorType != 0) return
        when (info.topic) {
            // Acts only when the status differs from the stored one. The first notice always acts,
            // because previousStatus is then null. For example, "0" followed by "1" reports
            // recording on, and a repeated "1" is ignored. This is also where video recording's
            // shutter event comes from.
            CommandNames.VIDEO_CTRL -> info.params?.get("status")?.takeIf { it != previousStatus }?.let {
                setWorkMode(CaseWorkMode.CASE_MODE_VIDEO)
                setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, it == "1", true, 0, 0, true)
            }
            // An online value of "1" maps to 1; any other or missing value maps to 0.
            CommandNames.SD_STATUS -> dispatchEvent(CaseEvent.SdCardStatus(if (info.params?.get("online") == "1") 1 else 0))
        }
    }

    /** Connects (once), announces the app (APP_ACCESS) and waits for the device's state notices. */
    private suspend fun ensureConnected(): Boolean {
        // When the connection is up but not ready, as after an error, only APP_ACCESS and the
        // state wait are repeated.
        if (connection.isConnected && ready) return true
        if (!connection.isConnected) {
            // In connection states 3 and 4 the old connection is destroyed and a new one, with the
            // listener moved over, takes its place. In every other state the existing object is
            // reused.
            if (connection.state == 3 || connection.state == 4) {
                connection.removeResponseListener(responses)
                connection.destroy()
                connection = TcpCommandConnection().also { it.addResponseListener(responses) }
            }
            // Reset on every attempt, so the timeout counts from this attempt and not from an
            // earlier one.
            connectStartTime = System.currentTimeMillis()
            if (!ensureConnectedOk(connection, this)) return false
        }
        // ready must be true before request is called, or request would call ensureConnected again
        // and recurse.
        ready = true
        val access = request(AppAccessCmd.builder().apply { setVersionCode(APP_VERSION) })
        // The connection only counts as ready when the device answers APP_ACCESS without an error.
        ready = access != null && access.errorType == 0
        // The wait gives the device up to REPLY_TIMEOUT_MS to send its SD and recording notices.
        // Its outcome is ignored, so ready stays true even when they never come.
        if (ready) withTimeoutOrNull(REPLY_TIMEOUT_MS) { waitForTopics(this@JLCase, STATE_TOPICS) }
        return ready
    }

    /** Sends a command and waits for the device's notice on its topic (null: not sent, refused by the socket, or no reply). */
    private suspend fun request(cmd: CmdInfo): NotifyInfo? {
        if (!ready && !ensureConnected()) return null
        val reply = CompletableDeferred<NotifyInfo>()
        // The waiter is registered before sending, so a reply that arrives before the send
        // callback returns is not lost.
        pending[cmd.topic] = reply
        // Suspends until the socket's callback resumes with whether the command was taken. There
        // is no wait for a reply when it was not.
        val sent = suspendCancellableCoroutine { c -> connection.sendCommand(cmd, SuccessCodeCallback(AtomicBoolean(), c)) }
        val info = if (sent) withTimeoutOrNull(REPLY_TIMEOUT_MS) { reply.await() } else null
        // The two-argument remove deletes the entry only if it is still this request's deferred,
        // so a newer request on the same topic keeps its waiter. This also clears the entry after
        // a timeout.
        pending.remove(cmd.topic, reply)
        return info
    }

    /**
     * The message is the device's errorMsg, or null when no reply came at all.
     */
    private suspend fun requestOk(cmd: CmdInfo): ApiResult<Boolean> {
        val reply = request(cmd)
        val ok = reply != null && reply.errorType == 0
        return ApiResult(code = if (ok) 0 else -1, message = reply?.errorMsg, data = ok)
    }

    /**
     * A GET on a topic asks the device to send that topic's current state as a notice.
     */
    private fun get(topic: String) = CustomCmd(topic, "GET")

    override fun getChip(): Chip = Chip.JL

    override fun isReady(): ApiResult<Boolean> = ApiResult(code = if (ready) 0 else -1, data = ready)

    /** Connects and sets the camera's clock. */
    override suspend fun connect(context: Context): ApiResult<Boolean> {
        val ok = ensureConnected()
        if (ok) {
            // Sets the clock to the phone's local time as 14 digits from year to second. The
            // clock's own result is ignored; connect succeeds or fails on ensureConnected alone.
            requestOk(DateTimeCmd().apply { time = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) })
        }
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /**
     * Success means the device answered a fresh SD_STATUS query without an error.
     */
    override suspend fun checkConnection(): ApiResult<Boolean> = requestOk(get(CommandNames.SD_STATUS))

    /** The probe's check: success only when the camera answered; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        val reply = request(get(CommandNames.VIDEO_CTRL))
        val ok = reply != null && reply.errorType == 0
        // data is true only when the device answered cleanly and its status is "1"; no answer
        // gives false with code -1.
        return ApiResult(code = if (ok) 0 else -1, data = ok && reply?.params?.get("status") == "1")
    }

    override suspend fun isRecording(): ApiResult<Boolean> = isRecording2()

    override suspend fun isMuted(): ApiResult<Boolean> = checkConnection()

    override fun getWorkModes(): Array<WorkMode> =
        arrayOf(WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "rec"), WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "snapshot"))

    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        val product = request(get(PRODUCT_INFO))
        val version = product?.params?.get("ver").orEmpty()
        // An answer without a version counts as a failure, just like no answer.
        if (product == null || product.errorType != 0 || version.isEmpty()) {
            return ApiResult(code = -1, message = "no device info", data = DeviceInfo(chip = Chip.JL))
        }
        // DeviceInfo3 is shared state: other code, such as getFirmwareInfo and the preference
        // builder, reads this version and model.
        DeviceInfo3.version = version
        val name = product.params?.get("name").orEmpty()
        DeviceInfo3.model = name
        updateDeviceInfo("unknown", null, version, version)
        // Without an AP answer, the Wi-Fi name and password come back empty while the result is
        // still success.
        val ap = request(get(CommandNames.AP_SSID_INFO))?.params
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                version = version, mode = name, name = ap?.get("ssid").orEmpty(),
                hasSdCard = request(get(CommandNames.SD_STATUS))?.params?.get("online") == "1",
                isRecording = isRecording2().data == true, wifiPsw = ap?.get("pwd").orEmpty(), chip = Chip.JL,
                wifiName = ap?.get("ssid").orEmpty()
            )
        )
    }

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> {
        val recording = isRecording2()
        // Reads the last stored SD notice without asking the device, so this is false until one
        // has arrived.
        val sd = topicRegistry[CommandNames.SD_STATUS]?.get("online") == "1"
        return ApiResult(
            code = recording.code,
            data = WorkState(CaseWorkMode.CASE_MODE_VIDEO, recording.data, 0, sd, "", -1, DeviceInfo3.version, false, 0, true)
        )
    }

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = ApiResult(code = 0, data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getBatteryLevel(): ApiResult<Int> = ApiResult(code = -1, message = "not supported", data = -1)

    /** One lens's files: the device names a list file, read over HTTP (f path, y type, s size, t time, d duration, c lens). */
    private suspend fun listFiles(cmd: CameraFilesCmd): ApiResult<List<Media>> {
        // The type is set to "all" on the command passed in; the caller picks the lens through the
        // command class.
        cmd.type = CameraFilesCmd.FILE_TYPE_ALL
        // The reply is whatever notice arrived on the topic. If it is not a CameraFilesCmd, the
        // cast yields null and the call fails.
        val reply = request(cmd) as? CameraFilesCmd
        val path = reply?.listPath
        if (reply == null || reply.errorType != 0 || path.isNullOrEmpty()) {
            return ApiResult(code = -1, message = reply?.errorMsg ?: "no file list", data = emptyList())
        }
        return try {
            val body = withContext(Dispatchers.IO) {
                // A blocking HTTP call on the IO dispatcher. use closes the response, and a
                // non-success status yields null and the "not served" failure.
                HttpProtocol().getSync(httpBase + path).use { if (it.isSuccessful) it.body?.string() else null }
            } ?: return ApiResult(code = -1, message = "file list not served", data = emptyList())
            val files = JSONObject(body).optJSONArray("file_list")
            // A body without file_list gives an empty, successful list. An entry that is not an
            // object throws and ends in the catch.
            val media = (0 until (files?.length() ?: 0)).map { toMedia(files!!.getJSONObject(it)) }
            // The list is returned sorted by MediaDateDescComparator, which its name suggests is
            // newest first.
            ApiResult(code = 0, data = media.sortedWith(MediaDateDescComparator()))
        } catch (e: Exception) {
            // Network, HTTP-body and JSON errors all become a failure whose message is the
            // exception's text.
            ApiResult(code = -1, message = e.toString(), data = emptyList())
        }
    }

    private fun toMedia(json: JSONObject): Media = Media().apply {
        // The URL is httpBase plus the device's path f. It serves as path, source and thumbnail
        // alike.
        val url = httpBase + json.optString("f")
        setPath(url)
        setSource(url)
        setFileName(json.optString("f").substringAfterLast('/'))
        // y: 3 photo (the album's type 1), else video (2).
        setType(if (json.optInt("y") == CameraFilesCmd.FILE_TYPE_PICTURE) 1 else 2)
        // Lens code c = 1 maps to album lens 3 (rear); every other value maps to lens 1 (front).
        setLensType(if (json.optInt("c") == 1) 3 else 1)
        setSize(json.optLong("s"))
        setDuration(json.optInt("d"))
        // A time that is missing or does not parse as yyyyMMddHHmmss gives date 0.
        setDate(runCatching { SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(json.optString("t"))!!.time }.getOrDefault(0L))
        setThumbUrl(url)
    }

    override suspend fun fetchMediaList(): ApiResult<List<Media>> {
        val front = listFiles(FrontCamFilesCmd())
        // A front-lens failure aborts. A rear-lens failure only adds its empty list, and the
        // result still reports success.
        if (!front.isSuccess) return front
        val rear = listFiles(RearCamFilesCmd())
        return ApiResult(code = 0, data = (front.data + rear.data.orEmpty()).sortedWith(MediaListDateDescComparator()))
    }

    /** One album type (1 photos, 2 videos) and lens (0 any, 1 front, 3 rear). */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> {
        val all = fetchMediaList()
        if (!all.isSuccess) return all
        // Both lists are fetched again on every call, and pageSize is ignored. For example, start
        // 2 and end 3 return only rear videos; end 0 returns both lenses.
        return ApiResult(code = 0, data = all.data.filter { it.type == start && (end == 0 || it.lensType == end) })
    }

    /**
     * A path that is not a number is read as type 2 (videos). The page is passed as pageSize,
     * which fetchMediaRange ignores.
     */
    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> =
        fetchMediaRange(path.toIntOrNull() ?: 2, 0, page)

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    /**
     * For example, httpBase + "/A/b.mp4" becomes "/A/b.mp4". A path that does not start with
     * httpBase is passed on unchanged.
     */
    private fun cameraPath(path: String) = path.removePrefix(httpBase)

    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> {
        val reply = request(FileLockCmd().apply { setFileLock(cameraPath(filePath), true) }) as? FileLockCmd
        // Success requires the device to report the file as locked, not only to answer.
        val ok = reply != null && reply.errorType == 0 && reply.isLock
        return ApiResult(code = if (ok) 0 else -1, message = reply?.errorMsg, data = ok)
    }

    /**
     * No command is sent; the call always reports success.
     */
    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(DeviceInfo3.version, 0))

    /**
     * Reports whether the mode is rec or snapshot; no command is sent to the device.
     */
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> =
        ApiResult(code = 0, data = getWorkModes().any { it.caseWorkMode == workMode })

    /** The device's settings as it announced them: each setting topic with its one value. */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> {
        // The connection is ensured first, so the state notices have had a chance to arrive and
        // fill the registry.
        if (!ensureConnected()) return ApiResult(code = -1, message = "not connected", data = emptyMap())
        // A topic counts as a setting when it is not a status topic and its last notice had
        // exactly one param. For example, a topic holding {k: "2"} yields "2", while a topic with
        // two params is left out.
        val settings = topicRegistry.all().filter { (topic, params) -> topic !in STATUS_TOPICS && params.size == 1 }
        return ApiResult(code = 0, data = settings.mapValues { it.value.values.first() })
    }

    /** Sets a setting topic; the value goes under the code the device announced it with. */
    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> {
        // The param name comes from the topic's last notice. An unseen topic, or one with more or
        // fewer than one param, fails without sending anything.
        val code = topicRegistry[key]?.keys?.singleOrNull()
            ?: return ApiResult(code = -1, message = "unknown setting $key", data = false)
        // A PUT that carries only that one param.
        val cmd = CmdInfo(key, "PUT").apply { params = ParamMap<String, String>().apply { put(code, value) } }
        val reply = request(cmd)
        // Success requires the device's notice to echo the exact value that was sent.
        val ok = reply != null && reply.errorType == 0 && reply.params?.get(code) == value
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's write: CameraSettingsViewModel passes the row's key (its menu name) and the new value. */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> =
        updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, DeviceSettings.LEGACY_KEY_MAP[src] ?: src, dst)

    /**
     * The settings screen's rows (JLPreferenceBuilder over raw/jl_preferences): the device's announced settings under their
     * menu names, and its Wi-Fi (AP_SSID_INFO ssid, pwd) for the Wi-Fi row.
     */
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> {
        // Map addition lets the AP's ssid and pwd entries win over any setting with the same key.
        val settings = getWorkModeSettings(workMode).data.orEmpty() + request(get(CommandNames.AP_SSID_INFO))?.params.orEmpty()
        // Maps a topic to its menu name when DeviceSettings lists one, and otherwise keeps the
        // topic as it is.
        val name = { topic: String -> DeviceSettings.KEY_LEGACY_MAP[topic] ?: topic }
        // Option lists exist only for topics listed in OPTIONS_BY_KEY. Each pair is (label,
        // value), and MenuOption takes them the other way round.
        val options = settings.keys.mapNotNull { topic ->
            DeviceSettings.OPTIONS_BY_KEY[topic]?.let { name(topic) to OptionGroup(it.map { (label, value) -> MenuOption(value, label) }) }
        }.toMap()
        val cap = request(TfCardCapacityCmd())?.params
        val storage = StorageInfo().apply {
            totalText = cap?.get("total")?.let { "$it MB" }.orEmpty()
            // Used space is shown only when both total and left parse as integers. For example,
            // total 30000 and left 12000 give "18000 MB".
            usedText = cap?.get("total")?.toIntOrNull()?.let { total -> cap["left"]?.toIntOrNull()?.let { "${total - it} MB" } }.orEmpty()
        }
        // The settings are handed over under their menu names, so the rows' keys are menu names;
        // renameFile maps them back through LEGACY_KEY_MAP.
        val rows = JLPreferenceBuilder(context, settings.mapKeys { name(it.key) }, options, DeviceInfo3.version, storage)
            .parsePreferences(R.raw.jl_preferences)
        // The code reflects only whether the connection is ready, not whether any settings or
        // capacity answers arrived.
        return ApiResult(code = if (ready) 0 else -1, data = rows)
    }

    /** Recording on/off (VIDEO_CTRL), or a photo in photo mode. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> {
        // A photo mode takes a photo instead of switching recording.
        if (isPhotoMode(workMode)) return snapshot()
        val reply = request(VideoControlCmd().apply { isOpen = active }) as? VideoControlCmd
        // Success requires the device to report the recording state that was asked for.
        val ok = reply != null && reply.errorType == 0 && reply.isOpen == active
        // Only the mode is set here.
        if (ok) setWorkMode(workMode)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /**
     * Modes other than camera and photo report success without sending anything.
     */
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA || isPhotoMode(workMode)) snapshot()
        else ApiResult(code = 0, data = true)

    /** PHOTO_CTRL: the write is the command's result; the device's notice (desc) names the new photo. */
    private suspend fun snapshot(): ApiResult<Boolean> {
        // Connects first, because this path sends directly instead of going through request.
        if (!ensureConnected()) return ApiResult(code = -1, data = false)
        val taken = CompletableDeferred<NotifyInfo>()
        // The waiter is registered under PHOTO_CTRL before sending, so the photo notice cannot be
        // missed.
        pending[TAKE_PHOTO] = taken
        val sent = suspendCancellableCoroutine { c -> connection.sendCommand(TakePhotoCmd(), TakePhotoListener(AtomicBoolean(), c, this)) }
        // Success needs the socket to take the command and a clean photo notice within
        // REPLY_TIMEOUT_MS.
        val ok = sent && withTimeoutOrNull(REPLY_TIMEOUT_MS) { taken.await() }?.errorType == 0
        // Removes only this call's own waiter.
        pending.remove(TAKE_PHOTO, taken)
        // The shutter result is reported for both success and failure.
        setShutterResult(CaseWorkMode.CASE_MODE_PHOTO, true, ok, if (ok) 0 else -1, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** A photo's desc ({"f":path,"y":type,"s":size,"t":time,...}) as an album item, or null when it does not parse. */
    fun parseCaptureDesc(desc: String): CaptureItem? = runCatching {
        // Any parse error, including bad JSON, yields null.
        val media = toMedia(JSONObject(desc))
        CaptureItem(media.path, media)
    }.getOrNull()

    fun handleCapture(item: CaptureItem) {
        // handleCapture only stores the item; it raises no event.
        lastCapture = item
    }

    /**
     * Paths are returned as they are, without contacting the device.
     */
    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { it })

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /** Firmware: the device readies for it (NET_OTA_SINGLE), then the SDK's SingleBackupUpgrade sends the file (reserve: the camera host). */
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> {
        val reply = request(NetOtaSingleCmd()) as? NetOtaSingleCmd
        // The upgrade only starts when the device answers and says it is ready.
        if (reply == null || reply.errorType != 0 || !reply.isReady) {
            return ApiResult(code = -1, message = "device not ready", data = Pair(-1, "device not ready"))
        }
        // The first of onError or onFinish completes this; a later complete call has no effect on
        // a deferred that is already completed.
        val done = CompletableDeferred<Pair<Int, String>>()
        val upgrade = SingleBackupUpgrade()
        upgrade.setListener(object : SingleBackupUpgrade.UpgradeListener {
            override fun onError(errID: Int, description: String) { done.complete(Pair(errID, description)) }
            override fun onFinish() {
                // The full size is reported as progress before success is signalled.
                listener.onProgress(file.length(), file.length())
                done.complete(Pair(0, "ok"))
            }
            // Converts the SDK's percentage to bytes. For example, a 2_000_000-byte file at 25
            // gives 500_000.
            override fun onProgress(progress: Int) = listener.onProgress(file.length() * progress / 100, file.length())
            override fun onStage(stage: Int) {}
        })
        // start is not called when create fails. Either failure skips the wait entirely.
        val result = if (upgrade.create(file.path, 0, host) && upgrade.start()) {
            // Waits up to PLAYBACK_TIMEOUT_MS; no outcome by then counts as (-1, "timeout").
            withTimeoutOrNull(PLAYBACK_TIMEOUT_MS) { done.await() } ?: Pair(-1, "timeout")
        } else Pair(-1, "upgrade not started")
        // stop runs only after a failure, while close always runs.
        if (result.first != 0) upgrade.stop()
        upgrade.close()
        // data carries the SDK's error id and description, or (0, "ok").
        return ApiResult(code = if (result.first == 0) 0 else -1, message = result.second, data = result)
    }

    /** UploadFwViewModel's form: the same upload, answered with (code, message). */
    override suspend fun uploadFile(target: String, file: File, first: Int, second: Int, callback: ProgressCallback): Pair<Int, String> =
        uploadFile(file) { sent, total -> callback.onRequestProgress(sent, total, sent == total) }.data

    override suspend fun removeFile(filePath: String): ApiResult<Boolean> {
        val reply = request(DeleteFilesCmd().apply { setFilePaths(listOf(cameraPath(filePath))) }) as? DeleteFilesCmd
        val ok = reply != null && reply.errorType == 0 && reply.isSuccess
        // On failure the message is the path the device reports as not deleted.
        return ApiResult(code = if (ok) 0 else -1, message = reply?.failedPath, data = ok)
    }

    /** The settings screen's reset row: factory defaults. */
    override suspend fun stopRecording(): ApiResult<Boolean> = requestOk(SystemDefaultCmd().apply { isFactoryDefault = true })

    override suspend fun formatStorage(path: String): ApiResult<Boolean> {
        // Success requires the device to report that the format succeeded, not only to answer.
        val reply = request(FormatCardCmd()) as? FormatCardCmd
        val ok = reply != null && reply.errorType == 0 && reply.isSuccess
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's format row. */
    override suspend fun formatSdCard(): ApiResult<Boolean> = formatStorage("")

    /** The Wi-Fi row: the new name and password. */
    override suspend fun setFileLocked(name: String, password: String): ApiResult<Boolean> =
        requestOk(ApInfoCmd().apply { ssid = name; this.password = password })

    /** The live view is the SDK's stream (OPEN_RT_STREAM), not a URL. */
    override fun getFileUrl(url: String): ApiResult<String> = ApiResult(code = -1, message = "not supported")

    override fun getEventFlow(): VideoPlayer2 = LiveStreamPlayer()

    /**
     * Nothing is cached here, so this always reports success.
     */
    override suspend fun clearCache(): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    /**
     * Readiness is the same SD_STATUS round trip as checkConnection.
     */
    override suspend fun checkReady(): ApiResult<Boolean> = checkConnection()

    /** The device's playback stream control (TIME_AXIS_PLAY_CTRL: 0 start, 1 pause, 2 stop). */
    inner class Player {
        fun sendStreamCommand(action: Int, callback: IntCallback) {
            // Goes straight to the current connection with no waiter, so the callback gets only
            // the socket's result. runPlaybackSession adds the wait for the device's notice.
            connection.sendCommand(PlaybackStreamControlCmd().apply { setAction(action) }, callback)
        }
    }

    val player = Player()

    /** Sends a stream command; true when the socket took it and the device answered on TIME_AXIS_PLAY_CTRL. */
    suspend fun runPlaybackSession(send: (IntCallback) -> Unit): Boolean = coroutineScope {
        // The waiter is registered and its wait started before the command is sent, so an early
        // notice still counts.
        val notice = CompletableDeferred<NotifyInfo>()
        pending[PLAY_CTRL] = notice
        val reply = async { withTimeoutOrNull(REPLY_TIMEOUT_MS) { notice.await() }?.errorType == 0 }
        val ok = awaitStreamCommandOk(send, reply)
        // Stops the wait if it is still running, for example when the send itself failed.
        reply.cancel()
        // Removes only this session's own waiter, leaving any newer one in place.
        pending.remove(PLAY_CTRL, notice)
        ok
    }

    /**
     * Fetches a recording through the playback stream (TIME_AXIS_PLAY, then the SDK's PlaybackStream)
     * into finalFile; its path, or null when the device refused or the stream failed (then it is stopped).
     */
    suspend fun downloadPlayback(path: String, finalFile: File, options: PlaybackOptions = PlaybackOptions(), onProgress: (Int) -> Unit): String? =
        coroutineScope {
            val cameraPath = cameraPath(path)
            // The stream is opened at the camera path and the offset. If the device refuses, null
            // is returned before any stream exists.
            if (requestOk(PlaybackStreamOpenCmd().apply { setPath(cameraPath); setOffset(options.offset) }).data != true) {
                return@coroutineScope null
            }
            // Completed by PlaybackDownloadListener with the saved path, or null on failure.
            val result = CompletableDeferred<String?>()
            val stream = PlaybackStream(host)
            stream.setOnDownloadListener(
                PlaybackDownloadListener(
                    cameraPath, onProgress, result, AtomicReference(null), Ref.IntRef(), File(finalFile.path + ".part"),
                    Ref.BooleanRef(), Ref.ObjectRef(), this, Ref.BooleanRef(), Ref.ObjectRef(), PlaybackStream.TYPE_VIDEO,
                    options, this@JLCase, stream, finalFile,
                )
            )
            // The listener is attached before start, so no download callback is missed.
            stream.start()
            var saved: String? = null
            try {
                // saved is null on timeout, on failure and on cancellation.
                saved = withTimeoutOrNull(PLAYBACK_TIMEOUT_MS) { awaitPlaybackResult(result) }
            } finally {
                // The stream is closed on every exit, including cancellation.
                stream.close()
                // NonCancellable lets the session cleanup run even when this coroutine was
                // cancelled, which is one of the cases that reach this line.
                if (saved == null) withContext(NonCancellable) { playbackSession() }
            }
            saved
        }

    override fun release() {
        ready = false
        // The listener is detached before the connection is released, so no late notice reaches
        // this case.
        connection.removeResponseListener(responses)
        connection.release()
        super.release()
    }

    companion object {
        const val CONNECT_TIMEOUT_MS = 6_000L
        /**
         * The longest any single command waits for the device's notice, and the longest
         * ensureConnected waits for the state notices.
         */
        const val REPLY_TIMEOUT_MS = 5_000L
        const val APP_VERSION = "1"
        const val PRODUCT_INFO = "PRODUCT_INFO"
        const val TAKE_PHOTO = "PHOTO_CTRL"
        const val PLAY_CTRL = "TIME_AXIS_PLAY_CTRL"
        /**
         * Limits both the firmware upgrade wait and the playback download wait.
         */
        const val PLAYBACK_TIMEOUT_MS = 120_000L
        /**
         * ensureConnected waits for notices on these topics after APP_ACCESS.
         */
        val STATE_TOPICS = listOf(CommandNames.SD_STATUS, CommandNames.VIDEO_CTRL)
        /**
         * These topics are never offered as settings. A new command topic whose notice carries a
         * single param has to be added here, or getWorkModeSettings will list it as a setting.
         */
        val STATUS_TOPICS = setOf(
            CommandNames.APP_ACCESS, CommandNames.CTP_KEEP_ALIVE, CommandNames.SD_STATUS, CommandNames.VIDEO_CTRL,
            CommandNames.AP_SSID_INFO, "TF_CAP", "UUID", PRODUCT_INFO, TAKE_PHOTO, "DATE_TIME", "FILE_LOCK",
            "FILES_DELETE", "FORMAT", "TIME_AXIS_PLAY", PLAY_CTRL, "SYSTEM_DEFAULT", "NET_OTA_SINGLE", CommandNames.FORWARD_MEDIA_FILES_LIST, CommandNames.BEHIND_MEDIA_FILES_LIST,
        )
    }
}
