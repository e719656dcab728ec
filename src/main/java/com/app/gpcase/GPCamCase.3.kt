package com.app.gpcase

import android.app.Application
import android.content.Context
import android.os.Environment
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseEvent
import unnamed.DebugLog
import unnamed.DeviceInfo3
import unnamed.DispatcherProvider
import unnamed.LogFileManager

// Members used here and declared in other parts of the class:
// private fun createBoolResult(value: Boolean): ApiResult<Boolean>
// fun startMenuCache()
// fun startStatusPolling()
// suspend fun connect(): Boolean
// fun findSettingById(id: Int): GPXMLParse.GPXMLSetting?
// suspend fun stop()
// fun readFileDuration(s: String): Int
// suspend fun queryPipSupport(): Boolean
// fun setMediaDuration(media: Media, i1: Int)
class GPCamCase : BaseCameraCase() {

    companion object {
        const val DEFAULT_ID = "0"
        const val DELAY_MS = 1000L
        const val DEFAULT_COUNT = 20
        const val TIMEOUT_SECONDS = 60
        const val PHOTO_CODE = 1
    }

    private val protocol = GPProtocol()
    private lateinit var basePath: String
    private var connected = false
    private var currentIndex = 0
    private var lastResult: Boolean? = null
    private var isOnlineMode = false
    @Volatile
    private var cachedResult: Boolean? = null

    private lateinit var workMode2: CaseWorkMode
    private lateinit var workMode3: CaseWorkMode

    private lateinit var busy: AtomicBoolean
    private lateinit var mediaList: List<Media>
    private lateinit var application: Application
    private lateinit var mediaIndexMap: MutableMap<String, Int>

    private var job: Job? = null
    private var job2: Job? = null
    private var cacheDir: File? = null
    private var downloadDirReady = false

    private suspend fun stopOnlinePlayback(): Boolean {
        // Pending commands are dropped before the stop is sent; the stop result is returned after
        // the wait.
        protocol.clearCommandQueue()
        val stopped = protocol.stopPlayback()
        delay(800)
        return stopped
    }

    /**
     * 准备下载目录。
     */
    override suspend fun prepare(context: Context): ApiResult<Boolean> {
        ensureDownloadDir()
        return createBoolResult(true)
    }

    fun cancelPlayback() {
        job?.cancel()
        job = null
    }

    override suspend fun checkConnection(): ApiResult<Boolean> = ApiResult(0, data = false)

    fun setWorkMode2(mode: CaseWorkMode) {
        // NONE is ignored entirely, and only video or photo is remembered in workMode2.
        if (mode == CaseWorkMode.CASE_MODE_NONE) return
        setWorkMode(mode)
        if (mode == CaseWorkMode.CASE_MODE_VIDEO || mode == CaseWorkMode.CASE_MODE_PHOTO) {
            workMode2 = mode
        }
    }

    override suspend fun switchCamera(id: Int): ApiResult<Boolean> {
        if (!isOnlineMode && !queryPipSupport()) {
            return createBoolResult(false)
        }
        val success = protocol.setPip(PHOTO_CODE)
        if (success) {
            // A successful PIP switch flips timeout: 0 becomes 1, and any other value becomes 0.
            val timeout = DeviceInfo3.instance.timeout
            DeviceInfo3.instance.timeout = if (timeout == 0) {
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
        val mode = modeFromCode(state?.readMode())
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

    private fun toSharedPath(targetDir: File): String? {
        val root = Environment.getExternalStorageDirectory().canonicalFile
        val target = targetDir.canonicalFile
        // Appending the separator keeps a sibling such as "/storage/emulated/0x" from matching
        // root "/storage/emulated/0"; the root itself also fails and returns null.
        val rootPrefix = root.path + File.separator
        if (!target.path.startsWith(rootPrefix)) {
            DebugLog.warn("Download directory is outside shared external storage: ", target.path)
            return null
        }
        // Gives a relative path with one trailing slash, e.g.
        // ".../0/Android/data/app/files/GoPlusCam" becomes "Android/data/app/files/GoPlusCam/".
        return target.path.removePrefix(rootPrefix).replace(
            File.separatorChar,
            '/'
        ).trimEnd('/') + "/"
    }

    override suspend fun startCameraEvent() {
        protocol.setViewHandler(0)
        startMenuCache()
        stop()
        startStatusPolling()
    }

    private fun parseFileId(path: String): Int? {
        return path.removePrefix("gpcam://file/").substringBefore("/").toIntOrNull()
    }

    private suspend fun cacheMenuXml(context: Context, directory: File) {
        // A failed or throwing load is only logged; caching still runs afterwards.
        val success = runCatching {
            protocol.loadParameterFile("Menu.xml")
        }.onFailure { error ->
            LogFileManager.log("GPCamCase get parameter file error=$error")
        }.getOrDefault(false)
        LogFileManager.log("GPCamCase get parameter file success=$success")
        withContext(DispatcherProvider.io()) {
            cacheMenuXmlBlock(context, directory)
        }
    }

    private fun mimeTypeOf(path: String, type: Int): String {
        // With no dot the extension is empty and the type decides: 1 is an image, anything else a
        // video.
        val ext = path.substringAfterLast('.', "").lowercase(Locale.US)
        return when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "mp4" -> "video/mp4"
            "avi" -> "video/x-msvideo"
            "mov" -> "video/quicktime"
            else -> if (type == 1) "image/*" else "video/*"
        }
    }

    override suspend fun checkWifiConnected(): ApiResult<Boolean> = createBoolResult(connect())

    private fun releaseProtocol() {
        protocol.cancelDownload()
    }

    /**
     * 更新设置 5 的开关值，值变化时通知页面。
     */
    private fun setPlaybackEnabled(enabled: Boolean) {
        // Compared before overwriting so the event fires only on a change; after onResume clears
        // cachedResult, the next call always emits.
        val unchanged = cachedResult == enabled
        cachedResult = enabled
        // Setting 5 is left untouched when it is missing or has no value named "on"/"off" in any
        // case.
        findSettingById(5)?.let { setting ->
            setting.aryListGPXMLValues?.find {
                it.strXMLValueName.equals(if (enabled) "on" else "off", ignoreCase = true)
            }?.let {
                setting.strXMLSettingDefaultValue = it.strXMLValueID
                setting.strXMLSettingCurrent = it.strXMLValueName
            }
        }
        if (!unchanged) {
            emitEvent(CaseEvent.PlaybackChanged(enabled))
        }
    }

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
        when (protocol.readStatus()) {
            0, 1 -> {
                busy.set(false)
                connected = true
            }

            2 -> {
                busy.set(true)
                connected = false
            }

            3, 10 -> {
                // Statuses 3 and 10 count toward one shared counter that is not reset here; from
                // the 20th such status on, every further one disconnects again.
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
        val info = DeviceInfo3.instance
        // Only an explicit false means no SD card; a null state counts as present.
        info.state = if (state?.readHasSdcard() == false) 0 else 1
        info.model = "GPCam"
        info.version = ""
        info.port = if (isOnlineMode) 2 else 1
        info.interval = info.port
        info.isAutoStart = isOnlineMode
        info.hosts.clear()
        info.hosts.add(protocol.getStreamUrl())
    }

    private fun ensureDownloadDir() {
        // The flag is set only after a directory is obtained, so a null from getExternalFilesDir
        // lets a later call retry.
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
    private fun setThumbForMedia(targetPath: String, thumbPath: String): Boolean {
        val duration = readFileDuration(thumbPath)
        var found = false
        // Every media whose path or source matches is updated, not just the first; a duration of 0
        // or less sets only the thumbnail.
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
}
