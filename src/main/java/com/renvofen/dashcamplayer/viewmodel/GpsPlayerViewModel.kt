/*
 * Loads a GPS track for a local video and keeps a map in step with playback. loadVideo takes
 * points from the given text, lets a cached copy replace them, and parses the video itself only if
 * no points remain. startGpsInfoParse draws the trail played so far once, then calls
 * updatePlayback every second until stopGpsInfoParse or the end of viewModelScope. Each playback
 * position maps to a track index as position/duration times the point count, so the listener from
 * setListener must supply both values before these methods run.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.app.common.MediaStorage
import com.renvofen.common.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.getDeviceInfo

class GpsPlayerViewModel : BaseViewModel() {

    /**
     * Only the ratio of position to duration is used, so the two must be in the same unit.
     */
    interface GpsPlayerEvent : ResultCallback {
        val position: Long
        val duration: Long

        fun showPosition(gpsInfo: GpsInfo, playedGpsInfos: List<GpsInfo>)

        fun clearTrack(emptyList: List<GpsInfo>)

        fun onFileRemoved(file: String)

        fun showSpeed(speed: Int)

        fun onGpsLoaded()

    }

    private lateinit var event: GpsPlayerEvent

    private var hasTrack = false

    var gpsInfos: List<GpsInfo> = emptyList()

    /**
     * Collects the points before the played fraction and skips empty ones. For example, position
     * 30000 of duration 60000 with 120 points gives indices 0 to 59. At position 0 the result is
     * empty.
     */
    fun getPlayedGpsInfos(): List<GpsInfo> {
        val pointsToDraw = ArrayList<GpsInfo>()
        val watchedProgress = event.position *1f / event.duration
        val drawTo = (gpsInfos.size * watchedProgress).toInt()
        for (dIndex in 0 until drawTo) {
            val point = gpsInfos[dIndex]
            if (point.isEmpty()) continue
            pointsToDraw.add(point)
        }

        return pointsToDraw
    }


    fun setListener(it: GpsPlayerEvent) {
        this.event = it
    }


    fun loadVideo(videoPath: String, gpsText: String) {
        // Remote videos return before gpsInfos is touched, so any earlier list stays in place.
        if (videoPath.startsWith("http", true)) {
            return
        }
        println("=============  loadVideo2  $videoPath")
        if (gpsText.isNotEmpty()) {
            gpsInfos = GPSParser.parse2(gpsText)
        }

        // A cached copy, when present, replaces points parsed from gpsText.
        if (MediaStorage.hasCachedCopy(videoPath)) {
            val txt = MediaStorage.getCachedFile(videoPath).readText()
            gpsInfos = GPSParser.parse2(txt)
        }

        if (gpsInfos.isEmpty()) {
            // A null result from parsing the video becomes an empty list.
            gpsInfos = GPSParser.parse(videoPath) ?: emptyList()
        }

        println("=============  loadVideo2  gpsModels ${gpsInfos.size}")

        if (gpsInfos.isNotEmpty()) {
            event.onGpsLoaded()
        }

        // This returns at once when no points were found.
        startGpsInfoParse()

    }


    private var parseJob: Job? = null


    fun startGpsInfoParse() {
        if (gpsInfos.isEmpty()) return

        val initialTrail = getPlayedGpsInfos()
        // An empty trail clears the map. Otherwise the last played point is shown with the trail,
        // unless it has a zero coordinate.
        if (initialTrail.isEmpty()) {
            hasTrack = false
            event.clearTrack(emptyList())
        } else {
            hasTrack = true
            val lastGeo = initialTrail.last()
            if (lastGeo.longitude == 0.0 || lastGeo.latitude == 0.0) {
                // 初始点坐标无效时不显示位置
            } else {
                val lastLoc = lastGeo
                event.showPosition(lastLoc, initialTrail)
            }
        }

        // Cancelling the previous job keeps a single polling loop when this method is called
        // again.
        parseJob?.cancel()
        parseJob = viewModelScope.launch {
            while (true) {
                updatePlayback()
                delay(1000)
            }
        }
    }

    private fun updatePlayback() {
        if (gpsInfos.isEmpty()) return

        val watchedProgress = event.position * 1f / event.duration
        // At the very end of playback the index equals the list size. getOrNull then yields null,
        // and that tick updates nothing.
        val currentIndex = (gpsInfos.size * watchedProgress).toInt()
        val currentGeo = gpsInfos.getOrNull(currentIndex)


        currentGeo?.let {
            // Speed is scaled by 1.852, clamped at zero and truncated, so 10.0 shows 18. It is
            // shown even when the point's coordinates are zero, because that check comes after.
            val speedValue =  ((it.speed * 1.852).coerceAtLeast(0.0)).toInt()
            event.showSpeed(speedValue)
            println("===info:$it")
            if (it.longitude == 0.0 || it.latitude == 0.0) return
            val location = it

            // At index 0 the trail is just the first point, because subList(0, 0) would be empty.
            if (currentIndex == 0) {
                event.showPosition(location, gpsInfos.subList(0, 1))
                return
            }

            event.showPosition(location, gpsInfos.subList(0, currentIndex))
        }

    }

    fun stopGpsInfoParse() {
        parseJob?.cancel()
    }

    fun remove(path: String) {
        // The dialog is dismissed after removeFile returns, and the listener is told only about a
        // successful removal.
        showDialog()
        viewModelScope.launch {
            val it  = getDeviceInfo().removeFile(path)
            dismissDialog2()
            if (it.data){
                event.onFileRemoved(path)
            }
        }
    }
}
