package com.app.gpcase

import android.app.Application
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.BatteryInfo
import unnamed.Logger2

class GPCamCase : BaseCameraCase() {
    override val chip: Chip get() = Chip.GPCam
    override val isFrontCamera: Boolean get() = false

    private lateinit var application: Application
    private lateinit var protocol: GPProtocol
    private lateinit var basePath: String
    private lateinit var workMode2: CaseWorkMode
    private lateinit var categories: List<GPXMLParse.GPXMLCategory>
    private var connected = false
    private var job2: Job? = null
    private lateinit var mediaList: List<Media>
    private var currentIndex: Int = 0
    private var activeJob: Job? = null


    suspend fun downloadMediaFile(
        remotePath: String,
        saveDirectory: File,
        fileName: String,
        mediaType: Int,
        onProgress: (Int) -> Unit
    ): String? {
        // A path with no parsable file id is logged and yields null, so no download starts.
        val fileIndex = parseFileId(remotePath) ?: run {
            Logger2.log("Invalid GPCam media path: ", remotePath)
            return null
        }

        ensureDownloadDir()
        protocol.setViewHandler(2)
        val sdkFilePath = protocol.downloadFile(fileIndex, onProgress)

        // buildPath works with files, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            buildPath(sdkFilePath, saveDirectory, fileName, mediaType)
        }
    }

    suspend fun stopCurrentJob() {
        startMenuCache()
        // Returns immediately when there is no active job.
        activeJob?.join()
    }

    override suspend fun getAllMediaList(): ApiResult<List<Media>> {
        return ApiResult(0, data = loadMediaList())
    }

    private suspend fun ensureMode(mode: CaseWorkMode, force: Boolean): Boolean {
        // Only video and photo have device codes. Any other mode returns false without contacting
        // the device.
        val gpMode = when (mode) {
            CaseWorkMode.CASE_MODE_VIDEO -> 0
            CaseWorkMode.CASE_MODE_PHOTO -> 1
            else -> return false
        }
        // Skip the switch when already in the requested mode, unless force is set.
        if (!force && getWorkMode() == mode) return true
        return setGpDeviceMode(gpMode, mode)
    }

    private suspend fun ensurePreviewRecordState(status: GPProtocol.DeviceStatus?): GPProtocol.DeviceStatus? {
        return when (modeFromCode(status?.readMode())) {
            CaseWorkMode.CASE_MODE_VIDEO -> {
                setWorkMode2(CaseWorkMode.CASE_MODE_VIDEO)
                if (status?.readRecording() == true) {
                    // 已经在录制：直接复用刚刚轮询到的状态，不再额外请求一次。
                    status
                } else {
                    val started = protocol.startRecording()
                    // When starting fails, poll once more. If that poll gives null, keep the
                    // status passed in.
                    if (!started) {
                        protocol.awaitStatus() ?: status
                    } else {
                        setShutterResult(
                            mode = CaseWorkMode.CASE_MODE_VIDEO,
                            isStart = true,
                            success = true,
                        )
                        // After a successful start, wait 800 ms before reading status again. If
                        // that read gives null, the status passed in is returned.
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

    override suspend fun getBatteryLevel(): ApiResult<BatteryInfo> {
        // A null status still gives result code 0, with level 0 and not charging.
        val status = protocol.awaitStatus()
        return ApiResult(
            0,
            data = BatteryInfo(
                level = status?.readBatteryLevel() ?: 0,
                isCharging = status?.readCharging() == true
            )
        )
    }

    suspend fun getMediaList(): List<Media> {
        // An empty list triggers a fresh load on every call.
        return if (mediaList.isEmpty()) loadMediaList() else mediaList
    }

    fun findSetting(name: String): GPXMLParse.GPXMLSetting? {
        // A numeric name matches either a setting ID or a name, ignoring case. The first match
        // across categories wins.
        val numericId = name.toIntOrNull()
        return categories.asSequence()
            .flatMap { it.settings.asSequence() }
            .firstOrNull { setting ->
                numericId?.let { setting.strXMLSettingID.toIntOrNull() == it } == true ||
                        setting.strXMLSettingName.equals(name, ignoreCase = true)
            }
    }

    fun findSettingById(id: Int): GPXMLParse.GPXMLSetting? =
        categories.asSequence()
            .flatMap { it.settingsCopy().asSequence() }
            .firstOrNull { it.strXMLSettingID.toIntOrNull() == id }

    companion object {
        const val MAX_RETRY_COUNT = 3
    }
}
