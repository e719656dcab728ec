package com.app.gpcase

import android.app.Application
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.CamWrapper
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.t
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.MediaFileInfo
import unnamed.ProgressCallback

class GPCamCase(private val basePath: String, private val application: Application) : BaseCameraCase() {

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
    }

    private var cacheDir: File? = null

    private var pathJob: t? = null

    private var index = 0

    private var downloadDirCreated = false

    private var isNetConnected = true

    private var camWrapper: CamWrapper? = null
    private val scope = CoroutineScope(Job() + Dispatchers.Default)
    private val protocol: GPProtocol
    private var pathJob2: t? = null

    private val indexMap = java.util.LinkedHashMap<String, Int>()

    private val mediaList = mutableListOf<Media>()
    private var online = false

    private var displays: List<GPXMLParse.GPXMLCategory> = emptyList()

    private val busy = AtomicBoolean(false)

    @Volatile
    private var cacheAvail: Boolean? = null
    private var cachedMode: Boolean? = null

    private var pendingModeTarget: CaseWorkMode = CaseWorkMode.CASE_MODE_NONE
    private var captureMode: CaseWorkMode = CaseWorkMode.CASE_MODE_VIDEO
    private var pendingSettingJob: t? = null

    /**
     * true maps to code 0 and false to -1.
     */
    private fun createBoolResult(value: Boolean) = ApiResult(if (value) 0 else -1, data = value)

    init {
        if (camWrapper == null) {
            camWrapper = CamWrapper()
        }
        protocol = GPProtocol(basePath)
    }

    override suspend fun uploadFile(file: File, callback: ProgressCallback): ApiResult<Pair<Int, String>> =
        ApiResult(-1, data = -1 to "unsupported")

    override suspend fun deleteMediaFiles(paths: List<String>): ApiResult<Map<String, Boolean>> {
        val result = LinkedHashMap<String, Boolean>()
        paths.forEach { path ->
            val success = parseFileId(path)?.let { protocol.deleteFile(it) } ?: false
            if (success) {
                removeMedia(path)
            }
            result[path] = success
        }
        // The code is always 0. Per-path outcomes keep the input order, and a repeated path keeps
        // only its last outcome.
        return ApiResult(0, data = result)
    }

    override suspend fun getMediaFileInfo(url: String): ApiResult<MediaFileInfo> {
        // The first entry whose path or source equals the url wins.
        val media = loadMediaList().firstOrNull { it.path == url || it.source == url }
        return ApiResult(
            if (media != null) 0 else -1,
            data = MediaFileInfo(media?.size ?: 0L, media?.date ?: 0L, media?.fileName ?: "")
        )
    }

    /** Looks up a setting by its name and applies [valueName] to it through its id. */
    private suspend fun setNamedMenuParameter(settingName: String, valueName: String): Boolean {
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
                // A numeric string is used as the raw value before any name lookup. Otherwise the
                // value name is matched ignoring case, and an unknown name fails without a device
                // call.
                val intValue = value.toIntOrNull()
                    ?: setting.aryListGPXMLValues.orEmpty()
                        .firstOrNull { it.strXMLValueName.equals(value, ignoreCase = true) }
                        ?.strXMLValueID?.toIntOrNull()
                    ?: return false
                // Only the low 8 bits are sent, so a value of 300 goes out as 44.
                byteArrayOf(intValue.toByte())
            }
            2 -> value.toByteArray(Charsets.UTF_8)
            1, 4 -> ByteArray(0)
            else -> return false
        }
        val ok = protocol.setParameter(id, payload)
        // Local setting bytes change only after the device accepts the call. Types 1 and 4 send no
        // payload, so they never touch the local value.
        if (ok && payload.isNotEmpty()) applySettingBytes(setting, payload)
        // Setting 5 also changes the playback state: read it back from the device status,
        // or fall back to the setting's current "on"/"off" text.
        if (ok && payload.isNotEmpty() && id == 5) {
            val withStatus = protocol.getDeviceStatus()
            if (withStatus != null) {
                setPlaybackEnabled(withStatus.readAudioEnabled())
            } else {
                // Trimming and lowercasing with Locale.ROOT lets "ON" or " off " match. Any other
                // text leaves the playback state as it was.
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

}
