package com.app.yzcase

import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import java.io.File
import java.util.TimeZone
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaseEvent
import unnamed.CaseInfo
import unnamed.DeviceInfo3
import unnamed.FileInfo
import unnamed.MediaEntry
import unnamed.StorageInfo
import unnamed.UploadListener
import unnamed.LiveStreamPlayer
import unnamed.MediaPage
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState
import unnamed.YzCaseState
import unnamed.formatFileSize

/**
 * The Yz dash cam (gateway 192.168.169.1): HTTP /app/<cmd> requests through YzProtocol, events
 * over TCP 5000, live view over RTSP. Every camera address goes through CameraHost.
 */
class YzCase(ip: String?) : BaseCameraCase(), YzProtocol.EventListener {
    /** CaseManager's form: bit 1 of mask takes the default address (the chip's own). */
    constructor(ip: String?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) null else ip)

    /** The address the code names for this camera, and the protocol talking to it. */
    val ip: String = ip ?: DEFAULT_IP
    val protocol = YzProtocol(CameraHost.of(this.ip))

    @Volatile
    private var ready = false

    init {
        logTag = "YzCase"
        protocol.listener = this
    }

    override fun getChip(): Chip = Chip.Yz

    override fun isReady(): ApiResult<Boolean> = ApiResult(code = if (ready) 0 else -1, data = ready)

    /** Reads the device info; when the camera answers, its events are followed and its clock set. */
    override suspend fun connect(context: Context): ApiResult<Boolean> {
        val info = getDeviceInfo()
        ready = info.isSuccess
        if (ready) {
            protocol.startHeartbeat()
            protocol.setSystemTime(System.currentTimeMillis())
        }
        return ApiResult(code = info.code, message = info.message, data = ready)
    }

    override suspend fun checkConnection(): ApiResult<Boolean> {
        val alive = protocol.sendHeart().data
        return ApiResult(code = if (alive) 0 else -1, data = alive)
    }

    /** The probe's check: success only when the camera answered; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        val (answered, recording) = protocol.sendHeartXm().data
        return ApiResult(code = if (answered) 0 else -1, data = recording)
    }

    override suspend fun isRecording(): ApiResult<Boolean> = isRecording2()

    override fun getWorkModes(): Array<WorkMode> =
        arrayOf(WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "rec"), WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "snapshot"))

    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        val attr = protocol.getDeviceAttr()
        val info = try {
            org.json.JSONObject(attr.data.body).optJSONObject("info")
        } catch (e: Exception) {
            null
        }
        if (!attr.isSuccess || !attr.data.success || info == null) {
            return ApiResult(code = -1, message = attr.message.ifEmpty { "no device info" }, data = DeviceInfo(chip = Chip.Yz))
        }
        val version = info.optString("softver")
        DeviceInfo3.version = version
        val product = protocol.getProduct() ?: info.optString("hwver")
        val sd = protocol.getSdcardStatus()
        val recording = isRecording2().data
        val (ssid, password) = protocol.getWifiInfo()
        updateDeviceInfo("unknown", product, product, version)
        YzCaseState.isEnabled = true
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                version = version, mode = product, name = ssid, hasSdCard = sd.status == 1,
                isRecording = recording, wifiPsw = password, chip = Chip.Yz, wifiName = ssid
            )
        )
    }

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> {
        val recording = isRecording2()
        val sd = protocol.getSdcardStatus()
        val time = protocol.getRecordingTime().data
        return ApiResult(
            code = recording.code,
            data = WorkState(CaseWorkMode.CASE_MODE_VIDEO, recording.data, time, sd.status == 1, "", -1, DeviceInfo3.version, false, 0, true)
        )
    }

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = ApiResult(code = 0, data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getBatteryLevel(): ApiResult<Int> {
        val battery = protocol.getBatteryInfo()
        return ApiResult(code = if (battery.level < 0) -1 else 0, data = battery.level)
    }

    /** The recording time the camera reports (seconds). */
    override suspend fun getCurrentIndex(): ApiResult<Int> = protocol.getRecordingTime()

    /** The whole file list (cached by the protocol). */
    override suspend fun fetchMediaList(): ApiResult<List<Media>> = protocol.getMediaFiles()

    /** One page of the album: type 1 photos, 2 loop, 3 event, 4 parking videos; pages count from 0. */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> {
        val type = start
        val lensType = end
        val page = pageSize.coerceAtLeast(0)
        val result = protocol.getMediaFiles(type.toString(), lensType, page * PAGE_SIZE, PAGE_SIZE)
        protocol.update(protocol.generation, result.data)
        return result
    }

    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> =
        fetchMediaRange(path.toIntOrNull() ?: 2, 0, page)

    /**
     * The time ruler's recordings of one lens (0: every lens): all loop, emr and park pages
     * (collectYzTimeRulerPages); a page ends its folder when it holds no file.
     */
    override suspend fun fetchMediaPage(page: Int): ApiResult<List<Media>> {
        val all = collectYzTimeRulerPages(PAGE_SIZE, 500) { folder, from, count ->
            val reply = fromTimeRulerResult(this, false, { TimeZone.getDefault() }, folder, from, count)
            ApiResult(code = reply.code, message = reply.message, data = MediaPage(reply.data.items, reply.data.items.size, valid = reply.data.success, errorMessage = reply.data.message))
        }
        return all.copy(data = all.data.filter { page == 0 || it.lensType == page })
    }

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    /** Locks the video being recorded (lockvideo). */
    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> {
        val result = protocol.lockVideo()
        val ok = result.isSuccess && result.data.success
        return ApiResult(code = if (ok) 0 else -1, message = result.message, data = ok)
    }

    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> {
        val result = protocol.switchCamera(mode)
        return ApiResult(code = result.code, data = result.isSuccess && result.data.success)
    }

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(DeviceInfo3.version, 0))

    /** The view models' mode switch: playback while the album is open, setting mode while the settings page is. */
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> {
        val ok = when (workMode) {
            CaseWorkMode.CASE_MODE_ALBUM_IN, CaseWorkMode.CASE_MODE_ALBUM_OUT -> protocol.enterPlayBack(workMode == CaseWorkMode.CASE_MODE_ALBUM_IN)
            CaseWorkMode.CASE_MODE_SETTING_IN, CaseWorkMode.CASE_MODE_SETTING_OUT -> protocol.enterSetting(workMode == CaseWorkMode.CASE_MODE_SETTING_IN)
            else -> return ApiResult(code = 0, data = getWorkModes().any { it.caseWorkMode == workMode })
        }
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The camera's settings: every parameter name with its current value (getparamvalue?param=all). */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> {
        val reply = protocol.getParameterValues()
        return ApiResult(code = if (reply.success) 0 else -1, data = reply.data)
    }

    /** Sets one setting (setparamvalue?param=<key>&value=<value>). */
    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> =
        setSetting(key, value)

    /**
     * The settings screen's write: CameraSettingsViewModel passes the key and the new value. The Wi-Fi name and
     * password rows (the menu's wifissid, wifipwd) go by the camera's Wi-Fi command (setwifi).
     */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> {
        if (src != "wifissid" && src != "wifipwd") return setSetting(src, dst)
        val result = protocol.setWifi(src, dst)
        val ok = result.isSuccess && result.data.success
        return ApiResult(code = if (ok) 0 else -1, message = result.message, data = ok)
    }

    /** The live screen's mic switch (LiveControlViewModel.enableAudio): the camera's "mic" setting. */
    override suspend fun setTorch(on: Boolean): ApiResult<Boolean> = setSetting("mic", if (on) "1" else "0")

    private suspend fun setSetting(key: String, value: String): ApiResult<Boolean> {
        protocol.enterSetting(true)
        val result = protocol.setParamValue(key, value)
        protocol.enterSetting(false)
        val ok = result.isSuccess && result.data.success
        return ApiResult(code = if (ok) 0 else -1, message = result.message, data = ok)
    }

    /** The settings screen's rows: the camera's menu (getparamitems) and values through YzPreferenceBuilder. */
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> {
        val values = protocol.getParameterValues()
        val menu = protocol.getSettingMenu()
        val sd = protocol.getSdcardStatus()
        val rows = YzPreferenceBuilder(context, values.data, menu, DeviceInfo3.version, StorageInfo(sd.total, sd.free, sd.total - sd.free))
            .buildPreferenceList(menu, R.raw.camera_preferences)
        return ApiResult(code = if (values.success && rows != null) 0 else -1, data = rows ?: emptyList())
    }

    /** Recording on/off (video mode) or a snapshot (photo mode). */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> {
        val reply = if (isPhotoMode(workMode)) protocol.capture() else protocol.record(active)
        val ok = reply.success
        if (ok) setWorkMode(workMode)
        setShutterResult(workMode, active, ok, if (ok) 0 else reply.code, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> {
        // The live screen's snapshot.
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA) return setWorkModeActive(CaseWorkMode.CASE_MODE_PHOTO, true)
        val ok = protocol.enterRecorder(enabled)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { protocol.resolvePath(it) })

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> =
        ApiResult(code = -1, message = "not supported", data = Pair(-1, ""))

    /** Deletes a camera file by its URL or camera path (deletefile?file=). */
    override suspend fun removeFile(filePath: String): ApiResult<Boolean> {
        val ok = protocol.deleteFile(filePath)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's reset row. */
    override suspend fun stopRecording(): ApiResult<Boolean> {
        val reply = protocol.reset()
        return ApiResult(code = if (reply.success) 0 else -1, data = reply.success)
    }

    override suspend fun formatStorage(path: String): ApiResult<Boolean> {
        val reply = protocol.format()
        return ApiResult(code = if (reply.success) 0 else -1, data = reply.success)
    }

    /** The live stream's address. */
    override fun getFileUrl(url: String): ApiResult<String> = ApiResult(code = 0, data = protocol.getPlayUrl(url))

    override fun getEventFlow(): VideoPlayer2 = LiveStreamPlayer()

    override suspend fun clearCache(): ApiResult<Boolean> {
        protocol.clear()
        return ApiResult(code = 0, data = true)
    }

    override suspend fun checkReady(): ApiResult<Boolean> = checkConnection()

    /** Asks the camera for its live-view address (getmediainfo) and follows its events (TCP 5000). */
    override suspend fun startPreview() {
        protocol.getSupportLiveViewUrl()
        protocol.startHeartbeat()
    }

    /** The SD card's space as the camera reports it (getsdinfo, in KB). */
    override suspend fun getSdCardSpace(): ApiResult<StorageInfo> {
        val sd = protocol.getSdcardStatus()
        val (total, free) = sd.total * 1024 to sd.free * 1024
        return ApiResult(code = if (sd.status < 0) -1 else 0, data = StorageInfo(total, free, total - free).apply {
            totalText = formatFileSize(total)
            usedText = formatFileSize(total - free)
        })
    }

    override fun release() {
        ready = false
        YzCaseState.isEnabled = false
        protocol.stopHeartbeat()
        protocol.disconnect()
        super.release()
    }

    // Camera events (TCP 5000) reach the case's listeners.
    override fun onRecordModeChanged(mode: CaseWorkMode, isRecord: Boolean) {
        setWorkMode(mode)
        setShutterResult(mode, isRecord, true, 0, 0, true)
    }

    override fun onCameraSwitched(index: Int) {
        dispatchEvent(CaseEvent.SystemModeChanged(index))
    }

    override fun onRecordLockChanged(isLocked: Boolean) {
        dispatchEvent(CaseEvent.ViewLocked(isLocked))
    }

    override fun onGpsChanged(gpsData: String) {
        dispatchEvent(CaseEvent.GpsData(gpsData))
    }

    override fun onTimeLapseChanged(state: Int) {
        dispatchEvent(CaseEvent.Status(state))
    }

    override fun onSdStatusChanged(sdStatus: Int) {
        dispatchEvent(CaseEvent.SdCardStatus(sdStatus))
    }

    companion object {
        const val DEFAULT_IP = "192.168.169.1"
        const val PAGE_SIZE = 20
    }
}
