package com.renvofen.hisicase

import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaseEvent
import unnamed.CaseInfo
import unnamed.DeviceInfo3
import unnamed.FileInfo
import unnamed.LyPreferenceBuilder
import unnamed.MenuItem3
import unnamed.MediaEntry
import unnamed.ProductGate
import unnamed.ProgressCallback
import unnamed.StorageInfo
import unnamed.UploadListener
import unnamed.LiveStreamPlayer
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState

/**
 * The Ly dash cam (gateway 192.168.1.254): HTTP CGI requests (custom=1&cmd=N) through HCProtocol,
 * events on TCP 3333 (CameraEventClient), live view over RTSP at the link the camera gives (2019).
 * Every camera address goes through CameraHost.
 */
class LyCase(ip: String?, val previous: LyCase?) : BaseCameraCase(), CameraEventClient.MessageListener {
    constructor(ip: String?) : this(ip, null)

    /** CaseManager's form: bit 1 of mask takes the default address, bit 2 no earlier case. */
    constructor(ip: String?, previous: LyCase?, mask: Int, marker: Any?) :
        this(if (mask and 1 != 0) null else ip, if (mask and 2 != 0) null else previous)

    /** The address the code names for this camera, and the protocol talking to it. */
    val ip: String = ip ?: DEFAULT_IP
    val protocol = HCProtocol(CameraHost.of(this.ip))

    /** 2: files are deleted by their "A:/" path (setParam), otherwise by their "A:\" path (deleteFile). */
    var connectionType: Int = previous?.connectionType ?: 1

    /** The HUACHONG products (toy cars), whose album shows its tabs without the parking check. */
    val isToyCar: Boolean get() = ProductGate.INSTANCE.isHuachongProduct()

    private var events: CameraEventClient? = null

    @Volatile
    private var ready = false

    init {
        logTag = "LyCase"
    }

    /** The case CaseManager.reconnect installs after this one was released. */
    fun createReconnectCase(): BaseCameraCase = LyCase(ip, this)

    override fun getChip(): Chip = Chip.Ly

    override fun isReady(): ApiResult<Boolean> = ApiResult(code = if (ready) 0 else -1, data = ready)

    /** Reads the device info; when the camera answers, its clock is set and its events followed. */
    override suspend fun connect(context: Context): ApiResult<Boolean> {
        val info = getDeviceInfo()
        ready = info.isSuccess
        if (ready) {
            protocol.setDate(System.currentTimeMillis())
            events?.release()
            events = CameraEventClient(protocol.host.substringBefore(':'), this).also { it.connectInBackground() }
        }
        return ApiResult(code = info.code, message = info.message, data = ready)
    }

    /** The camera's status flag (3016). */
    override suspend fun checkConnection(): ApiResult<Boolean> {
        val flag = protocol.getFlag()
        val alive = flag.isSuccess && flag.data.success
        return ApiResult(code = if (alive) 0 else -1, data = alive)
    }

    /** The probe's check: success only when the camera answered; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        val time = protocol.getRecordTime()
        return ApiResult(code = time.statusCode, data = time.data == 1)
    }

    override suspend fun isRecording(): ApiResult<Boolean> = isRecording2()

    /** The album's heartbeat. */
    override suspend fun isMuted(): ApiResult<Boolean> = checkConnection()

    override fun getWorkModes(): Array<WorkMode> =
        arrayOf(WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "rec"), WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "snapshot"))

    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        val (reply, version) = protocol.getVersionSync()
        if (!reply.isSuccess || version.isEmpty()) {
            return ApiResult(code = -1, message = "no device info", data = DeviceInfo(chip = Chip.Ly))
        }
        DeviceInfo3.version = version
        val (ssid, password) = protocol.getWifiInfo()
        val sd = protocol.getCardState()
        val recording = protocol.isRecording()
        updateDeviceInfo("unknown", null, version, version)
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                version = version, mode = parseModel(version), name = ssid, hasSdCard = sd == 1,
                isRecording = recording, wifiPsw = password, chip = Chip.Ly, wifiName = ssid
            )
        )
    }

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> {
        val recording = isRecording2()
        val sd = protocol.getCardState()
        return ApiResult(
            code = recording.code,
            data = WorkState(CaseWorkMode.CASE_MODE_VIDEO, recording.data, 0, sd == 1, protocol.getResolution(true), -1, DeviceInfo3.version, false, 0, true)
        )
    }

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = ApiResult(code = 0, data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getBatteryLevel(): ApiResult<Int> {
        val battery = protocol.getBatteryInfo()
        return ApiResult(code = if (battery.data < 0) -1 else 0, data = battery.data)
    }

    /** Every file on the card (3015). */
    override suspend fun fetchMediaList(): ApiResult<List<Media>> = protocol.getMediaList()

    /** One page of the album (4104): type 1 photos, 2 loop, 3 event, 4 parking videos; lens 1 front, 3 rear; pages count from 0. */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> {
        val type = start
        val lensType = end
        val page = pageSize.coerceAtLeast(0)
        return protocol.getMediaFiles(type.toString(), type, lensType, page * PAGE_SIZE + 1, PAGE_SIZE)
    }

    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> =
        fetchMediaRange(path.toIntOrNull() ?: 2, 0, page)

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    /** The code names no lock command for this camera. */
    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> {
        val result = protocol.setMode(mode)
        return ApiResult(code = result.code, data = result.isSuccess && result.data.success)
    }

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(DeviceInfo3.version, 0))

    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> =
        ApiResult(code = 0, data = getWorkModes().any { it.caseWorkMode == workMode })

    /** The camera's settings: every command with its current value (3014). */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> {
        val reply = protocol.getParameterValues()
        return ApiResult(code = if (reply.statusCode == 0) 0 else -1, data = reply.data)
    }

    /** Sets one setting: its command with the new value as par. */
    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> = setSetting(key, value)

    /** The settings screen's write: CameraSettingsViewModel passes the key and the new value. */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = setSetting(src, dst)

    private suspend fun setSetting(key: String, value: String): ApiResult<Boolean> {
        val result = protocol.sendConfig(key, value)
        val ok = result.isSuccess && result.data.success
        return ApiResult(code = if (ok) 0 else -1, message = result.message, data = ok)
    }

    /** The live screen's mic switch: movie audio (2007) on or off. */
    override suspend fun setTorch(on: Boolean): ApiResult<Boolean> = setSetting("2007", if (on) "1" else "0")

    /**
     * The settings screen's rows: the camera's menu (3036) and values (3014) through LyPreferenceBuilder; the Wi-Fi
     * row (3124:3105) shows the camera's Wi-Fi name and password (3029).
     */
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> {
        val values = protocol.getParameterValues()
        val menu = protocol.getSettingMenu(false).mapValues { it.value as MenuItem3 }
        val wifi = protocol.getWifiInfo()
        val shown = values.data + mapOf("3124" to wifi.first, "3105" to wifi.second)
        val rows = LyPreferenceBuilder(DeviceInfo3.version, context, shown, menu, false, protocol.getSdcardSpace())
            .loadMenu(menu, com.renvofen.lyhccase.R.raw.ly_preferences)
        return ApiResult(code = if (values.statusCode == 0) 0 else -1, data = rows)
    }

    /** Recording on/off (1001), or a snapshot in photo mode. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> {
        if (isPhotoMode(workMode)) return snapshot(workMode)
        val reply = protocol.setRecording(active)
        val ok = reply.isSuccess && reply.data.success
        if (ok) setWorkMode(workMode)
        setShutterResult(workMode, active, ok, if (ok) 0 else reply.data.code, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The live screen's snapshot (CASE_MODE_CAMERA). */
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA || isPhotoMode(workMode)) snapshot(CaseWorkMode.CASE_MODE_PHOTO)
        else ApiResult(code = 0, data = true)

    /** The shutter: the control command (3001) with 0. */
    private suspend fun snapshot(workMode: CaseWorkMode): ApiResult<Boolean> {
        val reply = protocol.sendControl(0)
        val ok = reply.isSuccess && reply.data.success
        setShutterResult(workMode, true, ok, if (ok) 0 else reply.data.code, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { protocol.toLocalUrl(it) })

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /** Firmware: the multipart POST of cmd 5001 (uploadFwFile), answered with the camera's reply. */
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> {
        val done = CompletableDeferred<Pair<Boolean, String>>()
        uploadFwFile(file, object : ProgressCallback {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
                listener.onProgress(bytesWritten, contentLength)
            }
        }, done)
        val (ok, reply) = uploadFwFileAwait(done)
        return ApiResult(code = if (ok) 0 else -1, message = reply, data = Pair(if (ok) 0 else -1, reply))
    }

    /** UploadFwViewModel's form: the same upload, answered with the camera's (code, reply). */
    override suspend fun uploadFile(target: String, file: File, first: Int, second: Int, callback: ProgressCallback): Pair<Int, String> =
        uploadFile(file) { sent, total -> callback.onRequestProgress(sent, total, sent == total) }.data

    /** Deletes a camera file by its URL (4003). */
    override suspend fun removeFile(filePath: String): ApiResult<Boolean> {
        val ok = deleteMediaFiles(listOf(filePath)).data[filePath] == true
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's reset row: the camera's settings back to their defaults (3011). */
    override suspend fun stopRecording(): ApiResult<Boolean> {
        val result = protocol.getState()
        val ok = result.isSuccess && result.data.success
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's format row: the camera formats its card (3010, par 1). */
    override suspend fun formatStorage(path: String): ApiResult<Boolean> {
        val result = protocol.getInfo()
        val ok = result.isSuccess && result.data.success
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The Wi-Fi row: the old and new name (3124), the old and new password (3105), then Wi-Fi restarts (3021). */
    override suspend fun verifyDevice(first: String, second: String, third: String, fourth: String): ApiResult<Boolean> {
        val reply = protocol.setWifi(first, second, third, fourth)
        return ApiResult(code = if (reply.success) 0 else -1, data = reply.success)
    }

    /** The live stream's address (the RTSP link the camera gave, through CameraHost's host). */
    override fun getFileUrl(url: String): ApiResult<String> = ApiResult(code = 0, data = protocol.getRtspUrlOrDefault(url))

    override fun getEventFlow(): VideoPlayer2 = LiveStreamPlayer()

    override suspend fun clearCache(): ApiResult<Boolean> {
        protocol.mediaCache.clear()
        protocol.pageCounts.clear()
        protocol.pageFinished.clear()
        return ApiResult(code = 0, data = true)
    }

    override suspend fun checkReady(): ApiResult<Boolean> = checkConnection()

    /** Asks the camera for its live-view links (2019) and follows its events (TCP 3333). */
    override suspend fun startPreview() {
        protocol.getSupportLiveViewUrl()
        if (events == null) events = CameraEventClient(protocol.host.substringBefore(':'), this).also { it.connectInBackground() }
    }

    /** The SD card's space (3102). */
    override suspend fun getSdCardSpace(): ApiResult<StorageInfo> = ApiResult(code = 0, data = protocol.getSdcardSpace())

    /** The camera's recording time as it reads it (1 while recording). */
    override suspend fun getCurrentIndex(): ApiResult<Int> = protocol.getRecordTime()

    override fun release() {
        ready = false
        events?.release()
        events = null
        protocol.close()
        super.release()
    }

    /** A camera event (TCP 3333): <Cmd>N</Cmd><Status>S</Status>; 2103 recording, 3024 SD card. */
    override fun onMessage(code: Int, message: String?) {
        val cmd = ResponseParser.parseCmd(message)
        val status = ResponseParser.parseStatus(message)
        when (cmd) {
            -1 -> return
            CMD_RECORDING -> {
                setWorkMode(CaseWorkMode.CASE_MODE_VIDEO)
                setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, status == 1, true, 0, 0, true)
            }
            CMD_SD_CARD -> dispatchEvent(CaseEvent.SdCardStatus(status))
            else -> dispatchEvent(CaseEvent.Notify(cmd, status.toString()))
        }
    }

    companion object {
        const val DEFAULT_IP = "192.168.1.254"
        const val PAGE_SIZE = 20
        const val CMD_RECORDING = 2103
        const val CMD_SD_CARD = 3024
    }
}
