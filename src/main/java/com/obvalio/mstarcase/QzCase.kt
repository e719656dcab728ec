/*
 * Adapts the Allwinner V536 camera to BaseCameraCase by turning each app-facing call into
 * QzProtocol commands over the command socket. Replies are folded into ApiResult values, mostly
 * with code 0 for success and -1 otherwise. A session starts with connectTo, which resets the
 * shared DeviceConfig, syncs the clock, reads every setting value, picks the audio key and lens
 * count, and only then sets the connected flag. Camera events reach the case through the listener
 * registered in init and are rebroadcast with postEvent. The mic state (audioEnabled), current
 * lens and card status are refreshed whenever setting values are read.
 */
package com.obvalio.mstarcase

import android.content.Context
import com.obvalio.qzcase.R
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.PreferenceItem
import com.renvofen.common.net.wifi.WifiTools
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.drameria.acase.bean.AlbumTab
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseInfo
import unnamed.FileInfo
import unnamed.MediaEntry
import unnamed.UploadListener
import unnamed.BatteryState
import unnamed.CaseEvent
import unnamed.DeviceConfig
import unnamed.FeatureFlags
import unnamed.FeatureFlags2
import unnamed.IjkOptionsProvider
import unnamed.MenuKeys
import unnamed.PlayerSource
import unnamed.RemoteFile
import unnamed.RtspSource
import unnamed.StorageInfo
import unnamed.TimeRuler
import unnamed.UpdateListener
import unnamed.LiveStreamPlayer
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState

/**
 * host feeds both QzProtocol's sockets and the RTSP addresses on port 8554 built in getStreamUrl
 * and switchCamera.
 */
class QzCase(private val host: String = DEFAULT_HOST) : BaseCameraCase(), CameraEventClient.CommandCallback {

    private var connecting = false
    private var sdcardMounted = false
    @Volatile
    private var audioEnabled = false
    /**
     * The key looked up in presetDelayMap by getCurrentPreset.
     */
    private var currentPreset = 0
    private var manualMode = false
    private var listener: CameraEventClient? = null

    private val protocol = QzProtocol(host)
    private var menuIndex = 1
    /**
     * The setting key of the mic switch. connectTo replaces this default with
     * MenuKeys.findAudioKey's choice, and isModelSupported, enableAudio, setParameterValue and
     * every applyAudioFlag call read it.
     */
    private var audioParamKey: String = "909"
    /**
     * Filled lazily by ensureMenuListCache and emptied by release and clearCache; getPreferences
     * fetches the menu directly instead of going through it.
     */
    private var menuCache: Map<String, AllwinnerMenuItem> = emptyMap()

    init {
        // Registered at construction, so events arriving once startPreview opens the event socket
        // already have a receiver; only mode, connection, info, storage and timelapse callbacks do
        // anything here.
        protocol.setListener(object : QzProtocol.CaseEventListener {
            override fun onWorkModeChanged(mode: CaseWorkMode, force: Boolean) {
                // fromDevice = true marks the shutter change as reported by the camera, not
                // requested by the app.
                defaultSetShutterResult(mode, force, true, fromDevice = true)
            }

            override fun onStatusReported(status: Int) {
            }

            override fun onResolutionChanged(w: Int, h: Int, video: String, audio: String, stream: String) {
            }

            override fun onConnectionChanged(connected: Boolean) {
                val current = DeviceConfig
                // A connected event sets two lenses and a disconnect sets one, and the new count
                // is broadcast.
                current.lensCount = if (connected) 2 else 1
                postEvent(CaseEvent.LensCountChanged(current.lensCount))
            }

            override fun onInfoReceived(msg: String) {
                postEvent(CaseEvent.Info(msg))
            }

            override fun onAudioChanged(enable: Boolean) {
            }

            override fun onCodeReceived(code: Int) {
            }

            override fun onStorageChanged(exist: Boolean) {
                val current = DeviceConfig
                // Stored as 1 for a present card and 0 for none, the same values mapSdcardStatus
                // gives for ready and absent.
                current.sdcardStatus = if (exist) 1 else 0
                postEvent(CaseEvent.SdCardStatus(current.sdcardStatus))
            }

            override fun onTimelapseChanged(timelapse: Boolean) {
                // Timelapse reports are what update the mic flag and post AudioChanged on this
                // path.
                audioEnabled = timelapse
                postEvent(CaseEvent.AudioChanged(timelapse))
            }

            override fun onReconnect() {
            }

            override fun onRecordingChanged(recording: Boolean) {
            }

            override fun onRecordTimeChanged(recordSec: Int, remainSec: Int, video: String, stream: String) {
            }
        })
    }

    /**
     * Preset index to delay value: 0→0, 1→60, 2→120, 3→180; getCurrentPreset answers 60 for any
     * index outside the map.
     */
    private val presetDelayMap = HashMap<Int, Int>().apply {
        put(0, 0)
        put(1, 60)
        put(2, 120)
        put(3, 180)
    }

    private var canRecord = true
    private var canCapture = true
    private var canSwitchCamera = true

    fun setManualMode(value: Boolean) {
        manualMode = value
    }

    fun isManualMode(): Boolean = manualMode

    companion object {
        const val DEFAULT_HOST = "192.168.10.1"
        const val STATE_STOPPED = 2
        const val STATE_STARTED = 1
        const val STATE_PAUSED = 2
        const val STATE_ERROR = 3
    }

    override fun getChip(): Chip = Chip.AllWinnerV536

    override fun onStateChanged(state: Boolean) {
    }

    /**
     * Builds a new player on every read. TCP transport is chosen only when
     * DeviceConfig.streamProtocol is exactly "TCP".
     */
    val rtspSource: PlayerSource
        get() {
            val cfg = DeviceConfig
            val useTcp = cfg.streamProtocol == "TCP"
            val options = IjkOptionsProvider.buildOptions(cfg.deviceType)
            return LiveStreamPlayer(useTcp, options)
        }

    /**
     * Opens only the event socket; startServer returns at once if one is already open, so repeated
     * calls do not open a second socket.
     */
    override suspend fun startPreview() {
        // 启动视频流
        protocol.startServer()
    }

    fun getStreamUrl(cameraId: String): ApiResult<String> {
        // 根据固件类型构建URL
        if (FeatureFlags.isTranslateFirmware() || FeatureFlags.isDualLensFirmware()) {
            return ApiResult(code = 0, data = "rtsp://${host}:8554/ch0$cameraId")
        }
        return ApiResult(code = 0, data = "rtsp://${host}:8554/ch0${DeviceConfig.currentLens + 1}")
    }

    override suspend fun connect(context: Context): ApiResult<Boolean> {
        // Reports success without contacting the camera; the handshake with the camera is
        // connectTo.
        return toBooleanResult(true)
    }

    private suspend fun ensureMenuListCache() {
        // Fetches only while the cache is empty; getSettingMenu returns an empty map on failure,
        // so the next call asks the camera again.
        if (menuCache.isEmpty()) {
            menuCache = protocol.getSettingMenu(false).toMutableMap()
        }
    }

    private fun applyAudioFlag(raw: String?) {
        // Only "1" or "0" after trimming is accepted; null or any other value returns with nothing
        // changed.
        val enabled = when (raw?.trim()) {
            "1" -> true
            "0" -> false
            else -> return
        }
        // AudioChanged is posted only when the state actually flips, so repeated reads of the same
        // value post nothing.
        if (audioEnabled != enabled) {
            audioEnabled = enabled
            postEvent(CaseEvent.AudioChanged(enabled))
        }
    }

    /**
     * type is ignored; every mode gets the full value map.
     */
    suspend fun getMenuItems(type: CaseWorkMode): ApiResult<Map<String, String>> {
        return getMenuValues()
    }

    fun isDeviceConnected(): Boolean = isConnected()

    override fun isFrontCamera(): Boolean {
        return false
    }

    /**
     * Closes the event socket, clears the connected flag and drops the menu cache, so the next
     * ensureMenuListCache call fetches again.
     */
    override fun release() {
        protocol.disconnect()
        setConnected(false)
        menuCache = emptyMap()
    }

    override fun onEvent(event: Int, data: String?) {
        data?.let {
            postEvent(CaseEvent.DeviceMessage(event, it))
        }
    }

    fun getPlayerWidth(): Int {
        return 20
    }

    override fun onResume() {
        protocol.stopServer()
    }

    fun getState(): ApiResult<Boolean> {
        // Reports the app's auto-record setting, not anything read from the camera.
        return ApiResult(code = 0, data = DeviceConfig.autoRecord)
    }

    override suspend fun getPreferences(type: CaseWorkMode, context: Context): ApiResult<List<PreferenceItem>> {
        val appContext = context.applicationContext

        // Current values come from command 3014; the audio flag is refreshed only when that read
        // succeeded.
        val modeResult = protocol.getSettingValues()
        val mutableModeMap = modeResult.data.toMutableMap()
        if (modeResult.isSuccess) {
            applyAudioFlag(mutableModeMap[audioParamKey])
        }

        var ssid = mutableModeMap["ssid"] ?: ""
        // When the camera reports no SSID, the phone's current one is used; Android's "<unknown
        // ssid>" placeholder and any thrown exception both end up as an empty string.
        if (ssid.isBlank()) {
            ssid = runCatching { WifiTools.getInstance().getCurrentSsid() }.getOrDefault("")
                .takeIf { !it.equals("<unknown ssid>", ignoreCase = true) }.orEmpty()
        }

        mutableModeMap["ssid"] = ssid
        // The SSID is stored under both "ssid" and "3003", the Wi-Fi name command key, so the
        // builder finds it by either key.
        mutableModeMap["3003"] = ssid

        val changeJsonMap = HashMap<String, String>()

        // The menu is fetched fresh here (command 3031), so a menu change on the camera shows up
        // without clearing menuCache.
        val menuMap = protocol.getSettingMenu(false).toMutableMap()
        // getSdCardSpace also updates DeviceConfig.sdcardStatus as a side effect.
        val capacityInfo = getSdCardSpace().data
        // Keys "930" and "3028" (the lens command) are removed before the menu reaches the
        // preference builder.
        menuMap.remove("930")
        menuMap.remove("3028")
        val softwareVersion = mutableModeMap["software"] ?: ""
        val preferenceBuilder = AllwinnerPreferenceBuilder(
            appContext,
            mutableModeMap,
            mergeMenuOverrides(menuMap),
            capacityInfo,
            softwareVersion,
            changeJsonMap,
            DeviceConfig.deviceType
        ).buildPreferences(R.raw.allwinner_preferences)

        return ApiResult(code = 0, data = preferenceBuilder)
    }

    /**
     * Returns the menu itself when there are no overrides. Otherwise it copies entries in their
     * original order; an overridden entry takes the override's title, and each option takes the
     * label optionNames gives for its key or stays as it was. Options a and b with optionNames {b:
     * "High"} keep a and relabel only b.
     */
    fun mergeMenuOverrides(menu: Map<String, AllwinnerMenuItem>): Map<String, AllwinnerMenuItem> {
        if (FeatureFlags2.getOverrides().isEmpty()) return menu
        val merged = LinkedHashMap<String, AllwinnerMenuItem>()
        menu.forEach { (key, value) ->
            val override = FeatureFlags2.getOverrides()[key]
            if (override == null) {
                merged[key] = value
            } else {
                val mergedOptions = ArrayList<AllwinnerMenuItem.Option>()
                value.options.forEach { option ->
                    val newLabel = override.optionNames[option.key]
                    if (newLabel != null) mergedOptions.add(option.copy(option.index, newLabel)) else mergedOptions.add(option)
                }
                merged[key] = value.copy(value.cmd, override.title, mergedOptions)
            }
        }
        return merged
    }

    /**
     * True only for the key currently chosen as the mic switch.
     */
    override fun isModelSupported(model: String) = model == audioParamKey

    suspend fun getMenuValues(): ApiResult<Map<String, String>> {
        // Reads all values (3014), refreshes the mic flag on success and sets
        // DeviceConfig.currentLens from key "3028".
        val result = protocol.getSettingValues()
        val map = result.data
        if (result.isSuccess) {
            applyAudioFlag(map[audioParamKey])
        }
        // A missing or non-numeric value gives lens 0; a read with no reply yields an empty map,
        // which also resets the lens to 0.
        DeviceConfig.currentLens = map["3028"]?.toIntOrNull() ?: 0
        return ApiResult(code = result.code, data = map)
    }

    suspend fun getParameterValues(keys: List<String>): ApiResult<Map<String, String>> {
        val r1 = getMenuValues()
        // Keys the camera did not report are simply absent from the result, and the code is the
        // full read's code.
        return ApiResult(code = r1.code, data = r1.data.filter { it.key in keys })
    }

    suspend fun setParameterValue(name: String, value: String): ApiResult<Boolean> {
        // 处理音频设置
        if (name == audioParamKey && (value == "0" || value == "1")) {
            return enableAudio(value == "1")
        }

        // Wi-Fi 名称/密码走字符串命令
        if (name == "3003" || name == "3004") {
            val r1 = protocol.sendCommandWithStr(name, value)
            return toBooleanResult(r1.isSuccess)
        }

        val r1 = protocol.sendCommandWithPar(name, value)
        return toBooleanResult(r1.isSuccess)
    }

    /** The live screen's mic switch (setTorch). */
    override suspend fun setTorch(on: Boolean): ApiResult<Boolean> = enableAudio(on)

    /**
     * Sends the switch, then reads all values back; success requires a successful read whose value
     * is "0" or "1" and matches the request. audioEnabled follows the readback, not the request,
     * so a camera that ignores the command leaves the flag unchanged and returns false.
     */
    suspend fun enableAudio(on: Boolean): ApiResult<Boolean> {
        val r = protocol.sendCommandWithPar(audioParamKey, if (on) "1" else "0")
        if (!r.isSuccess) {
            return toBooleanResult(false)
        }
        val values = protocol.getSettingValues()
        val value = values.data[audioParamKey]
        if (values.isSuccess && value in listOf("0", "1")) {
            applyAudioFlag(value)
            return toBooleanResult(audioEnabled == on)
        }
        return toBooleanResult(false)
    }

    override suspend fun isRecording(): ApiResult<Boolean> {
        // A recording time above 0 counts as recording; a failed read yields 0 and therefore
        // false.
        return toBooleanResult(protocol.getRecordingTime() > 0)
    }

    suspend fun isCapturing(): ApiResult<Boolean> {
        return ApiResult(code = -1, data = false)
    }

    suspend fun setPreview(mode: CaseWorkMode): ApiResult<Pair<String, Int>> {
        return ApiResult(code = 0, data = "" to 0)
    }

    suspend fun onBackground() {
    }

    suspend fun capture(caseWorkMode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        return toBooleanResult(protocol.capture().isSuccess)
    }

    suspend fun record(mode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        // The shutter result is reported with the command's success, so the UI learns about failed
        // starts and stops too.
        val success = protocol.record(work).isSuccess
        defaultSetShutterResult(mode, work, success)
        return toBooleanResult(success)
    }

    /**
     * Same command as record but without reporting a shutter result.
     */
    suspend fun record2(mode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        return toBooleanResult(protocol.record(work).isSuccess)
    }

    fun notifyRecordState(recording: Boolean) {
        // Error code -1 is passed through to setShutterResult together with success = true.
        defaultSetShutterResult(CaseWorkMode.CASE_MODE_VIDEO, recording, true, -1)
    }

    suspend fun changeWorkMode(mode: CaseWorkMode): ApiResult<Boolean> {
        println("sdfuighsuidfh ${mode}")

        // Leaving album or settings closes content mode and resumes recording, entering sends 3033
        // with par 1, and control panels succeed with no command.
        val result = when (mode) {
            // Album / utility entry-exit.
            CaseWorkMode.CASE_MODE_ALBUM_OUT -> resumeRecordingAfterContent()
            CaseWorkMode.CASE_MODE_ALBUM_IN -> protocol.sendCommandWithPar(3033, 1).isSuccess

            // Settings entry-exit.
            CaseWorkMode.CASE_MODE_SETTING_OUT -> resumeRecordingAfterContent()
            CaseWorkMode.CASE_MODE_SETTING_IN -> protocol.sendCommandWithPar(3033, 1).isSuccess

            // Control panels don't change the camera mode.
            CaseWorkMode.CASE_MODE_CONTROL_IN,
            CaseWorkMode.CASE_MODE_CONTROL_OUT -> true

            // Camera capture modes.
            else -> {
                // Capture modes only change the local mode here; no 3001 command is sent, unlike
                // setWorkMode2.
                setCurrentMode(mode)
                true
            }
        }
        // Every branch waits 300 ms before returning.
        delay(300)
        return toBooleanResult(result)
    }

    suspend fun setWorkMode2(mode: CaseWorkMode): ApiResult<Boolean> {
        if (mode == CaseWorkMode.CASE_MODE_ALBUM_OUT || mode == CaseWorkMode.CASE_MODE_SETTING_OUT) {
            return toBooleanResult(resumeRecordingAfterContent())
        }
        if (mode == CaseWorkMode.CASE_MODE_ALBUM_IN || mode == CaseWorkMode.CASE_MODE_SETTING_IN) {
            return toBooleanResult(protocol.sendCommandWithPar(3033, 1).isSuccess)
        }
        // modeToIndex returns -1 for a mode it does not map, and that index is still sent; the
        // local mode follows only when the camera accepts.
        val result = protocol.setMode(modeToIndex(mode))
        if (result.isSuccess) {
            setCurrentMode(mode)
        }
        return toBooleanResult(result.isSuccess)
    }

    // Leave album/settings and keep the recording running.
    private suspend fun resumeRecordingAfterContent(): Boolean {
        // Closes album/settings mode (3033, par 0) without checking the reply.
        protocol.sendCommandWithPar(3033, 0)
        val recording = protocol.getRecordingTime()
        // A recording time above 0 means the camera kept recording, so the video shutter is
        // reported as on with no further command.
        if (recording > 0) {
            defaultSetShutterResult(CaseWorkMode.CASE_MODE_VIDEO, true, true)
            return true
        }
        // Fallback: try to start recording.
        val startResult = protocol.sendCommandWithPar(1100, 2)
        defaultSetShutterResult(CaseWorkMode.CASE_MODE_VIDEO, true, startResult.isSuccess)
        return startResult.isSuccess
    }

    suspend fun getCurrentPreset(): ApiResult<Int> {
        // Preset 2 gives 120 with code 0; toIntResult flags only -1, which the map never holds.
        val delay = presetDelayMap[currentPreset]
        return if (delay != null) {
            toIntResult(delay)
        } else {
            ApiResult(code = 0, data = 60)
        }
    }

    suspend fun getRecordTime(): ApiResult<Int> {
        return ApiResult(code = 0, data = protocol.getRecordingTime())
    }

    suspend fun checkSdcardStatus(): ApiResult<Int> {
        // Raw card status converted through mapSdcardStatus; the code is 0 even when the card read
        // failed.
        val status = protocol.getSdcardStatus().status
        return ApiResult(code = 0, data = mapSdcardStatus(status))
    }

    /**
     * The camera reports MB. The texts divide by 1024 for GB with two decimals and the sizes
     * multiply by 1024×1024 for bytes: total 30720 MB gives "30.00GB" and 32212254720.0. A failed
     * read gives status -1 (mapped to 4), sizes 0 and still code 0.
     */
    override suspend fun getSdCardSpace(): ApiResult<StorageInfo> {
        val info = protocol.getSdcardStatus()
        DeviceConfig.sdcardStatus = mapSdcardStatus(info.status)
        val space = StorageInfo()
        space.totalText = String.format(Locale.US, "%.2fGB", info.total / 1024.0)
        space.freeText = String.format(Locale.US, "%.2fGB", info.free / 1024.0)
        space.totalSize = info.total * 1024.0 * 1024.0
        space.freeSize = info.free * 1024.0 * 1024.0
        space.usedSize = space.totalSize - space.freeSize
        return ApiResult(code = 0, data = space)
    }

    suspend fun getDeviceWorkState(): ApiResult<WorkState> {
        val recTime = protocol.getRecordingTime()
        val status = protocol.getSdcardStatus().status
        // Raw status 0 (ready) and 4 (full) both count as a card being present.
        val hasSdcard = status == 0 || status == 4
        val values = protocol.getSettingValues()
        if (values.isSuccess) {
            applyAudioFlag(values.data[audioParamKey])
        }
        // The mic flag in the state is the one just refreshed from the values read above.
        val state = WorkState(getCurrentMode(), recTime > 0, recTime, hasSdcard, "", -1, "", false, 0, audioEnabled)
        return ApiResult(code = 0, data = state)
    }

    suspend fun connectTo(): ApiResult<DeviceInfo> {
        val config = DeviceConfig
        // The shared config is reset and the case marked disconnected first; isConnecting stays
        // true until just before the connected flag is set.
        config.reset()
        setConnected(false)
        config.isConnecting = true
        // The clock-sync result is kept because it gates the connected flag below.
        val r = protocol.syncTime()
        val menuResult = getMenuValues()
        val values = menuResult.data
        DeviceConfig.sdcardStatus = mapSdcardStatus(protocol.getSdcardStatus().status)
        // The audio key is picked from the values just read, after getMenuValues used the previous
        // key.
        audioParamKey = MenuKeys.findAudioKey(values)
        applyAudioFlag(values[audioParamKey])
        val device = DeviceConfig
        device.deviceName = values["device_name"] ?: ""
        // When the camera reports no device name, the firmware version string is used instead.
        if (device.deviceName.length == 0) {
            device.deviceName = values["software"] ?: ""
        }
        // getDeviceLensNum also sets FeatureFlags' firmware, which getStreamUrl and switchCamera
        // read later, so it must run before them; the count is at least 1.
        device.lensCount = getDeviceLensNum(device.deviceName).coerceAtLeast(1)
        if (DeviceConfig.lensCount < 2) {
            DeviceConfig.currentLens = 0
        }
        setPreview(CaseWorkMode.CASE_MODE_VIDEO).data
        val wifiPsw = ""
        val hasEvent = false
        // getRecordState returns -1 when unknown, which counts as recording here, so no start
        // command is sent in that case.
        var isRecording = protocol.getRecordState() != 0
        if (DeviceConfig.autoRecord && !isRecording) {
            isRecording = protocol.sendCommandWithPar(1100, 2).isSuccess
        }
        DeviceConfig.isInitialized = true
        val name = DeviceConfig.deviceName
        config.isConnecting = false
        // Connected only when both the clock sync and the values read succeeded; the returned code
        // follows that flag.
        setConnected(r && menuResult.isSuccess)
        val code = if (isConnected()) 0 else -1
        val info = DeviceInfo(
            version = values["software"] ?: "",
            mode = name,
            name = name,
            isRecording = isRecording,
            isEvent = hasEvent,
            wifiPsw = wifiPsw,
            chip = Chip.AllWinnerV536,
            wifiName = values["ssid"] ?: ""
        )
        return ApiResult(code = code, message = "", data = info)
    }

    suspend fun getDeviceLensNum(fwVersion: String): Int {
        val firmware = FeatureFlags
        // The firmware must be set before the two checks below, which read it.
        firmware.setFirmware(fwVersion)
        if (firmware.isTranslateFirmware()) {
            // Translate firmware asks the camera for its lens count (3029), which defaults to 1
            // when lens_num is missing.
            return refreshTranslate()
        }
        if (firmware.isDualLensFirmware()) {
            // Dual-lens firmware answers 2 without asking the camera.
            return 2
        }
        // Other firmware asks 3029 and treats a lens_num of 2 or more as two lenses.
        return if (protocol.isDualLens()) 2 else 1
    }

    private suspend fun refreshTranslate(): Int {
        return protocol.refreshTranslate().lensNum
    }

    suspend fun switchCamera(id: Int): ApiResult<Boolean> {
        // Valid ids run from 0 to lensCount - 1; anything else fails without contacting the
        // camera.
        if (id < 0) {
            return toBooleanResult(false)
        }
        val config = DeviceConfig
        if (id >= config.lensCount) {
            return toBooleanResult(false)
        }
        val firmware = FeatureFlags
        if (!firmware.isTranslateFirmware() && !firmware.isDualLensFirmware()) {
            println("ljhgiodfhgugih $id")
            // On other firmware only the local RTSP address changes: id 1 selects ch02 and every
            // other valid id ch01; no command is sent.
            RtspSource.setUrl(if (id == 1) "rtsp://${host}:8554/ch02" else "rtsp://${host}:8554/ch01")
            config.currentLens = id
            return toBooleanResult(true)
        }
        // Translate and dual-lens firmware switch on the camera with 3028, the id sent as text;
        // currentLens changes only when the camera accepts.
        val result = protocol.sendCommandWithStr("3028", id.toString())
        if (result.isSuccess) {
            DeviceConfig.currentLens = id
        }
        return ApiResult(
            code = if (result.isSuccess && result.data.isSuccess) 0 else -1,
            data = result.isSuccess && result.data.isSuccess
        )
    }

    override fun getWorkModes(): Array<WorkMode> {
        // The strings "0" and "5" match modeToIndex's indices for video and photo.
        return arrayOf(
            WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "0"),
            WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "5")
        )
    }

    suspend fun fetchMediaCursor(
        cursor: String,
        page: Int
    ): ApiResult<List<Media>> {
        // The camera returns its whole list at once, so only page 0 carries data.
        if (page > 0) {
            return ApiResult(code = 0, data = emptyList())
        }
        return getAllMediaList()
    }

    suspend fun getAllMediaList(): ApiResult<List<Media>> {
        val result = protocol.fetchMediaList()
        // Sorted by the HTTP address string in descending order, so the ordering follows the
        // paths, not the file dates.
        return result.copy(data = result.data.sortedByDescending { it.path })
    }

    suspend fun getMediaListByType(type: Int, lensType: Int, page: Int): ApiResult<List<Media>> {
        if (page > 0) {
            return ApiResult(code = 0, data = emptyList())
        }
        val result = getAllMediaList()
        val filtered = result.data.filter { media ->
            println("=========  path=" + media.path + "  type=" + media.type + "   selecttype=" + type)
            // lensType 0 matches files of any lens.
            media.type == type && (lensType == 0 || media.lensType == lensType)
        }
        return result.copy(data = filtered.sortedByDescending { it.path })
    }

    suspend fun fromTimeRuler(lensType: Int): ApiResult<List<Media>> {
        val result = getAllMediaList()
        // A failed listing is returned unchanged; otherwise TimeRuler.filter receives the current
        // preset's delay value.
        if (!result.isSuccess) {
            return result
        }
        val list = result.data
        return result.copy(data = TimeRuler.filter(list, lensType, getCurrentPreset().data))
    }

    suspend fun fetchAlbumTabs(): ApiResult<List<AlbumTab>> {
        return ApiResult(code = 0, data = emptyList())
    }

    suspend fun deleteMediaFile(path: String): ApiResult<Boolean> {
        // Each deletion is one command naming the path; deleteFile accepts either a card path or
        // an HTTP address.
        val deleted = withContext(Dispatchers.IO) {
            protocol.deleteFile(path).isSuccess
        }
        return toBooleanResult(deleted)
    }

    /**
     * Files are deleted one after another, each over its own socket, with results in input order;
     * a repeated path keeps its last result, and the code is 0 even when some deletions failed.
     */
    suspend fun deleteMediaFiles(paths: List<String>): ApiResult<Map<String, Boolean>> =
        withContext(Dispatchers.IO) {
            val removed = LinkedHashMap<String, Boolean>()
            paths.forEach { path ->
                removed[path] = protocol.deleteFile(path).isSuccess
            }
            ApiResult(code = 0, data = removed)
        }

    suspend fun syncTime(): ApiResult<Boolean> {
        return toBooleanResult(protocol.syncTime())
    }

    suspend fun reset(): ApiResult<Boolean> {
        // Reset is command 1014 with par 0.
        val result = protocol.sendCommandWithPar(1014, 0)
        return ApiResult(
            code = if (result.isSuccess && result.data.isSuccess) 0 else -1,
            data = result.isSuccess && result.data.isSuccess
        )
    }

    suspend fun formatSDCard(): ApiResult<Boolean> {
        // Formatting is command 1013; the 2 s wait happens whatever the reply was.
        val result = protocol.sendCommandWithPar(1013, 0)
        println("saofiyashifasghfuyj ${result.isSuccess}")
        delay(2000)
        return ApiResult(
            code = if (result.isSuccess && result.data.isSuccess) 0 else -1,
            data = result.isSuccess && result.data.isSuccess
        )
    }

    override suspend fun updateWorkMode(type: CaseWorkMode, name: String, value: String): ApiResult<Boolean> {
        return setParameterValue(name, value)
    }

    suspend fun checkWifiConnected(): ApiResult<Boolean> {
        return toBooleanResult(protocol.checkConnected())
    }

    /**
     * An empty name or password is skipped and counted as success. The Wi-Fi restart (3032) is
     * sent in every case, even when both were skipped or failed, and its reply is not checked.
     */
    suspend fun setWifiInfo(name: String, password: String): ApiResult<Boolean> {
        val r1 = if (name.length > 0) protocol.sendCommandWithStr(3003, name).isSuccess else true
        val r2 = if (password.length > 0) protocol.sendCommandWithStr(3004, password).isSuccess else true
        protocol.sendCommand(3032)
        return toBooleanResult(r1 && r2)
    }

    /** The settings screen's Wi-Fi row (CameraSettingsViewModel's call): the new name and password. */
    override suspend fun setFileLocked(name: String, password: String): ApiResult<Boolean> = setWifiInfo(name, password)

    /**
     * The restart (3032) is sent whether or not the name was accepted.
     */
    suspend fun setWifiName(name: String): ApiResult<Boolean> {
        val r = protocol.sendCommandWithStr(3003, name)
        protocol.sendCommand(3032)
        return toBooleanResult(r.isSuccess && r.data.isSuccess)
    }

    suspend fun setWifiPassword(password: String): ApiResult<Boolean> {
        val r = protocol.sendCommandWithStr(3004, password)
        protocol.sendCommand(3032)
        return toBooleanResult(r.isSuccess && r.data.isSuccess)
    }

    suspend fun uploadFile(
        file: File,
        callback: UpdateListener
    ): ApiResult<Pair<Int, String>> {
        // Always code -1 with that message; the listener is never called.
        return ApiResult(code = -1, data = -1 to "Firmware update is not supported")
    }

    /** UploadFwViewModel's form: the case's own upload above, answered with its (code, reply). */
    override suspend fun uploadFile(target: String, file: File, first: Int, second: Int, callback: unnamed.ProgressCallback): Pair<Int, String> =
        uploadFile(file, UpdateListener { sent, total -> callback.onRequestProgress(sent, total, sent == total) }).data

    suspend fun sendFiles(files: List<Pair<File, String>>, listener: UploadListener) {
    }

    suspend fun fetchRemoteFile(remote: String): ApiResult<RemoteFile> {
        return ApiResult(code = -1, data = RemoteFile(0L, 0L, ""))
    }

    suspend fun getBatteryState(): ApiResult<BatteryState> {
        return ApiResult(code = -1, data = BatteryState(0))
    }

    suspend fun checkBusy(): ApiResult<Boolean> {
        return toBooleanResult(false)
    }

    override suspend fun checkReady(): ApiResult<Boolean> {
        return toBooleanResult(true)
    }

    // ========== Helper Functions ==========

    fun mapSdcardStatus(status: Int): Int {
        return when (status) {
            0 -> 1
            1 -> 0
            2 -> 3
            4 -> 5
            else -> 4
        }
    }

    fun modeToIndex(type: CaseWorkMode): Int {
        // Index 4 is not used by any mode; unmapped modes give -1.
        return when (type) {
            CaseWorkMode.CASE_MODE_VIDEO -> 0
            CaseWorkMode.CASE_MODE_VIDEO_SLOW -> 1
            CaseWorkMode.CASE_MODE_VIDEO_LOOP -> 2
            CaseWorkMode.CASE_MODE_VIDEO_TIMELAPSE -> 3
            CaseWorkMode.CASE_MODE_PHOTO -> 5
            CaseWorkMode.CASE_MODE_PHOTO_TIMER -> 8
            CaseWorkMode.CASE_MODE_PHOTO_AUTO -> 6
            CaseWorkMode.CASE_MODE_PHOTO_BLURT -> 7
            else -> -1
        }
    }

    private fun toBooleanResult(success: Boolean): ApiResult<Boolean> {
        // Code 0 with true, or code -1 with false.
        return ApiResult(
            code = if (success) 0 else -1,
            data = success
        )
    }

    private fun toIntResult(value: Int): ApiResult<Int> {
        // Only -1 counts as failure, so a value of 0 is still a success.
        return ApiResult(
            code = if (value != -1) 0 else -1,
            data = value
        )
    }

    // ========== Joined to BaseCameraCase ==========
    // The base-class helpers this case calls, and the CaseRepository members the app calls on the
    // current case, answered by the members above.

    @Volatile
    private var connected = false

    /**
     * The local flag only; no network check is made.
     */
    fun isConnected(): Boolean = connected

    fun setConnected(value: Boolean) {
        connected = value
    }

    fun getCurrentMode(): CaseWorkMode = workMode

    fun setCurrentMode(mode: CaseWorkMode) = setWorkMode(mode)

    fun postEvent(event: CaseEvent) = dispatchEvent(event)

    /**
     * Passes 0 as the fifth argument of setShutterResult and fills in the optional errorCode and
     * fromDevice.
     */
    fun defaultSetShutterResult(mode: CaseWorkMode, working: Boolean, success: Boolean, errorCode: Int = 0, fromDevice: Boolean = false) =
        setShutterResult(mode, working, success, errorCode, 0, fromDevice)

    /**
     * Answers from the local connected flag, without a heartbeat.
     */
    override fun isReady(): ApiResult<Boolean> = toBooleanResult(isConnected())

    override suspend fun checkConnection(): ApiResult<Boolean> = checkWifiConnected()

    /** The probe's check: the camera answers its heartbeat; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        // Without a heartbeat reply the result is code -1 and false.
        if (!protocol.checkConnected()) return toBooleanResult(false)
        // Only state 1 counts as recording, so an unknown state (-1) reads as not recording.
        return ApiResult(code = 0, data = protocol.getRecordState() == 1)
    }

    /**
     * Each call runs the full connectTo, which resets DeviceConfig and syncs the clock again.
     */
    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> = connectTo()

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> = getDeviceWorkState()

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> =
        ApiResult(code = -1, message = "not supported", data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    /** The recording time the camera reports (2016). */
    override suspend fun getCurrentIndex(): ApiResult<Int> = getRecordTime()

    /**
     * getBatteryState always answers code -1 with level 0, so this does too.
     */
    override suspend fun getBatteryLevel(): ApiResult<Int> {
        val state = getBatteryState()
        return ApiResult(code = state.code, data = state.data.level)
    }

    override suspend fun fetchMediaList(): ApiResult<List<Media>> = getAllMediaList()

    /** One page of the album: files of type start (1 photo, 2 video, 3 locked) and lens end (0: all). */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> =
        getMediaListByType(start, end, pageSize)

    /** The time ruler's recordings of one lens. */
    override suspend fun fetchMediaPage(page: Int): ApiResult<List<Media>> = fromTimeRuler(page)

    /**
     * The path is ignored; only page 0 returns data.
     */
    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> = fetchMediaCursor(path, page)

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    /** The camera has no lock command. */
    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /**
     * The mode number is used as the lens id.
     */
    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> = switchCamera(mode)

    /**
     * Pairs the current firmware string with the mode's index from modeToIndex.
     */
    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(FeatureFlags.firmware, modeToIndex(workMode)))

    /** The view models' mode switch (album, settings, capture modes). */
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> = changeWorkMode(workMode)

    /**
     * The mode is ignored by getMenuItems, so all values come back.
     */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> = getMenuItems(workMode)

    /** Recording on/off in video modes, a snapshot in photo modes. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> =
        if (isPhotoMode(workMode)) capture(workMode, active) else record(workMode, active)

    /**
     * The camera mode takes a snapshot, enabling any other mode switches it through setWorkMode2,
     * and disabling succeeds without a command.
     */
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA) capture(workMode, enabled) else if (enabled) setWorkMode2(workMode) else toBooleanResult(true)

    /** Each camera file's HTTP address. */
    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { if (it.startsWith("http://")) it else protocol.fileUrl(it) })

    /**
     * Answers code -1 with an empty map for every path list.
     */
    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> =
        uploadFile(file, UpdateListener { sent, total -> listener.onProgress(sent, total) })

    override suspend fun removeFile(filePath: String): ApiResult<Boolean> = deleteMediaFile(filePath)

    /** The settings screen's write (CameraSettingsViewModel passes the key and the new value). */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = setParameterValue(src, dst)

    /** The settings screen's reset row. */
    override suspend fun stopRecording(): ApiResult<Boolean> = reset()

    override suspend fun formatStorage(path: String): ApiResult<Boolean> = formatSDCard()

    /** The live stream's address for a lens id. */
    override fun getFileUrl(url: String): ApiResult<String> = getStreamUrl(url)

    /**
     * Returns a new player on every call, built by the rtspSource getter.
     */
    override fun getEventFlow(): VideoPlayer2 = rtspSource

    override suspend fun clearCache(): ApiResult<Boolean> {
        // Only the menu cache is cleared; DeviceConfig and the connection stay as they are.
        menuCache = emptyMap()
        return toBooleanResult(true)
    }

    class MediaDateComparator : Comparator<Media> {
        /**
         * Orders media newest first by date.
         */
        override fun compare(o1: Media, o2: Media): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    class MediaDateDescComparator : Comparator<Media> {
        /**
         * Same descending-date order as MediaDateComparator.
         */
        override fun compare(o1: Media, o2: Media): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    override fun toString() = "QzCase $host"
}
