/*
 * Tests the timeline map's GPS track. A video file is written with zero bytes followed by a GPS
 * block, and a local camera serves it. A case lists that single file, and
 * PlaybackTimeRulerFragment draws it. The test polls until the map delegate has segments, then
 * checks the track's colour and latitudes. Finally it seeks the ruler halfway through the
 * recording and checks the map's last GPS point. CaseManager.currentCase is captured before each
 * test and restored after it.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.drameria.acase.bean.Media
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.ui.fragment.PlaybackTimeRulerFragment
import com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView
import com.renvofen.playbacktimeruler.timeline.RecordingType
import java.io.File
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestVideos
import standin.camera.YzCamera
import unnamed.AchieveMapDelegateGaoDe
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseManager
import unnamed.EmptyCase

/** The timeline's map draws each recording's GPS track, read from the camera file's end, and the picked time's point. */
@RunWith(RobolectricTestRunner::class)
class TimelineTrackMapTest {
    @get:Rule val folder = TemporaryFolder()
    private val previous: BaseCameraCase = CaseManager.currentCase

    @After
    fun restore() {
        CaseManager.currentCase = previous
    }

    /** A camera video: some bytes, then its GPS block of [n] records, the tag and the block's length. */
    private fun videoWithGps(file: File, n: Int) {
        // 4096 zero bytes stand before the block, so the track must be found at the file's end,
        // not its start.
        file.writeBytes(ByteArray(4096))
        TestVideos.appendGpsBlock(file, (0 until n).map {
            // Record i has second i and a latitude field of (i+1)*6: i=0 gives 4806.0000 and i=3
            // gives 4824.0000. The assertion below reads these as 48.1 and 48.4.
            String.format(Locale.ROOT, "2024,05,17,08,00,%02d,A,N,E,48%02d.0000,01134.2500,10.0,90.0,12.0,knot,0.1", it, (it + 1) * 6)
        })
    }

    @Test
    fun theMapShowsTheRecordingsTrackAndThePickedPoint() {
        val sd = folder.newFolder("sd")
        File(sd, "loop").mkdirs()
        videoWithGps(File(sd, "loop/A.MP4"), 4)
        val camera = YzCamera()
        camera.start(sd)
        try {
            // 08:00:00 local on 17 May, the same time the GPS records carry.
            val start = Calendar.getInstance().apply { set(2024, Calendar.MAY, 17, 8, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
            val media = Media().apply {
                path = "http://${camera.host()}/sd/loop/A.MP4"; fileName = "A.MP4"; name = "A.MP4"
                date = start / 1000; duration = 60; lensType = 1; type = 2
            }
            // Every page request returns this one media, whatever lens is asked for.
            CaseManager.currentCase = object : EmptyCase() {
                override suspend fun fetchMediaPage(page: Int): ApiResult<List<Media>> = ApiResult(data = listOf(media))
            }
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            val root = FrameLayout(activity).apply { id = android.view.View.generateViewId() }
            activity.setContentView(root)
            // An empty label list is passed; the test needs only the ruler and the map.
            val fragment = PlaybackTimeRulerFragment.create(emptyList())
            activity.supportFragmentManager.beginTransaction().add(root.id, fragment).commitNow()
            val map = fragment.mapDelegate as AchieveMapDelegateGaoDe
            // Up to 250 rounds: idle, check, then sleep 20 ms, since the track arrives from the
            // local server on another thread.
            for (i in 0 until 250) {
                shadowOf(Looper.getMainLooper()).idle()
                if (map.segments?.isNotEmpty() == true) break
                Thread.sleep(20)
            }

            val ruler = activity.findViewById<CameraPlaybackTimeRulerView>(R.id.camera_playback_time_ruler)
            // single() throws unless exactly one segment was drawn.
            val track = map.segments!!.single()
            // A type 2 video without emr is NORMAL, so the track takes the ruler's NORMAL colour.
            assertEquals(ruler.getRecordingColor(RecordingType.NORMAL), track.color)
            // Latitudes are rounded to two decimals before they are compared.
            assertEquals(listOf(48.1, 48.2, 48.3, 48.4), track.points.map { Math.round(it.latitude * 100) / 100.0 })

            // Half-way through the minute-long recording: the third of its four points.
            ruler.seekRulerTo(start + 30_000L)
            // 600 ms of idling lets the seek reach the map.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            assertEquals(48.3, Math.round(map.lastGpsInfo!!.latitude * 100) / 100.0, 0.0)
        } finally {
            // Stopped in finally so the server does not outlive a failing test.
            camera.stop()
        }
    }
}
