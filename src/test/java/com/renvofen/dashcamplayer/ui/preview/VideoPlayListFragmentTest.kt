/*
 * Plays videos in VideoPlayListFragment under Robolectric against YzCamera, which serves files
 * from a temporary sd folder over HTTP. Helpers write a 10-second MP4 with a GPS block appended
 * and open the fragment in a plain AppCompatActivity with a list of Media items. They then poll
 * the main looper until a condition holds or ten seconds pass. The map delegate is read by
 * reflection to check its position marker and track. The download and crop tests watch
 * MediaViewModel's events and the MediaIndex provider.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.drameria.acase.bean.Media
import com.drameria.acase.bean.MediaItem
import com.renvofen.common.base.BaseApp
import com.renvofen.dashcamplayer.R
import java.io.File
import java.time.Duration
import java.util.Locale
import m.rxt.player.IjkPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import standin.MainLooper
import standin.TestVideos
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.camera.YzCamera
import com.app.yzcase.YzCase
import com.renvofen.dashcamplayer.ui.crop.RemoteCropRange
import com.renvofen.dashcamplayer.ui.crop.RemoteVideoCropFragment
import standin.media.MediaIndex
import unnamed.AchieveMapDelegateGaoDe
import unnamed.CameraHost
import unnamed.CaseManager
import unnamed.EmptyCase
import unnamed.FileEvent
import unnamed.MediaViewModel

/** A camera video plays in the play list with its GPS track on the map; its download goes to the album page. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayListFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val camera = YzCamera()

    @After
    fun stop() = camera.stop()

    /** A 10 s camera video followed by its GPS block: one RMC record a second, latitude 48deg [minutes]+i/100 min N. */
    private fun cameraVideo(file: File, minutes: Double = 8.5): File = TestVideos.appendGpsBlock(TestVideos.writeMp4(file, 10), (0 until 10).map {
        // Record i is at 10:20:i with latitude minutes of minutes+i/100. With the default 8.5 and
        // i=5 that is 48+8.55/60, the value the map is checked against at five seconds.
        String.format(Locale.ROOT, "\$GPRMC,1020%02d,A,48%07.4f,N,01134.2500,E,10.0,90.0,170524,,", it, minutes + it / 100.0)
    })

    /**
     * Sleeping lets background work progress while idle runs what it posted. After ten seconds the
     * loop gives up silently, so the caller's assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private lateinit var activity: AppCompatActivity
    private lateinit var screen: VideoPlayListFragment

    /**
     * TemporaryFolder.newFolder throws if the folder exists, so a test can call this only once.
     */
    private fun openCameraVideo(): String {
        val sd = folder.newFolder("sd")
        camera.start(sd)
        cameraVideo(File(sd, "loop/20240517_102000_F.mp4"))
        val url = "http://${camera.host()}/sd/loop/20240517_102000_F.mp4"
        open(true, url)
        return url
    }

    private fun open(remote: Boolean, vararg paths: String) {
        val items = paths.map { path -> Media().apply { setPath(path); setFileName(path.substringAfterLast('/')); setType(2) } as MediaItem }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        screen = VideoPlayListFragment.createWithOptions(ArrayList(items), 0, 1, remote, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The 300 ms idle lets the first item start before the test inspects the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /**
     * mapFragment is private, hence the reflection. It is null until the map delegate exists,
     * which the wait loops allow for.
     */
    private fun map() = VideoPlayListFragment::class.java.getDeclaredField("mapFragment")
        .apply { isAccessible = true }.get(screen) as AchieveMapDelegateGaoDe?

    @Test
    fun aCameraVideoPlaysWithItsTrackOnTheMap() {
        val url = openCameraVideo()
        val player = activity.findViewById<IjkPlayerView>(R.id.viewPlayer)
        assertEquals(url, player.ijkPlayer!!.dataSource)
        assertEquals(10_000L, player.ijkPlayer!!.duration)
        assertEquals("20240517_102000_F.mp4", activity.findViewById<TextView>(R.id.tvTitle).text)

        // the GPS block is read from the camera; half-way the map shows the middle point and the track before it
        idleUntil { map()?.positionMarker != null }
        // Seeking to 5 000 of 10 000 ms and idling a second puts the marker on record 5,
        // 48+8.55/60. The track then holds records 0 through 5, six points.
        player.ijkPlayer!!.seekTo(5_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(48 + 8.55 / 60, map()!!.positionMarker!!.position.latitude, 1e-6)
        assertEquals(6, map()!!.trackPoints.size)
    }

    @Test
    fun theDownloadButtonAsksTheAlbumPageAndPlaysOnAfterIt() {
        val url = openCameraVideo()
        val player = activity.findViewById<IjkPlayerView>(R.id.viewPlayer).ijkPlayer!!
        // The view model comes from the application's provider, so the test observes the same
        // events stream the fragment posts to. observeForever needs no lifecycle owner.
        val events = (RuntimeEnvironment.getApplication() as BaseApp).viewModelProvider.get(MediaViewModel::class.java).events
        val asked = ArrayList<FileEvent>()
        events.observeForever { asked.add(it) }

        activity.findViewById<android.view.View>(R.id.viewDownload).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val download = asked.last() as FileEvent.DownloadEvent
        assertEquals(url, download.path)
        assertEquals(1, download.pageId)
        assertTrue(download.isRemote)
        assertFalse(player.isPlaying) // paused while the file downloads

        // Answering with a result for page 1 carrying the same URL, with isRemote set, must resume
        // the paused player.
        events.value = FileEvent.DownloadResultEvent(1, listOf(url)).apply { isRemote = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying)
    }

    @Test
    fun anotherVideoTappedInTheListPlaysWithItsTrackAndItsButtonsAnswer() {
        val sd = folder.newFolder("sd")
        camera.start(sd)
        cameraVideo(File(sd, "loop/20240517_102000_F.mp4"))
        cameraVideo(File(sd, "loop/20240517_103000_F.mp4"), 9.5)
        val url = "http://${camera.host()}/sd/loop/20240517_103000_F.mp4"
        open(true, "http://${camera.host()}/sd/loop/20240517_102000_F.mp4", url)
        idleUntil { map()?.positionMarker != null }

        activity.findViewById<RecyclerView>(R.id.viewPlayListRecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The wait ends only once the marker reaches the second file's first point, 48+9.5/60, so
        // positions left over from the first video cannot pass.
        idleUntil { (map()?.positionMarker?.position?.latitude ?: 0.0) > 48 + 9.5 / 60 - 1e-9 }
        assertEquals(url, activity.findViewById<IjkPlayerView>(R.id.viewPlayer).ijkPlayer!!.dataSource)
        // The 0.05/60 tolerance covers five records either side of 9.55, since how far playback
        // has got varies.
        assertEquals(48 + 9.55 / 60, map()!!.positionMarker!!.position.latitude, 0.05 / 60)
        // the buffering block is gone: download asks the album page for the second video
        val asked = ArrayList<FileEvent>()
        (RuntimeEnvironment.getApplication() as BaseApp).viewModelProvider.get(MediaViewModel::class.java).events.observeForever { asked.add(it) }
        activity.findViewById<android.view.View>(R.id.viewDownload).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(url, (asked.last() as FileEvent.DownloadEvent).path)
    }

    @Test
    fun aDownloadedCameraVideoPlaysWithItsTrack() {
        // No camera is started here: the file is opened as a phone path, so the track must come
        // from the file on disk.
        open(false, cameraVideo(folder.newFile("20240517_102000_F.mp4")).absolutePath)
        MainLooper.await { map()?.positionMarker != null }
        assertEquals(48 + 8.55 / 60, map()!!.positionMarker!!.position.latitude, 0.05 / 60)
    }

    /** The edit button of a camera video opens the remote crop, which saves the chosen seconds as a video of the phone. */
    @Test
    fun theCameraVideoCropsToTheChosenSeconds() {
        // Registers MediaIndex under the media authority so the saved crop can be queried through
        // MediaStore below.
        Robolectric.setupContentProvider(MediaIndex::class.java, "media")
        val sd = folder.newFolder("sd")
        camera.start(sd)
        TestVideos.writeAvcMp4(File(sd, "loop/20240517_102000_F.mp4").apply { parentFile!!.mkdirs() }, 10)
        // The camera host property and a YzCase point the crop at this camera. Both are reset in
        // finally so later tests see EmptyCase and no property.
        System.setProperty(CameraHost.PROPERTY, camera.host())
        CaseManager.currentCase = YzCase(null)
        try {
            open(true, "http://${camera.host()}/sd/loop/20240517_102000_F.mp4")
            val edit = activity.findViewById<android.view.View>(R.id.viewEdit)
            MainLooper.await { edit.isShown }
            edit.performClick()
            MainLooper.await { activity.findViewById<android.view.View>(R.id.saveButton)?.isEnabled == true }
            val crop = activity.supportFragmentManager.fragments.filterIsInstance<RemoteVideoCropFragment>().single()
            // A 2 000 to 6 000 ms range must give a 4-second video named with _2_6, which the
            // query and the duration check below expect.
            crop.range = RemoteCropRange(2_000L, 6_000L)
            activity.findViewById<android.view.View>(R.id.saveButton).performClick()
            val saved = activity.getString(R.string.remote_crop_saved)
            MainLooper.await { activity.findViewById<TextView>(R.id.statusText).text.toString() == saved }
            assertEquals(saved, activity.findViewById<TextView>(R.id.statusText).text.toString())
            // the phone's media index has the new video: seconds 2 to 6
            activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_data"), "_display_name=?", arrayOf("20240517_102000_F_2_6.mp4"), null)!!.use {
                assertTrue(it.moveToFirst())
                assertEquals(4.0, TestVideos.durationSeconds(File(it.getString(0))), 0.01)
            }
        } finally {
            CaseManager.currentCase = EmptyCase()
            System.clearProperty(CameraHost.PROPERTY)
        }
    }
}
