package com.app.gpcase

import android.app.Application
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import generalplus.com.GPCamLib.CamWrapper
import generalplus.com.GPCamLib.GPXMLParse
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.t
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.DeviceInfo2
import unnamed.DownloadLog
import unnamed.LogUtil
import unnamed.MediaStoreLog
import unnamed.StorageLog
import unnamed.filterVideos
import unnamed.hy0

class GPCamCase(
    private val basePath: String,
    private val application: Application,
    private val protocol: GPProtocol
) : DeviceInfo2() {
    private var camWrapper: CamWrapper? = null
    private var connected = false
    private var job2: t? = null
    private var lastResult: Boolean? = null
    private var workMode3: CaseWorkMode = CaseWorkMode.CASE_MODE_NONE

    override suspend fun enableAudio(on: Boolean): ApiResult<Boolean> {
        val result = protocol.setAudio(on)
        // Local playback state follows only a setting the device accepted.
        if (result) {
            setPlaybackEnabled(on)
        }
        return createBoolResult(result)
    }

    suspend fun connect(): Boolean {
        return withContext(hy0.c()) {
            val opened = protocol.openCommandPort()
            if (!opened) {
                LogUtil.log("GPCamCase->connect: command port not open, skip native connect")
                // Busy and ready are both cleared so the caller sees false and no polling starts.
                busy.set(false)
                setReady(false)
                return@withContext false
            }
            setIndex(0)
            setReady(true)
            protocol.connectToDevice()
            // State is polled every 500 ms until refreshState clears isReady. The outcome is read
            // from busy.
            while (isReady) {
                delay(500)
                refreshState()
            }
            return@withContext busy.get()
        }
    }

    fun applySettingBytes(setting: GPXMLParse.GPXMLSetting, bytes: ByteArray) {
        when (setting.strXMLSettingType.toIntOrNull()) {
            0 -> {
                if (bytes.isEmpty()) {
                    return
                }
                // Masking with 0xFF keeps negative bytes as two hex digits: byte -1 gives "0xFF",
                // not a sign-extended value.
                val id = String.format("0x%02X", bytes[0].toInt() and 0xFF)
                setting.strXMLSettingDefaultValue = id
                val item = (setting.aryListGPXMLValues ?: emptyList())
                    .firstOrNull { it.strXMLValueID.toIntOrNull() == id.toIntOrNull() }
                setting.strXMLSettingCurrent = item?.strXMLValueName
            }

            2, 3 -> {
                // Text settings are zero-terminated
                val text = bytes.takeWhile { it.toInt() != 0 }
                    .toByteArray()
                    .toString(Charsets.UTF_8)
                    .trim()
                if (text.isNotEmpty()) {
                    setting.strXMLSettingDefaultValue = text
                    setting.strXMLSettingCurrent = text
                }
            }
        }
    }

    fun saveDownloadedFile(remote: String, destination: File, targetName: String, count: Int): String? {
        val source = File(remote)
        if (!source.isFile || source.length() <= 0L) {
            DownloadLog.logError("GPCam downloaded file does not exist: ", remote)
            return null
        }
        // Only the last path segment is kept, so "a/b/c.mp4" is saved as "c.mp4".
        val name = File(targetName).name
        // RELATIVE_PATH and IS_PENDING exist only from API 29, so older devices write straight to
        // the directory.
        return if (Build.VERSION.SDK_INT >= 29) {
            copyToMediaStore(source, destination, name, count)
        } else {
            copyToDownloadDir(source, destination, name)
        }
    }

    fun copyToDownloadDir(source: File, destination: File, name: String): String? {
        if (!destination.exists() && !destination.mkdirs()) {
            StorageLog.logError("Cannot create download directory: ", destination.absolutePath)
            return null
        }
        val target = File(destination, name)
        // Data is written to this side file and only then moved onto the target, so a half-written
        // copy never carries the final name.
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
        // renameTo can fail, for example across file systems. A copy-then-delete fallback covers
        // that case, and the size check below catches a short copy.
        if (!partial.renameTo(target)) {
            partial.copyTo(target, overwrite = true)
            partial.delete()
        }
        // On a failed check the target is deleted first, then IllegalStateException is thrown, so
        // a short copy never stays under the final name.
        check(target.isFile && target.length() == source.length()) {
            target.delete()
            "GPCam file copy incomplete: copied=${target.length()} expected=${source.length()}"
        }
        // The source is deleted only when it is a different path from the returned target.
        if (source.absolutePath != target.absolutePath) {
            source.delete()
        }
        LogUtil.log("GPCamCase downloaded file saved path=${target.absolutePath} size=${target.length()}")
        return target.absolutePath
    }

    fun copyToMediaStore(source: File, destination: File, name: String, count: Int): String? {
        val relativePath = destination.toSharedPath()
        // A count of 1 goes to the image collection. Any other value, including 0, goes to video.
        val collection = when (count) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val item = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, name.mimeTypeOf(count))
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // IS_PENDING 1 hides the entry from other apps until the copy is checked and published
            // below.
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
            // Clearing leaves only IS_PENDING in the update, so name, type and path are not
            // written again.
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

    fun applyDeviceState(status: GPProtocol.DeviceStatus) {
        updateCameraInfo(status)
        val mode = modeFromCode(status.readMode())
        if (mode != CaseWorkMode.CASE_MODE_NONE) {
            setWorkMode2(mode)
        }
        // Recording counts only in video mode. The shutter result is sent only when recording or
        // mode changes.
        val recording = mode == CaseWorkMode.CASE_MODE_VIDEO && status.readRecording()
        if (lastResult != recording || workMode3 != mode) {
            defaultSetShutterResult(CaseWorkMode.CASE_MODE_VIDEO, recording, true)
        }
        setPlaybackEnabled(status.readAudioEnabled())
        lastResult = recording
        workMode3 = mode
    }

    override suspend fun fromTimeRuler(lensType: Int): ApiResult<List<Media>> {
        val result = fetchMediaList()
        if (!result.isSuccess()) {
            return result
        }
        val level = getBatteryLevel().data
        // A positive battery level is used as the page size. Zero or less falls back to 60.
        val pageSize = if (level > 0) level else 60
        return ApiResult(
            result.code,
            result.message,
            result.title,
            result.count,
            filterVideos(result.data, lensType, pageSize),
            result.requestId
        )
    }

    override fun isModelSupported(model: String): Boolean {
        // Any string that parses to 5 matches, so "05" is accepted as well.
        return model == "audio_rec" || model.toIntOrNull() == 5
    }

    companion object {
        const val TIMEOUT_SECONDS = 60
        const val DEFAULT_RETRY_COUNT = 2
    }

}
