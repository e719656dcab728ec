/*
 * Implements the camera case for one camera model over its HTTP client and an event socket.
 * connect marks the case ready only when the device info answers, then sets the camera clock and
 * starts followEvents. followEvents turns socket events into work-mode, shutter and case events.
 * The album is listed page by page for each file type, and the settings screen is built from the
 * camera's current values plus a bundled menu resource. Operations the camera lacks return code -1
 * with a not supported message; release stops the events and the pending requests.
 */
package com.renvofen.haisicase

import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ApiResult
import unnamed.CaseEvent
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaseInfo
import unnamed.DeviceInfo3
import unnamed.FileInfo
import unnamed.MediaEntry
import unnamed.UploadListener
import unnamed.VideoEntry
import unnamed.LiveStreamPlayer
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState

/**
 * The HiSi dash cam (gateway 192.168.0.1): HTTP CGI through HaiSiProtocol (deviceClient), JSON events on
 * TCP 58699 (HsSocketEvent + JsonEventParser). Every camera address goes through CameraHost.
 */
class HaiSiCase(ip: String?) : BaseCameraCase() {

    /** CaseManager's form: bit 1 of mask takes the default address. */
    constructor(ip: String?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) null else ip)

    /**
     * A null address, as the mask form gives, falls back to DEFAULT_IP.
     */
    val ip: String = ip ?: DEFAULT_IP
    /**
     * The client is built once from the resolved address, and the event socket later reuses its
     * host.
     */
    val deviceClient = HaiSiProtocol(CameraHost.of(this.ip))

    /**
     * Written by connect and release and read by isReady, which may run on different threads;
     * volatile makes each write visible to the others.
     */
    @Volatile
    private var ready = false

    /**
     * Holds the scope of the current event listener so that a new followEvents or release can
     * cancel it.
     */
    private var eventScope: CoroutineScope? = null

    init {
        logTag = "HaiSiCase"
    }

    /** One album page and the raw paths the camera listed on it (CameraAlbumPageViewModel's paging). */
    class AlbumPage(val apiResult: ApiResult<List<Media>>, val rawPaths: List<String>) {
        /** Whether this page listed a path not seen before; the new paths are added to seen. */
        fun hasNewItems(seen: MutableSet<String>): Boolean = rawPaths.count { seen.add(it) } > 0
    }

    /** One page of the album: type 1 photos, 2 loop, 3 event, 4 parking videos; lens 0 any, 1 front, 3 rear. */
    suspend fun fetchAlbumPage(type: Int, lensType: Int, page: Int): AlbumPage {
        val (reply, files) = deviceClient.getFileList(type, page, PAGE_SIZE)
        // Lens 0 keeps every file and any other lens keeps only matching files, so a page can hold
        // fewer items than the camera listed.
        val media = files.filter { lensType == 0 || it.lensType == lensType }
        // rawPaths keeps every listed path, so paging decides on what the camera returned: 20
        // files listed, 8 of them front, gives data of 8 and rawPaths of 20, and the page is not
        // taken as the last.
        return AlbumPage(ApiResult(code = reply.code, data = media), files.map { it.path })
    }

    override fun getChip(): Chip = Chip.HiSi

    override fun isReady(): ApiResult<Boolean> = ApiResult(code = if (ready) 0 else -1, data = ready)

    /** Reads the device info; when the camera answers, its clock is set. */
    override suspend fun connect(context: Context): ApiResult<Boolean> {
        // A failed or versionless device info leaves the case not ready and skips both the clock
        // and the events.
        val info = getDeviceInfo()
        ready = info.isSuccess
        if (ready) {
            deviceClient.setSystemTime(System.currentTimeMillis())
            followEvents()
        }
        // Code and message come from the device info; data is the ready flag.
        return ApiResult(code = info.code, message = info.message, data = ready)
    }

    override suspend fun checkConnection(): ApiResult<Boolean> {
        // Any successful answer to the SD status request counts as the camera being reachable.
        val alive = deviceClient.getSdStatus().isSuccess()
        return ApiResult(code = if (alive) 0 else -1, data = alive)
    }

    /** The probe's check: success only when the camera answered; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        val reply = deviceClient.getRecordState()
        // data is true only when the recording field reads 1; the code is the request's own.
        return ApiResult(code = reply.code, data = reply["recording"] == "1")
    }

    override suspend fun isRecording(): ApiResult<Boolean> = isRecording2()

    override suspend fun isMuted(): ApiResult<Boolean> = checkConnection()

    override fun getWorkModes(): Array<WorkMode> =
        arrayOf(WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "rec"), WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "snapshot"))

    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        val attr = deviceClient.getDeviceAttr()
        val version = attr["softversion"].orEmpty()
        // Without a successful reply that carries a software version, the result is -1 with a
        // device info holding only the chip.
        if (!attr.isSuccess() || version.isEmpty()) {
            return ApiResult(code = -1, message = "no device info", data = DeviceInfo(chip = Chip.HiSi))
        }
        // Cached for getFirmwareInfo and getWorkModeVersion, which read it without asking the
        // camera.
        DeviceInfo3.version = version
        val model = attr["model"].orEmpty()
        updateDeviceInfo("unknown", null, version, version)
        // Two further requests fill in the SD card and recording flags; the Wi-Fi name serves as
        // both name and wifiName, and the model goes into mode.
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                version = version, mode = model, name = attr["wifissid"].orEmpty(),
                hasSdCard = deviceClient.getSdStatus()["sdstatus"] == "1",
                isRecording = isRecording2().data, wifiPsw = attr["wifikey"].orEmpty(), chip = Chip.HiSi,
                wifiName = attr["wifissid"].orEmpty()
            )
        )
    }

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> {
        val recording = isRecording2()
        // The SD flag is read live, but the version is the one cached by the last getDeviceInfo.
        val sd = deviceClient.getSdStatus()["sdstatus"] == "1"
        return ApiResult(
            code = recording.code,
            data = WorkState(CaseWorkMode.CASE_MODE_VIDEO, recording.data, 0, sd, "", -1, DeviceInfo3.version, false, 0, true)
        )
    }

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = ApiResult(code = 0, data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getBatteryLevel(): ApiResult<Int> = ApiResult(code = -1, message = "not supported", data = -1)

    override suspend fun fetchMediaList(): ApiResult<List<Media>> {
        val all = mutableListOf<Media>()
        val seen = mutableSetOf<String>()
        // seen is shared by all four types, so a path already listed under any type does not count
        // as new.
        for (type in 1..4) {
            var index = 0
            while (true) {
                val page = fetchAlbumPage(type, 0, index)
                // Any failed page ends the whole listing with that page's error result, dropping
                // the items gathered so far.
                if (!page.apiResult.isSuccess) return page.apiResult
                // A page made only of repeated paths stops this type, so a camera that returns the
                // same page again cannot loop forever.
                if (!page.hasNewItems(seen)) break
                all += page.apiResult.data
                // A short page is the last: with 45 files, pages 0 and 1 list 20 each, page 2
                // lists 5, and the loop moves to the next type.
                if (page.rawPaths.size < PAGE_SIZE) break
                index++
            }
        }
        return ApiResult(code = 0, data = all)
    }

    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> =
        fetchAlbumPage(start, end, pageSize.coerceAtLeast(0)).apiResult

    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> =
        fetchMediaRange(path.toIntOrNull() ?: 2, 0, page)

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = deviceClient.lockFile(filePath).toResult()

    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(DeviceInfo3.version, 0))

    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> =
        ApiResult(code = 0, data = getWorkModes().any { it.caseWorkMode == workMode })

    /** The camera's settings, each with its current value. */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> {
        val reply = deviceClient.getCommParams()
        // A reply without data gives an empty map under the reply's own code.
        return ApiResult(code = reply.code, data = reply.data ?: emptyMap())
    }

    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> =
        deviceClient.setCommParam(key, value).toResult()

    /** The settings screen's write: CameraSettingsViewModel passes the key and the new value. */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = deviceClient.setCommParam(src, dst).toResult()

    /**
     * The settings screen's rows: each setting the camera reports (getcommparam) that the menu hs_pre_gk_rst
     * describes (type, title, options), and the menu's other rows (Wi-Fi, SD format, reset), through HsPreferenceBuilder.
     */
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> {
        val values = deviceClient.getCommParams()
        val items = LinkedHashMap<String, VideoEntry>()
        val builder = HsPreferenceBuilder(context, values.data ?: emptyMap(), items, System.currentTimeMillis())
        // The menu is the raw JSON resource's preferences array; a missing array gives an empty
        // menu.
        val menu = JSONObject(context.resources.openRawResource(R.raw.hs_pre_gk_rst).reader().use { it.readText() })
            .optJSONArray("preferences") ?: JSONArray()
        for (i in 0 until menu.length()) {
            val item = menu.getJSONObject(i)
            val cmd = item.optString("cmd")
            // List and switch rows are kept only when the camera reported a value for their
            // command; rows of other kinds, such as Wi-Fi, format and reset, are always kept.
            if (values[cmd] != null || item.optString("ui") !in listOf("UIList", "UISwitch")) {
                items[cmd] = VideoEntry(cmd, builder.getStringByName(item.optString("strRes")), "", item.optString("ui"), builder.parseItems(item).toList())
            }
        }
        // items, filled in menu order, is used by the builder to lay out the same resource; the
        // code is that of the values request.
        return ApiResult(code = values.code, data = builder.loadPreferencesFromXml(R.raw.hs_pre_gk_rst, items))
    }

    /** Recording on/off, or a snapshot in photo mode. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> {
        // Photo mode takes a snapshot whatever active is.
        if (isPhotoMode(workMode)) return snapshot(workMode)
        val reply = deviceClient.workModeCmd(if (active) "start" else "stop")
        val ok = reply.isSuccess()
        // The work mode is recorded only on success, but the shutter result is reported either
        // way, with the reply's code.
        if (ok) setWorkMode(workMode)
        setShutterResult(workMode, active, ok, reply.code, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /**
     * Camera and photo modes both take a snapshot as photo mode; other modes report success
     * without sending a request.
     */
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA || isPhotoMode(workMode)) snapshot(CaseWorkMode.CASE_MODE_PHOTO)
        else ApiResult(code = 0, data = true)

    private suspend fun snapshot(workMode: CaseWorkMode): ApiResult<Boolean> {
        val reply = deviceClient.workModeCmd("trigger")
        setShutterResult(workMode, true, reply.isSuccess(), reply.code, 0, false)
        return reply.toResult()
    }

    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { it })

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /** The code names no firmware upload for this camera. */
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> =
        ApiResult(code = -1, message = "not supported", data = Pair(-1, "not supported"))

    override suspend fun removeFile(filePath: String): ApiResult<Boolean> {
        // True only when the delete result holds true for this path; a missing entry counts as
        // failure.
        val ok = deleteMediaFiles(listOf(filePath)).data[filePath] == true
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's reset row (counted as done even when the camera refuses, as CameraSettingsViewModel notes). */
    override suspend fun stopRecording(): ApiResult<Boolean> {
        deviceClient.reset()
        return ApiResult(code = 0, data = true)
    }

    override suspend fun formatStorage(path: String): ApiResult<Boolean> = deviceClient.formatSd().toResult()

    /** The Wi-Fi row: the new name and password. */
    override suspend fun setFileLocked(name: String, password: String): ApiResult<Boolean> =
        deviceClient.setWifi(name, password).toResult()

    /**
     * Returns the client's live stream address whatever url is given.
     */
    override fun getFileUrl(url: String): ApiResult<String> = ApiResult(code = 0, data = deviceClient.liveUrl())

    override fun getEventFlow(): VideoPlayer2 = LiveStreamPlayer()

    override suspend fun clearCache(): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    override suspend fun checkReady(): ApiResult<Boolean> = checkConnection()

    /** The live screen follows the camera's events. */
    override suspend fun startPreview() = followEvents()

    /** What the camera reads of its recording (getrecordstate): 1 while recording. */
    override suspend fun getCurrentIndex(): ApiResult<Int> = isRecording2().let { ApiResult(code = it.code, data = if (it.data) 1 else 0) }

    /** The camera's events (TCP 58699): recording on/off becomes the shutter event, SD card its status, live GPS its text. */
    private fun followEvents() {
        // The previous listener is cancelled first, so repeated connects or previews keep a single
        // socket.
        eventScope?.cancel()
        // SupervisorJob keeps one failing child from cancelling the whole scope, and the IO
        // dispatcher carries the blocking socket.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        eventScope = scope
        // The host is cut at any colon, so host:80 gives host, and EVENT_PORT is used as the port.
        val events = HsSocketEvent(deviceClient.host.substringBefore(':'), "", EVENT_PORT, converter = JsonEventParser()) { data ->
            when (data.event) {
                "recording" -> {
                    setWorkMode(CaseWorkMode.CASE_MODE_VIDEO)
                    // A value of 1 reports recording started; any other value reports it stopped.
                    setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, data.value == "1", true, 0, 0, true)
                }
                "sdstatus" -> dispatchEvent(CaseEvent.SdCardStatus(data.value?.toIntOrNull() ?: -1))
                "gps" -> dispatchEvent(CaseEvent.GpsText(data.value.orEmpty()))
            }
        }
        // The receive loop runs inside the scope, so cancelling eventScope ends it.
        scope.launch { events.connectAndReceive(scope) }
    }

    override fun release() {
        // Cleared first, so isReady reports not ready while the teardown runs.
        ready = false
        eventScope?.cancel()
        eventScope = null
        deviceClient.cancelAll()
        super.release()
    }

    private fun HaiSiProtocol.Response.toResult(): ApiResult<Boolean> =
        ApiResult(code = if (isSuccess()) 0 else -1, data = isSuccess())

    companion object {
        const val DEFAULT_IP = "192.168.0.1"
        // Used both as the requested page size and as the test for the last page.
        const val PAGE_SIZE = 20
        const val EVENT_PORT = 58699
    }
}
