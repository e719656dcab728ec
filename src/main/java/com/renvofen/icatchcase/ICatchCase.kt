package com.renvofen.icatchcase

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.ViewGroup
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import com.evsalor.pancam.core.feature.ICatchPancamPreview
import com.evsalor.reliant.customer.transport.ICatchINETTransport
import com.evsalor.reliant.customer.type.ICatchFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CameraHost
import unnamed.CaseEvent
import unnamed.CaseInfo
import unnamed.DeviceInfo3
import unnamed.FileInfo
import unnamed.MediaEntry
import unnamed.UploadListener
import unnamed.PlayerCallback
import unnamed.PreviewTextureView
import unnamed.VideoPlayer2
import unnamed.WorkMode
import unnamed.WorkState

/**
 * The ICatch dash cam (gateway 192.168.1.1), reached through the ICatch SDK (IcatchProtocol); its events
 * (SdkEventHandler) become the case's shutter and SD-card events. Every camera address goes through CameraHost.
 */
class ICatchCase(ip: String?) : BaseCameraCase(), SdkEventHandler.EventListener {

    /** CaseManager's form: bit 1 of mask takes the default address. */
    constructor(ip: String?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) null else ip)

    val ip: String = ip ?: DEFAULT_IP
    private val protocol = IcatchProtocol(CameraHost.of(this.ip))

    @Volatile
    private var ready = false
    @Volatile
    private var controlEnabled = true
    @Volatile
    private var stopLoadImage = false
    private val thumbTasks = AtomicInteger()
    private val downloads = AtomicInteger()
    private var eventThread: HandlerThread? = null
    private var eventHandler: SdkEventHandler? = null

    init {
        logTag = "ICatchCase"
    }

    fun getIcatchProtocol(): IcatchProtocol = protocol

    override fun getChip(): Chip = Chip.ICatch

    override fun isReady(): ApiResult<Boolean> = ApiResult(code = if (ready) 0 else -1, data = ready)

    private suspend fun session(): Boolean = withContext(Dispatchers.IO) { protocol.connect() }

    /** Opens the SDK session, sets the camera's clock and follows its events. */
    override suspend fun connect(context: Context): ApiResult<Boolean> {
        ready = session()
        if (ready) {
            val now = Date()
            protocol.syncTimeSafeAsync(
                SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(now),
                SimpleDateFormat("XXX", Locale.US).apply { timeZone = TimeZone.getDefault() }.format(now)
            )
            followEvents()
        }
        return ApiResult(code = if (ready) 0 else -1, data = ready)
    }

    override suspend fun checkConnection(): ApiResult<Boolean> {
        val flag = kotlin.jvm.internal.Ref.BooleanRef()
        if (session()) refreshSession(flag)
        return ApiResult(code = if (flag.element) 0 else -1, data = flag.element)
    }

    /** The probe's check: success only when the camera answered; data is whether it records. */
    override suspend fun isRecording2(): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        if (!protocol.connect()) ApiResult(code = -1, message = "camera not reached", data = false)
        else ApiResult(code = 0, data = protocol.isRecording())
    }

    override suspend fun isRecording(): ApiResult<Boolean> = isRecording2()

    override suspend fun isMuted(): ApiResult<Boolean> = checkConnection()

    override fun getWorkModes(): Array<WorkMode> =
        arrayOf(WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "2"), WorkMode(CaseWorkMode.CASE_MODE_CAMERA, "1"))

    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> = withContext(Dispatchers.IO) {
        if (!protocol.connect()) return@withContext ApiResult(code = -1, message = "camera not reached", data = DeviceInfo(chip = Chip.ICatch))
        val version = protocol.getFirmwareVersion()
        DeviceInfo3.version = version
        updateDeviceInfo("unknown", null, version, version)
        ApiResult(
            code = 0,
            data = DeviceInfo(
                version = version, mode = version, name = protocol.getCurrentStringPropertySecondary(),
                hasSdCard = protocol.isSdCardIn(), isRecording = protocol.isRecording(),
                wifiPsw = protocol.getCurrentStringPropertyPrimary(), chip = Chip.ICatch,
                wifiName = protocol.getCurrentStringPropertySecondary()
            )
        )
    }

    override suspend fun getFirmwareInfo(): ApiResult<WorkState> = withContext(Dispatchers.IO) {
        if (!protocol.connect()) return@withContext ApiResult<WorkState>(code = -1, message = "camera not reached")
        ApiResult(
            code = 0,
            data = WorkState(
                CaseWorkMode.CASE_MODE_VIDEO, protocol.isRecording(), 0, protocol.isSdCardIn(), "", -1,
                protocol.getFirmwareVersion(), false, protocol.getFreeSpaceInImages(), true
            )
        )
    }

    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = ApiResult(code = 0, data = CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null))

    override suspend fun getBatteryLevel(): ApiResult<Int> = ApiResult(code = -1, message = "not supported", data = -1)

    /** The whole card, newest first. */
    override suspend fun fetchMediaList(): ApiResult<List<Media>> = withContext(Dispatchers.IO) {
        try {
            if (!protocol.connect()) return@withContext ApiResult(code = -1, message = "camera not reached", data = emptyList<Media>())
            protocol.listFiles()
            ApiResult(code = 0, data = protocol.mediaList.sortedWith(GetMediaFilesDateComparator()))
        } catch (e: Exception) {
            ApiResult(code = -1, message = e.toString(), data = emptyList())
        }
    }

    /** The album's list: the camera pushes no list, so the card is read once and handed on. */
    override suspend fun listenMedia(callback: (List<Media>) -> Unit) {
        callback(fetchMediaList().data)
    }

    /** Album type 1 photos, 2 videos, 3 event videos; lens and page are not split by this camera. */
    override suspend fun fetchMediaRange(start: Int, end: Int, pageSize: Int): ApiResult<List<Media>> {
        val all = fetchMediaList()
        return ApiResult(code = all.code, message = all.message, data = all.data.filter {
            when (start) {
                1 -> it.type == 1
                3 -> it.emr
                else -> it.type == 2 && !it.emr
            }
        })
    }

    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> =
        fetchMediaRange(path.toIntOrNull() ?: 2, 0, page)

    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = ApiResult(code = -1, message = "not supported", data = emptyList())

    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = ApiResult(code = -1, message = "not supported")

    /** The code names no lock command for this camera. */
    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> =
        ApiResult(code = 0, data = Pair(DeviceInfo3.version, 0))

    /** Entering a mode: video switches the camera to its record mode, camera to capture mode. */
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        val ok = when (workMode) {
            CaseWorkMode.CASE_MODE_VIDEO -> session() && recodModeSafeAsync(protocol)
            CaseWorkMode.CASE_MODE_CAMERA, CaseWorkMode.CASE_MODE_PHOTO -> session() && protocol.switchToCaptureModeSafe()
            else -> true
        }
        ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The camera's properties (id -> current value). */
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> = withContext(Dispatchers.IO) {
        if (!protocol.connect()) return@withContext ApiResult(code = -1, message = "camera not reached", data = emptyMap<String, String>())
        val ids = protocol.propertyClient.supportedProperties
        ApiResult(code = 0, data = ids.associate { it.toString() to protocol.getPropertyValueAsString(it) })
    }

    /** A setting by property id, or by the settings screen's key. */
    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> =
        withContext(Dispatchers.IO) {
            val ok = controlEnabled && session() && when (key) {
                "white_balance" -> setWhiteBalanceSafeAsync(protocol, value.toInt())
                "date_stamp" -> setDateStampSafeAsync(protocol, value.toInt())
                "wifi_name" -> protocol.setWifiSsidSafeAsync(value)
                "wifi_password" -> setWifiPasswordSafeAsync(protocol, value)
                else -> (key.toIntOrNull() ?: SETTING_IDS[key])?.let { setPropertyValueSafeAsync(protocol, it, value) } ?: false
            }
            ApiResult(code = if (ok) 0 else -1, data = ok)
        }

    /** The settings screen's write: CameraSettingsViewModel passes the key and the new value. */
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = updateWorkMode(workMode, src, dst)

    /** The settings screen's rows, built by ICatchPreferenceBuilder from the camera's properties. */
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> =
        withContext(Dispatchers.IO) {
            if (!protocol.connect()) return@withContext ApiResult(code = -1, message = "camera not reached", data = emptyList<Preference>())
            val builder = ICatchPreferenceBuilder(0, protocol.isSdCardIn(), context, emptyMap(), protocol, hashMapOf())
            ApiResult(code = 0, data = builder.parsePreferences(R.raw.icatch_preferences))
        }

    /** Recording on/off, or a photo in photo mode. */
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        if (isPhotoMode(workMode)) return@withContext snapshot(workMode)
        val ok = controlEnabled && session() && recordSafeAsync(protocol, active)
        if (ok) setWorkMode(workMode)
        setShutterResult(workMode, active, ok, if (ok) 0 else -1, 0, false)
        ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> =
        if (workMode == CaseWorkMode.CASE_MODE_CAMERA || isPhotoMode(workMode)) withContext(Dispatchers.IO) { snapshot(CaseWorkMode.CASE_MODE_PHOTO) }
        else ApiResult(code = 0, data = true)

    private suspend fun snapshot(workMode: CaseWorkMode): ApiResult<Boolean> {
        val ok = controlEnabled && session() && protocol.triggerCapturePhotoSafeAsync()
        setShutterResult(workMode, true, ok, if (ok) 0 else -1, 0, false)
        return ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> =
        ApiResult(code = 0, data = filePaths.associateWith { it })

    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> =
        ApiResult(code = -1, message = "not supported", data = emptyMap())

    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = ApiResult(code = -1, message = "not supported", data = false)

    /** The code names no firmware upload for this camera. */
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> =
        ApiResult(code = -1, message = "not supported", data = Pair(-1, "not supported"))

    override suspend fun removeFile(filePath: String): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        if (session() && protocol.parseFileFromString(filePath) == null) protocol.listFiles()
        val ok = protocol.deleteMediaFileSafe(filePath)
        ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The settings screen's reset row. */
    override suspend fun stopRecording(): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        val ok = session() && resetSafeAsync(protocol)
        ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    override suspend fun formatSdCard(): ApiResult<Boolean> = formatStorage("")

    override suspend fun formatStorage(path: String): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        val ok = session() && protocol.formatSafe()
        ApiResult(code = if (ok) 0 else -1, data = ok)
    }

    /** The Wi-Fi row: the new name and password. */
    override suspend fun verifyDevice(first: String, second: String, third: String, fourth: String): ApiResult<Boolean> =
        withContext(Dispatchers.IO) {
            val ok = session() && protocol.setWifiSsidSafeAsync(first) && setWifiPasswordSafeAsync(protocol, third)
            ApiResult(code = if (ok) 0 else -1, data = ok)
        }

    /** The live view is the SDK's preview stream; there is no URL. */
    override fun getFileUrl(url: String): ApiResult<String> = ApiResult(code = -1, message = "sdk preview", data = "")

    /** The live view: the SDK's preview renders into a PreviewTextureView, started when its surface is ready. */
    override fun getEventFlow(): VideoPlayer2 = object : VideoPlayer2 {
        private var view: PreviewTextureView? = null
        override fun setSource(source: String) {}
        override fun captureFrame(): Bitmap? = view?.currentFrame
        override fun playInView(parentView: ViewGroup, callback: PlayerCallback) {
            view = PreviewTextureView(parentView.context, this@ICatchCase, callback).also { parentView.addView(it) }
        }
        override fun playInViewMuted(parentView: ViewGroup, muted: Boolean, callback: PlayerCallback) =
            playInView(parentView, callback)
        override fun setMuted(muted: Boolean) {}
        override fun pause() {}
        override fun release() {
            view?.stopDrawingArea()
        }
        override fun isPlaying(): Boolean = view?.isPreviewing == true
        override fun stop() {
            view?.stopPlayback()
        }
    }

    override suspend fun clearCache(): ApiResult<Boolean> = ApiResult(code = 0, data = true)

    override suspend fun checkReady(): ApiResult<Boolean> = checkConnection()

    /** The live screen follows the camera's events. */
    override suspend fun startPreview() {
        if (session()) followEvents()
    }

    /** What the camera reads of its recording (isMovieRecording): 1 while recording. */
    override suspend fun getCurrentIndex(): ApiResult<Int> = isRecording2().let { ApiResult(code = it.code, data = if (it.data) 1 else 0) }

    /** Whether the camera takes control commands (the album turns it off while open). */
    fun setControlEnabled(enabled: Boolean) {
        controlEnabled = enabled
    }

    /** While the SDK plays a file, thumbnails are not fetched. */
    fun setPlaybackActive(active: Boolean) {
        stopLoadImage = active
    }

    fun isStopLoadImage(): Boolean = stopLoadImage

    /** Thumbnail fetches still running (the album waits for 0 before leaving). */
    fun getCount(): Int = thumbTasks.get()

    fun getPendingTaskCount(): Int = thumbTasks.get() + downloads.get()

    /** Downloads still running. */
    override suspend fun getFileCount(): ApiResult<Int> = ApiResult(code = 0, data = downloads.get())

    fun getThumbnailData(fileId: Int, fileName: String?): ByteArray? {
        if (stopLoadImage || !protocol.connect()) return null
        thumbTasks.incrementAndGet()
        try {
            val file = protocol.findFile(fileId) ?: run { protocol.listFiles(); protocol.findFile(fileId) } ?: return null
            return protocol.playbackClient.getThumbnail(file)
        } catch (e: Exception) {
            return null
        } finally {
            thumbTasks.decrementAndGet()
        }
    }

    /** The card's file at this path (listing the card when it is not known yet). */
    fun findFile(path: String): ICatchFile? {
        if (!protocol.connect()) return null
        return protocol.parseFileFromString(path) ?: run { protocol.listFiles(); protocol.parseFileFromString(path) }
    }

    fun downloadFile(path: String, target: String): Boolean {
        val file = findFile(path) ?: return false
        downloads.incrementAndGet()
        try {
            return protocol.playbackClient.downloadFile(file, target)
        } finally {
            downloads.decrementAndGet()
        }
    }

    fun cancelDownload() {
        protocol.getControlClient2()?.let { protocol.playbackClient.cancelFileDownload() }
    }

    /** The SDK's video playback of camera files (IcatchVideoView); opens the session when none is open yet. */
    fun videoPlayback(): com.evsalor.control.customer.ICatchCameraVideoPlayback {
        if (protocol.getControlClient2() == null) protocol.connect()
        return protocol.videoPlaybackClient
    }

    fun cameraControl(): com.evsalor.control.customer.ICatchCameraControl? = protocol.getControlClient2()

    /** The PanCam control whose events report the video playback (position, closed, cache). */
    fun pancamControl(): com.evsalor.pancam.customer.ICatchIPancamControl = videoPlayback().pancamControl

    /** The SDK's preview session on the camera's address (the live view renders through it). */
    fun getPreviewSession(): ICatchPancamPreview = ICatchPancamPreview(0, ICatchINETTransport(protocol.ip))

    /** The camera's preview stream format ("H264?W=..&H=..&FPS=..&BR=.."); null when it names none. */
    fun getStreamFormat(): String? =
        if (protocol.connect()) protocol.getPropertyValueAsString(IcatchProtocol.PROP_STREAM_FORMAT).ifEmpty { null } else null

    /** Puts the camera back in a work mode (the preview does so when its surface comes back). */
    fun switchWorkMode(mode: CaseWorkMode): ApiResult<Boolean> = runBlocking { isWorkModeSupported(mode) }

    /** The camera's events, on a thread of their own (SdkEventHandler is a Handler of the thread that builds it). */
    private fun followEvents() {
        if (eventHandler != null) return
        val thread = HandlerThread("ICatchEvents").apply { start() }
        val built = CountDownLatch(1)
        Handler(thread.looper).post {
            eventHandler = SdkEventHandler(this).apply { registerEvents(protocol.controlClient) }
            built.countDown()
        }
        built.await()
        eventThread = thread
    }

    /** SdkEventHandler's events: photo taken, recording stopped, SD card. */
    override fun onEvent(eventId: Int, value: Int) {
        when (eventId) {
            1 -> setShutterResult(CaseWorkMode.CASE_MODE_PHOTO, true, true, 0, 0, true)
            5 -> setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, false, true, 0, 0, true)
            9 -> setShutterResult(CaseWorkMode.CASE_MODE_VIDEO_TIMELAPSE, false, true, 0, 0, true)
            4 -> dispatchEvent(CaseEvent.SdCardStatus(2))
            16 -> dispatchEvent(CaseEvent.SdCardStatus(0))
            17 -> dispatchEvent(CaseEvent.SdCardStatus(1))
        }
    }

    override fun release() {
        ready = false
        eventHandler?.release()
        eventHandler = null
        eventThread?.quitSafely()
        eventThread = null
        protocol.disconnect()
        super.release()
    }

    companion object {
        const val DEFAULT_IP = "192.168.1.1"

        /** The settings screen's keys of the properties it sets as they are (ICatchPreferenceBuilder's ids). */
        private val SETTING_IDS = mapOf("audio_rec" to 55217, "video_size" to 54789, "video_file_length" to 55077)
    }
}
