package com.app.gpcase

import android.app.Application
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.CamWrapper
import generalplus.com.GPCamLib.GPXMLParse
import kotlinx.coroutines.t
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.DeviceConfig
import unnamed.LogFileManager
import unnamed.ei0
import unnamed.parseIntOrNull

class GPCamCase : BaseCameraCase()

{
    companion object {
        const val ZERO = "0"
    }

    private lateinit var application: Application;
    private lateinit var scope: ei0;
    private var camWrapper: CamWrapper? = null;
    private lateinit var protocol: GPProtocol;
    private var connected = false;
    private var workMode = CaseWorkMode.CASE_MODE_UNKNOWN;
    @Volatile
    private var cachedResult: Boolean? = null;
    private val basePath: String = "";
    private val mediaList = mutableListOf<Media>();
    private var currentIndex = 0;
    private var job2: t? = null;


    fun applyToAllMedia(strFileName: String) {
        // Removes every entry matching the file name, not just the first.
        mediaList.removeAll { matchesMedia(strFileName, it) }
    }

    override suspend fun setWifiName(name: String): ApiResult<Boolean> {
        return createBoolResult(setNamedMenuParameter("WifiName", name))
    }

    override suspend fun formatSDCard(): ApiResult<Boolean> {
        return createBoolResult(setMenuParameter(519, ""));
    }

    override suspend fun getMediaListByType(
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
     * Picks the resolution index in this order: a single value means 0, then a non-negative device
     * status index, then the XML default, otherwise -1. For example, with 3 values, no status and
     * a default of "2", the index is 2.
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
                deviceStatusIndex = status?.readCaptureResolutionIndex() ?: -1
            }

            else -> {
                resolutionSettingId = GPXMLParse.RecordResolution_Setting_ID
                deviceStatusIndex = status?.readRecordResolutionIndex() ?: -1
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
        // The name is empty when no value matched, but the index is still returned.
        return Pair(resolvedValue?.strXMLValueName.orEmpty().toString(), resolvedIndex)
    }

    override suspend fun setWifiInfo(name: String, password: String): ApiResult<Boolean> {
        val ssid = setNamedMenuParameter("WifiName", name)
        val pwd = setNamedMenuParameter("Password", password);

        // Both values are sent before combining the results, so the password is written even if
        // setting the name failed.
        return createBoolResult(ssid && pwd)
    }

    /**
     * Returns false only when preview cannot be restored. The outcome of restarting the recording
     * is logged, not returned.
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


    override suspend fun getBatteryLevel(): ApiResult<Int> {
        return ApiResult(
            0,
            data = 0,
        )
    }

    suspend fun restorePreviewMode(): Boolean {
        protocol.setViewHandler(0)
        val mode = when (getWorkMode()) {
            CaseWorkMode.CASE_MODE_VIDEO,
            CaseWorkMode.CASE_MODE_PHOTO -> getWorkMode()

            else -> {
                val status = protocol.requestStatus()
                modeFromCode(status?.readMode()).takeIf {
                    it == CaseWorkMode.CASE_MODE_VIDEO || it == CaseWorkMode.CASE_MODE_PHOTO
                } ?: workMode
            }
        }
        return ensureMode(mode, true)
    }

}
