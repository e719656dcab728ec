/*
 * Connects to a camera through GPProtocol and the CamWrapper SDK and answers the app's camera-case
 * interface for it: session setup, status polling, video/photo mode and recording control, device
 * menu settings, the media album with thumbnails, and saving downloads. connect() or
 * getDeviceInfo() open the session, and startCameraEvent() then starts a polling loop. Each polled
 * status goes through applyDeviceState, which mirrors mode, recording and audio state into the
 * base class and dispatches events only when something changes. Settings are looked up in the
 * categories list, which startMenuCache fetches from the device's Menu.xml only after
 * ensureDownloadDir has set cacheDir, so setting writes fail until the menu is loaded. Album media
 * is cached in mediaList by loadMediaList and kept in step by thumbnail and delete calls;
 * downloads are copied to the given directory below API 29 and go through MediaStore from API 29
 * on.
 */
package com.app.gpcase

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.AlbumTab
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import generalplus.com.GPCamLib.CamWrapper
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaseInfo
import unnamed.CaseEvent
import unnamed.DebugLog
import unnamed.DefaultVideoPlayer
import unnamed.DeviceConfig
import unnamed.DeviceInfo3
import unnamed.DeviceName
import unnamed.DispatcherProvider
import unnamed.DownloadLog
import unnamed.FileInfo
import unnamed.LogFileManager
import unnamed.LogUtil
import unnamed.Logger2
import unnamed.MediaFileInfo
import unnamed.MediaEntry
import unnamed.MediaFilterOption
import unnamed.MediaListConverter
import unnamed.MediaStoreLog
import unnamed.ProgressCallback
import unnamed.StorageLog
import unnamed.UploadListener
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState
import unnamed.MediaFilterKt.filterVideos
import unnamed.IntParser.parseIntOrNull

/**
 * Takes the camera host address, with a default, and the Application, which supplies the
 * app-private directories and the content resolver used for downloads.
 */
class GPCamCase(ip: String = "192.168.25.1", application: Application) : BaseCameraCase() {

    companion object {
        const val DEFAULT_COUNT = 20
        const val VALUE_OFF = "0"
        const val VALUE_ON = "1"
        const val HOURS_PER_DAY = 24
        const val RETRY_IO_MS = 500L
        const val POLL_INTERVAL_MS = 1000L
        const val ERROR_IO_MS = 5000L
        const val MINUTES_PER_HOUR = 60
        const val STATE_IDLE = 0
        const val STATE_RUNNING = 1
        const val STATE_SUCCESS = 2
        const val STATE_ERROR = 3
        const val STATE_CANCELED = 4
        /**
         * Pause between rounds of startStatusPolling, added to the time the status request itself
         * takes.
         */
        const val DELAY_SHORT_MS = 500L
        const val DEFAULT_ID = "0"
        const val DELAY_MS = 1000L
        const val TIMEOUT_SECONDS = 60
        /**
         * Argument that switchCamera passes to getSetPip; queryPipSupport passes 0 to the same
         * call instead.
         */
        const val PHOTO_CODE = 1
        const val DEFAULT_RETRY_COUNT = 2
        const val MAX_RETRY_COUNT = 3
        /**
         * Items per page in listMediaPage: page 0 covers items 0–23 and page 2 covers items 48–71.
         */
        const val PAGE_SIZE = 24
        const val INITIAL_STEP = 1
        const val MODE_ON = "1"
        const val SINGLE_LENS_COUNT = 1
        const val ZERO = "0"
        const val MAX_ATTEMPTS = 3
    }

    private val ip: String = ip
    private val application: Application = application
    /**
     * App data directory, passed to MediaListConverter when it converts the device's file list.
     */
    private val basePath: String = application.applicationInfo.dataDir

    /**
     * Set by ensureDownloadDir to the external files directory. startMenuCache does nothing while
     * it is null, so the download directory must be prepared before the menu can load.
     */
    private var cacheDir: File? = null

    private var pathJob: Job? = null

    private var index = 0

    private var downloadDirCreated = false

    private var isNetConnected = true

    private var camWrapper: CamWrapper? = null
    /**
     * Runs the long-lived background jobs on the Default dispatcher: menu caching (activeJob),
     * thumbnail loading (job) and status polling (job2).
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)
    private val protocol: GPProtocol
    private var pathJob2: Job? = null

    private val indexMap = java.util.LinkedHashMap<String, Int>()

    /**
     * Cached album. loadMediaList replaces it wholesale, applyToAllMedia trims it after deletes
     * and setThumbForMedia updates entries in place; getMediaList reloads from the device only
     * while it is empty.
     */
    private val mediaList = mutableListOf<Media>()
    private var online = false

    private var displays: List<GPXMLParse.GPXMLCategory> = emptyList()

    /**
     * Outcome flag of the connect loop. handleProtocolState sets it true only for SDK status 2,
     * and connect() and getDeviceInfo treat true as an open session.
     */
    private val busy = AtomicBoolean(false)

    @Volatile
    private var cacheAvail: Boolean? = null
    private var cachedMode: Boolean? = null

    private var pendingModeTarget: CaseWorkMode = CaseWorkMode.CASE_MODE_NONE
    private var captureMode: CaseWorkMode = CaseWorkMode.CASE_MODE_VIDEO
    private var pendingSettingJob: Job? = null

    /**
     * Menu-caching job. startMenuCache will not launch a second one while this is active, and
     * getMenuCategories and stopCurrentJob join it.
     */
    private var activeJob: Job? = null
    /**
     * Makes ensureDownloadDir do its setup once; startThumbnailLoading also reads it, but only to
     * log.
     */
    private var downloadDirReady = false
    /**
     * Thumbnail-loading job. startThumbnailLoading replaces it, and cancelPlayback, release2 and
     * onResume cancel it.
     */
    private var job: Job? = null
    /**
     * Durations in seconds read from thumbnail headers, stored under both the media path and its
     * source. loadMediaList clears it and getPageIndex reads it.
     */
    private val mediaIndexMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * Status-polling job. onResume, and therefore release, cancels it.
     */
    private var job2: Job? = null
    private var connected = false
    /**
     * Last video or photo mode passed to setWorkMode2. restorePreviewMode falls back to it when
     * neither the local mode nor the device status gives one of those two.
     */
    private var workMode2: CaseWorkMode = CaseWorkMode.CASE_MODE_VIDEO
    /**
     * Parsed Menu.xml categories that every setting lookup scans. An empty list means not loaded,
     * which makes setting writes return false. resetMenuCache and clearCache empty it, and
     * setCategories replaces it.
     */
    private var categories: List<GPXMLParse.GPXMLCategory> = emptyList()
    /**
     * Counts SDK readings of status 3 or 10 during connect. It is reset to 0 at the start of each
     * connect, and the connection is dropped at 20.
     */
    private var currentIndex = 0
    /**
     * Recording flag seen at the previous applyDeviceState, so a shutter result is only dispatched
     * on a change. onResume clears it so the next poll always reports.
     */
    private var lastResult: Boolean? = null
    /**
     * Last answer of getSetPip(0), stored by queryPipSupport. It drives DeviceInfo3.port in
     * updateCameraInfo and lets switchCamera skip its own query.
     */
    private var isOnlineMode = false
    /**
     * Last audio state pushed through setPlaybackEnabled. A null value, as after onResume, forces
     * the next update to dispatch PlaybackChanged; getDeviceWorkState falls back to it when no
     * status is available.
     */
    @Volatile
    private var cachedResult: Boolean? = null
    /**
     * Mode seen at the previous applyDeviceState, paired with lastResult for the change check.
     */
    private var workMode3: CaseWorkMode = CaseWorkMode.CASE_MODE_NONE
    /**
     * Keeps connect()'s wait loop running until refreshState clears it.
     */
    private var isReady = false

    /**
     * true becomes code 0 and false code -1, and the Boolean is also put in data, so callers can
     * check either.
     */
    private fun createBoolResult(value: Boolean) = ApiResult(if (value) 0 else -1, data = value)

    /**
     * camWrapper is always null at this point, so a CamWrapper is always created here; the
     * protocol client is bound to the host built from ip.
     */
    init {
        if (camWrapper == null) {
            camWrapper = CamWrapper()
        }
        protocol = GPProtocol(CameraHost.of(ip))
    }

    /**
     * Always answers code -1 with the pair (-1, "unsupported"); nothing is sent and callback is
     * never called.
     */
    suspend fun uploadFile(file: File, callback: ProgressCallback): ApiResult<Pair<Int, String>> =
        ApiResult(-1, data = -1 to "unsupported")

    /** UploadFwViewModel's form: the case's own upload above, answered with its (code, reply). */
    override suspend fun uploadFile(target: String, file: File, first: Int, second: Int, callback: ProgressCallback): Pair<Int, String> =
        uploadFile(file, callback).data

    /**
     * Deletes each path on the device one at a time and records each outcome in input order. A
     * path whose id cannot be parsed counts as false without a device call, and a successful
     * delete also drops the entry from mediaList. The code is always 0, so callers must read the
     * map. A path listed twice keeps its last outcome.
     */
    suspend fun deleteMediaFiles(paths: List<String>): ApiResult<Map<String, Boolean>> {
        val result = LinkedHashMap<String, Boolean>()
        paths.forEach { path ->
            val success = parseFileId(path)?.let { protocol.deleteFile(it) } ?: false
            if (success) {
                applyToAllMedia(path)
            }
            result[path] = success
        }
        return ApiResult(0, data = result)
    }

    /**
     * Reloads the whole list from the device on every call, then matches url against path or
     * source. No match gives code -1 with size 0, startTime "0" and an empty path.
     */
    suspend fun getMediaFileInfo(url: String): ApiResult<MediaFileInfo> {
        val media = loadMediaList().firstOrNull { it.path == url || it.source == url }
        return ApiResult(
            if (media != null) 0 else -1,
            data = MediaFileInfo().apply { size = media?.size ?: 0L; startTime = (media?.date ?: 0L).toString(); path = media?.fileName ?: "" }
        )
    }

    /** Looks up a setting by its name and applies [valueName] to it through its id. */
    private suspend fun setNamedMenuParameter(settingName: String, valueName: String): Boolean {
        // findSetting accepts either a numeric id or a case-insensitive name such as "WifiName".
        // An unloaded menu or a setting with a non-numeric id makes the write return false.
        val setting = findSetting(settingName) ?: return false
        val id = setting.strXMLSettingID?.toIntOrNull() ?: return false
        return setMenuParameter(id, valueName)
    }

    /**
     * Sets a single menu parameter. [value] is interpreted according to the setting's
     * [GPXMLParse.GPXMLSetting.strXMLSettingType]: `0` integer (raw int or a value name of the setting),
     * `2` string, `1` and `4` without payload. Returns the result of the protocol call.
     */
    private suspend fun setMenuParameter(id: Int, value: String): Boolean {
        val setting = findSettingById(id) ?: return false
        val payload: ByteArray = when (setting.strXMLSettingType?.toIntOrNull()) {
            0 -> {
                // Type 0 example: "3" sends byte 3, and "on" sends the numeric id of the value
                // named On in any case. A value that neither parses nor matches fails without a
                // device call. toByte keeps only the low 8 bits, so 300 is sent as 44.
                val intValue = value.toIntOrNull()
                    ?: setting.aryListGPXMLValues.orEmpty()
                        .firstOrNull { it.strXMLValueName.equals(value, ignoreCase = true) }
                        ?.strXMLValueID?.toIntOrNull()
                    ?: return false
                byteArrayOf(intValue.toByte())
            }
            2 -> value.toByteArray(Charsets.UTF_8)
            // reset() (setting 520) and formatSDCard() (setting 519) pass an empty value. They
            // only succeed when the loaded menu lists those settings as type 1 or 4.
            1, 4 -> ByteArray(0)
            else -> return false
        }
        // After a successful write, the in-memory setting is updated from the same bytes, so
        // readers of strXMLSettingDefaultValue see the new value without re-reading the device. An
        // empty payload leaves it untouched.
        val ok = protocol.setParameter(id, payload)
        if (ok && payload.isNotEmpty()) applySettingBytes(setting, payload)
        // Setting 5 also changes the playback state: read it back from the device status,
        // or fall back to the setting's current "on"/"off" text.
        if (ok && payload.isNotEmpty() && id == 5) {
            val withStatus = protocol.getStatus()
            if (withStatus != null) {
                setPlaybackEnabled(withStatus.audioEnabled)
            } else {
                // This fallback text was just written by applySettingBytes from the sent bytes, so
                // it reflects the new value when that value has a name.
                val current = setting.strXMLSettingCurrent?.trim()?.lowercase(Locale.ROOT)
                if (current == "on") {
                    setPlaybackEnabled(true)
                } else if (current == "off") {
                    setPlaybackEnabled(false)
                }
            }
        }
        return ok
    }

    /**
     * Does nothing while a menu job runs or once categories are loaded. Otherwise it launches
     * cacheMenuXml in the background, but only if ensureDownloadDir has already set cacheDir.
     * Callers that need the result join activeJob afterwards.
     */
    fun startMenuCache() {
        if (activeJob?.isActive == true) return
        // Only fetch the menu when no categories are loaded yet
        if (categories.isEmpty()) {
            resetMenuCache()
            val directory = cacheDir
            if (directory != null) {
                activeJob = scope.launch {
                    cacheMenuXml(application, directory)
                }
            }
        }
    }

    /**
     * These codes match modeFromCode and ensureMode: "0" is video and "1" is photo.
     */
    override fun getWorkModes(): Array<WorkMode> {
        return arrayOf(
            WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "0"),
            WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "1")
        )
    }

    suspend fun startPlaybackAt(index: Int): Boolean {
        return protocol.startPlayback(index)
    }

    /**
     * oldName is used as a setting key and newName as its value, through renameFile and then
     * setParameterValue; mode is not read.
     */
    override suspend fun updateWorkMode(mode: CaseWorkMode, oldName: String, newName: String): ApiResult<Boolean> {
        return renameFile(oldName, newName)
    }

    /**
     * Starts at most one polling loop. Each round asks for the status (passing 1000), applies a
     * non-null answer through applyDeviceState, then waits DELAY_SHORT_MS. Errors are logged and
     * the loop carries on, so only cancelling job2 ends it.
     */
    fun startStatusPolling() {
        if (job2?.isActive == true) return
        job2 = scope.launch {
            while (isActive) {
                val status = try {
                    protocol.getStatus(1000L)
                } catch (t: Throwable) {
                    LogUtil.log("GPCamCase status polling error=$t")
                    null
                }
                if (status != null) {
                    applyDeviceState(status)
                }
                delay(DELAY_SHORT_MS)
            }
        }
    }

    /**
     * Reads a settled status first so the local mode matches the device. record() is sent both to
     * start and to stop, so here it is sent only when the device reports recording. After
     * stopping, the video shutter is reported as stopped and 800 ms pass before the mode switch.
     * The mode command goes out only when the local mode is not photo, and the capture follows 300
     * ms later. caseWorkMode and work are not read.
     */
    suspend fun capture(caseWorkMode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        val status = getStableDeviceStatus()
        applyCameraState(status)
        // Stop an ongoing recording before switching to photo mode
        if (status?.recording==true) {
            val ok = protocol.record()
            if (!ok) return createBoolResult(false)
            defaultSetShutterResult(CaseWorkMode.CASE_MODE_VIDEO, false, true)
            delay(800)
        }
        val targetMode = CaseWorkMode.CASE_MODE_PHOTO
        val switched = getWorkMode()!=targetMode
        if (!ensureMode(targetMode, switched)) return createBoolResult(false)
        delay(300)
        val ok = protocol.capture()
        if (ok) {
            setWorkMode2(CaseWorkMode.CASE_MODE_PHOTO)
            defaultSetShutterResult(CaseWorkMode.CASE_MODE_PHOTO, false, true)
        }
        return createBoolResult(ok)
    }

    /**
     * Cancels any earlier thumbnail job first, so only one list loads at a time, and an empty list
     * just clears the job. The work itself is done by the two-argument startThumbnailLoading
     * inside scope. A missing download directory is only logged and does not stop the launch.
     */
    fun startThumbnailLoading(list: List<Media>) {
        job?.cancel()
        if (list.isEmpty()) {
            job = null
            return
        }
        if (!downloadDirReady) {
            LogUtil.log("GPCamCase thumbnail download path is not configured")
        }
        job = scope.launch {
            startThumbnailLoading(this@GPCamCase, list)
        }
    }

    /**
     * For each key found in the menu, reads the device's bytes, stores them into the setting and
     * reports the trimmed stored value. Type 0 settings therefore come back as hex text, so a byte
     * 3 gives "0x03". Keys not in the menu, or with a non-numeric id, are left out, and a null
     * device read keeps the cached value. The code is always 0.
     */
    suspend fun getParameterValues(keys: List<String>): ApiResult<Map<String, String>> {
        val all = buildMap {
            for (k in keys) {
                val s = findSetting(k) ?: continue
                val id = s.strXMLSettingID.toIntOrNull() ?: continue
                val v = protocol.getParameter(id)
                if (v != null) applySettingBytes(s, v)
                put(k, s.strXMLSettingDefaultValue.trim())
            }
        }
        return ApiResult(0, data = all)
    }

    /**
     * Clears queued commands and sends the stop, then waits 800 ms before returning, whether or
     * not the stop succeeded.
     */
    suspend fun stopOnlinePlayback(): Boolean {
        protocol.clearCommandQueue()
        val stopped = protocol.stopPlayback()
        delay(800)
        return stopped
    }

    /**
     * 准备下载目录。
     */
    suspend fun prepare(context: Context): ApiResult<Boolean> {
        // Always reports success. When no external files directory is available, ensureDownloadDir
        // leaves the directory unset; context is not read.
        ensureDownloadDir()
        return createBoolResult(true)
    }

    /**
     * Cancels the thumbnail job held in job; no device command is sent.
     */
    fun cancelPlayback() {
        job?.cancel()
        job = null
    }

    /**
     * Always answers code 0 with data false, without contacting the device.
     */
    override suspend fun checkConnection(): ApiResult<Boolean> = ApiResult(0, data = false)

    /**
     * Forwards any mode except NONE to the base setWorkMode, album and setting modes included, but
     * remembers only video or photo in workMode2 for restorePreviewMode.
     */
    fun setWorkMode2(mode: CaseWorkMode) {
        if (mode == CaseWorkMode.CASE_MODE_NONE) return
        setWorkMode(mode)
        if (mode == CaseWorkMode.CASE_MODE_VIDEO || mode == CaseWorkMode.CASE_MODE_PHOTO) {
            workMode2 = mode
        }
    }

    /**
     * Goes ahead only when isOnlineMode is already true or queryPipSupport makes it true. A
     * successful getSetPip(PHOTO_CODE) flips DeviceInfo3.timeout: 0 becomes 1, and 1 or any other
     * value becomes 0. id is not read.
     */
    suspend fun switchCamera(id: Int): ApiResult<Boolean> {
        if (!isOnlineMode && !queryPipSupport()) {
            return createBoolResult(false)
        }
        val success = protocol.getSetPip(PHOTO_CODE)
        if (success) {
            val timeout = DeviceInfo3.timeout
            DeviceInfo3.timeout = if (timeout == 0) {
                1
            } else {
                0
            }
        }
        return createBoolResult(success)
    }

    /**
     * 应用设备拍照/录像状态到工作模式。
     */
    private fun applyCameraState(state: GPProtocol.DeviceStatus?) {
        val mode = modeFromCode(state?.mode)
        // A null status or an unknown mode code keeps the current mode.
        if (mode != CaseWorkMode.CASE_MODE_NONE) {
            setWorkMode2(mode)
        }
    }

    /**
     * 将设备模式码转换为统一工作模式。
     */
    private fun modeFromCode(mode: Int?): CaseWorkMode = when (mode) {
        0 -> CaseWorkMode.CASE_MODE_VIDEO
        1 -> CaseWorkMode.CASE_MODE_PHOTO
        else -> CaseWorkMode.CASE_MODE_NONE
    }

    /**
     * Turns a directory under shared external storage into a MediaStore relative path. For
     * example, with root /storage/emulated/0, the directory /storage/emulated/0/DCIM/Cam becomes
     * "DCIM/Cam/". Both sides are canonicalised before the prefix check, and a directory outside
     * the root gives null.
     */
    private fun toSharedPath(targetDir: File): String? {
        val root = Environment.getExternalStorageDirectory().canonicalFile
        val target = targetDir.canonicalFile
        val rootPrefix = root.path + File.separator
        if (!target.path.startsWith(rootPrefix)) {
            DebugLog.warn("Download directory is outside shared external storage: ", target.path)
            return null
        }
        return target.path.removePrefix(rootPrefix).replace(
            File.separatorChar,
            '/'
        ).trimEnd('/') + "/"
    }

    /**
     * Sets view handler 0, the same value restorePreviewMode uses, and starts menu loading if
     * needed. It then calls the base stop() and only after that starts status polling, so polling
     * begins once stop() has returned.
     */
    suspend fun startCameraEvent() {
        protocol.setViewHandler(0)
        startMenuCache()
        stop()
        startStatusPolling()
    }

    private fun parseFileId(path: String): Int? {
        return path.removePrefix("gpcam://file/").substringBefore("/").toIntOrNull()
    }

    /**
     * Asks the device for Menu.xml and logs a thrown error as a false result. It then runs
     * cacheMenuXmlBlock on the IO dispatcher in every case, even after a failed fetch.
     */
    private suspend fun cacheMenuXml(context: Context, directory: File) {
        val success = runCatching {
            protocol.getParameterFile("Menu.xml")
        }.onFailure { error ->
            LogFileManager.log("GPCamCase get parameter file error=$error")
        }.getOrDefault(false)
        LogFileManager.log("GPCamCase get parameter file success=$success")
        withContext(DispatcherProvider.io()) {
            cacheMenuXmlBlock(context, directory)
        }
    }

    private fun mimeTypeOf(path: String, type: Int): String {
        val ext = path.substringAfterLast('.', "").lowercase(Locale.US)
        return when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "mp4" -> "video/mp4"
            "avi" -> "video/x-msvideo"
            "mov" -> "video/quicktime"
            else -> if (type == 1) "image/*" else "video/*"
        }
    }

    suspend fun checkWifiConnected(): ApiResult<Boolean> = createBoolResult(connect())

    private fun releaseProtocol() {
        protocol.cancelDownload()
    }

    /**
     * 更新设置 5 的开关值，值变化时通知页面。
     */
    private fun setPlaybackEnabled(enabled: Boolean) {
        // Updates cachedResult and the in-memory setting 5 (its value named on or off) on every
        // call. PlaybackChanged fires only when enabled differs from the previous cache, and a
        // null cache counts as different, so the first call after onResume always fires.
        val unchanged = cachedResult == enabled
        cachedResult = enabled
        findSettingById(5)?.let { setting ->
            setting.aryListGPXMLValues?.find {
                it.strXMLValueName.equals(if (enabled) "on" else "off", ignoreCase = true)
            }?.let {
                setting.strXMLSettingDefaultValue = it.strXMLValueID
                setting.strXMLSettingCurrent = it.strXMLValueName
            }
        }
        if (!unchanged) {
            dispatchEvent(CaseEvent.PlaybackChanged(enabled))
        }
    }

    /**
     * Stops status polling and thumbnail loading and forgets the last recording, mode and audio
     * state, so the next applyDeviceState and setPlaybackEnabled report afresh. changeWorkMode and
     * release call it as well.
     */
    override fun onResume() {
        job2?.cancel()
        job2 = null
        cancelPlayback()
        lastResult = null
        workMode3 = CaseWorkMode.CASE_MODE_NONE
        cachedResult = null
    }

    /**
     * 根据协议状态更新本地连接状态和轮询次数。
     */
    private fun handleProtocolState() {
        // SDK status mapping: 0 or 1 clears busy and marks connected; 2 sets busy and clears
        // connected; 3 or 10 counts up currentIndex. Any other code changes nothing.
        when (protocol.getCamStatus()) {
            0, 1 -> {
                busy.set(false)
                connected = true
            }

            2 -> {
                busy.set(true)
                connected = false
            }

            3, 10 -> {
                // currentIndex is reset only by connect(), so the 20th reading of status 3 or 10
                // ends that attempt; at 500 ms per round this is about 10 s.
                if (++currentIndex >= 20) {
                    busy.set(false)
                    connected = false
                    protocol.disconnect()
                }
            }
        }
    }

    /**
     * 将 GPCam 设备状态同步到通用设备信息。
     */
    private fun updateCameraInfo(state: GPProtocol.DeviceStatus?) {
        // Writes into shared DeviceInfo3 state. A null status counts as having an SD card (state
        // 1), and only an explicit hasSdcard=false gives 0. port and interval become 2 in online
        // mode and 1 otherwise, so queryPipSupport must run first for a fresh value. The host list
        // is replaced by the single stream URL.
        val info = DeviceInfo3.instance
        DeviceInfo3.state = if (state?.hasSdcard == false) 0 else 1
        info.model = "GPCam"
        info.version = ""
        DeviceInfo3.port = if (isOnlineMode) 2 else 1
        DeviceInfo3.interval = DeviceInfo3.port
        DeviceInfo3.autoStart = isOnlineMode
        info.hosts.clear()
        info.hosts.add(protocol.getStreamUrl())
    }

    private fun ensureDownloadDir() {
        // Runs its setup once per instance. A null external files directory leaves everything
        // unset, so the next call tries again. Setting cacheDir here is what allows startMenuCache
        // to run.
        if (downloadDirReady) return
        val value = application.getExternalFilesDir("GoPlusCam") ?: return
        if (!value.exists()) {
            value.mkdirs()
        }
        protocol.setDownloadPath(value.absolutePath)
        cacheDir = value
        downloadDirReady = true
        LogFileManager.log("GPCamCase download path=${value.absolutePath}")
    }

    /**
     * 给目标媒体写入缩略图路径，并同步刷新时长。
     */
    fun setThumbForMedia(targetPath: String, thumbPath: String): Boolean {
        // The duration is read from the thumbnail file itself. A header without one yields 0,
        // which leaves durations alone but still sets thumbUrl. Every entry matching by path or
        // source is updated, and the return tells whether any matched.
        val duration = readFileDuration(thumbPath)
        var found = false
        mediaList.forEach { media ->
            if (media.path == targetPath || media.source == targetPath) {
                found = true
                media.thumbUrl = thumbPath
                if (duration > 0) {
                    mediaIndexMap[media.path] = duration
                    mediaIndexMap[media.source] = duration
                    setMediaDuration(media, duration)
                }
            }
        }
        return found
    }

    /** The live screen's mic switch and the audio_rec setting (setTorch). */
    override suspend fun setTorch(on: Boolean): ApiResult<Boolean> = enableAudio(on)

    /**
     * The local audio state and the PlaybackChanged event follow only a successful device write.
     */
    suspend fun enableAudio(on: Boolean): ApiResult<Boolean> {
        val result = protocol.setAudio(on)
        if (result) {
            setPlaybackEnabled(on)
        }
        return createBoolResult(result)
    }

    /**
     * Runs on the IO dispatcher. With the command port closed it returns false at once. Otherwise
     * it restarts the retry count, asks the SDK to connect and checks its state every 500 ms until
     * refreshState ends the wait. Reaching status 2 sets busy and returns true; 20 readings of
     * status 3 or 10 give up and return false. Status 0 or 1 keeps the loop waiting.
     */
    suspend fun connect(): Boolean {
        return withContext(Dispatchers.IO) {
            val opened = protocol.isCommandPortOpen()
            if (!opened) {
                LogUtil.log("GPCamCase->connect: command port not open, skip native connect")
                busy.set(false)
                isReady = false
                return@withContext false
            }
            currentIndex = 0
            isReady = true
            protocol.connectToDevice()
            while (isReady) {
                delay(500)
                refreshState()
            }
            return@withContext busy.get()
        }
    }

    /**
     * Copies device bytes into the in-memory setting. Only types 0, 2 and 3 are handled; other
     * types are left as they were.
     */
    fun applySettingBytes(setting: GPXMLParse.GPXMLSetting, bytes: ByteArray) {
        when (setting.strXMLSettingType.toIntOrNull()) {
            0 -> {
                if (bytes.isEmpty()) {
                    return
                }
                // Only the first byte counts. For example, 0x0A is stored as "0x0A", and
                // strXMLSettingCurrent becomes the name of the value whose numeric id is 10, or
                // null when none matches.
                val id = String.format("0x%02X", bytes[0].toInt() and 0xFF)
                setting.strXMLSettingDefaultValue = id
                val item = (setting.aryListGPXMLValues ?: emptyList())
                    .firstOrNull { it.strXMLValueID.toIntOrNull() == (bytes[0].toInt() and 0xFF) }
                setting.strXMLSettingCurrent = item?.strXMLValueName
            }

            2, 3 -> {
                // Text settings are zero-terminated
                val text = bytes.takeWhile { it.toInt() != 0 }
                    .toByteArray()
                    .toString(Charsets.UTF_8)
                    .trim()
                // An all-zero or blank answer leaves the cached text unchanged.
                if (text.isNotEmpty()) {
                    setting.strXMLSettingDefaultValue = text
                    setting.strXMLSettingCurrent = text
                }
            }
        }
    }

    /**
     * remote is the local file the SDK downloaded. Only the last path segment of targetName is
     * used, so "a/b/c.mp4" becomes "c.mp4". From API 29 the file goes through MediaStore, and
     * below that it is copied straight into destination. count is the media type, 1 for photos.
     */
    fun saveDownloadedFile(remote: String, destination: File, targetName: String, count: Int): String? {
        val source = File(remote)
        if (!source.isFile || source.length() <= 0L) {
            DownloadLog.logError("GPCam downloaded file does not exist: ", remote)
            return null
        }
        val name = File(targetName).name
        return if (Build.VERSION.SDK_INT >= 29) {
            copyToMediaStore(source, destination, name, count)
        } else {
            copyToDownloadDir(source, destination, name)
        }
    }

    /**
     * Copies into "<name>.gpcam-download" first and deletes an existing target only after that
     * copy has finished. If the rename fails, it copies the file and deletes the partial one.
     * Stream errors propagate. The SDK's source file is deleted afterwards unless it is the target
     * itself.
     */
    fun copyToDownloadDir(source: File, destination: File, name: String): String? {
        if (!destination.exists() && !destination.mkdirs()) {
            StorageLog.logError("Cannot create download directory: ", destination.absolutePath)
            return null
        }
        val target = File(destination, name)
        val partial = File(destination, "$name.gpcam-download")
        if (partial.exists() && !partial.delete()) {
            StorageLog.logError("Cannot replace partial download: ", partial.absolutePath)
            return null
        }
        FileInputStream(source).buffered().use { input ->
            FileOutputStream(partial).buffered().use { output -> input.copyTo(output) }
        }
        if (target.exists() && !target.delete()) {
            partial.delete()
            StorageLog.logError("Cannot replace downloaded file: ", target.absolutePath)
            return null
        }
        if (!partial.renameTo(target)) {
            partial.copyTo(target, overwrite = true)
            partial.delete()
        }
        // The message block runs only when the check fails; it deletes the target before
        // IllegalStateException is thrown.
        check(target.isFile && target.length() == source.length()) {
            target.delete()
            "GPCam file copy incomplete: copied=${target.length()} expected=${source.length()}"
        }
        if (source.absolutePath != target.absolutePath) {
            source.delete()
        }
        LogUtil.log("GPCamCase downloaded file saved path=${target.absolutePath} size=${target.length()}")
        return target.absolutePath
    }

    /**
     * count 1 inserts into the image collection, and anything else into video. The entry is
     * created pending, filled, size-checked against the source and only then published by clearing
     * IS_PENDING. Any exception deletes the entry and is rethrown. The returned path is rebuilt
     * from the storage root, the relative path and the name.
     */
    fun copyToMediaStore(source: File, destination: File, name: String, count: Int): String? {
        val relativePath = toSharedPath(destination)
        val collection = when (count) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val item = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeTypeOf(name, count))
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val resolver = application.contentResolver
        val uri = resolver.insert(collection, item)
        if (uri == null) {
            MediaStoreLog.logError("Cannot create MediaStore file: ", relativePath, name)
            return null
        }
        // The entry stays pending until the copy is verified; on failure it is removed
        try {
            val copied = FileInputStream(source).buffered().use { input ->
                (resolver.openOutputStream(uri, "w")
                    ?: throw IllegalStateException("Cannot open MediaStore file: $uri"))
                    .buffered()
                    .use { output -> input.copyTo(output) }
            }
            check(copied == source.length()) {
                "GPCam file copy incomplete: copied=$copied expected=${source.length()}"
            }
            // item is reused, and clearing it leaves IS_PENDING as the only column in the update.
            item.clear()
            item.put(MediaStore.MediaColumns.IS_PENDING, 0)
            check(resolver.update(uri, item, null, null) > 0) { "Cannot publish MediaStore file: $uri" }
            if (!source.delete()) {
                LogUtil.log("GPCamCase cannot delete SDK download file=${source.absolutePath}")
            }
            val result = File(Environment.getExternalStorageDirectory(), "$relativePath$name").absolutePath
            LogUtil.log("GPCamCase downloaded file saved path=$result size=$copied uri=$uri")
            return result
        } catch (exception: Exception) {
            resolver.delete(uri, null, null)
            throw exception
        }
    }

    /**
     * Called for each poll. recording counts only in video mode, so a photo-mode status never
     * reports recording. The video shutter result is dispatched only when that flag or the mode
     * differs from the previous poll. Audio goes through setPlaybackEnabled, which has its own
     * change check.
     */
    fun applyDeviceState(status: GPProtocol.DeviceStatus) {
        updateCameraInfo(status)
        val mode = modeFromCode(status.mode)
        if (mode != CaseWorkMode.CASE_MODE_NONE) {
            setWorkMode2(mode)
        }
        val recording = mode == CaseWorkMode.CASE_MODE_VIDEO && status.recording
        if (lastResult != recording || workMode3 != mode) {
            defaultSetShutterResult(CaseWorkMode.CASE_MODE_VIDEO, recording, true)
        }
        setPlaybackEnabled(status.audioEnabled)
        lastResult = recording
        workMode3 = mode
    }

    /**
     * Works on the full media list, and a failed fetch is returned unchanged. Otherwise every
     * field of the result is copied, and data is replaced by the recordings filterVideos keeps for
     * lensType.
     */
    suspend fun fromTimeRuler(lensType: Int): ApiResult<List<Media>> {
        val result = fetchMediaList()
        if (!result.isSuccess()) {
            return result
        }
        // Recordings without a known duration get 60 seconds.
        val pageSize = 60
        return ApiResult(
            result.code,
            result.message,
            result.body,
            result.statusCode,
            filterVideos(result.data, lensType, pageSize)
        )
    }

    /**
     * True for the audio setting, given either as the key "audio_rec" or as id 5, the setting
     * setPlaybackEnabled keeps.
     */
    override fun isModelSupported(model: String): Boolean {
        return model == "audio_rec" || model.toIntOrNull() == 5
    }

    suspend fun downloadMediaFile(
        remotePath: String,
        saveDirectory: File,
        fileName: String,
        mediaType: Int,
        onProgress: (Int) -> Unit
    ): String? {
        val fileIndex = parseFileId(remotePath) ?: run {
            Logger2.a("Invalid GPCam media path: $remotePath")
            return null
        }

        ensureDownloadDir()
        protocol.setViewHandler(2)
        val sdkFilePath = protocol.downloadFile(fileIndex, onProgress)

        // saveDownloadedFile works with files, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            saveDownloadedFile(sdkFilePath ?: return@withContext null, saveDirectory, fileName, mediaType)
        }
    }

    /**
     * Starts menu loading if needed and suspends until that job ends; resolveResolution calls it
     * so the resolution settings are present.
     */
    suspend fun stopCurrentJob() {
        startMenuCache()
        activeJob?.join()
    }

    /**
     * Always answers code 0 and refreshes from the device on each call.
     */
    suspend fun getAllMediaList(): ApiResult<List<Media>> {
        return ApiResult(0, data = loadMediaList())
    }

    /**
     * Only video (0) and photo (1) are accepted, and other modes return false. Without force, a
     * local mode already equal to mode returns true without a device command; with force the
     * command is always sent.
     */
    private suspend fun ensureMode(mode: CaseWorkMode, force: Boolean): Boolean {
        val gpMode = when (mode) {
            CaseWorkMode.CASE_MODE_VIDEO -> 0
            CaseWorkMode.CASE_MODE_PHOTO -> 1
            else -> return false
        }
        if (!force && getWorkMode() == mode) return true
        return setGpDeviceMode(gpMode, mode)
    }

    /**
     * In video mode this starts recording when the device is not already recording. A failed start
     * re-queries the status, keeping the old one if the answer is null. A successful start reports
     * the shutter, waits 800 ms and takes a settled status. Photo mode only updates the local
     * mode, and other modes return status untouched.
     */
    private suspend fun ensurePreviewRecordState(status: GPProtocol.DeviceStatus?): GPProtocol.DeviceStatus? {
        return when (modeFromCode(status?.mode)) {
            CaseWorkMode.CASE_MODE_VIDEO -> {
                setWorkMode2(CaseWorkMode.CASE_MODE_VIDEO)
                if (status?.recording == true) {
                    // 已经在录制：直接复用刚刚轮询到的状态，不再额外请求一次。
                    status
                } else {
                    val started = protocol.record()
                    if (!started) {
                        protocol.getStatus() ?: status
                    } else {
                        setShutterResult(
                            mode = CaseWorkMode.CASE_MODE_VIDEO,
                            isStart = true,
                            success = true,
                        )
                        delay(800)
                        getStableDeviceStatus() ?: status
                    }
                }
            }

            CaseWorkMode.CASE_MODE_PHOTO -> {
                setWorkMode2(CaseWorkMode.CASE_MODE_PHOTO)
                status
            }

            else -> status
        }
    }

    override suspend fun getBatteryLevel(): ApiResult<Int> {
        // A null status still gives result code 0, with level 0.
        val status = protocol.getStatus()
        return ApiResult(0, data = status?.batteryLevel ?: 0)
    }

    /**
     * Serves the cache, and only an empty cache triggers a device reload, so once the last item is
     * deleted the next call fetches again.
     */
    suspend fun getMediaList(): List<Media> {
        return if (mediaList.isEmpty()) loadMediaList() else mediaList
    }

    /**
     * Matches by numeric id when name parses as an int, and also by name ignoring case. The first
     * match across the categories in order wins; with no categories loaded the result is null.
     */
    fun findSetting(name: String): GPXMLParse.GPXMLSetting? {
        val numericId = name.toIntOrNull()
        return categories.asSequence()
            .flatMap { (it.aryListGPXMLSettings ?: emptyList()).asSequence() }
            .firstOrNull { setting ->
                numericId?.let { setting.strXMLSettingID.toIntOrNull() == it } == true ||
                        setting.strXMLSettingName.equals(name, ignoreCase = true)
            }
    }

    fun findSettingById(id: Int): GPXMLParse.GPXMLSetting? =
        categories.asSequence()
            .flatMap { (it.aryListGPXMLSettings ?: emptyList()).asSequence() }
            .firstOrNull { it.strXMLSettingID.toIntOrNull() == id }

    /**
     * Works like deleteMediaFiles for one path: an unparseable path gives false without a device
     * call, and a success also removes the entry from mediaList.
     */
    override suspend fun removeFile(path: String): ApiResult<Boolean> {
        val fileId = parseFileId(path) ?: return createBoolResult(false)
        val ok = protocol.deleteFile(fileId)
        if (ok) {
            applyToAllMedia(path)
        }
        return createBoolResult(ok)
    }

    /**
     * Waits for the background menu job, and if the list is still empty, loads once more in this
     * coroutine. It returns an empty list when cacheDir was never set. context is used only by
     * that second attempt.
     */
    suspend fun getMenuCategories(context: Context): List<GPXMLParse.GPXMLCategory> {
        startMenuCache()
        activeJob?.join()
        if (categories.isEmpty()) {
            val dir = cacheDir ?: return emptyList()
            cacheMenuXml(context, dir)
        }
        return categories
    }

    /**
     * Returns the three album filters. Their second values, "video" and "photo", are the path keys
     * listMediaPage understands, and "" falls through to everything.
     */
    override suspend fun listMedia(): ApiResult<List<MediaEntry>> {
        return ApiResult(
            code = 0,
            data = listOf(
                MediaFilterOption("all", ""),
                MediaFilterOption("video", "video"),
                MediaFilterOption("photo", "photo")
            )
        )
    }

    /**
     * Type 2 is video and type 1 is photo. index × PAGE_SIZE gives the first item, and a start
     * past the end returns an empty page.
     */
    override suspend fun listMediaPage(path: String, index: Int): ApiResult<List<Media>> {
        val list = getMediaList()
        val filtered = when (path) {
            "video" -> list.filter { it.type == 2 }
            "photo" -> list.filter { it.type == 1 }
            else -> list
        }
        val start = index * PAGE_SIZE
        val items = if (start >= filtered.size) emptyList() else filtered.drop(start).take(PAGE_SIZE)
        return ApiResult(code = 0, data = items)
    }

    /**
     * Returns the duration stored in mediaIndexMap for that path or source, or 0 when there is
     * none.
     */
    fun getPageIndex(key: String): Int = mediaIndexMap[key] ?: 0

    /**
     * Succeeds only when setting 520 is in the loaded menu with type 1 or 4; otherwise the result
     * is false without a device call.
     */
    suspend fun reset(): ApiResult<Boolean> {
        return createBoolResult(setMenuParameter(520, ""))
    }

    override suspend fun getDeviceName(): ApiResult<DeviceName> {
        return ApiResult(0, data = DeviceName(protocol.getStreamUrl()))
    }

    // Re-queries the status up to four times, 300 ms apart, until it reports the flag.
    suspend fun getStableDeviceStatus(): GPProtocol.DeviceStatus? {
        // A first status that already reports recording is returned at once. Otherwise the latest
        // non-null answer is kept, so the result is null only if all five queries fail; the
        // longest wait is about 1.2 s.
        var latest: GPProtocol.DeviceStatus? = protocol.getStatus()
        if (latest == null || !latest.recording) {
            var attempt = 0
            while (attempt < 4) {
                delay(300)
                val next = protocol.getStatus()
                if (next != null) {
                    latest = next
                }
                if (next != null && next.recording) {
                    return next
                }
                attempt += 1
            }
        }
        return latest
    }
    /**
     * Connects first; a session not reported busy gives code -1 with only the chip set. It then
     * syncs the time, reads a settled status and calls queryPipSupport before updateCameraInfo,
     * which reads isOnlineMode. Finally it adopts the device mode, calls restartStreaming, and
     * reports the local work mode's name as version and isRecording from the status.
     */
    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        LogFileManager.log("GPCamCase: connectTo......")
        protocol.setViewHandler()
        connect()
        if (!busy.get()) {
            return ApiResult(
                code = -1,
                data = DeviceInfo(
                    chip = Chip.GPCam
                )
            )
        }
        protocol.syncTime()
        val c1 = getStableDeviceStatus()
        queryPipSupport()
        updateCameraInfo(c1)
        setWorkMode2(modeFromCode(c1?.mode))
        queryProtocolFlag()
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                name = DeviceConfig.deviceName,
                version = workMode.name,
                mode = DeviceInfo3.model,
                hasSdCard = DeviceConfig.isStateReady(),
                isRecording = c1?.recording == true,
                chip = Chip.GPCam
            )
        )
    }

    /**
     * A blank URL counts too, so refreshThumbnails also retries media that have no thumbnail yet.
     */
    fun isGpcamUrl(url: String): Boolean {
        return url.isBlank() || url.startsWith("gpcam://")
    }

    // Media cache

    suspend fun syncTime(): ApiResult<Boolean> {
        return createBoolResult(protocol.syncTime())
    }

    /**
     * Clears the cached list and durations before the fetch, so mediaList stays empty while it
     * runs or if it throws. View handler 2 is set first. The new list also starts thumbnail
     * loading, which cancels any earlier loading.
     */
    suspend fun loadMediaList(): List<Media> {
        protocol.setViewHandler(2)

        mediaList.clear()
        mediaIndexMap.clear()
        val filelist = protocol.getFullFileList()
        val list = MediaListConverter(basePath).convert(filelist)
        mediaList.addAll(list)

        // Start loading thumbnails for the new list
        startThumbnailLoading(list)

        return list
    }
    /**
     * The lens count comes from queryPipSupport: 2 when supported, otherwise 1. autoStart is set
     * when the count is above 1, and listeners receive LensCount with the count.
     */
    suspend fun refreshLensNum() {
        var port: Int = 0
        port = if (queryPipSupport()) {
            2
        } else {
            1
        }

        DeviceInfo3.port = port
        DeviceInfo3.interval = port
        DeviceInfo3.autoStart = port > 1

        dispatchEvent(CaseEvent.LensCount(port))
    }

    /**
     * Fetches one thumbnail directly (passing 5000), separately from the background loader. Errors
     * are logged and give null. A non-blank path is stored on the matching media and announced
     * with ThumbnailReady.
     */
    suspend fun loadThumbnailNow(path: String, fid: Int): String? {
        val thumbPath = runCatching {
            protocol.getFileThumbnail(fid, 5000L)
        }.also { result ->
            result.exceptionOrNull()?.let {
                LogFileManager.log(
                    "GPCamCase load thumbnail now error path=$path fid=$fid error=$it"
                )
            }
        }.getOrNull()
        if (!thumbPath.isNullOrBlank()) {
            setThumbForMedia(path, thumbPath)
            dispatchEvent(CaseEvent.ThumbnailReady(path, thumbPath))
        }
        return thumbPath
    }

    /**
     * Two keys are special. "sync_time" syncs the clock and ignores value. "audio_rec" turns audio
     * on for "1" or "true" in any case, and off for anything else. Every other name goes to the
     * menu write.
     */
    suspend fun setParameterValue(name: String, value: String): ApiResult<Boolean> {
        if (name == "sync_time") {
            return syncTime()
        } else if (name == "audio_rec") {
            return setTorch(value == "1" || value.equals("true", true))
        } else {
            return createBoolResult(setNamedMenuParameter(name,value))
        }
    }

    fun release2() {
        cancelPlayback()
        protocol.clearCommandQueue()
    }

    // The header carries a "TIME" tag at offset 25 followed by a little-endian int at offset 29.
    fun readFileDuration(filePath: String): Int {
        // Example: bytes 29..32 = 3C 00 00 00 give 60. A file of 33 bytes or fewer, a short read,
        // a missing tag or any exception gives 0, and the early returns leave the whole function.
        return runCatching {
            val file = File(filePath)
            if (!file.exists() || !file.isFile || file.length() <= 33) {
                return 0
            }

            val header = ByteArray(33)
            FileInputStream(file).use { input ->
                val bytesRead = input.read(header)
                if (bytesRead < header.size) {
                    return 0
                }

                if (header[25] != 'T'.code.toByte() ||
                    header[26] != 'I'.code.toByte() ||
                    header[27] != 'M'.code.toByte() ||
                    header[28] != 'E'.code.toByte()
                ) {
                    return 0
                }

                ((header[29].toInt() and 0xFF) shl 0) or
                        ((header[30].toInt() and 0xFF) shl 8) or
                        ((header[31].toInt() and 0xFF) shl 16) or
                        ((header[32].toInt() and 0xFF) shl 24)
            }
        }.getOrDefault(0)
    }

    /**
     * data is ignored, and every file maps to the stream URL.
     */
    override fun getFileUrl(data: String): ApiResult<String> {
        val url = protocol.getStreamUrl()
        return ApiResult(0, null, null, 0, url)
    }

    override fun getAlbumTabs(): List<AlbumTab> {
        return listOf(AlbumTab.PARKING)
    }

    suspend fun checkConnection2(): Boolean {
        return protocol.pausePlayback()
    }

    /**
     * mode is not read. The result maps each setting id in the loaded menu to its trimmed stored
     * value, and is empty before the menu loads. A duplicate id keeps its last setting.
     */
    override suspend fun getWorkModeSettings(mode: CaseWorkMode): ApiResult<Map<String, String>> {
        val defaults = mutableMapOf<String, String>()

        for (category in categories) {
            val settings = category.aryListGPXMLSettings ?: emptyList()
            for (setting in settings) {
                val strXMLSettingID = setting.strXMLSettingID
                val strXMLSettingDefaultValue = setting.strXMLSettingDefaultValue
                defaults.put(strXMLSettingID, strXMLSettingDefaultValue.trim())
            }
        }

        return ApiResult(0, null, null, 0, defaults.toMap())
    }

    /**
     * Video and photo ask for their own resolution, while other modes follow the device's mode.
     * Without a status that mode is NONE, which resolveResolution treats as video. Success needs a
     * non-empty value name and an index of at least 0.
     */
    suspend fun getResolution(mode: CaseWorkMode): ApiResult<Pair<String, Int>> {
        val settings = protocol.getStatus()
        val deviceMode = modeFromCode(settings?.mode)
        val targetMode = when (mode) {
            CaseWorkMode.CASE_MODE_VIDEO, CaseWorkMode.CASE_MODE_PHOTO -> mode
            else -> deviceMode
        }
        val resolution = resolveResolution(targetMode, settings)
        val successful = resolution.first.isNotEmpty() && resolution.second >= 0
        return ApiResult(if (successful) 0 else -1, null, null,0, resolution)
    }

    /**
     * In video mode this starts recording through ensurePreviewRecordState. Device info is written
     * both before and after that step, so it ends up reflecting the final status. recording is
     * true only in video mode. Without a status, audio falls back to cachedResult and the code is
     * -1.
     */
    suspend fun getDeviceWorkState(): ApiResult<WorkState> {
        val statusA = getStableDeviceStatus()
        updateCameraInfo(statusA)
        val status = ensurePreviewRecordState(statusA)

        updateCameraInfo(status)
        status?.let {
            setPlaybackEnabled(it.audioEnabled)
        }
        val mode = modeFromCode(status?.mode)
        if (mode != CaseWorkMode.CASE_MODE_NONE) {
            setWorkMode2(mode)
        }
        val resolution = resolveResolution(mode, status)
        val uiMode = workMode
        val recording = if (mode == CaseWorkMode.CASE_MODE_VIDEO) {
            status?.recording == true
        } else {
            false
        }
        val remainSeconds = status?.recordRemainSeconds ?: 0
        val isGetDefaultInfo = DeviceConfig.isStateReady()
        val videoMode = resolution.first
        val videoLevel = resolution.second
        val remainCount = status?.captureRemainCount ?: 0
        val audioEnabled = when {
            status != null -> status.audioEnabled
            else -> cachedResult ?: false
        }

        val workState = WorkState(
            uiMode, recording, remainSeconds, isGetDefaultInfo, videoMode, videoLevel, "", isOnlineMode,
            remainCount, audioEnabled
        )
        return ApiResult(
            code = if (status !=null)  0 else -1,
            data = workState
        )
    }

    /**
     * Returns the result of restartStreaming; setGpDeviceMode and getDeviceInfo call it after a
     * mode change.
     */
    suspend fun queryProtocolFlag(): Boolean? {
        return protocol.restartStreaming()
    }

    override fun getEventFlow(): VideoPlayer2 {
        return DefaultVideoPlayer()
    }

    /**
     * work=false stops recording: record() is sent only when the device reports recording, a
     * missing status counts as success, and the shutter is reported stopped. work=true switches to
     * video, sending the command only when the local mode differs. If the device is already
     * recording it returns success at once; otherwise it sends record() after 300 ms and reports
     * the start 800 ms later.
     */
    suspend fun record(mode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        val status = getStableDeviceStatus()
        applyCameraState(status)

        if (!work) {
            // Only send the command when the device is actually recording
            var result = true
            if (status != null && status.recording) {
                result = protocol.record()
            }
            if (result) {
                setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, false, true)
            }
            return createBoolResult(result)
        }

        val targetMode = CaseWorkMode.CASE_MODE_VIDEO
        val modeChanged = workMode != targetMode

        if (!ensureMode(targetMode, modeChanged)) {
            return createBoolResult(false)
        }

        status?.let {
            if (it.recording) {
                setShutterResult(targetMode, true, true)
                return createBoolResult(true)
            }
        }

        delay(300)
        val result = protocol.record()
        if (!result) {
            return createBoolResult(result)
        }

        delay(800)
        setWorkMode2(targetMode)
        setShutterResult(targetMode, true, true)
        return createBoolResult(result)
    }

    /**
     * Every call asks the device, and the answer replaces isOnlineMode.
     */
    suspend fun queryPipSupport(): Boolean {
        isOnlineMode = protocol.getSetPip(0)
        return isOnlineMode
    }

    /**
     * Reads each setting's current value from the device and stores it. Settings with a
     * non-numeric id or no answer keep their cached values. The parameter shadows the categories
     * field, and getPreferences passes what getMenuCategories returned.
     */
    suspend fun refreshMenuValues(categories: List<GPXMLParse.GPXMLCategory>) {
        for (category in categories){
            val settings = category.aryListGPXMLSettings?: emptyList()
            for (setting in settings){
                val settingId = setting.strXMLSettingID.toIntOrNull()?: continue
                val parameter = protocol.getParameter(settingId) ?: continue
                applySettingBytes(setting, parameter)
            }
        }
    }

    /**
     * Stops polling and thumbnail loading through onResume, cancels menu loading, detaches the SDK
     * view handler and closes the protocol.
     */
    override fun release() {
        super.release()
        onResume()
        activeJob?.cancel()
        activeJob = null
        CamWrapper.getComWrapperInstance()?.SetViewHandler(null, 0)
        protocol.close()
    }

    /**
     * Removes every cached entry whose path or source equals strFileName, which keeps mediaList in
     * step after device deletes.
     */
    fun applyToAllMedia(strFileName: String) {
        mediaList.removeAll { it.path == strFileName || it.source == strFileName }
    }

    suspend fun setWifiName(name: String): ApiResult<Boolean> {
        return createBoolResult(setNamedMenuParameter("WifiName", name))
    }

    /**
     * Succeeds only when setting 519 is in the loaded menu with type 1 or 4.
     */
    suspend fun formatSDCard(): ApiResult<Boolean> {
        return createBoolResult(setMenuParameter(519, ""));
    }

    /**
     * Only type narrows the list; lensType and page do not, so every call returns all cached media
     * of that type.
     */
    suspend fun getMediaListByType(
        type: Int,
        lensType: Int,
        page: Int
    ): ApiResult<List<Media>> {
        return ApiResult(
            0,
            data = getMediaList().filter { media -> media.type == type },
        )
    }

    /**
     * Photo uses the capture resolution setting and its status index, and every other mode uses
     * the record ones. The menu is made ready first. Index choice: a single listed value gives 0;
     * otherwise the status index if it is at least 0; otherwise the stored default parsed as an
     * int, or -1.
     */
    suspend fun resolveResolution(
        mode: CaseWorkMode,
        status: GPProtocol.DeviceStatus?
    ): Pair<String, Int> {
        val resolutionSettingId: Int
        val deviceStatusIndex: Int
        when (mode) {
            CaseWorkMode.CASE_MODE_PHOTO -> {
                resolutionSettingId = GPXMLParse.CaptureResolution_Setting_ID
                deviceStatusIndex = status?.captureResolutionIndex ?: -1
            }

            else -> {
                resolutionSettingId = GPXMLParse.RecordResolution_Setting_ID
                deviceStatusIndex = status?.recordResolutionIndex ?: -1
            }
        }
        stopCurrentJob()
        val resolutionSetting = findSettingById(resolutionSettingId)
        val resolutionValues = resolutionSetting?.aryListGPXMLValues ?: emptyList()
        val resolvedIndex = when {
            resolutionValues.size == 1 -> 0
            deviceStatusIndex >= 0 -> deviceStatusIndex
            else -> parseIntOrNull(resolutionSetting?.strXMLSettingDefaultValue) ?: -1
        }
        // Fall back to matching the value id when the index is out of range
        val resolvedValue = resolutionValues.getOrNull(resolvedIndex)
            ?: resolutionValues.firstOrNull { parseIntOrNull(it.strXMLValueID) == resolvedIndex }
        LogFileManager.log(
            "GPCamCase resolution mode=$mode statusIndex=$deviceStatusIndex selectedIndex=$resolvedIndex values=${resolutionValues.size} name=${resolvedValue?.strXMLValueName ?: ""}"
        )
        // With three values and index 5, getOrNull misses and the value whose id is 5 is used.
        // Without such a value the name is empty, and the index is still returned.
        return Pair(resolvedValue?.strXMLValueName.orEmpty().toString(), resolvedIndex)
    }

    /**
     * Both writes are always attempted, name first, and success needs both.
     */
    suspend fun setWifiInfo(name: String, password: String): ApiResult<Boolean> {
        val ssid = setNamedMenuParameter("WifiName", name)
        val pwd = setNamedMenuParameter("Password", password);

        return createBoolResult(ssid && pwd)
    }

    /**
     * Returns false only when the mode could not be restored. In video mode with DeviceConfig
     * ready, it then restarts recording through setWorkModeActive, and that result is only logged.
     * reason only labels the log.
     */
    suspend fun restorePreviewAndRecording(reason: String): Boolean {
        val previewOpened = restorePreviewMode()
        if (!previewOpened) {
            return false
        }
        if (getWorkMode() == CaseWorkMode.CASE_MODE_VIDEO && DeviceConfig.isStateReady()) {
            val restoredState = setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
            LogFileManager.log(
                "GPCamCase $reason out start record success=${restoredState.isSuccess()}"
            )
        }
        return true
    }

    /**
     * Mode choice: the local mode if it is video or photo; otherwise the device's reported mode if
     * that is video or photo; otherwise workMode2. The mode command is always sent.
     */
    suspend fun restorePreviewMode(): Boolean {
        protocol.setViewHandler(0)
        val mode = when (getWorkMode()) {
            CaseWorkMode.CASE_MODE_VIDEO,
            CaseWorkMode.CASE_MODE_PHOTO -> getWorkMode()

            else -> {
                val status = protocol.getStatus()
                modeFromCode(status?.mode).takeIf {
                    it == CaseWorkMode.CASE_MODE_VIDEO || it == CaseWorkMode.CASE_MODE_PHOTO
                } ?: workMode2
            }
        }
        return ensureMode(mode, true)
    }

    /**
     * The download directory must exist before the menu can load, and values are read from the
     * device before GPPreferenceBuilder builds the items. An empty result gives code -1. mode is
     * not read.
     */
    override suspend fun getPreferences(
        mode: CaseWorkMode,
        context: Context
    ): ApiResult<List<Preference>> {
        ensureDownloadDir()
        val categories = getMenuCategories(context)
        refreshMenuValues(categories)
        val status = protocol.getStatus()
        if (status != null) {
            setPlaybackEnabled(status.audioEnabled)
        }
        val builder = GPPreferenceBuilder(context, categories)
        val items = builder.loadPreferences()
        return ApiResult(if (items.isEmpty()) -1 else 0, data = items)
    }

    fun refreshThumbnails() {
        if (job?.isActive == true) return
        if (mediaList.isEmpty()) return
        if (mediaList.any { isGpcamUrl(it.thumbUrl) }) {
            startThumbnailLoading(mediaList.toList())
        }
    }

    /**
     * Video and photo switch only when the local mode differs. Entering album or settings stops
     * polling through onResume, sets view handler 2 or 1 and sends device mode 2 or 3. Leaving
     * either restores preview and recording, restarting polling only on success; leaving album
     * also cancels thumbnails and clears the command queue. CONTROL_OUT only stops polling, and
     * other modes give -1.
     */
    suspend fun changeWorkMode(mode: CaseWorkMode): ApiResult<Boolean> {
        return when (mode) {
            CaseWorkMode.CASE_MODE_VIDEO -> {
                createBoolResult(setMode(CaseWorkMode.CASE_MODE_VIDEO))
            }

            CaseWorkMode.CASE_MODE_PHOTO -> {
                createBoolResult(setMode(CaseWorkMode.CASE_MODE_PHOTO))
            }

            CaseWorkMode.CASE_MODE_ALBUM_IN -> {
                onResume()
                protocol.setViewHandler(2)
                createBoolResult(setGpDeviceMode(2, mode))
            }

            CaseWorkMode.CASE_MODE_ALBUM_OUT -> {
                cancelPlayback()
                protocol.clearCommandQueue()
                val restored = restorePreviewAndRecording("album")
                if (restored) {
                    startStatusPolling()
                }
                createBoolResult(restored)
            }

            CaseWorkMode.CASE_MODE_CONTROL_OUT -> {
                onResume()
                createBoolResult(true)
            }

            CaseWorkMode.CASE_MODE_SETTING_IN -> {
                onResume()
                protocol.setViewHandler(1)
                createBoolResult(setGpDeviceMode(3, mode))
            }

            CaseWorkMode.CASE_MODE_SETTING_OUT -> {
                val restored = restorePreviewAndRecording("setting")
                if (restored) {
                    startStatusPolling()
                }
                createBoolResult(restored)
            }

            else -> ApiResult(-1, data = false)
        }
    }

    // Writes the duration of the media by reflection, matching the declared field type.
    fun setMediaDuration(media: Media, durationSeconds: Int) {
        val result = runCatching {
            val field = media.javaClass.getDeclaredField("duration")
            field.isAccessible = true
            val type = field.type
            // Int, Long (primitive or boxed) and String fields are set, and any other type leaves
            // the value unchanged. Only a thrown exception, such as a missing field or no access,
            // falls back to a one-argument setDuration method with the same type choice.
            if (type == java.lang.Integer.TYPE || type == Int::class.javaObjectType) {
                field.setInt(media, durationSeconds)
            } else if (type == java.lang.Long.TYPE || type == Long::class.javaObjectType) {
                field.setLong(media, durationSeconds.toLong())
            } else if (type == String::class.java) {
                field.set(media, durationSeconds.toString())
            }
        }
        if (result.isFailure) {
            // Fallback to setter if field is not available or not accessible.
            runCatching {
                val method =
                    media.javaClass.methods.firstOrNull { it.name == "setDuration" && it.parameterTypes.size == 1 }
                if (method != null) {
                    val paramType = method.parameterTypes.first()
                    when (paramType) {
                        java.lang.Integer.TYPE,
                        Int::class.javaObjectType -> method.invoke(media, durationSeconds)

                        java.lang.Long.TYPE,
                        Long::class.javaObjectType -> method.invoke(
                            media,
                            durationSeconds.toLong()
                        )

                        String::class.java -> method.invoke(media, durationSeconds.toString())
                    }
                }
            }
        }
    }

    /**
     * Reads DeviceConfig only, without a device call.
     */
    override fun isReady(): ApiResult<Boolean> {
        val ready = DeviceConfig.isStateReady()
        return createBoolResult(ready)
    }

    /**
     * On success the local mode follows, unless caseMode is null or NONE. For video or photo,
     * streaming is restarted as well, and the restart result is not checked.
     */
    suspend fun setGpDeviceMode(gpMode: Int, caseMode: CaseWorkMode?): Boolean {
        val result = protocol.setMode(gpMode)
        if (result) {
            caseMode?.let {
                setWorkMode2(it)
            }
            when (gpMode) {
                0, 1 -> queryProtocolFlag()
            }
        }
        return result
    }

    suspend fun setWifiPassword(password: String): ApiResult<Boolean> {
        return createBoolResult(setNamedMenuParameter("Password", password))
    }

    // ========== Joined to BaseCameraCase ==========
    // The helpers the members above call, and the CaseRepository members the app calls on the
    // current case, answered by the members above.

    override fun getChip(): Chip = Chip.GPCam

    override fun isFrontCamera(): Boolean = false

    fun getProtocol(): GPProtocol = protocol

    private fun resetMenuCache() {
        categories = emptyList()
    }

    /**
     * Replaces the menu outright; a non-empty list also keeps startMenuCache from fetching.
     */
    fun setCategories(list: List<GPXMLParse.GPXMLCategory>) {
        categories = list
    }

    /** connect(): reads the SDK's connection state; polling ends once it is up or given up. */
    private fun refreshState() {
        handleProtocolState()
        if (busy.get() || currentIndex >= 20) isReady = false
    }

    /**
     * Fills the base setShutterResult's extra arguments with -1, 0 and false.
     */
    fun defaultSetShutterResult(mode: CaseWorkMode, working: Boolean, success: Boolean) =
        setShutterResult(mode, working, success, -1, 0, false)

    private fun setShutterResult(mode: CaseWorkMode, isStart: Boolean, success: Boolean) =
        defaultSetShutterResult(mode, isStart, success)

    /**
     * Passes no force, so the command is sent only when the local mode differs.
     */
    private suspend fun setMode(mode: CaseWorkMode): Boolean = ensureMode(mode, false)

    /**
     * context is not read; the result is connect()'s outcome.
     */
    override suspend fun connect(context: Context): ApiResult<Boolean> = checkWifiConnected()

    /** The live screen follows the camera's state (startCameraEvent's status polling). */
    override suspend fun startPreview() = startCameraEvent()

    /** The probe's check: the camera's command port answers a status; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> {
        // Uses the default view handler, then needs connect() to report busy before the status is
        // read.
        protocol.setViewHandler()
        if (!connect()) return createBoolResult(false)
        return isRecording()
    }

    /**
     * No status gives code -1 with false.
     */
    override suspend fun isRecording(): ApiResult<Boolean> =
        protocol.getStatus()?.let { ApiResult(0, data = it.recording) } ?: createBoolResult(false)

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> = getDeviceWorkState()

    override suspend fun fetchMediaList(): ApiResult<List<Media>> = getAllMediaList()

    /** One page of the album: files of type start (1 photo, 2 video). */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> =
        getMediaListByType(start, end, pageSize)

    /** The time ruler's recordings of one lens. */
    override suspend fun fetchMediaPage(page: Int): ApiResult<List<Media>> = fromTimeRuler(page)

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> =
        ApiResult(code = -1, message = "not supported", data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    /** The camera has no lock command. */
    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /**
     * mode reaches switchCamera, which does not read it.
     */
    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> = switchCamera(mode)

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> = getResolution(workMode)

    /** The view models' mode switch (video, photo, album, settings). */
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> = changeWorkMode(workMode)

    /** Recording on/off in video modes, a photo in photo modes. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> =
        if (isPhotoMode(workMode)) capture(workMode, active) else record(workMode, active)

    /**
     * CAMERA takes a photo. For other modes, enabling switches to that mode, and disabling
     * succeeds without contacting the device.
     */
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA) capture(workMode, enabled) else if (enabled) changeWorkMode(workMode) else createBoolResult(true)

    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /**
     * Adapts listener to ProgressCallback, dropping the done flag; the wrapped upload always
     * answers unsupported.
     */
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> =
        uploadFile(file, object : ProgressCallback {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) =
                listener.onProgress(bytesWritten, contentLength)
        })

    /** The settings screen's write (CameraSettingsViewModel passes the key and the new value). */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = setParameterValue(src, dst)

    /** The settings screen's reset row. */
    override suspend fun stopRecording(): ApiResult<Boolean> = reset()

    /**
     * path is not read, and the card is formatted through setting 519.
     */
    override suspend fun formatStorage(path: String): ApiResult<Boolean> = formatSDCard()

    /**
     * Only drops the menu, so the next getMenuCategories fetches Menu.xml again; media and
     * thumbnails stay.
     */
    override suspend fun clearCache(): ApiResult<Boolean> {
        categories = emptyList()
        return createBoolResult(true)
    }
}
