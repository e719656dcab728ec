package com.app.gpcase

import android.app.Application
import android.content.Context
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import com.drameria.acase.preferences.Preference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.DeviceConfig

class GPCamCase(ip: String = "192.168.25.1", application: Application) :
    BaseCameraCase() {
    private val ip: String = ip
    private val application: Application = application

    private lateinit var protocol: GPProtocol
    private val busy = AtomicBoolean(false)
    private var connected = false
    private var cachedResult: Boolean? = null
    @Volatile
    private var lastResult: Boolean? = null
    private var job: Job? = null
    private val mediaList = mutableListOf<Media>()

    private lateinit var workMode3: CaseWorkMode
    private lateinit var workMode2: CaseWorkMode

    override suspend fun getPreferences(
        mode: CaseWorkMode,
        context: Context
    ): ApiResult<List<Preference>> {
        ensureDownloadDir()
        val categories = getMenuCategories(context)
        refreshMenuValues(categories)
        val status = protocol.queryDeviceStatus()
        if (status != null) {
            // A null status leaves the playback setting as it was.
            setPlaybackEnabled(status.readAudioEnabled())
        }
        val builder = GPPreferenceBuilder(context, categories)
        val items = builder.loadPreferences()
        // An empty list gives code -1 but is still returned as data.
        return ApiResult(if (items.isEmpty()) -1 else 0, data = items)
    }

    fun refreshThumbnails() {
        // Skips while a load is still running, so two loaders never work on the list at once.
        if (job?.isActive == true) return
        if (mediaList.isEmpty()) return
        if (mediaList.any { isGpcamUrl(it.thumbUrl) }) {
            // Passes a copy, so later changes to mediaList do not affect the running load.
            startThumbnailLoading(mediaList.toList())
        }
    }

    override suspend fun setWorkMode(mode: CaseWorkMode): ApiResult<Boolean> {
        return when (mode) {
            CaseWorkMode.CASE_MODE_VIDEO -> {
                createBoolResult(setMode(CaseWorkMode.CASE_MODE_VIDEO))
            }

            CaseWorkMode.CASE_MODE_PHOTO -> {
                createBoolResult(setMode(CaseWorkMode.CASE_MODE_PHOTO))
            }

            CaseWorkMode.CASE_MODE_ALBUM_IN -> {
                onResume()
                protocol.setViewHandler(2)
                createBoolResult(setGpDeviceMode(2, mode))
            }

            CaseWorkMode.CASE_MODE_ALBUM_OUT -> {
                // Playback is stopped and queued commands are dropped before the preview is
                // restored, so album commands do not run after leaving the album.
                cancelPlayback()
                protocol.clearCommandQueue()
                val restored = restorePreviewAndRecording("album")
                if (restored) {
                    // Polling restarts only if the restore succeeded.
                    startStatusPolling()
                }
                createBoolResult(restored)
            }

            CaseWorkMode.CASE_MODE_CONTROL_OUT -> {
                onResume()
                createBoolResult(true)
            }

            CaseWorkMode.CASE_MODE_SETTING_IN -> {
                onResume()
                protocol.setViewHandler(1)
                createBoolResult(setGpDeviceMode(3, mode))
            }

            CaseWorkMode.CASE_MODE_SETTING_OUT -> {
                val restored = restorePreviewAndRecording("setting")
                if (restored) {
                    startStatusPolling()
                }
                createBoolResult(restored)
            }

            else -> ApiResult(-1, data = false)
        }
    }

    // Writes the duration of the media by reflection, matching the declared field type.
    fun setMediaDuration(media: Media, durationSeconds: Int) {
        // If the field exists but has none of the handled types, nothing is written and the setter
        // fallback is skipped, because the attempt still counts as a success.
        val result = runCatching {
            val field = media.javaClass.getDeclaredField("duration")
            field.isAccessible = true
            val type = field.type
            if (type == java.lang.Integer.TYPE || type == Int::class.javaObjectType) {
                field.setInt(media, durationSeconds)
            } else if (type == java.lang.Long.TYPE || type == Long::class.javaObjectType) {
                field.setLong(media, durationSeconds.toLong())
            } else if (type == String::class.java) {
                field.set(media, durationSeconds.toString())
            }
        }
        // The setter is tried only when the field lookup or write threw an exception.
        if (result.isFailure) {
            // Fallback to setter if field is not available or not accessible.
            runCatching {
                // The first public method named setDuration with exactly one parameter is used. A
                // parameter type other than Int, Long or String leaves the media unchanged, and
                // failures here are swallowed.
                val method =
                    media.javaClass.methods.firstOrNull { it.name == "setDuration" && it.parameterTypes.size == 1 }
                if (method != null) {
                    val paramType = method.parameterTypes.first()
                    when (paramType) {
                        java.lang.Integer.TYPE,
                        Int::class.javaObjectType -> method.invoke(media, durationSeconds)

                        java.lang.Long.TYPE,
                        Long::class.javaObjectType -> method.invoke(
                            media,
                            durationSeconds.toLong()
                        )

                        String::class.java -> method.invoke(media, durationSeconds.toString())
                    }
                }
            }
        }
    }

    override fun isReady(): ApiResult<Boolean> {
        val ready = DeviceConfig.isStateReady()
        return createBoolResult(ready)
    }

    suspend fun setGpDeviceMode(gpMode: Int, caseMode: CaseWorkMode?): Boolean {
        val result = protocol.setMode(gpMode)
        if (result) {
            caseMode?.let {
                // The mode is recorded only after the device accepts the change.
                setWorkMode2(it)
            }
            when (gpMode) {
                // The flag is queried only for device modes 0 and 1.
                0, 1 -> queryProtocolFlag()
            }
        }
        return result
    }

    override suspend fun setWifiPassword(password: String): ApiResult<Boolean> {
        return createBoolResult(setNamedMenuParameter("Password", password))
    }

    companion object {
        const val MAX_ATTEMPTS = 3
        const val DELAY_MS = 1000L
    }
}
