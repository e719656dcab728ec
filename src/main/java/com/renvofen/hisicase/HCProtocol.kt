/*
 * Wraps a device's HTTP command interface. Each method sends a numbered command through the
 * inherited sendHttpRequest, sendHttpRequestSync, sendRequestFull or sendWithConverter helpers,
 * then reads the reply, mostly by pulling a single tag such as "Value" out of the response. Failed
 * or unparsable replies become fixed fallbacks (0, -1, "", an empty map or list) rather than
 * exceptions. The only state kept between calls is three maps keyed by a media tag, which
 * getMediaFiles uses to page through device listings and gather enough files of one lens before it
 * returns.
 */
package com.renvofen.hisicase

import com.drameria.acase.bean.Media
import java.text.SimpleDateFormat
import unnamed.ApiResult
import unnamed.LogUtil
import unnamed.LyMenuResponseConverter
import unnamed.MediaFileResponseConverter
import unnamed.MediaFileResponseConverter2
import unnamed.MenuItem
import unnamed.StorageInfo
import unnamed.formatFileSize

class HCProtocol(val host2: String = "192.168.1.254") : CommonProtocol(host2) {
    /**
     * Number of extra device pages already fetched for a tag; getMediaFiles uses it to shift the
     * device offset forward.
     */
    var pageCounts: HashMap<String, Int> = HashMap()
    /**
     * Files of the requested lens held back across recursive getMediaFiles calls until enough have
     * been gathered; the list is cleared whenever a result is returned.
     */
    val mediaCache: HashMap<String, MutableList<Media>> = HashMap()
    /**
     * Set to true just before getMediaFiles recurses for from == 1, so the next call keeps its
     * page count instead of resetting it; that call then sets it back to false.
     */
    var pageFinished: HashMap<String, Boolean> = HashMap()

    /**
     * Only strings beginning with "http" lose the baseUrl prefix; any other string, such as an
     * already local path, passes through unchanged.
     */
    private fun stripHost(s: String): String = if (s.startsWith("http")) s.replace(baseUrl, "") else s
    override suspend fun getBatteryInfo(): ApiResult<Int> {
        val resp = sendHttpRequest(cmd = 3019).data
        // A failed request and a non-numeric "Value" both give -1, while statusCode still carries
        // the device's code.
        return ApiResult(statusCode = resp.code, data = if (resp.isSuccess) resp.extractTag("Value").toIntOrNull() ?: -1 else -1)
    }
    override suspend fun getCardState(): Int {
        val resp = sendHttpRequest(cmd = 3024)
        return if (resp.isSuccess) resp.data.extractTag("Value").toIntOrNull() ?: 0 else 0
    }
    override suspend fun setDate(unixtime: Long): ApiResult<Response> {
        // SimpleDateFormat uses the default time zone, so local date and time are sent. The time
        // request (3006) is only sent if the date request succeeded; otherwise the date's response
        // is returned.
        val dateStr = SimpleDateFormat("yyyy-MM-dd").format(unixtime)
        val resp1 = sendHttpRequest(cmd = 3005, param2 = dateStr)
        if (!resp1.isSuccess) return resp1
        val timeStr = SimpleDateFormat("HH:mm:ss").format(unixtime)
        return sendHttpRequest(cmd = 3006, param2 = timeStr)
    }

    override suspend fun getDeviceStates(): String {
        val resp = sendHttpRequest(cmd = 3108)
        return if (resp.isSuccess) resp.data.extractTag("Value") else ""
    }

    override suspend fun sendConfig(cmd: Any, value: Any): ApiResult<Response> = sendHttpRequest(cmd = cmd, param1 = value)

    override suspend fun setWifi(ssid: String, pws: String): Response {
        // An SSID over 32 characters or a password over 26 returns a -1 Response without sending
        // any request.
        if (ssid.length > 32) return Response("", -1)
        if (pws.length > 26) return Response("" ,-1)
        val resp1 = sendHttpRequest(cmd = 3124, param2 = ssid)
        // Both values are sent before either result is checked. The 3021 request is only sent when
        // both the SSID and the password requests succeeded.
        val resp2 = sendHttpRequest(cmd = 3105, param2 = pws)
        if (!resp1.isSuccess) return resp1.data
        if (!resp2.isSuccess) return resp2.data
        val resp3 = sendHttpRequest(cmd = 3021)
        return resp3.data
    }

    override suspend fun setWifi(oldName: String, name: String, oldPassword: String, password: String): Response {
        if (name.length > 32) return Response("", -1)
        if (password.length > 26) return Response("", -1)
        // Same order as the other overload: both requests are sent, then checked, and 3021 follows
        // only if both succeeded. Here the old values are passed alongside the new ones.
        val resp1 = sendRequestFull(cmd = 3124, param1 = oldName, param2 = name)
        val resp2 = sendRequestFull(cmd = 3105, param3 = oldPassword, param4 = password)
        if (!resp1.isSuccess) return resp1.data
        if (!resp2.isSuccess) return resp2.data
        return sendHttpRequest(cmd = 3021).data
    }
    override suspend fun sendControl(cmd: Any): ApiResult<Response> = sendHttpRequest(cmd = 3001, param1 = cmd)
    override suspend fun getMediaFiles(fileType: String, mediaType: Int, lensType: Int, from: Int, count: Int): ApiResult<List<Media>> {
        // The key combines the three filter values, so each combination keeps its own page count,
        // cache and flag.
        val tag = fileType + "_" + mediaType + "_" + lensType + "}"
        if (pageCounts[tag] == null) pageCounts[tag] = 0
        if (pageFinished[tag] == null) pageFinished[tag] = false
        if (mediaCache[tag] == null) mediaCache[tag] = ArrayList()
        // A listing that starts from 1 restarts paging, unless the previous call set pageFinished
        // to mark this call as its own recursive continuation.
        if (from == 1 && pageFinished[tag] != true) {
            pageCounts[tag] = 0
        }
        if (pageFinished[tag] == true) {
            pageFinished[tag] = false
        }
        // Device offset: with count 10, from 1 and one page already fetched, newFrom is 1*10+1 =
        // 11, and the path becomes fileType-11-10.
        val newFrom = (pageCounts[tag] ?: 0) * count + from
        val path = fileType + "-" + newFrom + "-" + count
        val resp = sendMediaRequest(cmd = 4104, param2 = path, param3 = mediaType, converter = MediaFileResponseConverter(baseUrl))
        val list = resp.data
        // If the list is empty, or its first name has neither "A." nor "B.", it is returned
        // unfiltered after any cached files, and the cache is cleared.
        if (list.isEmpty() || (!list.first().fileName.contains("A.") && !list.first().fileName.contains("B."))) {
            val cached = mediaCache[tag]?.toList() ?: emptyList()
            mediaCache[tag]?.clear()
            return ApiResult(statusCode = 0, data = cached + list)
        }
        val finalList = mutableListOf<Media>()
        // Lens 1 keeps names containing "A." and lens 3 keeps names containing "B.", and each kept
        // item's lensType is overwritten. Any other lensType keeps the whole page and marks every
        // item 0.
        val lensList = when (lensType) {
            1 -> {
                val filteredList = list.filter { it.fileName.contains("A.") }
                filteredList.forEach { it.lensType = 1 }
                filteredList
            }
            3 -> {
                val filteredList = list.filter { it.fileName.contains("B.") }
                filteredList.forEach { it.lensType = 3 }
                filteredList
            }
            else -> {
                list.forEach { it.lensType = 0 }
                list
            }
        }

        finalList.addAll(lensList)
        LogUtil.log("==================== pageCount=${pageCounts[tag]} mediaListCache=${mediaCache[tag]?.size}  finalList=${finalList.size}")
        // Returns once the cached plus filtered items reach count, or the device gave a short
        // page. Example with count 10 and lens 1: page one has 4 "A." files, so 4 are cached and
        // page two is fetched. Page two has 7, and 4+7=11 >= 10, so all 11 are returned; results
        // can exceed count.
        if ((mediaCache[tag]?.size ?: 0) + finalList.size >= count || list.size != count) {
            val finalList2 = mutableListOf<Media>()
            finalList2.addAll(mediaCache[tag] ?: emptyList())
            finalList2.addAll(finalList)
            mediaCache[tag]?.clear()
            return ApiResult(statusCode = 0, data = finalList2)
        }
        // Not enough files of the requested lens yet: cache them and fetch the next device page
        mediaCache[tag]?.addAll(finalList)
        if (from == 1) {
            pageFinished[tag] = true
        }
        // The recursive call reuses the same from, so only the bumped page count moves the device
        // offset forward.
        pageCounts[tag] = (pageCounts[tag] ?: 0) + 1
        return getMediaFiles(fileType, mediaType, lensType, from, count)
    }
    override suspend fun getDeviceInfo(): ApiResult<Response> {
        return sendHttpRequest(cmd = 2017)
    }

    override suspend fun setMode(mode: Int): ApiResult<Response> {
        return sendHttpRequest(cmd = 2113, param1 = mode)
    }
    override suspend fun getParameterValues(): ApiResult<Map<String, String>> {
        val result = sendHttpRequest(cmd = 3014).data
        if (!result.isSuccess) return ApiResult(statusCode = result.code, data = emptyMap())
        val map = mutableMapOf<String, String>()
        var cmd = ""
        // Attributes are read in order as Cmd/Status pairs. A Status only counts after a Cmd, the
        // key is cleared once used, and a repeated Cmd overwrites the earlier entry.
        XmlText.toCommandResult(result).attributes.forEach {
            if (it.name == "Cmd") cmd = it.rawValue
            if (it.name == "Status" && cmd.isNotEmpty()) {
                map[cmd] = it.rawValue
                cmd = ""
            }
        }
        return ApiResult(statusCode = result.code, data = map)
    }
    suspend fun setRecording(report: Boolean): ApiResult<Response> = sendHttpRequest(cmd = 1001, param1 = if (report) 1 else 0)

    suspend fun deleteFile(path: String): ApiResult<Response> {
        // cgiUrl becomes the "A:\\" prefix and every forward slash becomes a backslash. stripHost
        // then changes the path only if it still starts with "http".
        val p = path.replace(cgiUrl, "A:\\").replace("/","\\")
        return sendHttpRequest(cmd = 4003, param2 = stripHost(p))
    }

    override suspend fun getRecordTime(): ApiResult<Int> {
        val r = getAllSettings().data
        // When setting "2103" is "1", the result is data 1 with status 0. Otherwise data is 0, and
        // status is 0 only if setting "3016" is "0"; a missing value counts as -1.
        val isRecording = r["2103"] == "1"
        println("heartCheck  r=$r isRecording=$isRecording")
        return if (isRecording) ApiResult(statusCode = 0, data = 1) else ApiResult(statusCode = if ((r["3016"] ?: "-1") == "0") 0 else -1, data = 0)
    }

    /**
     * Unlike deleteFile, this keeps forward slashes and uses "A:/" as the prefix; non-http paths
     * are returned as they are.
     */
    fun toLocalUrl(path: String) = if (path.startsWith("http")) path.replace(cgiUrl, "A:/") else path
    fun getCardStateValue(): Int {
        // A non-suspending function built on sendHttpRequestSync, so it can be called outside a
        // coroutine; a failure or non-numeric value gives 0.
        val resp = sendHttpRequestSync(cmd = 3024)
        return if (resp.isSuccess) resp.data.extractTag("Value").toIntOrNull() ?: 0 else 0
    }
    override suspend fun getResolution(video: Boolean): String {
        val r = sendHttpRequest(cmd = "3014", param1 = "2002")
        return r.data.extractTag("Value")
    }
    suspend fun getMaxRecordTime(): Int {
        val r = sendHttpRequest(cmd = 2009)
        // A missing or non-numeric "Value" gives 0; success is not checked first.
        return r.data.extractTag("Value").toIntOrNull() ?: 0
    }

    suspend fun getMediaFileInfo(url: String): ApiResult<Response> {
        return try {
            // Any exception from the client call or from await is caught and turned into status -1
            // with a -1 Response.
            getClient().requestAsync(url, "custom=1&cmd=4", defaultResponse).await()
        } catch (e: Exception) {
            ApiResult(statusCode = -1, data = Response("", -1))
        }
    }
    override suspend fun getMediaList(): ApiResult<List<Media>> =
        sendWithConverter(cmd = 3015, converter = MediaFileResponseConverter2(baseUrl))
    override suspend fun getSdcardFreeSpaceSync(): Long {
        val resp = sendHttpRequest(cmd = 3102)
        return if (resp.isSuccess) resp.data.extractTag("FreeValue").toLongOrNull() ?: 0L else 0L
    }

    suspend fun getParameterValue(cmd: String): String {
        // Fetches the whole parameter map and picks one key; a failed request and an absent key
        // both give "".
        val result = getParameterValues()
        if (!result.isSuccess) return ""
        return result.data[cmd] ?: ""
    }

    suspend fun getParameterValuesSync(): ApiResult<Map<String, String>> {
        // Same Cmd/Status pairing as getParameterValues, but the request goes through
        // sendHttpRequestSync.
        val result = sendHttpRequestSync(cmd = 3014).data
        if (!result.isSuccess) return ApiResult(statusCode = result.code, data = emptyMap())
        val map = mutableMapOf<String, String>()
        var cmd = ""
        XmlText.toCommandResult(result).attributes.forEach {
            if (it.name == "Cmd") cmd = it.rawValue
            if (it.name == "Status" && cmd.isNotEmpty()) {
                map[cmd] = it.rawValue
                cmd = ""
            }
        }
        return ApiResult(statusCode = result.code, data = map)
    }

    override suspend fun getSdcardSpace(): StorageInfo {
        val resp = sendHttpRequest(cmd = 3102)
        if (resp.isSuccess) {
            val free = resp.data.extractTag("FreeValue").toLongOrNull() ?: 0L
            val total = resp.data.extractTag("TotalValue").toLongOrNull() ?: 0L
            // Used space is derived as total minus free. On failure a default StorageInfo is
            // returned without setting the text fields.
            val used = total - free
            return StorageInfo(totalBytes = total, freeBytes = free, usedBytes = used).apply {
                totalText = formatFileSize(total)
                freeText  = formatFileSize(free)
                usedText  = formatFileSize(used)
            }
        }
        return StorageInfo()
    }
    suspend fun getSdcardFreeSpace(): Long {
        val resp = sendHttpRequest(cmd = 3102)
        return if (resp.isSuccess) resp.data.extractTag("Value").toLongOrNull() ?: 0L else 0L
    }
    suspend fun getSdcardFreeSpaceSync2(): Long {
        val resp = sendHttpRequest(cmd = 3017)
        return if (resp.isSuccess) resp.data.extractTag("Value").toLongOrNull() ?: 0L else 0L
    }
    override suspend fun getSettingMenu(mergeVideoSize: Boolean): Map<String, MenuItem> {
        val resp = mutableMapOf<String, MenuItem>()
        // Copies the converter's map into a new mutable map, so the caller gets its own map
        // instance.
        resp.putAll(sendWithConverter(cmd = "3036", param2 = "all", converter = LyMenuResponseConverter()).data)
        return resp
    }

    suspend fun getSupportCmdList(): List<String> {
        val resp = sendHttpRequest(cmd = 3002)
        if (resp.isSuccess) {
            // The rawValue of every attribute is returned, whatever the attribute's name.
            return XmlText.toCommandResult(resp.data).attributes.map { it.rawValue }
        }
        return emptyList()
    }
    fun getVersionString(): String {
        // Non-suspending counterpart of getVersionSync built on sendHttpRequestSync; a failed
        // reply gives an empty string.
        val resp = sendHttpRequestSync(cmd = 3012)
        return if (resp.isSuccess) resp.data.extractTag("String") else ""
    }

    fun getWifiCredentials(): Pair<String, String> {
        // Non-suspending counterpart of getWifiInfo; a failed reply gives a pair of empty strings.
        val resp = sendHttpRequestSync(cmd = 3029)
        return if (resp.isSuccess) {
            resp.data.extractTag("SSID") to resp.data.extractTag("PASSPHRASE")
        } else "" to ""
    }

    suspend fun isRecording(): Boolean {
        val r = getAllSettings().data
        return r["2103"] == "1"
    }

    suspend fun sendValue(cmd: Any, value: Any): ApiResult<Response> {
        return sendHttpRequest(cmd = cmd, param2 = value.toString())
    }

    suspend fun setWifiPassword(password: String): Response {
        if (password.length > 26) return Response("", -1)
        // Unlike setWifi, the result is checked before 3021 is sent, and the value goes through
        // command 3004.
        val resp1 = sendHttpRequest(cmd = 3004, param2 = password)
        if (!resp1.isSuccess) return resp1.data
        val resp2 = sendHttpRequest(cmd = 3021)
        return resp2.data
    }

    suspend fun setWifiSSID(ssid: String): Response {
        if (ssid.length > 32) return Response("", -1)
        // Uses command 3003 rather than setWifi's 3124, and sends 3021 only if the SSID request
        // succeeded.
        val resp1 = sendHttpRequest(cmd = 3003, param2 = ssid)
        if (!resp1.isSuccess) return resp1.data
        val resp2 = sendHttpRequest(cmd = 3021)
        return resp2.data
    }

    suspend fun setRecordMode(): ApiResult<Response> {
        return sendHttpRequest(cmd = 3007, param1 = 4)
    }
    override suspend fun getVersionSync(): Pair<Response, String> {
        val resp = sendHttpRequest(cmd = 3012)
        val version = if (resp.isSuccess) resp.data.extractTag("String") else ""
        // The raw response is returned even on failure, paired with "" as the version.
        return resp.data to version
    }
    override suspend fun getWifiInfo(): Pair<String, String> {
        val resp = sendHttpRequest(cmd = 3029)
        return if (resp.isSuccess) {
            resp.data.extractTag("SSID") to resp.data.extractTag("PASSPHRASE")
        } else "" to ""
    }

    fun getFileDetail(url: String): ApiResult<Response> {
        // Converts the URL into a backslash device path the same way deleteFile does, then sends
        // command 4005 through the synchronous helper.
        val a = url.replace(cgiUrl, "A:\\").replace("/", "\\")
        return sendHttpRequestSync(cmd = 4005, param2 = stripHost(a))
    }
    override suspend fun getParam(url: String): ApiResult<Response> {
        return sendHttpRequest(cmd = 4003, param2 = stripHost(url))
    }

    override suspend fun getConfig(): ApiResult<Response> {
        return sendHttpRequest(cmd = 2109)
    }
    override suspend fun setParam(url: String): ApiResult<Response> {
        // Sends the forward-slash form from toLocalUrl, whereas getParam only strips baseUrl from
        // the same command's argument.
        return sendHttpRequest(cmd = 4003, param2 = toLocalUrl(url))
    }
    override suspend fun getInfo(): ApiResult<Response> {
        return sendHttpRequest(cmd = 3010, param1 = 1)
    }
    override suspend fun setEnabled(enable: Boolean): ApiResult<Response> {
        return sendHttpRequest(cmd = 2110, param1 = if (enable) 1 else 0)
    }
    override suspend fun getState(): ApiResult<Response> {
        return sendHttpRequest(cmd = 3011)
    }

}
