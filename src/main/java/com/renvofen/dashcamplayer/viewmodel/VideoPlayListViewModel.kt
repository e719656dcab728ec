/*
 * Collects GPS track points for a dashcam video into one shared list, gpsInfoList, and drives an
 * attached PlaybackView from it. Points come from a local cache, a local GPS info file, GPSParser
 * over the video path, or byte ranges and whole files fetched from the camera through AppService.
 * startGpsInfoParse then maps the playback position to a list index once a second, sending the
 * current point, its speed and the track played so far. attachView must run before any method that
 * reports to the view. The class also reacts to album state events, switches the network binding
 * between Wi-Fi and cellular, and queries device info on resume.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import cn.renvofen.gpsmap.core.RawSpeedUnit
import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.drameria.acase.CaseWorkMode
import com.app.common.MediaStorage
import com.renvofen.common.net.wifi.WifiStatusObserver
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.net.AppService
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CameraEventObserver
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.DeviceInfo3
import unnamed.GpsRecordParser
import unnamed.bytesToLong
import unnamed.isNullOrEmpty
import unnamed.getDeviceInfo

/**
 * The view model registers itself with CameraEventObserver in attachView and unregisters in
 * onDestroyHook, so onEvent only receives album states while attached.
 */
class VideoPlayListViewModel : BaseViewModel(), CaseEventListener {

    /**
     * Set only by attachView; every method that calls the view reads it, so any of them called
     * before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var event: PlaybackView

    /**
     * Holds the delayed job started by loadVideo2, so cancelLoad can drop a pending GPS check from
     * an earlier video before a new load or a clear.
     */
    private var loadJob: Job? = null

    fun cancelLoad() {
        loadJob?.cancel()
        loadJob = null
    }

    fun attachView(view: PlaybackView) {
        event = view

        CameraEventObserver.addObserver2(this)
    }

    /**
     * Each source is tried only while the list is still empty. The list is not cleared here, so
     * points left from an earlier call make all three sources be skipped and those points be
     * shown; clearGpsData empties it.
     */
    fun loadVideo2(path: String) {
        cancelLoad()
        // Paths starting with "http" in any letter case return at once, leaving the list and the
        // view untouched.
        if (path.startsWith("http", true)) {
            return
        }
        println("=============  loadVideo2  " + path)
        if (gpsInfoList.isEmpty()) {
            // 1. ✅ 优先从本地缓存读取
            if (MediaStorage.hasCachedCopy(path)) {
                val cachedFile = MediaStorage.getCachedFile(path)
                val input = cachedFile.readText()
                gpsInfoList.addAll(GPSParser.parse2(input))
            }
        }
        if (gpsInfoList.isEmpty()) {
            // 2. ✅ 从本地 gpsInfo 文件读取
            if (MediaStorage.hasGpsInfoFile(path)) {
                loadGpsFromFile(path)
            } else {
                // 3. 由 GPSParser 直接解析
                val models = GPSParser.parse(path)
                // A null result from GPSParser.parse adds nothing.
                gpsInfoList.addAll(models?: emptyList())
            }
        }

        // The track is sent even when the list is empty.
        event.showGpsTrack(gpsInfoList)
        println("=============  loadVideo2  gpsModels " + gpsInfoList.size)
        if (gpsInfoList.isNotEmpty()) {
            val first = gpsInfoList.first()
            // When the first point has both coordinates at zero, the method returns before
            // scheduling, so neither setGpsAvailable nor the per-second loop runs for this load.
            if (first.longitude == 0.0 && first.latitude == 0.0) {
                return
            }
        }
        // 2. 延迟检查 GPS 状态
        loadJob = viewModelScope.launch {
            delay(500)
            event.setGpsAvailable(gpsInfoList.isNotEmpty())
            startGpsInfoParse()
        }
    }

    /**
     * Appends to gpsInfoList without clearing it. The file name is the last segment after "/", so
     * a path like /x/y/clip.mp4 is looked up as clip.mp4 in the GPS info directory.
     */
    fun loadGpsFromFile(path: String) {
        val fileName = path.split("/").last()  // letsgo.mp4
        try {
            val file = File(MediaStorage.getGpsInfoDirectory(), fileName)
            val maxSize = 10 * 1024 * 1024 // 10MB
            // Files over 10 * 1024 * 1024 = 10485760 bytes are skipped and nothing is added. A
            // missing file reports length 0, passes this check, and FileReader then throws into
            // the catch below.
            if (file.length() > maxSize) {
                val sizeMB = file.length() / 1024
                println("文件过大（${sizeMB}KB），建议分块处理")
                return
            }

            // use closes the reader even when parsing throws. Lines starting with $GPRMC go to
            // GpsInfo.parser, other lines containing "|" go to parserDCJ, and all other lines are
            // ignored.
            BufferedReader(FileReader(file)).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    println("ashfu7iaskhfiuf 数据 "+line)
                    if (line!!.startsWith("\$GPRMC")) {
                        // 在这里处理每一行 GPS 数据
                        println("处理数据: $line")
                        val gpsInfo = GpsInfo.parser(line!!)
                        gpsInfoList.add(gpsInfo)
                    }else if (line!!.contains("|")) {
                        val gpsInfo = GpsInfo.parserDCJ(line!!)
                        gpsInfoList.add(gpsInfo)
                    }
                }
            }

            println("解析完成，总共解析出 ${gpsInfoList.size} 条有效 GPS 数据")
        } catch (e: Exception) {
            // Any exception stops reading, but points added before the failure stay in the list.
            println("读取文件或解析时出错: ${e.message}")
        }
    }

    private var gpsParseJob: Job? = null
    private val gpsInfoList: MutableList<GpsInfo> = ArrayList()

    interface PlaybackView : BaseViewModel.ResultCallback {
        val duration: Long
        val position: Long
        fun setGpsAvailable(available: Boolean)
        fun setGpsList(list: List<GpsInfo>)
        fun setSpeed(speed: Int)
        fun updateCurrentGps(gps: GpsInfo, playedList: List<GpsInfo>)
        fun setRecordingState(isRecording: Boolean)
        fun resetView()
        fun setReconnecting(isReconnecting: Boolean)
        fun showGpsTrack(playedList: List<GpsInfo>)
    }
    /**
     * Index is the played fraction times the list size: position 30000, duration 60000 and 100
     * points give 0.5 and index 50, so points 0 to 49 that are not isEmpty. coerceAtMost keeps the
     * index within the list when the position passes the duration.
     */
    private fun collectPlayedGps(): List<GpsInfo> {
        val played = mutableListOf<GpsInfo>()
        val progress = event.position / event.duration.toFloat()
        val index = (progress * gpsInfoList.size).toInt().coerceAtMost(gpsInfoList.size)

        for (i in 0 until index) {
            val gps = gpsInfoList[i]
            if (!gps.isEmpty()) {
                played.add(gps)
            }
        }
        return played
    }
    /**
     * Called once a second by the loop in startGpsInfoParse, using the same proportional index as
     * collectPlayedGps.
     */
    private fun dispatchCurrentGps() {
        if (gpsInfoList.isEmpty()) {
            return
        }
        val position = event.position
        val duration = event.duration

        val progress = position / duration.toFloat()
        val idx = (progress * gpsInfoList.size).toInt()

        // getOrNull stops the update when idx is past the end, for example position equal to
        // duration gives idx equal to the list size.
        val gps = gpsInfoList.getOrNull(idx) ?: return
        // 1. 更新速度
        event.setSpeed((gps.speed * 1.852).coerceAtLeast(0.0).toInt())
        // 2. 更新当前位置（为空则不更新地图）
        println("===info:" + gps)
        // Here a zero in either coordinate alone skips the map update, whereas loadVideo2 stops
        // only when both are zero.
        if (gps.longitude == 0.0) {
            return
        }
        if (gps.latitude == 0.0) {
            return
        }

        // At the first point, the track holds that single point so it is never empty. Otherwise it
        // holds the points before idx, not including idx. The view keeps a copy: the list here is
        // cleared and refilled when another video is picked.
        if (idx == 0) {
            event.updateCurrentGps(gps, gpsInfoList.subList(0, 1).toList())
            return
        }
        event.updateCurrentGps(
            gps,
            gpsInfoList.subList(0, idx).toList()
        )
    }

    /**
     * Only the load job is cancelled; a running position loop keeps going but returns early on the
     * empty list.
     */
    fun clearGpsData() {
        cancelLoad()
        gpsInfoList.clear()
    }
    // ===== 加载GPS数据 =====
    fun downloadGpsData(targetFilePath: String) {
        viewModelScope.launch {
            val targetFileSize = AppService.getInstance().getFileLength(targetFilePath)
            println("===========  getFileLength fileLength=" + targetFileSize)
            val start = targetFileSize - "&&&&".length * 2
            val end = targetFileSize - 1
            val fileContent =
                AppService.getInstance().getFileContent(targetFilePath, start, end)

            if (fileContent.isNullOrEmpty()) {
                event.setGpsAvailable(false)
                return@launch
            }
            try {
                // subList throws when fewer than 4 bytes came back; the catch below reports GPS as
                // unavailable.
                val tag = fileContent.toList().subList(0, 4)
                val tagStr = String(tag.toByteArray())
                println("===========  getFileContent fileLength=" + targetFileSize + " fileContent=" + fileContent + "   gpsTag=" + tagStr + "  ")
                if (!tagStr.contains("&&&&") && !tagStr.contains("####")) {
                    event.setGpsAvailable(false)
                    return@launch
                }
                val positionArr = fileContent.toList().subList(4, 8)
                val position = positionArr.toByteArray().bytesToLong()
                println("===========  getFileContent position=" + position)

                val start2 = targetFileSize - position
                val end2 = targetFileSize - 1 - 8
                val fileContent2 = AppService.getInstance().getFileContent(targetFilePath, start2, end2)
                if (fileContent2.isNullOrEmpty()) {
                    event.setGpsAvailable(false)
                    return@launch
                }
                // In the block, bytes 4 to 7 must contain "SKIP". From byte 8 on, the first 15
                // bytes must contain "LIGOGPSINFO"; bytes 16 to 19 are read as a count but only
                // logged, and records start at byte 20 of that part.
                val skip = String(fileContent2.toList().subList(4, 8).toByteArray())
                val last = fileContent2.toList().subList(8, fileContent2.size)
                val chIdentificationB = last.subList(0, 15)
                val chIdentification = String(chIdentificationB.toByteArray())
                val nCount = last.subList(16, 20)
                val nCount2 = nCount.toByteArray().bytesToLong()
                val size = (last.size - 20) / 132
                println("===========  getFileContent skip=" + skip + "===  chIdentification=" + chIdentification + "====  nCount=" + nCount2 + "  size=" + size)
                if (skip.contains("SKIP") && chIdentification.contains("LIGOGPSINFO")) {
                    // This local list shadows the field, which is reached through
                    // this@VideoPlayListViewModel.
                    val gpsInfoList = last.subList(20, last.size)
                    println("===========  getFileContent gpsInfoList=" + gpsInfoList.size)
                    val segmentLength = 132
                    this@VideoPlayListViewModel.gpsInfoList.clear()
                    var start3 = 0
                    var end3 = segmentLength
                    // Each record is 132 bytes: a 4-byte index that is only logged and 128 bytes
                    // of text given to GpsInfo.parser. A trailing part shorter than 132 is
                    // dropped, so 300 bytes give two records and 36 leftover bytes.
                    while (end3 <= gpsInfoList.size) {
                        val segment = gpsInfoList.subList(start3, end3)
                        val infoIndex = segment.subList(0, 4)
                        val gpsbigIndex = infoIndex.toByteArray().bytesToLong()
                        val gpsInfoContent = segment.subList(4, 132)
                        val gpsInfoStr = String(gpsInfoContent.toByteArray())
                        println("===========  getFileContent infoIndex=" + gpsbigIndex + "  infoContent=" + gpsInfoStr)
                        this@VideoPlayListViewModel.gpsInfoList.add(GpsInfo.parser(gpsInfoStr))
                        start3 = end3
                        end3 += segmentLength
                    }
                    if (this@VideoPlayListViewModel.gpsInfoList.isNotEmpty()) {
                        event.setGpsAvailable(true)
                    }
                    // startGpsInfoParse returns at once when no record was parsed.
                    startGpsInfoParse()
                }else{
                    event.setGpsAvailable(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                event.setGpsAvailable(false)
            }
        }
    }
    /**
     * Replaces every "TS" in the path with "NMEA", downloads the whole file, splits it on \n or
     * \r\n and parses only $GPRMC lines. The file length is only logged, and points are appended
     * without clearing the list.
     */
    fun downloadGpsDataKh05(targetFilePath: String) {
        println("dfgdyusbgufb "+targetFilePath)
        val targetFilePath = targetFilePath.replace("TS", "NMEA")
        viewModelScope.launch {
            try {
                println("ksdfghusdkfghsduifg 11")
                val targetFileSize = AppService.getInstance().getFileLength(targetFilePath)
                println("===========gps  getFileLength fileLength=" + targetFileSize)
                println("dujhfisdohfsuidg 11")
                val fileContent = AppService.getInstance().getFileBytes(targetFilePath)
                println("dujhfisdohfsuidg 22 "+fileContent)
                if (fileContent.isNullOrEmpty()) {
                    event.setGpsAvailable(false)
                    return@launch
                }
                println("dujhfisdohfsuidg 33 "+fileContent)
                // AppService 返回的是 ByteArray，先转为 String 按行处理
                val content = String(fileContent, Charsets.UTF_8)
                val nmeaLines = content.split("\r?\n".toRegex())
                println("kdfhgudgdyh "+nmeaLines.size + " "+content)
                for (nmeaLine in nmeaLines) {
                    if (nmeaLine.startsWith("\$GPRMC")) {
                        println("sdgfssfafagasgfysgf "+nmeaLine)
                        val gpsInfo = GpsInfo.parser(nmeaLine)
                        println("sdgfsgfysgf "+gpsInfo)
                        gpsInfoList.add(gpsInfo)
                    }
                }
                if (gpsInfoList.isNotEmpty()){
                    val first2 = gpsInfoList.first()
                    // A first point with both coordinates at zero ends the job before the track is
                    // shown or availability is set.
                    if (first2.longitude == 0.0 && first2.latitude == 0.0){
                        return@launch
                    }
                }
                // The view gets the track, availability follows 500 ms later, and the position
                // loop starts another 2000 ms after that.
                event.showGpsTrack(gpsInfoList)
                delay(500)
                if (gpsInfoList.isNotEmpty()) {
                    event.setGpsAvailable(true)
                }
                delay(2000)
                this@VideoPlayListViewModel.startGpsInfoParse()
            } catch (e: Exception) {
                e.printStackTrace()
                println("kdsyhfuisdgfusd "+e)
                event.setGpsAvailable(false)
            }
        }
    }
    /**
     * Same trailer lookup as downloadGpsData, but it accepts "SKIP" or "skip", does not check the
     * identification string, and hands everything after the 8-byte header to parseGpsBytes. An
     * empty result is reported as unavailable here.
     */
    fun downloadGpsDataYZ7080(targetFilePath: String) {
        viewModelScope.launch {
            val targetFileSize = AppService.getInstance().getFileLength(targetFilePath)
            val start = targetFileSize - "&&&&".length * 2
            val end = targetFileSize - 1
            val fileContent =
                AppService.getInstance().getFileContent(targetFilePath, start, end)

            if (fileContent.isNullOrEmpty()) {
                event.setGpsAvailable(false)
                return@launch
            }
            try {
                val tag = fileContent.toList().subList(0, 4)
                val tagStr = String(tag.toByteArray())
                println("===========  getFileContent fileLength=" + targetFileSize + " fileContent=" + fileContent + "   gpsTag=" + tagStr + "  ")
                if (!tagStr.contains("&&&&") && !tagStr.contains("####")) {
                    event.setGpsAvailable(false)
                    return@launch
                }
                val positionArr = fileContent.toList().subList(4, 8)
                val position = positionArr.toByteArray().bytesToLong()
                println("===========  getFileContent position=" + position)

                val start2 = targetFileSize - position
                val end2 = targetFileSize - 1 - 8
                val fileContent2 = AppService.getInstance().getFileContent(targetFilePath, start2, end2)
                println("===========  getFileContent allContent=" + fileContent2)
                if (fileContent2.isNullOrEmpty()) {
                    event.setGpsAvailable(false)
                    return@launch
                }
                val skip = String(fileContent2.toList().subList(4, 8).toByteArray())
                val last = fileContent2.toList().subList(8, fileContent2.size)
                val chIdentificationB = last.subList(0, 15)
                val chIdentification = String(chIdentificationB.toByteArray())
                val nCount = last.subList(16, 20)
                val nCount2 = nCount.toByteArray().bytesToLong()
                val size = (last.size - 20) / 132
                println("===========  getFileContent skip=" + skip + "===  chIdentification=" + chIdentification + "====  nCount=" + nCount2 + "  size=" + size)
                if (skip.contains("SKIP") || skip.contains("skip")) {
                    parseGpsBytes(last)
                    println("hasfdyasgfysagf "+gpsInfoList.size)
                    if (gpsInfoList.isNotEmpty()) {
                        event.setGpsAvailable(true)
                    }else{
                        event.setGpsAvailable(false)
                    }
                    startGpsInfoParse()
                }else{
                    event.setGpsAvailable(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                event.setGpsAvailable(false)
            }
        }
    }

    /**
     * Takes the first "20" byte pair as lying inside the first record and starts reading 4 bytes
     * earlier, where the record index sits. With the pair at position 24, records start at 20,
     * matching the 20-byte header. Each 128-byte text goes through GpsRecordParser.parse and is
     * copied field by field into a new GpsInfo.
     */
    fun parseGpsBytes(byteBufferlist: List<Byte>) {
        val byteArray = byteBufferlist.subList(0, byteBufferlist.size).toByteArray()
        val start = 0
        val end = byteArray.size - 1
        // 查找年份 "20" 所在位置，作为 GPS 记录的定位点
        var ff = -1
        // The loop ends one byte early so byteArray[i + 1] stays in range.
        for (i in start until end) {
            if (byteArray[i] == '2'.code.toByte() && byteArray[i + 1] == '0'.code.toByte()) {
                ff = i
                break
            }
        }
        val segmentLength = 132
        val gpsInfoList = byteBufferlist.subList(ff-4, byteBufferlist.size)
        println("===========  getFileContent gpsInfoList=" + gpsInfoList.size + "  " + ff)

        // The field is cleared, so the records replace any earlier points instead of adding to
        // them.
        this@VideoPlayListViewModel.gpsInfoList.clear()
        var start3 = 0
        var end3 = segmentLength
        while (end3 <= gpsInfoList.size) {
            val segment = gpsInfoList.subList(start3, end3)
            val infoIndex = segment.subList(0, 4)
            val gpsbigIndex = infoIndex.toByteArray().bytesToLong()
            val gpsInfoContent = segment.subList(4, 132)
            val gpsInfoStr = String(gpsInfoContent.toByteArray())

            println("Raw data (hex): ${segment.joinToString { "%02X".format(it) }}")
            println("Raw bytes: ${segment.subList(0, 4).joinToString { "%02X".format(it) }}")
            println("===========  getFileContent infoIndex=" + gpsbigIndex + "  infoContent=" + gpsInfoStr)
            val gpsPosition = GpsRecordParser.parse(gpsInfoStr, true)
            val info = GpsInfo("")
            info.latitude = GpsInfo.toDouble(gpsPosition.latitude)
            info.longitude = GpsInfo.toDouble(gpsPosition.longitude)
            info.nSind = GpsInfo.toChar(gpsPosition.nSind)
            info.ewInd = GpsInfo.toChar(gpsPosition.eWInd)
            info.angle = GpsInfo.toFloat(gpsPosition.angle)
            info.speed = GpsInfo.toFloat(gpsPosition.speed)
            info.altitude = GpsInfo.toDouble(gpsPosition.altitude)
            info.speedUnit = gpsPosition.speedUnit
            info.rawSpeedUnit = RawSpeedUnit.from(gpsPosition.speedUnit)
            info.accelerationSpeed = GpsInfo.toDouble(gpsPosition.accelerationSpeed)

            this@VideoPlayListViewModel.gpsInfoList.add(info)
            start3 = end3
            end3 += segmentLength
        }
        // 在循环结束后检查是否所有 gpsInfo 的经纬度都无效（为 0）
        var noValidLatLng = true
        this@VideoPlayListViewModel.gpsInfoList.forEach {
            if (it.latitude != 0.0 && it.longitude != 0.0) {
                noValidLatLng = false
            }
        }

        if (noValidLatLng) {
           this@VideoPlayListViewModel.gpsInfoList.clear()
        }
        event.showGpsTrack(this@VideoPlayListViewModel.gpsInfoList)
    }

    // ===== 轨迹显示控制 =====


    fun stopGpsInfoParse() {
        // The cancelled job stays referenced; startGpsInfoParse cancels it again before replacing
        // it, which is harmless.
        gpsParseJob?.cancel()
    }


    private var resumePending = false

    override fun onEvent(caseEvent: CaseEvent) {
        // All other event types are ignored. The view call is made through viewModelScope, whose
        // dispatcher is the main thread.
        if (caseEvent is CaseEvent.AlbumState) {
            viewModelScope.launch {
                // When the album becomes active, recording is flagged as on. onResumeHook
                // clears it once and resets the flag.
                if (caseEvent.isActive()) {
                    resumePending = true
                    event.setRecordingState(true)
                } else {
                    println("=======  album  后台恢复前台停止录像")
                }
            }
        }
    }

    /**
     * Binds to the Wi-Fi transport and waits; the result is not checked.
     */
    fun changeWifiNetWork() {
        viewModelScope.launch {
            val visaApp = WifiStatusObserver.getInstance()
            visaApp.changeNetworkBindAndWait(NetworkCapabilities.TRANSPORT_WIFI)
        }
    }

    /**
     * Shows the dialog, binds to cellular and waits 400 ms. If binding failed, it dismisses the
     * dialog and reports text_check_mobile_network. Otherwise it sends setReconnecting false and
     * then true 2000 ms apart, dismisses the dialog, and rebinds to Wi-Fi 1600 ms later.
     */
    fun readyDownloadOfflineMap(){

        viewModelScope.launch {
            showDialog()
            val visaApp = WifiStatusObserver.getInstance()
            val result = visaApp.changeNetworkBindAndWait(NetworkCapabilities.TRANSPORT_CELLULAR)
            delay(400)
            if (!result){
                dismissDialog()
                event.onResult(R.string.text_check_mobile_network)
                return@launch
            }
            println("askfhaujfhausfa 重建")
            event.setReconnecting(false)
            delay(2000)
            event.setReconnecting(true)
            dismissDialog()
            delay(1600)
            WifiStatusObserver.getInstance().changeNetworkBindAndWait(NetworkCapabilities.TRANSPORT_WIFI)
        }
    }
    fun sendOneHeart() {
        viewModelScope.launch {
            // The result of isTorchOn is discarded.
            getDeviceInfo(this@VideoPlayListViewModel).isTorchOn()
        }
    }

    /** 刷新当前播放器 GPS 状态 */
    fun refreshFromCachedGps(): Boolean {
        // Returns false without touching the view when the list is empty. Otherwise GPS is marked
        // available only if some point has both coordinates nonzero.
        if (gpsInfoList.isEmpty()) return false
        event.showGpsTrack(gpsInfoList)
        event.setGpsAvailable(gpsInfoList.any {
            it.longitude != 0.0 && it.latitude != 0.0
        })
        return true
    }

    /**
     * Sends the track played so far once, then starts a loop that calls dispatchCurrentGps every
     * second. The loop runs until stopGpsInfoParse, onDestroyHook or the clearing of
     * viewModelScope. The previous job is cancelled first, so only one loop runs.
     */
    fun startGpsInfoParse() {
        if (gpsInfoList.isEmpty()) {
            return
        }
        val played = collectPlayedGps()
        // hasGpsData is only written here.
        hasGpsData = played.isNotEmpty()
        if (hasGpsData) {
            val last = played.last()
            // The last played point is sent only when both of its coordinates are nonzero;
            // otherwise the view gets nothing in this branch.
            if (last.longitude != 0.0 && last.latitude != 0.0) {
                event.updateCurrentGps(last, played)
            }
        } else {
            event.setGpsList(emptyList())
        }
        gpsParseJob?.cancel()
        gpsParseJob = viewModelScope.launch {
            while (true) {
                dispatchCurrentGps()
                delay(1000)
            }
        }
    }
    private var hasGpsData = false

    /**
     * Both jobs are cancelled before the base hook runs, and the observer registration from
     * attachView is removed last.
     */
    override fun onDestroyHook() {
        cancelLoad()
        // 清理定时任务
        stopGpsInfoParse()
        super.onDestroyHook()

        CameraEventObserver.removeObserver(this)
    }

    override fun onPauseHook() {
        super.onPauseHook()
    }

    override fun onResumeHook() {
        super.onResumeHook()
        // Sends the recording flag back to false on the first resume after an album-active event,
        // then resets the flag.
        if (resumePending) {
            resumePending = false
            event.setRecordingState(false)
        }
        // Only for device versions starting with YBTY or KH05: after 500 ms it asks whether
        // CASE_MODE_YB_PLAYING is supported and discards the answer.
        if (DeviceInfo3.instance.version.startsWith("YBTY") || DeviceInfo3.instance.version.startsWith("KH05")){
            viewModelScope.launch {
                delay(500)
                getDeviceInfo(this@VideoPlayListViewModel).isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_PLAYING)
            }
        }
    }
}
