package com.app.gpcase

import android.app.Application
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.AlbumTab
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.CamWrapper
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.t
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseEvent
import unnamed.DeviceConfig
import unnamed.LogFileManager
import unnamed.MediaListConverter

/**
 * Camera case backed by the Generalplus GPCam protocol.
 */
class GPCamCase : BaseCameraCase() {

    private val application: Application
    private var camWrapper: CamWrapper? = null
    private val protocol: GPProtocol
    private var connected = false

    private val basePath: String

    private var categories: List<GPXMLParse.GPXMLCategory> = emptyList()

    // Media cache
    private val mediaList = mutableListOf<Media>()
    private val mediaIndexMap = mutableMapOf<String, Int>()

    init {
        application = MyApplication.instance
        basePath = application.applicationInfo.dataDir
        camWrapper = CamWrapper(application, basePath)
        protocol = GPProtocol(application, ws())
    }

    override suspend fun syncTime(): ApiResult<Boolean> {
        return createBoolResult(protocol.syncTime())
    }


    suspend fun loadMediaList(): List<Media> {
        protocol.setViewHandler(2)

        // The cache is cleared before the fetch, so a failing fetch leaves it empty.
        mediaList.clear()
        mediaIndexMap.clear()
        val filelist = protocol.getFullFileList()
        val list = MediaListConverter(basePath).convert(filelist)
        mediaList.addAll(list)

        // Start loading thumbnails for the new list
        startThumbnailLoading(list)

        return list
    }
    override suspend fun refreshLensNum() {
        var port: Int = 0
        // Two lenses when picture-in-picture is supported, otherwise one. The same count is also
        // used as the interval, and auto start is on only for two.
        port = if (queryPipSupport()) {
            2
        } else {
            1
        }

        DeviceConfig.setPort(port)
        DeviceConfig.setInterval(port)
        DeviceConfig.setAutoStart(port > 1)

        dispatchEvent(CaseEvent.LensCount(port))
    }

    suspend fun loadThumbnailNow(path: String, fid: Int): String? {
        // Failures are logged and give null, and a blank path is neither stored nor announced.
        val thumbPath = runCatching {
            protocol.getFileThumbnail(fid, 5000L)
        }.also { result ->
            result.exceptionOrNull()?.let {
                LogFileManager.logError(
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

    override suspend fun setParameterValue(name: String, value: String): ApiResult<Boolean> {
        if (name == "sync_time") {
            return syncTime()
        } else if (name == "audio_rec") {
            // "1" or "true" in any case turns it on, and any other value turns it off.
            return setTorch(value == "1" || value.equals("true", true))
        } else {
            return createBoolResult(setNamedMenuParameter(name,value))
        }
    }

    fun release2() {
        cancelPlayback()
        protocol.clearCommandQueue()
    }
    private var job2: t? = null


    // The header carries a "TIME" tag at offset 25 followed by a little-endian int at offset 29.
    fun readFileDuration(filePath: String): Int {
        return runCatching {
            val file = File(filePath)
            // Any file of 33 bytes or fewer gives 0, as does any read or parse failure caught by
            // runCatching, so 0 means both "no duration" and "error".
            if (!file.exists() || !file.isFile || file.length() <= 33) {
                return 0
            }

            val header = ByteArray(33)
            // The `return 0` calls below leave the whole function, because runCatching and use are
            // inline.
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
    companion object {
        const val MODE_ON = "1"
        const val HOURS_PER_DAY = 24
        const val SINGLE_LENS_COUNT = 1
        const val DEFAULT_RETRY_COUNT = 2
    }

    override fun getFileUrl(data: String): ApiResult<String> {
        // The argument is not used, so every call returns the same stream URL.
        val url = protocol.getStreamUrl()
        return ApiResult(0, null, null, 0, url)
    }

    override fun getAlbumTabs(): List<AlbumTab> {
        return listOf(AlbumTab.PARKING)
    }


    suspend fun checkConnection2(): Boolean {
        return protocol.pausePlayback()
    }

    override suspend fun getWorkModeSettings(mode: CaseWorkMode): ApiResult<Map<String, String>> {
        val defaults = mutableMapOf<String, String>()


        // A setting ID found again in a later category replaces the earlier default. The mode is
        // not used, and no categories give an empty map that still reports success.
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

    override suspend fun getResolution(mode: CaseWorkMode): ApiResult<Pair<String, Int>> {
        val settings = protocol.getStatus()
        val deviceMode = modeFromCode(settings?.readMode())
        // Other modes fall back to the mode the device reports.
        val targetMode = when (mode) {
            CaseWorkMode.CASE_MODE_VIDEO, CaseWorkMode.CASE_MODE_PHOTO -> mode
            else -> deviceMode
        }
        val resolution = resolveResolution(targetMode, settings)
        val successful = resolution.first.isNotEmpty() && resolution.second >= 0
        return ApiResult(if (successful) 0 else -1, null, null,0, resolution)
    }

}
