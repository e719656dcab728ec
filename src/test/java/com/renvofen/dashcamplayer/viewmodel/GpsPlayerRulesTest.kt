package com.renvofen.dashcamplayer.viewmodel

import android.os.Looper
import com.app.common.MediaStorage
import com.solnevo.camera.gpsparser.BuildConfigProvider
import com.solnevo.camera.gpsparser.GpsInfo
import com.solnevo.camera.gpsparser.GpsmapLibrary
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A phone video: its GPS sidecar is read, and the speed and the track follow the play position. */
@RunWith(RobolectricTestRunner::class)
class GpsPlayerRulesTest {
    private class Screen(var positionMs: Long) : GpsPlayerViewModel.GpsPlayerEvent {
        override val position: Long get() = positionMs
        override val duration: Long get() = 10_000L
        val speeds = ArrayList<Int>()
        val trails = ArrayList<Int>()
        var loaded = 0
        override fun showPosition(gpsInfo: GpsInfo, playedGpsInfos: List<GpsInfo>) { trails.add(playedGpsInfos.size) }
        override fun clearTrack(emptyList: List<GpsInfo>) {}
        override fun onFileRemoved(file: String) {}
        override fun showSpeed(speed: Int) { speeds.add(speed) }
        override fun onGpsLoaded() { loaded++ }
        override fun onResult(result: Int) {}
    }

    @Test
    fun theSidecarTrackFollowsThePlayPosition() {
        GpsmapLibrary.INSTANCE.initialize(object : BuildConfigProvider {
            override fun isGoogle() = true
            override fun isTecent() = false
        })
        MediaStorage.initialize(RuntimeEnvironment.getApplication())
        val video = File(RuntimeEnvironment.getApplication().filesDir, "2024_0517_102000.mp4").apply { writeBytes(ByteArray(2048)) }
        // Ten points, one a second, 10+i knots, written as the downloaders write the sidecar.
        val sidecar = (0 until 10).joinToString("|") { i ->
            "$i,10,20,$i,2024,5,17,A,N,E,${48.14 + i * 0.001},11.57,${10 + i}.0,90.0"
        }
        MediaStorage.getCachedFile(video.absolutePath).writeText(sidecar)

        val model = GpsPlayerViewModel()
        val screen = Screen(positionMs = 5_000L)
        model.setListener(screen)
        model.loadVideo(video.absolutePath, "")
        assertEquals(10, model.gpsInfos.size)
        assertEquals(1, screen.loaded)
        // At half the video the first five points are the track so far.
        assertEquals(5, screen.trails.first())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The point at the play position (15 knots) gives the speed in km/h.
        assertEquals((15 * 1.852).toInt(), screen.speeds.last())
        screen.positionMs = 9_000L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        assertEquals((19 * 1.852).toInt(), screen.speeds.last())
        assertEquals(9, screen.trails.last())
        model.stopGpsInfoParse()
        assertTrue(screen.speeds.size >= 2)
    }
}
