/*
 * Adapts an MStar camera to BaseCameraCase: commands go through deviceClient, built from the
 * CameraHost address, and camera pushes come back through a CameraEventMessage listener into
 * onMessage. connect reads the device info; only when that succeeds does it mark the case ready,
 * set the camera clock and restart the listener. Most reads fetch the Camera.Menu.* map again on
 * each call. Several base methods carry other settings-screen actions, as their comments say.
 * Unsupported calls answer code -1. release clears readiness, stops the listener and cancels the
 * client's requests.
 */
package com.drameria.mstarcase

import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import java.io.File
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaseEvent
import unnamed.CaseInfo
import unnamed.DeviceInfo3
import unnamed.FileInfo
import unnamed.MediaEntry
import unnamed.MsPreferenceBuilder
import unnamed.OLSettingsMenu
import unnamed.StorageInfo
import unnamed.UploadListener
import unnamed.LiveStreamPlayer
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState

/**
 * The MStar dash cam (gateway 192.168.77.12 or 192.72.1.1): HTTP CGI through MsProtocol (Config.cgi),
 * events on TCP 58699 / UDP 49142 (CameraEventMessage). Every camera address goes through CameraHost.
 */
class MStarCase(ip: String?) : BaseCameraCase(), CameraEventMessage.OnMessageListener {
    /** The address the code names for this camera (CaseManager passes it through CameraHost already). */
    val ip: String = if (ip.isNullOrEmpty()) DEFAULT_IP else ip
    /**
     * Built once; its host, with any port stripped, also gives the address for the event listener
     * and the RTSP URL.
     */
    val deviceClient = MsProtocol(CameraHost.of(this.ip))

    /**
     * Replaced on every successful connect, created by startPreview only when none exists, and
     * cleared by release.
     */
    private var events: CameraEventMessage? = null

    @Volatile
    private var ready = false

    init {
        logTag = "MStarCase"
    }

    override fun getChip(): Chip = Chip.MStar

    /**
     * Code 0 pairs with true, -1 with false.
     */
    override fun isReady(): ApiResult<Boolean> = ApiResult(code = if (ready) 0 else -1, data = ready)

    /** Reads the device info; when the camera answers, its clock is set and its events followed. */
    override suspend fun connect(context: Context): ApiResult<Boolean> {
        // getDeviceInfo succeeds only when the menu holds a non-empty firmware version, so
        // readiness rests on that key.
        val info = getDeviceInfo()
        ready = info.isSuccess
        if (ready) {
            // Sends the phone's current time in milliseconds; the reply is ignored.
            deviceClient.syncTime(System.currentTimeMillis())
            // The old listener is stopped before it is replaced, so a second connect does not
            // leave two running.
            events?.stop()
            // substringBefore(':') drops a port, e.g. "host:80" becomes "host"; a host with no
            // colon is kept whole.
            events = CameraEventMessage(deviceClient.host.substringBefore(':'), this).also { it.connectTo() }
        }
        return ApiResult(code = info.code, message = info.message, data = ready)
    }

    override suspend fun checkConnection(): ApiResult<Boolean> {
        // The card-info request serves as the reachability probe; only its success counts, not the
        // card state.
        val ok = deviceClient.getCardInfo().isSuccess
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /**
     * Null means the menu request failed; a success without a map gives an empty map, so callers
     * can tell "no answer" from "no keys".
     */
    private fun menu(): Map<String, String>? = deviceClient.getMenu().let { if (it.isSuccess) it.data.map ?: emptyMap() else null }

    /** The probe's check: success only when the camera answered; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        // No answer gives code -1; an answer gives code 0, with true only for the exact value
        // "Recording".
        val menu = menu() ?: return ApiResult(code = -1, data = false)
        return ApiResult(code = 0, data = menu[KEY_RECORD] == "Recording")
    }

    override suspend fun isRecording(): ApiResult<Boolean> = isRecording2()

    /**
     * isMuted answers with the connection probe's result, not with a menu value.
     */
    override suspend fun isMuted(): ApiResult<Boolean> = checkConnection()

    override fun getWorkModes(): Array<WorkMode> =
        arrayOf(WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "VIDEO"), WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "CAPTURE"))

    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        val menu = menu()
        val version = menu?.get(KEY_FW) ?: ""
        // An empty or missing firmware version counts as no device info even when the menu
        // answered.
        if (menu == null || version.isEmpty()) {
            return ApiResult(code = -1, message = "no device info", data = DeviceInfo(chip = Chip.MStar))
        }
        // The stored version is what getFirmwareInfo and getWorkModeVersion return later.
        DeviceInfo3.version = version
        // A failed card request does not fail this call; it only makes hasSdCard false.
        val card = deviceClient.getCardInfo()
        updateDeviceInfo("unknown", null, version, version)
        // The SSID fills both name and wifiName.
        val ssid = menu[KEY_SSID] ?: ""
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                version = version, mode = menu[KEY_MODEL] ?: "", name = ssid,
                hasSdCard = card.isSuccess && card.data.map?.get(KEY_SD) == "Ready",
                isRecording = menu[KEY_RECORD] == "Recording", wifiPsw = menu[KEY_PASSWORD] ?: "",
                chip = Chip.MStar, wifiName = ssid
            )
        )
    }

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> {
        // The result code comes from the recording check; a failed card request only makes the SD
        // flag false.
        val recording = isRecording2()
        val card = deviceClient.getCardInfo()
        val sd = card.isSuccess && card.data.map?.get(KEY_SD) == "Ready"
        return ApiResult(
            code = recording.code,
            data = WorkState(CaseWorkMode.CASE_MODE_VIDEO, recording.data, 0, sd, "", -1, DeviceInfo3.version, false, 0, true)
        )
    }

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = ApiResult(code = 0, data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getBatteryLevel(): ApiResult<Int> = ApiResult(code = -1, message = "not supported", data = -1)

    /**
     * The whole card in one request: offset 0, at most 1000 entries.
     */
    override suspend fun fetchMediaList(): ApiResult<List<Media>> = deviceClient.listFiles(0, 1000)

    /** One page of the album: type 1 photos, 2 loop, 3 event, 4 parking videos (0 the whole card); pages count from 0. */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> =
        deviceClient.listFiles(pageSize.coerceAtLeast(0) * PAGE_SIZE, PAGE_SIZE, listOf("DCIM", "Photo", "Normal", "Event", "Parking").getOrElse(start) { "DCIM" })

    /**
     * path is ignored and page goes in as fetchMediaRange's page index with start 0 (DCIM): page 2
     * asks for offset 2*20=40 and 20 entries. A negative page becomes 0.
     */
    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> = fetchMediaRange(0, 0, page)

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> {
        // Mode 1 selects CAPTURE; any other value selects VIDEO.
        val reply = deviceClient.setWorkMode(if (mode == 1) "CAPTURE" else "VIDEO")
        return ApiResult(code = reply.code, data = reply.isSuccess)
    }

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(DeviceInfo3.version, 0))

    /**
     * True only for the video and photo modes listed by getWorkModes.
     */
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> =
        ApiResult(code = 0, data = getWorkModes().any { it.caseWorkMode == workMode })

    /** The camera's settings: every Camera.Menu.* value. */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> {
        val menu = menu() ?: return ApiResult(code = -1, data = emptyMap())
        return ApiResult(code = 0, data = menu)
    }

    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> = setSetting(key, value)

    /** The settings screen's write: CameraSettingsViewModel passes the key and the new value. */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = setSetting(src, dst)

    private fun setSetting(key: String, value: String): ApiResult<Boolean> {
        // Keys may arrive with or without the Camera.Menu. prefix, e.g. "Camera.Menu.Record" is
        // sent as "Record".
        val reply = deviceClient.setProperty(key.removePrefix("Camera.Menu."), value)
        return ApiResult(code = if (reply.isSuccess) 0 else -1, message = reply.message, data = reply.isSuccess)
    }

    /**
     * The settings screen's rows: the menu OLSettingsMenu reads from the firmware version, with the camera's
     * Camera.Menu.* values, through MsPreferenceBuilder.
     */
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> {
        val values = menu() ?: return ApiResult(code = -1, data = emptyList())
        val version = values[KEY_FW] ?: ""
        // A missing menu list for this version gives no items, so loadMenu gets an empty map.
        val items = OLSettingsMenu.instance.getOLMenuList(version) ?: emptyList()
        // associateBy keeps the last item when two share a cmd.
        val menu = items.associateBy { it.cmd }
        val rows = MsPreferenceBuilder(version, context, values, menu, StorageInfo())
            .loadMenu(menu, com.renvofen.mstarcase.R.raw.mstar_preferences)
        return ApiResult(code = 0, data = rows)
    }

    /** Recording on/off (Video=recordon|recordoff), or a snapshot in photo mode. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> {
        // In photo mode a snapshot is taken whatever active is.
        if (isPhotoMode(workMode)) return snapshot(workMode)
        val reply = deviceClient.setRecording(active)
        val ok = reply.isSuccess
        // The case's work mode changes only when the camera accepted the command.
        if (ok) setWorkMode(workMode)
        // A failure reports the reply's code; a success reports 0.
        setShutterResult(workMode, active, ok, if (ok) 0 else reply.code, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /**
     * Camera or photo mode takes a snapshot tagged as photo, ignoring enabled; any other mode
     * succeeds without a request.
     */
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA || isPhotoMode(workMode)) snapshot(CaseWorkMode.CASE_MODE_PHOTO)
        else ApiResult(code = 0, data = true)

    private fun snapshot(workMode: CaseWorkMode): ApiResult<Boolean> {
        val reply = deviceClient.capture()
        val ok = reply.isSuccess
        setShutterResult(workMode, true, ok, if (ok) 0 else reply.code, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { deviceClient.toLocalUrl(it) })

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /** The code names no firmware upload for this camera. */
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> =
        ApiResult(code = -1, message = "not supported", data = Pair(-1, "not supported"))

    override suspend fun removeFile(filePath: String): ApiResult<Boolean> {
        // Success needs a true entry for this exact path; a missing entry counts as failure.
        val ok = deleteMediaFiles(listOf(filePath)).data[filePath] == true
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's reset row (FactoryReset). */
    override suspend fun stopRecording(): ApiResult<Boolean> = deviceClient.factoryReset().let { ApiResult(code = if (it.isSuccess) 0 else -1, data = it.isSuccess) }

    override suspend fun formatStorage(path: String): ApiResult<Boolean> =
        deviceClient.formatSd().let { ApiResult(code = if (it.isSuccess) 0 else -1, data = it.isSuccess) }

    /** The Wi-Fi row: the new name and password. */
    override suspend fun setFileLocked(name: String, password: String): ApiResult<Boolean> {
        // && short-circuits: a failed SSID write skips the password, while a failed password write
        // leaves the new name already set.
        val ok = deviceClient.setProperty("Net.WIFI_AP.SSID", name).isSuccess &&
            deviceClient.setProperty("Net.WIFI_AP.CryptoKey", password).isSuccess
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The live stream: RTSP on the camera's host. */
    override fun getFileUrl(url: String): ApiResult<String> =
        ApiResult(code = 0, data = if (url.startsWith("rtsp")) url else "rtsp://${deviceClient.host.substringBefore(':')}/liveRTSP/av1")

    /**
     * Each call returns a new LiveStreamPlayer.
     */
    override fun getEventFlow(): VideoPlayer2 = LiveStreamPlayer()

    override suspend fun clearCache(): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    override suspend fun checkReady(): ApiResult<Boolean> = checkConnection()

    /** Turns the camera's stream on and follows its events. */
    override suspend fun startPreview() {
        // The reply is ignored; a listener started by connect is kept and not replaced.
        deviceClient.setProperty("StreamStatus", "ON")
        if (events == null) events = CameraEventMessage(deviceClient.host.substringBefore(':'), this).also { it.connectTo() }
    }

    override fun release() {
        // Cleared first, so isReady reports not ready while the teardown runs.
        ready = false
        events?.stop()
        events?.disconnect()
        events = null
        deviceClient.cancelAll()
        // The base class is released last, after this case's own listener and requests.
        super.release()
    }

    /** A camera event (TCP 58699 / UDP 49142) as text: "Video=recordon|recordoff" or "SD0=..." lines. */
    override fun onMessage(type: Int, msg: Any?) {
        // Messages that are not text are ignored.
        val text = msg as? String ?: return
        for (line in text.lines()) {
            // With "" as the default, a line without '=' gets an empty key and is skipped;
            // "Video=recordon" gives key "Video" and value "recordon".
            val key = line.substringBefore('=', "").trim()
            val value = line.substringAfter('=', "").trim()
            when (key) {
                "" -> continue
                "Video" -> {
                    setWorkMode(CaseWorkMode.CASE_MODE_VIDEO)
                    // Only "recordon" reports recording; any other value, "recordoff" included,
                    // reports stopped.
                    setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, value == "recordon", true, 0, 0, true)
                }
                "SD0" -> dispatchEvent(CaseEvent.SdCardStatus(if (value == "Ready") 1 else 0))
                else -> dispatchEvent(CaseEvent.Notify(type, line))
            }
        }
    }

    companion object {
        const val DEFAULT_IP = "192.72.1.1"
        /**
         * Entries per album page in fetchMediaRange, so page n starts at entry n*20.
         */
        const val PAGE_SIZE = 20
        const val KEY_FW = "Camera.Menu.FWversion"
        const val KEY_MODEL = "Camera.Menu.Model"
        const val KEY_SSID = "Camera.Menu.SSID"
        const val KEY_PASSWORD = "Camera.Menu.CryptoKey"
        /**
         * Compared with the exact value "Recording" wherever recording is read.
         */
        const val KEY_RECORD = "Camera.Menu.Record"
        const val KEY_SD = "Camera.Menu.CardInfo.SD0"
    }
}
