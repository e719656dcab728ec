package com.app.gpcase

import android.app.Application
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GPCamCase : BaseCameraCase() {

    companion object {
        const val DELAY_SHORT_MS = 500L
    }

    private lateinit var application: Application
    private lateinit var protocol: GPProtocol
    private lateinit var basePath: String
    private var cacheDir: File? = null
    private var activeJob: Job? = null
    private var downloadDirReady = false
    private lateinit var scope: CoroutineScope
    private var job: Job? = null
    private val mediaList: MutableList<Media> = mutableListOf()
    private val mediaIndexMap: MutableMap<String, Int> = mutableMapOf()
    private var job2: Job? = null
    private var connected = false

    private var workMode2: CaseWorkMode = CaseWorkMode.CASE_MODE_VIDEO

    private var categories: List<GPXMLParse.GPXMLCategory> = emptyList()

    fun startMenuCache() {
        if (activeJob?.isActive == true) return
        // Only fetch the menu when no categories are loaded yet
        if (categories.isEmpty()) {
            resetMenuCache()
            val directory = cacheDir
            // Without a cache directory no fetch is started and the menu stays empty.
            if (directory != null) {
                activeJob = scope.launch {
                    cacheMenu(application, directory)
                }
            }
        }
    }

    override fun getWorkModes(): Array<WorkMode> {
        return arrayOf(
            WorkMode(CaseWorkMode.CASE_MODE_VIDEO, "0"),
            WorkMode(CaseWorkMode.CASE_MODE_PHOTO, "1")
        )
    }

    suspend fun startPlaybackAt(index: Int): Boolean {
        return protocol.startPlayback(index)
    }


    override suspend fun updateWorkMode(mode: CaseWorkMode, oldName: String, newName: String): ApiResult<Boolean> {
        return renameFile(oldName, newName)
    }


    fun startStatusPolling() {
        if (job2?.isActive == true) return
        job2 = scope.launch {
            while (isActive) {
                // A failed or timed-out read is logged and skipped, so one error never ends the
                // polling loop.
                val status = try {
                    protocol.getStatus(1000L)
                } catch (t: Throwable) {
                    LogUtil.log("GPCamCase status polling error=$t")
                    null
                }
                if (status != null) {
                    handleReply(status)
                }
                // Each round waits up to 1000 ms for a reply and then 500 ms, so replies come at
                // most about twice a second.
                delay(DELAY_SHORT_MS)
            }
        }
    }

    override suspend fun capture(caseWorkMode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        val status = getStableDeviceStatus()
        applyCameraState(status)
        // Stop an ongoing recording before switching to photo mode
        if (status?.readRecording()==true) {
            val ok = protocol.startRecording()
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

    fun startThumbnailLoading(list: List<Media>) {
        // Cancelling first means only the most recent list keeps loading; an empty list just stops
        // loading.
        job?.cancel()
        if (list.isEmpty()) {
            job = null
            return
        }
        // Loading still starts without a download path; this only logs it.
        if (!downloadDirReady) {
            LogUtil.log("GPCamCase thumbnail download path is not configured")
        }
        job = scope.launch {
            loadThumbnails(list,this@GPCamCase)
        }
    }

    override suspend fun getParameterValues(keys: List<String>): ApiResult<Map<String, String>> {
        val all = buildMap {
            for (k in keys) {
                val s = findSetting(k) ?: continue
                // Keys with no matching setting or a non-numeric setting ID are left out of the
                // result map, so callers must not expect one entry per key.
                val id = s.strXMLSettingID.toIntOrNull() ?: continue
                val v = protocol.getParameter(id)
                // When the device returns nothing, the setting's stored default value is reported
                // unchanged.
                if (v != null) applySettingBytes(s, v)
                put(k, s.strXMLSettingDefaultValue.trim())
            }
        }
        // The result code is always 0, even if some or all keys were skipped.
        return ApiResult(0, data = all)
    }

}
