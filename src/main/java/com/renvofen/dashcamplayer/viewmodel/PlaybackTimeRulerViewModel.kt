/*
 * Loads the device's media list and turns it into per-day timeline data, and deletes single clips
 * from the device. initTimeRulerData fetches the list, keeps only videos and sorts them by
 * normalized start time. It then builds TimelineClips, groups them by local midnight and publishes
 * one TimelineData snapshot. Deletion has two steps: deleteMedia publishes a DeleteResult, then
 * the UI calls clearDeleteResult and can call removeMedia. removeMedia edits the same snapshot
 * held in timelineData.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvofen.common.viewmodel.BaseViewModel
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import com.renvofen.playbacktimeruler.timeline.RecordingType
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.DeviceConfig
import unnamed.LogFileManager
import unnamed.TimelineClip
import unnamed.TimelineDay
import unnamed.getDeviceInfo

/**
 * 回放时间轴的 ViewModel：负责拉取设备媒体列表、整理为多天的时间线数据，以及删除单个片段。
 */
class PlaybackTimeRulerViewModel : BaseViewModel() {
    /**
     * Snapshot used by the timeline UI. positionByClipId gives each clip a consecutive index
     * starting at 0, and mediaByClipId maps the same clip keys back to the device Media.
     */
    data class TimelineData(
        val days: List<TimelineDay>,
        val mediaByClipId: Map<String, Media>,
        val positionByClipId: Map<String, Int>
    )

    data class DeleteResult(val path: String, val success: Boolean)

    private val timelineData = MutableLiveData<TimelineData?>()
    val timelineLiveData: LiveData<TimelineData?> = timelineData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData


    private val deleteResultData = MutableLiveData<DeleteResult?>()
    val deleteResultLiveData: LiveData<DeleteResult?> = deleteResultData

    /**
     * Holds the latest load so that a new call can cancel the one still running.
     */
    private var timeRulerJob: Job? = null

    /**
     * 拉取设备回放列表并按天拼装成时间轴所需数据，可按镜头类型过滤。
     * 如果拉取失败，则按空列表处理。
     */
    fun initTimeRulerData(lensType: Int = 1) {
        // Cancelling first stops an older, slower load from publishing over a newer one.
        timeRulerJob?.cancel()
        loadingData.value = true

        timeRulerJob = viewModelScope.launch {
            try {
                // Any failure in the fetch yields an empty list. Times are normalized before
                // sorting, so second-based and millisecond-based entries compare in the same unit.
                val mediaList = runCatching { getDeviceInfo().fetchMediaPage(lensType).data }
                    .getOrDefault(emptyList())
                    .filter { it.isMediaItemVideo }
                    .sortedBy { media -> media.mediaItemCreateTime.toMillis() }
                // Throws if the job was cancelled during the fetch, so a stale result is never
                // published; the finally block still runs.
                ensureActive()

                LogFileManager.writeLog("时间轴: mediaList.size=${mediaList.size}")
                val mediaByClipId = LinkedHashMap<String, Media>()
                val positionByClipId = mutableMapOf<String, Int>()
                val groupedByDay = linkedMapOf<Long, MutableList<TimelineClip>>()

                // Group clips by day while preserving media metadata so we can delete files.
                mediaList.forEachIndexed { index, media ->
                    val startMillis = media.mediaItemCreateTime.toMillis()
                    // Zero or negative times are skipped. The index from the full list is still
                    // used in the key, so keys may skip numbers while positions do not.
                    if (startMillis <= 0) return@forEachIndexed
                    // Duration is taken in seconds with a minimum of one, so 0 becomes 1000 ms and
                    // 60 becomes 60000 ms.
                    val durationMillis = media.mediaItemDuration.toLong().coerceAtLeast(1L) * 1000L
                    val clipId = buildMediaKey(media, index)
                    val label = media.mediaItemFileName.ifEmpty { media.name }
                    val clip = TimelineClip(
                        clipId = clipId,
                        label = label,
                        startMillis = startMillis,
                        endMillis = startMillis + durationMillis,
                        type = recordingType(media)
                    )

                    // 位置按实际加入的片段顺序连续编号
                    val position = mediaByClipId.size
                    mediaByClipId[clipId] = media
                    positionByClipId[clipId] = position
                    val dayStart = startOfDayFor(startMillis)
                    // Because the list is sorted ascending, the linked map's days come out in
                    // chronological order.
                    groupedByDay.getOrPut(dayStart) { mutableListOf() }.add(clip)
                }

                val days = groupedByDay.map { (dayStart, clips) ->
                    TimelineDay(dayStart = dayStart, clips = clips.sortedBy { it.startMillis })
                }

                timelineData.value = TimelineData(days, mediaByClipId, positionByClipId)
            } finally {
                // After a cancel, the replacing call has already set loading to true, so this job
                // leaves the flag to that call.
                if (isActive) {
                    loadingData.value = false
                }
            }
        }
    }

    /**
     * 准备下载相关数据
     */
    fun prepareDownload() {
        if (DeviceConfig.version.contains("YBTY")) {
            viewModelScope.launch {
                // The returned value is not used.
                getDeviceInfo().isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_DOWNLOADING)
            }
        }
    }

    /**
     * 删除设备端文件，并发布删除结果。
     */
    fun deleteMedia(path: String) {
        if (path.isEmpty()) {
            return
        }

        showDialog()
        viewModelScope.launch {
            delay(400)
            // A thrown error or a non-Boolean result counts as failure.
            val result = runCatching {
                getDeviceInfo().removeFile(path).data as Boolean
            }.getOrDefault(false)
            dismissDialog2()
            deleteResultData.value = DeleteResult(path, result)
        }
    }

    /**
     * UI 消费完删除结果后清理一次性事件。
     */
    fun clearDeleteResult() {
        deleteResultData.value = null
    }

    /**
     * 删除后更新本地时间轴数据，确保指定片段消失且索引连续。
     */
    fun removeMedia(path: String) {
        val current = timelineData.value ?: return
        // A day whose last clip is removed is dropped instead of being kept empty.
        val updatedDays = current.days.mapNotNull { day ->
            val filteredClips = day.clips.filter { clip -> clip.clipId != path }
            if (filteredClips.isEmpty()) {
                return@mapNotNull null
            }
            day.copy(clips = filteredClips)
        }
        val updatedMap = current.mediaByClipId.toMutableMap().apply { remove(path) }
        // Positions are renumbered from the remaining clips in day order. For example, clips at 0,
        // 1 and 2 become 0 and 1 after the middle one goes.
        val updatedPositions = updatedDays.flatMap { day -> day.clips }
            .withIndex()
            .associate { (index, clip) -> clip.clipId to index }

        timelineData.value = TimelineData(updatedDays, updatedMap, updatedPositions)
    }

    /**
     * 为同一路径下的媒体项生成稳定的 key，方便映射构建和查询。
     */
    private fun buildMediaKey(media: Media, index: Int): String {
        val normalizedName = media.mediaItemFileName
        // Appending the list index keeps keys unique even when two entries share path, name, time
        // and lens.
        return "${media.mediaItemPath}|${normalizedName}|${media.mediaItemCreateTime}|${media.mediaItemLensType}|${index}"
    }

    /**
     * 在有些设备返回的时间戳是秒级，这里统一归一化成毫秒。
     */
    private fun Long.toMillis(): Long {
        // Values from 1 up to 1e11 (exclusive) are read as seconds, so 1000 becomes 1000000.
        // Larger values and values up to 0 pass through unchanged, and the load loop then skips
        // the ones up to 0.
        return if (this in MIN_EPOCH_SECONDS until SECONDS_TIMESTAMP_LIMIT) {
            this * MILLIS_PER_SECOND
        } else {
            this
        }
    }

    /**
     * 根据设备返回的类型映射成自定义的录制类型枚举。
     */
    private fun recordingType(media: Media): RecordingType {
        return when {
            media.type == 4 -> RecordingType.PARKING
            // Type 4 is checked first, so a parking clip stays PARKING even when emr is set.
            media.emr || media.type == 3 || media.type == 5 -> RecordingType.URGENT
            else -> RecordingType.NORMAL
        }
    }

    /**
     * 归一化到当天 0 点，保证按天分组时天边界一致。
     */
    private fun startOfDayFor(timeMillis: Long): Long {
        // Uses the default time zone, so day boundaries follow the device's local midnight.
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = timeMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    companion object {
        private const val MILLIS_PER_SECOND = 1000L
        private const val MIN_EPOCH_SECONDS = 1L
        /**
         * Threshold between second-based and millisecond-based timestamps used by toMillis.
         */
        private const val SECONDS_TIMESTAMP_LIMIT = 100_000_000_000L
    }
}
