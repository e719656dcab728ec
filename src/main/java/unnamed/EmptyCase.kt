/*
 * A null-object camera case: every member answers without touching a device, so callers can use
 * the current case without null checks. Boolean status queries carry data false. Other requests
 * carry no explicit data. getWorkModes is empty, and getEventFlow gives a new player instead of a
 * result. The class is open, so a subclass can override single members.
 */
package unnamed

import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.bean.DeviceInfo
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import java.io.File

/**
 * The case in place while no camera is connected (CaseManager.currentCase is never null): chip
 * None, and every request to the camera fails with code -1.
 */
open class EmptyCase : BaseCameraCase() {
    /**
     * Generic, so one helper fits every return type. data is not passed and takes ApiResult's own
     * default.
     */
    private fun <T> noCamera(): ApiResult<T> = ApiResult(code = -1, message = NO_CAMERA)

    override fun getChip(): Chip = Chip.None
    /**
     * These four pass data = false explicitly, so readers of data get a definite no. isRecording
     * below, unlike isRecording2, leaves data at the default.
     */
    override fun isReady(): ApiResult<Boolean> = ApiResult(code = -1, message = NO_CAMERA, data = false)
    override suspend fun connect(context: Context): ApiResult<Boolean> = ApiResult(code = -1, message = NO_CAMERA, data = false)
    override suspend fun checkConnection(): ApiResult<Boolean> = ApiResult(code = -1, message = NO_CAMERA, data = false)
    override suspend fun isRecording2(): ApiResult<Boolean> = ApiResult(code = -1, message = NO_CAMERA, data = false)
    /**
     * An empty array, so any list of modes built from it is empty.
     */
    override fun getWorkModes(): Array<WorkMode> = emptyArray()
    override suspend fun getDeviceInfo(): ApiResult<DeviceInfo> = noCamera()
    override suspend fun getFirmwareInfo(): ApiResult<WorkState> = noCamera()
    override suspend fun getCaseInfo(): ApiResult<CaseInfo> = noCamera()
    override suspend fun getBatteryLevel(): ApiResult<Int> = noCamera()
    override suspend fun listMediaPage(path: String, page: Int): ApiResult<List<Media>> = noCamera()
    override suspend fun listMedia(): ApiResult<List<MediaEntry>> = noCamera()
    override suspend fun getFileInfo(path: String): ApiResult<FileInfo> = noCamera()
    override suspend fun setFileLocked(filePath: String): ApiResult<Boolean> = noCamera()
    override suspend fun setCaptureMode(mode: Int): ApiResult<Boolean> = noCamera()
    override suspend fun getWorkModeVersion(workMode: CaseWorkMode): ApiResult<Pair<String, Int>> = noCamera()
    override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> = noCamera()
    override suspend fun getWorkModeSettings(workMode: CaseWorkMode): ApiResult<Map<String, String>> = noCamera()
    override suspend fun updateWorkMode(workMode: CaseWorkMode, key: String, value: String): ApiResult<Boolean> = noCamera()
    override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> = noCamera()
    override suspend fun setWorkModeActive(workMode: CaseWorkMode, active: Boolean): ApiResult<Boolean> = noCamera()
    override suspend fun setWorkModeEnabled(workMode: CaseWorkMode, enabled: Boolean): ApiResult<Boolean> = noCamera()
    override suspend fun queryFileDetails(filePaths: List<String>): ApiResult<Map<String, String>> = noCamera()
    override suspend fun queryFileStatus(filePaths: List<String>): ApiResult<Map<String, Boolean>> = noCamera()
    override suspend fun isRecording(): ApiResult<Boolean> = noCamera()
    override suspend fun copyFile(src: String, dst: String): ApiResult<Boolean> = noCamera()
    override suspend fun uploadFile(file: File, listener: UploadListener): ApiResult<Pair<Int, String>> = noCamera()
    override suspend fun removeFile(filePath: String): ApiResult<Boolean> = noCamera()
    override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> = noCamera()
    override suspend fun stopRecording(): ApiResult<Boolean> = noCamera()
    override suspend fun formatStorage(path: String): ApiResult<Boolean> = noCamera()
    /**
     * Even URL mapping fails, so callers get no file link without a camera.
     */
    override fun getFileUrl(url: String): ApiResult<String> = noCamera()
    /**
     * The only member that is not an ApiResult: each call builds a new LiveStreamPlayer.
     */
    override fun getEventFlow(): VideoPlayer2 = LiveStreamPlayer()
    override suspend fun clearCache(): ApiResult<Boolean> = noCamera()

    companion object {
        // The message on every failed result from this class. Callers can compare against it to
        // tell a missing camera from a device error.
        const val NO_CAMERA = "no camera connected"
    }
}
