package com.app.yzcase

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiResult
import unnamed.BatteryInfo
import unnamed.CommandResponse
import unnamed.DeviceConfig
import unnamed.DeviceFlags
import unnamed.DurationEstimator
import unnamed.ErrorFactory
import unnamed.FeatureFlags
import unnamed.FileNameLoader
import unnamed.HttpProtocol
import unnamed.MediaListConverter
import unnamed.MediaListConverter2
import unnamed.ProtocolBase
import unnamed.SdcardStatus
import unnamed.TimeRulerPage
import unnamed.TimeRulerRequest

/**
 * host may carry a ":port" suffix. The HTTP URLs keep it, while startHeartbeat strips it. Every
 * URL field below is derived from host once, at construction.
 */
class YzProtocol @JvmOverloads constructor(
    val host: String = "192.168.169.1"
) : ProtocolBase(), CameraEventMessage.MessageListener {

    /**
     * Wraps a result code with its data. success is computed once from code, and only 0 counts as
     * success.
     */
    class Reply<out T>(
        val code: Int = 0,
        val data: T
    ) {
        val success: Boolean = code == 0
    }

    // ==================== 事件监听 ==================== 
    interface EventListener {
        /**
         * Called from onMessage only when the pushed "rec" value differs from the last one seen.
         * mode is always CASE_MODE_VIDEO and isRecord is true for value 1.
         */
        fun onRecordModeChanged(mode: CaseWorkMode, isRecord: Boolean)
        fun onCameraSwitched(index: Int)
        fun onRecordLockChanged(isLocked: Boolean)
        fun onGpsChanged(gpsData: String)
        fun onTimeLapseChanged(state: Int)
        /**
         * Receives the raw "status" of an "sd" push, or 0 when the push has no info or status.
         */
        fun onSdStatusChanged(sdStatus: Int)
    }

    /**
     * Non-null between startHeartbeat and stopHeartbeat. While set, device pushes arrive through
     * onMessage.
     */
    private var connection: CameraEventMessage? = null
    var listener: EventListener? = null

    // ==================== 连接状态 ==================== 
    @Volatile
    var generation: Int = 0
        /**
         * Incremented only by clear(). update() rejects any snapshot whose generation no longer
         * matches, so lists fetched before a clear cannot repopulate the maps. It is volatile so
         * readers outside the lock see the latest value.
         */
        private set

    // ==================== HTTP 客户端 ==================== 
    private val httpClient = HttpProtocol(true)

    // ==================== URL ==================== 

    private val baseUrl = "http://$host/app"
    private val commandUrl = "$baseUrl/"
    private val errorFactory = ErrorFactory()
    private val rtspBase = "rtsp://$host"

    /**
     * Replaced by getSupportLiveViewUrl and handed out unchanged by getPlayUrl.
     */
    private var rtspUrl: String = "rtsp://$host:5000"

    /**
     * Used only by setSystemTime. It formats epoch milliseconds as a 14-digit string in the JVM
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private val timestampFormat = SimpleDateFormat("yyyyMMddHHmmss")

    // File list cache (from last getMediaFiles call)
    private val mediaList = mutableListOf<Media>()

    /**
     * Maps a Media path to its source. It is filled by both getMediaFiles overloads and by update,
     * pruned by deleteFile, and consulted first by resolvePath. Outside update it is accessed
     * without the lock.
     */
    private val pathSourceMap = mutableMapOf<String, String>()

    // ==================== 线程安全状态 ==================== 
    private val lock = Any()
    /**
     * Latest snapshot accepted by update. Each entry is keyed by source and holds a copy made by
     * DurationEstimator.copyMedia, kept in insertion order.
     */
    private val mediaBySource = linkedMapOf<String, Media>()
    /**
     * Receives entries that deleteFile moved out of mediaBySource. It is emptied only by clear().
     */
    private val removedMedia = linkedMapOf<String, Media>()

    private fun stripCommandPrefix(url: String): String {
        return if (url.startsWith(baseUrl)) url.substring(baseUrl.length) else url
    }

    /**
     * Starts at -1 so that the first "rec" push, whether 0 or 1, always reaches the listener.
     */
    private var recordMode = -1

    /**
     * 下载设备数据库到本地路径
     *
     * @param savePath 本地保存路径
     * @return 是否下载成功
     */
    private fun downloadDatabase(savePath: String): Boolean {
        // Both streams start as null so the finally block can close whichever ones were actually
        // opened.
        var input: InputStream? = null
        var output: FileOutputStream? = null
        return try {
            val response = httpClient.getSync("$baseUrl/tmp/sqlite/sunxi.db")
            // Returning from inside try still runs finally. At this point both streams are null,
            // so only the response needs closing.
            if (!response.isSuccessful) {
                response.close()
                return false
            }

            // A response without a body is closed and reported as failure before any output file
            // is created.
            input = response.body?.byteStream() ?: run {
                response.close()
                return false
            }
            // Opening the stream creates or truncates savePath. If a later step throws, the file
            // is closed but not deleted.
            output = FileOutputStream(File(savePath))
            val buffer = ByteArray(1024)
            var count = input.read(buffer)
            // The loop ends when read returns -1 at end of stream. With a 1024-byte buffer, read
            // never returns 0.
            while (count > 0) {
                output.write(buffer, 0, count)
                count = input.read(buffer)
            }
            true
        } catch (e: Exception) {
            false
        } finally {
            // Each close has its own try so that an error closing input still lets output be
            // closed.
            try {
                input?.close()
            } catch (e: Exception) {
            }
            try {
                output?.close()
            } catch (e: Exception) {
            }
        }
    }

    fun resolvePath(path: String): String {
        pathSourceMap[path]?.let { return it }

        val uri = Uri.parse(path)
        return when (uri.scheme?.lowercase()) {
            "http", "https", "rtsp" -> uri.path ?: ""
            else -> path
        }
    }

    /**
     * path is ignored. Every caller gets the stream URL last stored in rtspUrl.
     */
    fun getPlayUrl(path: String): String {
        return rtspUrl
    }

    // 设备推送消息：sd / rec / rec_lock / gps
    @Throws(JSONException::class)
    override fun onMessage(message: String?) {
        // A body that isn't JSON throws JSONException to the caller, as declared. A message
        // without "msgid" gives "" and matches no branch.
        val json = JSONObject(message)
        val msgId = json.optString("msgid")
        val info = json.optJSONObject("info")
        println("afstydghsayfhagf $msgId")
        when (msgId) {
            "sd" -> {
                // A missing info object or status value is reported as 0.
                val sdStatus = info?.optInt("status") ?: 0
                listener?.onSdStatusChanged(sdStatus)
            }
            "rec" -> {
                val mode = info?.optInt("value") ?: 0
                // Repeated values are dropped, so the listener sees only transitions.
                if (mode == recordMode) return

                // recordMode is stored before the callback, so a listener that triggers another
                // push still sees the value deduplicated.
                recordMode = mode
                listener?.onRecordModeChanged(CaseWorkMode.CASE_MODE_VIDEO, mode == 1)
            }
            "rec_lock" -> {
                // Only 1 means locked. Any other value, or a missing one, reports unlocked.
                val value = info?.optInt("value") ?: 0
                listener?.onRecordLockChanged(value == 1)
            }
            "gps" -> {
                val gps = info?.optString("value") ?: ""
                listener?.onGpsChanged(gps)
            }

        }
    }

    /**
     * Turns the device's combined resolution labels into front/rear sizes, e.g. "2K+1080P" becomes
     * "F:2560X1440 R:1920X1080". Unknown labels pass through unchanged.
     */
    fun mapResolution(raw: String): String {
        return when (raw) {
            "1080P+1080P" -> "F:1920X1080 R:1920X1080"
            "2K+1080P" -> "F:2560X1440 R:1920X1080"
            "4K+1080P" -> "F:3840X2160 R:1920X1080"
            else -> raw
        }
    }

    /**
     * Reads info.value from getparamvalue. "0" is returned only when the body isn't JSON or has no
     * info object; a present info without "value" yields "".
     */
    suspend fun getParameterValue(cmd: String): String {
        return asyncSendCommandWith("getparamvalue?param=$cmd").data.run {
            val info = try {
                JSONObject(body).optJSONObject("info")
            } catch (e: Exception) {
                null
            }
            info?.optString("value") ?: "0"
        }
    }

    /**
     * Uses the par slot, so setParamValue("mic", 1) sends "setparamvalue?param=mic&value=1".
     */
    suspend fun setParamValue(key: Any, value: Any): ApiResult<CommandResponse> {
        return asyncSendCommandWith(key, value)
    }

    // 设置字符串值
    suspend fun setStrValue(key: Any, value: Any): ApiResult<CommandResponse> {
        // Uses the str slot, which produces the same "&value=" suffix as setParamValue.
        return asyncSendCommandWith(key, str = value)
    }

    /**
     * par takes precedence when both are given. The command and the suffix are passed to
     * getYZAsync as separate arguments alongside commandUrl.
     */
    suspend fun asyncSendCommandWith(cmd: Any, par: Any? = null, str: Any? = null): ApiResult<CommandResponse> {
        val params = when {
            par != null -> "&value=$par"
            str != null -> "&value=$str"
            else -> ""
        }

        return try {
            httpClient.getYZAsync(
                commandUrl,
                "setparamvalue?param=$cmd$params", errorFactory
            ).await()
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller stops instead of receiving an error result.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure becomes code -1, with whatever errorFactory builds from an empty
            // body.
            ApiResult(code = -1, data = errorFactory.convert(""))
        }
    }

    /**
     * Unlike the overload above, this one names the suffixes "&par=" and "&str=", and parsing goes
     * through the caller's converter.
     */
    suspend fun <T> asyncSendCommandWith(
        cmd: Any,
        par: Any? = null,
        str: Any? = null,
        converter: HttpProtocol.ResponseConverter<T>
    ): ApiResult<T> {
        val params = when {
            par != null -> "&par=$par"
            str != null -> "&str=$str"
            else -> ""
        }

        return try {
            httpClient.getAsync(commandUrl, "setparamvalue?param=$cmd$params", converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the converter itself supplies the fallback data from an empty body.
            ApiResult(code = -1, data = converter.convert(""))
        }
    }

    suspend fun reset(): CommandResponse {
        return asyncSendCommandWith("reset").data
    }

    suspend fun format(): CommandResponse {
        return asyncSendCommandWith("sdformat").data
    }

    suspend fun record(work: Boolean): CommandResponse {
        // Sends "setparamvalue?param=rec&value=1" to start recording and "&value=0" to stop.
        return setStrValue("rec", if (work) 1 else 0).data
    }

    suspend fun enterSetting(enter: Boolean): Boolean {
        // True only when the body parses as JSON and its "result" is 0. Because optInt defaults to
        // 0, a JSON body with no "result" also counts as true, while a non-JSON body gives false.
        return asyncSendCommandWith(if (enter) "setting?param=enter" else "setting?param=exit").data.run {
            (try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            })?.optInt("result") == 0
        }
    }

    suspend fun setSystemTime(timestamp: Long): ApiResult<CommandResponse> {
        val dateStr = timestampFormat.format(timestamp)

        // The HashMap argument selects the map overload, so the date becomes the query "date=<14
        // digits>" on the "setsystime" path.
        return asyncSendCommandWith("setsystime", HashMap<String, String>().apply {
            put("date", dateStr)
        })
    }

    suspend fun newGetFileNames(mediaList: List<Media>): List<String> {
        // An empty input returns before any FileNameLoader is created.
        if (mediaList.isEmpty()) return emptyList()

        return FileNameLoader(httpClient, host, mediaList).load()
    }

    suspend fun getRecordDuration(): ApiResult<CommandResponse> {
        // Goes through the getTestAsync transport and returns the raw response without parsing.
        return asyncFastSendCommandWith("getrecduration")
    }

    suspend fun getRecordingTime(): ApiResult<Int> {
        val duration = asyncSendCommandWith("getrecduration").data.run {
            (try {
                JSONObject(body).optJSONObject("info")
            } catch (e: Exception) {
                null
            })?.optInt("duration") ?: 0
        }

        // In single-record mode the value is divided by 1000 with integer division, e.g. 65999
        // becomes 65. Otherwise it is returned as sent.
        val adjusted = if (FeatureFlags.isYzSingleRecMode()) {
            duration / 1000
        } else {
            duration
        }

        // The code is always 0. A failed or unparsable request shows up only as a duration of 0.
        return ApiResult(code = 0, data = adjusted)
    }

    suspend fun setTimeZone(timezone: Int = 8): ApiResult<CommandResponse> {
        // Sends "settimezone?timezone=8" by default, through the plain path overload.
        return asyncSendCommandWith("settimezone?timezone=$timezone")
    }

    suspend fun setCarNum(carNum: String): ApiResult<CommandResponse> {
        // carNum is inserted into the path as given.
        return asyncSendCommandWith("carnumstr?carnumstr=$carNum")
    }

    // 自定义比较器：按时间倒序
    private class DateDescendingComparator : Comparator<Media> {
        /**
         * Compares b against a so that newer dates come first.
         */
        override fun compare(a: Media, b: Media): Int {
            return b.date.compareTo(a.date)
        }
    }

    /**
     * 按时间分组媒体列表
     *
     * 每个组内最早与最晚的时间差不超过 3 秒，超过则分到新组，
     * 组内再按镜头类型排序后依次拼接
     *
     * @param imgList 媒体列表
     * @return 分组并排序后的媒体列表
     */
    fun groupMediaByTime(imgList: List<Media>): List<Media> {
        // Newest first. Because of this order, the group's maximum is always its first item, and
        // each new item can only extend the group downward.
        val sorted = imgList.sortedWith(DateDescendingComparator())

        val groups = mutableListOf<MutableList<Media>>()

        for (img in sorted) {
            val lastGroup = groups.lastOrNull()

            if (lastGroup != null) {
                // 检查时间差：最小时间和最大时间的差
                val minTime = lastGroup.minOf { it.date }
                // minOf and maxOf rescan the whole group on every item, so the cost grows with
                // group size.
                val maxTime = lastGroup.maxOf { it.date }
                // The span is measured as if img had already joined. Example: dates 10000, 8500
                // and 7000 share a group (span 3000), while 6500 would make the span 3500 and
                // starts a new group.
                val newMin = minOf(minTime, img.date)
                val newMax = maxOf(maxTime, img.date)
                val timeDiff = newMax - newMin

                // A span of exactly 3000 still joins. An empty input creates no groups and returns
                // an empty list.
                if (timeDiff <= 3000L) {
                    // 加入当前组
                    lastGroup.add(img)
                    println("SDFASGSGTRSF加入现有组（第 ${groups.size} 组）：时间=${img.date}, 镜头=${img.lensType}, 路径=${img.path}")
                    continue
                }
            }

            // 新建组
            val newGroup = mutableListOf<Media>(img)
            groups.add(newGroup)
            println("SDFASGSGTRSF 新建新组（第 ${groups.size} 组）：时间=${img.date}, 镜头=${img.lensType}, 路径=${img.path}")
        }

        println("SDFASGSGTRSF ✅ 分组完毕，共 ${groups.size} 组")
        // 打印每组的文件信息
        groups.forEachIndexed { index, group ->
            println("SDFASGSGTRSF 第 ${index + 1} 组，共 ${group.size} 个文件：")
            group.forEach {
                println("SDFASGSGTRSF  - 时间=${it.date}, 镜头=${it.lensType}, 路径=${it.name}")
            }
        }

        // 组内排序：按 lensType 排序
        val result = mutableListOf<Media>()
        for (group in groups) {
            // sortedWith is stable, so items with equal lensType keep their newest-first order
            // within the group.
            val sortedGroup = group.sortedWith(LensTypeComparator())
            println("SDFASGSGTRSF 排序后的组: $sortedGroup")
            result.addAll(sortedGroup)
        }

        return result
    }

    // 自定义比较器：按 lensType 排序，数值越小越靠前
    private class LensTypeComparator : Comparator<Media> {
        override fun compare(a: Media, b: Media): Int {
            return a.lensType.compareTo(b.lensType)
        }
    }

    suspend fun getMediaFiles(
        fileType: String,
        lensType: Int,
        from: Int,
        count: Int
    ): ApiResult<List<Media>> {
        // "1" maps to event, "0" to loop, "3" to emr and "4" to park. Any other value, including a
        // non-number, falls back to loop.
        val folder: String = when (fileType.toIntOrNull()) {
            1 -> "event"
            0 -> "loop"
            3 -> "emr"
            4 -> "park"
            else -> "loop"  // 默认 loop
        }

        Log.d("123->", "getMediaFiles  fileType=$fileType lensType=$lensType  ")

        // end is inclusive: from = 0 and count = 20 request entries 0 through 19. lensType is only
        // logged.
        val end = from + count - 1
        val command: String = "getfilelist?folder=$folder&start=$from&end=$end"

        // The String and converter arguments select the pathParams overload, which parses the list
        // with MediaListConverter2.
        val result = asyncSendCommandWith(command, MediaListConverter2(baseUrl))
        // 建立 path -> source 映射
        result.data.forEach {
            // The map is updated even when the request failed, using whatever the converter
            // produced.
            pathSourceMap[it.path] = it.source
        }
        // 根据 fileType 过滤文件
        val filterType = fileType.toIntOrNull()
        val list = result.data
        // Keeps only media whose type equals the numeric fileType. A non-numeric fileType
        // therefore yields an empty list.
        val mediaList = list.filter { media ->
            filterType != null && media.type == filterType
        }.toMutableList()

        // 相邻两项时间差不超过 3 秒且后一项镜头值更小时，后一项排在前面
        val sortedList = mutableListOf<Media>()
        for (i in mediaList.indices) {
            if (i < mediaList.size - 1) {
                val timeDiff = mediaList[i].date - mediaList[i + 1].date
                // When the next item is within 3000 of the current one and has a smaller lensType,
                // the two are emitted as next then current. contains uses Media equality to keep
                // each item once. Example: lens 1 at 5000, lens 0 at 4000, lens 0 at 0 gives the
                // order [lens 0 at 4000, lens 1 at 5000, lens 0 at 0].
                if (kotlin.math.abs(timeDiff) <= 3000L && mediaList[i + 1].lensType < mediaList[i].lensType) {
                    if (!sortedList.contains(mediaList[i + 1])) {
                        sortedList.add(mediaList[i + 1])
                    }
                    if (!sortedList.contains(mediaList[i])) {
                        sortedList.add(mediaList[i])
                    }
                    continue
                }
            }
            if (!sortedList.contains(mediaList[i])) {
                sortedList.add(mediaList[i])
            }
        }

        // groupMediaByTime re-sorts by date and then by lens within each group, so the final order
        // is settled there.
        val di = groupMediaByTime(sortedList).toMutableList()

        // The code is always 0, even if the request itself failed.
        return ApiResult(code = 0, data = di)
    }

    suspend fun getCachedMediaFiles(
        fileType: String,
        lensType: Int,
        start: Int,
        count: Int
    ): ApiResult<List<Media>> {
        // When the cache is populated, the whole filtered cache is served as the first page and
        // any start above 1 gets an empty page. count and lensType are not used for slicing.
        if(start>1 && mediaList.isNotEmpty()){
            return ApiResult(code = 0, data = emptyList<Media>())
        }

        Log.d("123->", "getMediaFiles  fileType=$fileType lensType=$lensType  ")

        // 根据 fileType 过滤文件
        val filterType = fileType.toIntOrNull()
        // This local copy shadows the cached field for the rest of the method. The filter and the
        // lens reordering mirror getMediaFiles with parameters.
        val mediaList = mediaList.filter { media ->
            filterType != null && media.type == filterType
        }.toMutableList()

        // 相邻两项时间差不超过 3 秒且后一项镜头值更小时，后一项排在前面
        val sortedList = mutableListOf<Media>()
        for (i in mediaList.indices) {
            if (i < mediaList.size - 1) {
                val timeDiff = mediaList[i].date - mediaList[i + 1].date
                if (kotlin.math.abs(timeDiff) <= 3000L && mediaList[i + 1].lensType < mediaList[i].lensType) {
                    if (!sortedList.contains(mediaList[i + 1])) {
                        sortedList.add(mediaList[i + 1])
                    }
                    if (!sortedList.contains(mediaList[i])) {
                        sortedList.add(mediaList[i])
                    }
                    continue
                }
            }
            if (!sortedList.contains(mediaList[i])) {
                sortedList.add(mediaList[i])
            }
        }

        val di = groupMediaByTime(sortedList).toMutableList()

        return ApiResult(code = 0, data = di)
    }

    /**
     * 获取媒体文件列表，并缓存到 mediaList
     */
    suspend fun getMediaFiles(): ApiResult<List<Media>> {
        // The cache is emptied before the request, so a failed fetch leaves it holding only the
        // converter's fallback data.
        mediaList.clear()

        // The parser depends on the device flags: MediaListConverter when either flag is set,
        // MediaListConverter2 otherwise.
        val filename = if (DeviceFlags.hide() || DeviceFlags.ShowTwo()) {
            MediaListConverter(baseUrl)
        } else {
            MediaListConverter2(baseUrl)
        }

        val result = asyncSendCommandWith("getfilelist", filename)

        mediaList.addAll(result.data)

        if (result.success) {
            // pathSourceMap is rebuilt only on success. A failed fetch keeps the old mappings.
            pathSourceMap.clear()
            result.data.forEach {
                pathSourceMap[it.path] = it.source
            }
        }

        return result
    }

    internal suspend fun getTimeRulerMediaPage(
        folder: String?,
        from: Int,
        count: Int,
        hx: Boolean,
        timeZone: TimeZone
    ): ApiResult<TimeRulerPage> {
        // A null folder fetches the full list. Otherwise the request names an inclusive range,
        // e.g. from = 10 and count = 5 asks for entries 10 through 14.
        val command = if (folder == null) {
            "getfilelist"
        } else {
            "getfilelist?folder=$folder&start=$from&end=${from + count - 1}"
        }

        val result = asyncSendCommandWith(command, TimeRulerRequest(baseUrl, hx, timeZone))
        // Throws if the caller was cancelled while waiting, so a stale page is never returned.
        coroutineContext.ensureActive()

        if (result.success && result.data.success) {
            return result
        }

        val message = result.message
        // A failure at either level returns code -1. The message prefers the outer message and
        // falls back to the page's own message when the outer one is empty.
        return result.copy(
            code = -1,
            message = if (message.isEmpty()) result.data.message else message
        )
    }

    /**
     * 切换摄像头（前后置双镜头）
     */
    suspend fun switchCamera(value: Int): ApiResult<CommandResponse> {
        // The Int argument selects the Any overload, sending
        // "setparamvalue?param=switchcam&value=<value>".
        return asyncSendCommandWith("switchcam", value)
    }

    suspend fun getSdcardStatus(): SdcardStatus {
        return asyncSendCommandWith("getsdinfo").data.run {
            val info = try {
                JSONObject(body).optJSONObject("info")
            } catch (e: Exception) {
                null
            }
            if (info != null) {
                // optLong and optInt return 0 for missing keys, so a partial info object still
                // yields a status.
                SdcardStatus(info.optLong("total"), info.optLong("free"), info.optInt("status"))
            } else {
                // A status of -1 marks a response that wasn't JSON or had no info object.
                SdcardStatus(0, 0, -1)
            }
        }
    }

    /**
     * 获取设置菜单项列表，移除 "rec" 项并转换录制分辨率名称
     */
    suspend fun getSettingMenu(mergeVideoSize: Boolean = true): Map<String, YzMenuItem> {
        val menuItemsMap = linkedMapOf<String, YzMenuItem>()

        // The "all" parameter asks for every item, and MenuItemMapParser turns them into a keyed
        // map.
        val result = asyncSendCommandWith(
            "getparamitems?param=all",
            MenuItemMapParser()
        )

        menuItemsMap.putAll(result.data)
        // The "rec" item is removed so it never appears among the settings.
        menuItemsMap.remove("rec")

        menuItemsMap["rec_resolution"]?.optionList?.forEach {
            // Renames each resolution option in place with mapResolution, so combined labels show
            // front and rear sizes.
            it.setName(mapResolution(it.nameValue))
        }

        return menuItemsMap
    }


    /**
     * 获取录制分辨率选项
     *
     * @param menuMap getSettingMenu() 返回的菜单Map
     * @return 录制分辨率的菜单项，如果不存在则返回空的菜单项
     */
    fun getRecResolution(menuMap: Map<String, YzMenuItem>): YzMenuItem {
        // Returns a new empty YzMenuItem when the menu has no "rec_resolution" entry, so callers
        // never get null.
        return menuMap["rec_resolution"] ?: YzMenuItem()
    }

    suspend fun getDeviceAttr(): ApiResult<CommandResponse> {
        return asyncSendCommandWith("getdeviceattr")
    }

    suspend fun getBatteryInfo(): BatteryInfo {
        val info = asyncSendCommandWith("getbatteryinfo").data.run {
            try {
                JSONObject(body).optJSONObject("info")
            } catch (e: Exception) {
                null
            }
        }
        // capacity is -1 only when info is missing; a present info without "capacity" gives 0.
        // Charging is reported only when "charge" equals 1.
        return BatteryInfo(info?.optInt("capacity") ?: -1, info != null && info.optInt("charge") == 1)
    }

    suspend fun setWifi(cmd: String, value: String): ApiResult<CommandResponse> {
        // value is placed in the query as given, e.g. setWifi("wifissid", "x") sends
        // "setwifi?wifissid=x".
        val r = asyncSendCommandWith("setwifi?$cmd=$value")
        if (!r.success) return r
        // The reboot is sent only after a successful set and a 200 ms pause. Its reply is ignored,
        // and the set reply is returned.
        delay(200L)
        asyncSendCommandWith("wifireboot")
        return r
    }

    suspend fun setWifiInfo(ssid: String, psw: String): ApiResult<CommandResponse> {
        // Both values are URL-encoded. A failed SSID update stops the sequence before the password
        // is sent.
        val s = asyncSendCommandWith("setwifi?wifissid=${Uri.encode(ssid)}")
        if (!s.success) return s
        val r = asyncSendCommandWith("setwifi?wifipwd=${Uri.encode(psw)}")
        if (!r.success) return r
        delay(200L)
        asyncSendCommandWith("wifireboot")
        // Returns the password reply, not the reply to wifireboot.
        return r
    }

    suspend fun getSupportLiveViewUrl(): String {
        val info = asyncSendCommandWith("getmediainfo").data.run {
            try {
                JSONObject(body).optJSONObject("info")
            } catch (e: Exception) {
                null
            }
        }

        val protocol = info?.optString("transport") ?: ""

        // A missing or empty transport selects TCP. Any value containing "tcp" in any case also
        // selects TCP, and every other value selects UDP.
        if (protocol.isEmpty()) {
            DeviceConfig.protocol("TCP")
        } else {
            when {
                protocol.lowercase(Locale.ROOT).contains("tcp") -> {
                    DeviceConfig.protocol("TCP")
                }
                else -> {
                    DeviceConfig.protocol("UDP")
                }
            }

        }

        // Falls back to rtspBase, without a port, when the info object or its rtsp value is missing.
        rtspUrl = info?.optString("rtsp")?.takeIf { it.isNotEmpty() } ?: rtspBase
        return rtspUrl
    }

    /**
     * 获取 capability 中 value 的第 6 个字符
     */
    suspend fun getSupportRtspVideoFile(): String {
        // Returns the character at index 5 of info.value, e.g. "abcdefg" gives "f". Values shorter
        // than six characters, or a missing info object, give "".
        return asyncSendCommandWith("capability").data.run {
            val info = try {
                JSONObject(body).optJSONObject("info")
            } catch (e: Exception) {
                null
            }

            val value = if (info != null && info.has("value")) {
                info.optString("value")
            } else ""

            if (value.length >= 6) {
                try {
                    value.substring(5, 6)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } else ""

        }
    }

    suspend fun capture(): CommandResponse {
        return asyncSendCommandWith("snapshot").data
    }

    fun update(generation: Int, mediaList: List<Media>) = synchronized(lock) {
        // A snapshot taken under an older generation is refused with false and changes nothing.
        if (generation != this.generation) return@synchronized false

        // mediaBySource is replaced wholesale rather than merged. pathSourceMap, by contrast, only
        // gains or overwrites entries.
        mediaBySource.clear()

        mediaList.forEach { media ->
            pathSourceMap[media.path] = media.source

            val key = media.source.ifEmpty { resolvePath(media.path) }
            mediaBySource[key] = DurationEstimator.copyMedia(media)
        }


        true
    }

    suspend fun deleteFile(path: String): Boolean {
        // The file name is taken from pathSourceMap or from the URL path, so a URL and its source
        // both work as input.
        val realFileName = resolvePath(path)

        // An empty path or a bare "/" is refused before any request is sent.
        if (realFileName.isEmpty() || realFileName == "/") return false

        // Keeps "/" unescaped while encoding everything else, e.g. "/sd/a b.mp4" becomes
        // "/sd/a%20b.mp4".
        val encoded = Uri.encode(realFileName, "/")

        val cmd = "deletefile?file=$encoded"
        val success = asyncSendCommandWith(cmd).let { reply ->
            reply.success && try {
                // Here a missing "result" defaults to -1, so only an explicit 0 counts as deleted.
                JSONObject(reply.data.body).optInt("result", -1) == 0
            } catch (e: Exception) {
                false
            }
        }

        if (success) {
            synchronized(lock) {
                // Only entries present in mediaBySource under this exact key move to removedMedia.
                mediaBySource.remove(realFileName)?.let { removed ->
                    removedMedia[realFileName] = removed
                }
            }

            // The mediaList cache and pathSourceMap are pruned outside the lock. Map entries whose
            // source equals the deleted name are dropped.
            mediaList.removeAll { resolvePath(it.path) == realFileName }
            pathSourceMap.entries.removeAll { it.value == realFileName }
        }

        return success
    }

    fun getRemovedMedia(): List<Media> = synchronized(lock) {
        // Returns a copy taken under the lock, so callers can iterate it while deletes continue.
        removedMedia.values.toList()
    }


    fun clear() = synchronized(lock) {
        // Bumping generation first makes any update still in flight with the old value return
        // false.
        generation++
        mediaBySource.clear()
        removedMedia.clear()
        mediaList.clear()
        pathSourceMap.clear()
    }

    fun startHeartbeat() {
        // A second call while connected does nothing.
        if (connection != null) return
        // Any port in host is dropped because the event channel uses port 5000. This object
        // receives the channel's messages in onMessage.
        connection = CameraEventMessage(host.substringBefore(':'), 5000, this).also { it.connectAsync() }
    }

    fun stopHeartbeat() {
        // release is called before the field is cleared, so a later startHeartbeat opens a fresh
        // channel.
        connection?.release()
        connection = null
    }

    /**
     * 断开连接
     */
    override fun disconnect() {
        // Cancels pending HTTP requests only; the event channel opened by startHeartbeat stays
        // open until stopHeartbeat.
        httpClient.cancelAll()
    }

    /**
     * 执行 HTTP 命令
     *
     * @param pathParams 命令路径（相对于 commandUrl）
     */
    suspend fun asyncSendCommandWith(pathParams: String): ApiResult<CommandResponse> = try {
        // The whole command, including any query, is part of the URL, and the query argument is
        // null.
        httpClient.getAsync(commandUrl + pathParams, null, errorFactory).await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        ApiResult(code = -1, data = errorFactory.convert(""))
    }

    suspend fun asyncFastSendCommandWith(pathParams: String): ApiResult<CommandResponse> {
        Log.d("jdoe", "asyncFastSendCommandWith: $commandUrl$pathParams")

        return try {
            // Same error handling as asyncSendCommandWith, but the request goes through
            // getTestAsync and the URL is logged.
            httpClient.getTestAsync(commandUrl + pathParams, null, errorFactory).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(code = -1, data = errorFactory.convert(""))
        }
    }

    fun sendRawCommand(path: String): ApiResult<CommandResponse> {
        return try {
            // A blocking call. It has no CancellationException branch because it doesn't run as a
            // coroutine.
            httpClient.getFast(commandUrl + path, null, errorFactory)
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(code = -1, data = errorFactory.convert(""))
        }
    }

    suspend fun sendHeart(): ApiResult<Boolean> {
        val result = asyncSendCommandWithHeart("getparamvalue?param=rec")

        val nlj = result.data.run {
            try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            }
        }

        // Elvis binds tighter than ==, so data is true only when result is 0, and a missing
        // "result" also reads as 0. The code is always 0.
        return ApiResult(code = 0, data = nlj?.optInt("result") ?: -1 == 0)
    }

    suspend fun sendHeartXm(): ApiResult<Pair<Boolean, Boolean>> {
        val heart = asyncSendCommandWithHeart("getparamvalue?param=rec").data

        val data2 = try {
            JSONObject(heart.body)
        } catch (e: Exception) {
            null
        }

        // A missing info object or value counts as 0, meaning not recording.
        val value =
            data2?.optJSONObject("info")?.optInt("value") ?: 0

        // The Pair holds whether the device answered with result 0 and whether info.value is 1.
        val re = data2?.optInt("result") ?: -1 == 0

        return ApiResult(code = 0, data = Pair(re, value == 1))


    }

    suspend fun asyncSendCommandWithHeart(pathParams: String): ApiResult<CommandResponse> {
        return try {
            println("iufagsagfsajgfyusafjh =$pathParams")
            // Uses the same getTestAsync transport as asyncFastSendCommandWith, without the log
            // line.
            val resp = httpClient.getTestAsync(commandUrl + pathParams, null, errorFactory).await()
            resp
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(code = -1, data = errorFactory.convert(""))
        }
    }

    /**
     * 发送 HTTP GET 命令并用指定转换器解析响应
     *
     * @param pathParams 命令路径
     * @param converter 响应转换器
     */
    suspend fun <T> asyncSendCommandWith(
        pathParams: String,
        converter: HttpProtocol.ResponseConverter<T>
    ): ApiResult<T> {

        return try {
            httpClient.getAsync(commandUrl + pathParams, null, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // The converter builds the fallback data from an empty body, so callers always receive
            // a typed result.
            ApiResult(code = -1, data = converter.convert(""))
        }
    }

    /**
     * 发送 HTTP GET 命令（同步）
     *
     * @param key 参数ID
     */
    fun sendCommandWith(key: Int, par: String? = null, str: String? = null): ApiResult<CommandResponse> {
        // Uses the "&par=" and "&str=" names, unlike the async setparamvalue variant, which sends
        // "&value=" for both.
        var params = ""

        when {
            par != null -> {
                params = "&par=$par"
            }

            str != null -> {
                params = "&str=$str"
            }
        }

        return try {
            // Blocks the calling thread until the reply arrives.
            httpClient.get(
                commandUrl,
                "setparamvalue?param=$key$params", errorFactory
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // This is the only fallback that passes null to errorFactory.convert rather than "".
            ApiResult(code = -1, data = errorFactory.convert(null))
        }
    }

    /**
     * 发送带查询参数的 HTTP GET 命令
     *
     * @param cmd 命令
     * @param map 查询参数
     */
    suspend fun asyncSendCommandWith(
        cmd: Any,
        map: HashMap<String, String>
    ): ApiResult<CommandResponse> {
        var query = ""

        // The pairs are joined as "k1=v1&k2=v2" in HashMap iteration order, without encoding. The
        // result is passed as the query argument next to commandUrl + cmd.
        if (map.isNotEmpty()) {
            for (key in map.keys) {
                query += if (query.isEmpty()) {
                    "$key=${map[key]}"
                } else {
                    "&$key=${map[key]}"
                }
            }
        }

        return try {
            httpClient.getAsync(commandUrl + cmd, query, errorFactory).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(code = -1, data = errorFactory.convert(""))
        }
    }

    suspend fun lockVideo(): ApiResult<CommandResponse> {
        return asyncSendCommandWith("lockvideo")
    }

    suspend fun getCarNum(): String {
        val jObject = asyncSendCommandWith("getproductinfo").data.run {
            try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            }
        }
        // "" is returned when the body isn't JSON or lacks info.carnumstr.
        return jObject?.optJSONObject("info")?.optString("carnumstr") ?: ""
    }

    suspend fun getSpeedUnit(): ApiResult<Int> {
        val jObject = asyncSendCommandWith("getparamvalue?param=speed_unit").data.run {
            try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            }

        }
        // The code is always 0. A missing value reads as 0.
        return ApiResult(
            code = 0,
            data = jObject?.optJSONObject("info")?.optInt("value") ?: 0
        )
    }

    suspend fun getDeviceAttrFast(): ApiResult<CommandResponse> {
        return asyncFastSendCommandWith("getdeviceattr")
    }

    suspend fun getWifiInfo(): Pair<String, String> {
        val jObject = asyncSendCommandWith("getdeviceattr").data.run {
            try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            }
        }
        return jObject?.optJSONObject("info")?.let {
            // Only the SSID comes from the device; the password is always returned empty.
            val ssid = it.optString("ssid")
            val pwd = ""
            Pair(ssid, pwd)
        } ?: Pair("", "")
    }

    suspend fun getLockVideoStatus(): ApiResult<CommandResponse> {
        return asyncSendCommandWith("getlockvideostatus")
    }

    suspend fun getAudioState(): ApiResult<Boolean> {
        val result = asyncSendCommandWith("getparamvalue?param=mic")
        val param = result.data

        val jObject = try {
            JSONObject(param.body).optJSONObject("info")
        } catch (e: Exception) {
            null
        }

        val value = jObject?.optString("value") ?: ""

        // Success requires both replies to succeed and the value to be exactly "0" or "1". For
        // example, "2" gives code -1 and false.
        val isSuccess = result.success &&
                param.success &&
                value in listOf("0", "1")

        return ApiResult(
            code = if (isSuccess) 0 else -1,
            data = value == "1"
        )
    }

    suspend fun getProductInfo(): Map<String, String> {
        val map = hashMapOf<String, String>()

        val reply = asyncSendCommandWith("getproductinfo")
        val data = reply.data
        val jsonObject = try {
            JSONObject(data.body).optJSONObject("info")
        } catch (e: Exception) {
            null
        }

        if (jsonObject != null) {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optString turns every value into text, including nested objects and arrays.
                val string = jsonObject.optString(key) ?: ""
                map[key] = string
            }
        }
        return map
    }

    suspend fun getProduct(): String? {
        val data = asyncSendCommandWith("getproductinfo").data
        val json = try {
            JSONObject(data.body).optJSONObject("info")
        } catch (e: Exception) {
            null
        }

        val projectProduct = json?.run {
            if (has("soc")) optString("soc") else null
        }

        val projectSp = json?.run {
            if (has("sp")) optString("sp") else null
        }

        // Joins the two values as "soc_sp", e.g. "a" and "b" give "a_b". null is returned if
        // either key is absent.
        return projectProduct.takeIf { it != null && projectSp != null }?.let { product ->
            projectSp?.let { sp ->
                "${product}_${sp}"
            }
        }
    }

    suspend fun enterPlayBack(enter: Boolean): Boolean {
        return asyncSendCommandWith(if (enter) "playback?param=enter" else "playback?param=exit").data.run {
            (try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            })?.optInt("result") == 0
        }
    }

    /**
     * 进入/退出录像模式，BP_DC_7080 系列直接返回 true
     */
    suspend fun enterRecorder(enter: Boolean): Boolean {
        val version = DeviceConfig.version
        // Devices with these version prefixes skip the request and are reported as having
        // switched.
        if (version.startsWith("BP_DC_7080") || version.startsWith("BPDC7080")) {
            return true
        }

        // Like enterSetting, a JSON body without "result" counts as true.
        return asyncSendCommandWith(if (enter) "enterrecorder" else "exitrecorder").data.run {
            (try {
                JSONObject(body)
            } catch (e: Exception) {
                null
            })?.optInt("result") == 0
        }
    }

    /**
     * 进入/退出设置菜单（快速版本）
     */
    suspend fun enterSettingFast(enter: Boolean): Boolean {
        return run {
            // Same result rule as enterSetting, but sent through the getTestAsync transport.
            asyncFastSendCommandWith(if (enter) "setting?param=enter" else "setting?param=exit").data.run {
                (try {
                    JSONObject(body)
                } catch (e: Exception) {
                    null
                })?.optInt("result") == 0
            }
        }
    }

    suspend fun getParameterValues(cmd: String): ApiResult<YzMenuItem> {
        val obj = asyncSendCommandWith(
            "getparamitems?param=$cmd",
            MenuItemParser()
        )
        // command and name are overwritten with cmd even when the request failed and the parser
        // supplied fallback data.
        obj.data.command = cmd
        obj.data.name = cmd
        return obj
    }

    suspend fun getParameterValues(): Reply<Map<String, String>> {
        // The Wi-Fi lookup is a separate request, made before the parameter list is fetched.
        val wifiInfo = getWifiInfo()

        val params = hashMapOf<String, String>("param" to "all")

        // The map overload sends the query "param=all" on the "getparamvalue" path.
        val response = asyncSendCommandWith("getparamvalue", params)

        val data = response.data
        if (!data.success) {
            // On failure the device code is passed through with an empty map.
            return Reply<Map<String, String>>(data.code, emptyMap())
        }

        val resp = linkedMapOf<String, String>()
        try {
            val jsonObject = JSONObject(data.body)
            val jsonArray = jsonObject.optJSONArray("info")
            // The Wi-Fi keys are inserted first, so a device entry with the same name later
            // overwrites them.
            resp["wifissid"] = wifiInfo.first
            resp["wifipwd"] = wifiInfo.second
            // If "info" isn't an array, or an element isn't an object, the exception is caught.
            // The map then keeps whatever was added before that point.
            jsonArray.run {
                for (i in 0 until length()) {
                    val get = get(i) as JSONObject
                    val name = get.optString("name")
                    resp[name] = get.optString("value")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Reply<Map<String, String>>(data.code, resp)
    }

}
