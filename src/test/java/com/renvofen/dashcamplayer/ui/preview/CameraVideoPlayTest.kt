package com.renvofen.dashcamplayer.ui.preview

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.drameria.acase.bean.Media
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.viewmodel.VideoPlayListViewModel
import com.solnevo.camera.gpsparser.GpsInfo
import java.io.File
import java.util.Locale
import m.rxt.player.IjkPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestVideos
import standin.camera.YzCamera

/**
 * A camera video plays in the IJK content fragment from the camera's URL, and the play list's view model reads the
 * GPS block at the end of that file over HTTP (its size, the footer, then the records) and follows playback along it.
 */
@RunWith(RobolectricTestRunner::class)
class CameraVideoPlayTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val camera = YzCamera()

    @After
    fun stop() = camera.stop()

    /** A camera video whose GPS block holds n RMC records: latitude 48deg 8.5+i/100 min N. */
    private fun videoWithGps(file: File, n: Int) {
        file.writeBytes(ByteArray(4096)) // the video itself
        TestVideos.appendGpsBlock(file, (0 until n).map {
            String.format(Locale.ROOT, "\$GPRMC,1020%02d,A,48%07.4f,N,01134.2500,E,%d.0,90.0,170524,,", it, 8.5 + it / 100.0, 10 + it)
        })
    }

    @Test
    fun aCameraVideoPlaysFromItsUrlWithTheTrackReadFromTheFile() {
        val sd = folder.newFolder("sd")
        camera.start(sd)
        videoWithGps(File(sd, "loop/20240517_102000_F.mp4"), 10)
        val url = "http://${camera.host()}/sd/loop/20240517_102000_F.mp4"
        val item = Media().apply { setPath(url); setFileName("20240517_102000_F.mp4"); setType(2) }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = VideoContentIjkFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, content).commitNow()
        var prepared = false
        content.attachPlayerCallback(object : BasePlayerFragment.PlayerCallback {
            override fun onPrepared() { prepared = true }
        })
        content.onMediaItemChanged(item, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(url, content.rootView.findViewById<IjkPlayerView>(R.id.viewPlayer).ijkPlayer!!.dataSource)
        assertTrue(prepared)

        // Half of the video played: the track holds the points before the middle one, the position is that point.
        val shown = ArrayList<Pair<GpsInfo, Int>>()
        var available: Boolean? = null
        var reportedDuration = 60_000L
        val viewModel = VideoPlayListViewModel()
        viewModel.attachView(object : VideoPlayListViewModel.PlaybackView {
            override val duration get() = reportedDuration
            override val position = 30_000L
            override fun setGpsAvailable(available2: Boolean) { available = available2 }
            override fun setGpsList(list: List<GpsInfo>) {}
            override fun setSpeed(speed: Int) {}
            override fun updateCurrentGps(gps: GpsInfo, playedList: List<GpsInfo>) { shown.add(gps to playedList.size) }
            override fun setRecordingState(isRecording: Boolean) {}
            override fun resetView() {}
            override fun setReconnecting(isReconnecting: Boolean) {}
            override fun showGpsTrack(playedList: List<GpsInfo>) {}
            override fun onResult(result: Int) {}
        })
        viewModel.downloadGpsData(url)
        val until = System.currentTimeMillis() + 10_000
        while (shown.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        viewModel.stopGpsInfoParse()
        assertEquals(true, available)
        assertEquals(48 + 8.55 / 60, shown.last().first.latitude, 1e-6)
        assertEquals(5, shown.last().second)

        // A player that reports no duration yet while its position moves on: the whole track is played, nothing throws.
        reportedDuration = 0L
        viewModel.startGpsInfoParse()
        viewModel.stopGpsInfoParse()
        assertEquals(10, shown.last().second)
    }
}
