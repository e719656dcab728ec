package com.app.gpcase

import android.app.Application
import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.DeviceInfo3
import unnamed.LogFileManager
import unnamed.MediaFilterOption

class GPCamCase : BaseCameraCase() {
    private lateinit var application: Application
    private var cacheDir: File? = null
    private lateinit var basePath: String
    private var activeJob: Job? = null
    private var job2: Job? = null
    private lateinit var categories: List<GPXMLParse.GPXMLCategory>
    private lateinit var mediaIndexMap: Map<String, Int>
    private lateinit var protocol: GPProtocol
    private lateinit var busy: AtomicBoolean
    private lateinit var workMode: CaseWorkMode
    private var connected: Boolean = false
    override suspend fun removeFile(path: String): ApiResult<Boolean> {
        // A path without a parsable id returns false without contacting the device.
        val fileId = parseFileId(path) ?: return createBoolResult(false)
        val ok = protocol.deleteFile(fileId)
        // Local media are updated only after the device confirms the delete.
        if (ok) {
            applyToAllMedia(path)
        }
        return createBoolResult(ok)
    }

    suspend fun getMenuCategories(context: Context): List<GPXMLParse.GPXMLCategory> {
        startMenuCache()
        // Waits for any running menu job before deciding whether the categories still need
        // loading; with no cache directory, an empty list is returned.
        activeJob?.join()
        if (categories.isEmpty()) {
            val dir = cacheDir ?: return emptyList()
            cacheMenuXml(context, dir)
        }
        return categories
    }

    override suspend fun listMedia(): ApiResult<List<MediaFilterOption>> {
        return ApiResult(
            code = 0,
            data = listOf(
                MediaFilterOption("all", ""),
                MediaFilterOption("video", "video"),
                MediaFilterOption("photo", "photo")
            )
        )
    }

    override suspend fun listMediaPage(path: String, index: Int): ApiResult<List<Media>> {
        val list = getMediaList()
        // Type 2 is kept for "video" and type 1 for "photo"; any other path, including the empty
        // one, returns every item.
        val filtered = when (path) {
            "video" -> list.filter { it.type == 2 }
            "photo" -> list.filter { it.type == 1 }
            else -> list
        }
        // Pages are zero-based; index 2 with 24 per page starts at 48 and yields items 48 to 71,
        // and a start past the end yields an empty page.
        val start = index * PAGE_SIZE
        val items = if (start >= filtered.size) emptyList() else filtered.drop(start).take(PAGE_SIZE)
        return ApiResult(code = 0, data = items)
    }

    /**
     * Unknown keys fall back to page 0.
     */
    fun getPageIndex(key: String): Int = mediaIndexMap[key] ?: 0

    override suspend fun reset(): ApiResult<Boolean> {
        return createBoolResult(setMenuParameter(520, ""))
    }

    fun getDeviceName(): String {
        return protocol.getStreamUrl()
    }

    // Re-queries the status up to four times, 300 ms apart, until it reports the flag.
    suspend fun getStableDeviceStatus(): GPProtocol.DeviceStatus? {
        var latest: GPProtocol.DeviceStatus? = protocol.queryDeviceStatus()
        if (latest == null || !latest.readRecording()) {
            var attempt = 0
            while (attempt < 4) {
                delay(300)
                val next = protocol.queryDeviceStatus()
                // A null reply keeps the last non-null status, so after the retries this may still
                // be null or a status that is not recording.
                if (next != null) {
                    latest = next
                }
                if (next != null && next.readRecording()) {
                    return next
                }
                attempt += 1
            }
        }
        return latest
    }
    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> {
        LogFileManager.log("GPCamCase: connectTo......")
        protocol.startSession()
        connect()
        // If connecting leaves the flag unset, only the chip is reported with code -1, and time
        // sync and status queries are skipped.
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
        setWorkMode2(modeFromCode(c1?.readMode()))
        queryProtocolFlag()
        return ApiResult(
            code = 0,
            data = DeviceInfo(
                name = DeviceInfo3.deviceName,
                version = currentMode().name,
                model = DeviceInfo3.model,
                ready = DeviceInfo3.stateReady,
                recording = c1?.readRecording() == true,
                chip = Chip.GPCam
            )
        )
    }

    fun isGpcamUrl(url: String): Boolean {
        return url.isBlank() || url.startsWith("gpcam://")
    }

    companion object {
        const val PAGE_SIZE = 24
        const val DEFAULT_ID = "0"
        const val INITIAL_STEP = 1
    }
}
