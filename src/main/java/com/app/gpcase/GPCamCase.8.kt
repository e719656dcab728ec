package com.app.gpcase

import android.app.Application
import com.drameria.acase.CaseWorkMode
import generalplus.com.GPCamLib.CamWrapper
import generalplus.com.GPCamLib.GPXMLParse
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.DefaultVideoPlayer
import unnamed.DeviceInfo3
import unnamed.VideoPlayer2
import unnamed.WorkState

// Members used here but declared in other parts of this class:
//   suspend fun getStableDeviceStatus(): GPProtocol.DeviceStatus?
//   fun updateCameraInfo(status: GPProtocol.DeviceStatus?)
//   suspend fun ensurePreviewRecordState(status: GPProtocol.DeviceStatus?): GPProtocol.DeviceStatus?
//   fun modeFromCode(code: Int?): CaseWorkMode
//   fun setPlaybackEnabled(enabled: Boolean)
//   fun setWorkMode2(mode: CaseWorkMode)
//   suspend fun resolveResolution(mode: CaseWorkMode, status: GPProtocol.DeviceStatus?): Pair<String, Int>
//   suspend fun ensureMode(mode: CaseWorkMode, enable: Boolean): Boolean
//   private fun createBoolResult(value: Boolean): ApiResult<Boolean>
//   fun applyCameraState(status: GPProtocol.DeviceStatus?)
//   fun applySettingBytes(setting: GPXMLParse.GPXMLSetting, bytes: ByteArray)
//   override fun onResume()
class GPCamCase : BaseCameraCase() {
    companion object {
        const val DEFAULT_ID: String = "0"
    }

    private val application: Application
    private val protocol: GPProtocol
    private var activeJob: Job? = null
    @Volatile
    private var cachedResult: Boolean? = null
    private var isOnlineMode: Boolean = false
    override suspend fun getDeviceWorkState(): ApiResult<WorkState>? {
        val statusA = getStableDeviceStatus()
        updateCameraInfo(statusA)
        // The status is re-read through ensurePreviewRecordState, so camera info is refreshed
        // again below with the possibly newer value.
        val status = ensurePreviewRecordState(statusA)

        updateCameraInfo(status)
        status?.let {
            setPlaybackEnabled(it.readAudioEnabled())
        }
        val mode = modeFromCode(status?.readMode())
        if (mode != CaseWorkMode.CASE_MODE_NONE) {
            setWorkMode2(mode)
        }
        val resolution = resolveResolution(mode, status)
        val uiMode = workMode
        // Recording is only reported in video mode, even if the device flag is set.
        val recording = if (mode == CaseWorkMode.CASE_MODE_VIDEO) {
            status?.readRecording() == true
        } else {
            false
        }
        val remainSeconds = status?.readRecordRemainSeconds() ?: 0
        val isGetDefaultInfo = DeviceInfo3.instance.isStateReady()
        val videoMode = resolution.first
        val videoLevel = resolution.second
        val remainCount = status?.readCaptureRemainCount() ?: 0
        // Without a status, the last cached audio flag is reported, or false if none is cached.
        val audioEnabled = when {
            status != null -> status.readAudioEnabled()
            else -> cachedResult ?: false
        }

        val workState = WorkState(
            workMode = uiMode,
            isRecording = recording,
            remainSeconds = remainSeconds,
            isGetDefaultInfo = isGetDefaultInfo,
            videoMode = videoMode,
            videoLevel = videoLevel,
            remainCount = remainCount,
            isFrontSoundEnable = audioEnabled
        )
        // A missing status still returns a WorkState built from defaults, with code -1 so callers
        // can tell it apart from a live reading.
        return ApiResult(
            code = if (status !=null)  0 else -1,
            data = workState
        )
    }

    suspend fun queryProtocolFlag(): Boolean? {
        return protocol.restartStreaming()
    }

    override fun getEventFlow(): VideoPlayer2 {
        return DefaultVideoPlayer()
    }

    override suspend fun record(mode: CaseWorkMode, work: Boolean): ApiResult<Boolean> {
        val status = getStableDeviceStatus()
        applyCameraState(status)

        if (!work) {
            // Only send the command when the device is actually recording
            var result = true
            if (status != null && status.readRecording()) {
                result = protocol.startRecording()
            }
            // Shutter state is only cleared when no command was needed or the command succeeded.
            if (result) {
                setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, false, true)
            }
            return createBoolResult(result)
        }

        val targetMode = CaseWorkMode.CASE_MODE_VIDEO
        val modeChanged = workMode != targetMode

        // modeChanged is passed as ensureMode's enable flag; if ensureMode fails, no recording
        // command is sent.
        if (!ensureMode(targetMode, modeChanged)) {
            return createBoolResult(false)
        }

        // This status was read before ensureMode. If it already shows recording, success is
        // reported without sending a start command.
        status?.let {
            if (it.readRecording()) {
                setShutterResult(targetMode, true, true)
                return createBoolResult(true)
            }
        }

        delay(300)
        val result = protocol.startRecording()
        // On failure the work mode and shutter state stay unchanged.
        if (!result) {
            return createBoolResult(result)
        }

        delay(800)
        setWorkMode2(targetMode)
        setShutterResult(targetMode, true, true)
        return createBoolResult(result)
    }

    suspend fun queryPipSupport(): Boolean {
        isOnlineMode = protocol.setPip(0)
        return isOnlineMode
    }

    suspend fun refreshMenuValues(categories: List<GPXMLParse.GPXMLCategory>) {
        for (category in categories){
            val settings = category.aryListGPXMLSettings?: emptyList()
            for (setting in settings){
                // Settings with a non-numeric ID or no returned parameter are skipped, and a null
                // setting list counts as empty.
                val settingId = setting.strXMLSettingID.toIntOrNull()?: continue
                val parameter = protocol.getParameter(settingId) ?: continue
                applySettingBytes(setting, parameter)
            }
        }
    }

    override fun release() {
        super.release()
        onResume()
        activeJob?.cancel()
        activeJob = null
        CamWrapper.getComWrapperInstance()?.SetViewHandler(null, 0)
        // The protocol is closed last, after the job is cancelled and the view handler is
        // detached.
        protocol.close()
    }
}
