/*
 * Tests the playback time ruler. The first test feeds a case's media through
 * PlaybackTimeRulerViewModel and checks the day grouping, clip order, recording types, end times
 * and positions. It then deletes a clip on the camera and removes it from the timeline. The second
 * test runs PlaybackTimeRulerFragment on a YzCase that reaches a local HTTP camera serving files
 * from a temporary folder, then switches lens buttons and seeks the ruler to check the player's
 * media item and position. CaseManager.currentCase is a global, so it is restored after each test.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.yzcase.YzCase
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.ui.fragment.PlaybackTimeRulerFragment
import org.robolectric.Robolectric
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.drameria.acase.bean.Media
import com.renvofen.playbacktimeruler.timeline.RecordingType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiResult
import unnamed.BaseCameraCase
import unnamed.CaseManager
import unnamed.EmptyCase
import java.io.File
import java.util.Calendar
import standin.MainLooper
import standin.camera.CameraCalls
import standin.camera.YzCamera
import unnamed.CameraHost

/** The camera's recordings become days of clips by lens, and a deleted clip leaves the timeline. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTimelineTest {
    /**
     * The page number is treated as a lens: only media with that lensType are returned. removeFile
     * also drops the file from the list so it is not fetched again.
     */
    private class Camera(val files: MutableList<Media>) : EmptyCase() {
        var askedLens = -1
        val removed = ArrayList<String>()
        override suspend fun fetchMediaPage(page: Int): ApiResult<List<Media>> {
            askedLens = page
            return ApiResult(data = files.filter { it.lensType == page })
        }
        override suspend fun removeFile(filePath: String): ApiResult<Boolean> {
            removed.add(filePath)
            files.removeAll { it.path == filePath }
            return ApiResult(data = true)
        }
    }

    private val previous: BaseCameraCase = CaseManager.currentCase

    @After
    fun restore() {
        CaseManager.currentCase = previous
    }

    /**
     * Whole hours in May 2024 in the default time zone, so at(day, 0) is that day's local
     * midnight.
     */
    private fun at(day: Int, hour: Int): Long = Calendar.getInstance().apply {
        set(2024, Calendar.MAY, day, hour, 0, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun media(name: String, time: Long, lens: Int, type: Int = 2, emr: Boolean = false) = Media().apply {
        path = "http://127.0.0.1/DCIM/Movie/$name"; fileName = name; this.name = name
        // Stored in seconds. With a 60-second duration, clip A ends at at(17, 8) + 60_000.
        date = time / 1000 // the camera gives seconds
        duration = 60; lensType = lens; this.type = type; this.emr = emr
    }

    @Test
    fun recordingsOfTheChosenLensAreGroupedByDay() {
        // R is on lens 2, so the camera filter drops it. P is a photo (type 1), and the assertions
        // show it is left out of the timeline.
        val camera = Camera(mutableListOf(
            media("B.MP4", at(17, 9), 1, emr = true),
            media("A.MP4", at(17, 8), 1),
            media("C.MP4", at(18, 7), 1, type = 4),
            media("R.MP4", at(17, 8), 2),
            media("P.JPG", at(17, 8), 1, type = 1)))
        CaseManager.currentCase = camera
        val model = PlaybackTimeRulerViewModel()
        // initTimeRulerData(1) asks the case for lens 1, as askedLens shows.
        model.initTimeRulerData(1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, camera.askedLens)
        val data = model.timelineLiveData.value!!
        // Days start at local midnight: two days, because C on the 18th starts a day of its own.
        assertEquals(listOf(at(17, 0), at(18, 0)), data.days.map { it.dayStart })
        val first = data.days[0].clips
        // Clips are sorted by time: A at 8:00 comes before B at 9:00, although B is listed first.
        assertEquals(listOf("A.MP4", "B.MP4"), first.map { it.label })
        // emr marks B as URGENT. A plain video is NORMAL, and type 4 (C) becomes PARKING.
        assertEquals(listOf(RecordingType.NORMAL, RecordingType.URGENT), first.map { it.type })
        assertEquals(at(17, 8) + 60_000L, first[0].endMillis)
        assertEquals(RecordingType.PARKING, data.days[1].clips[0].type)
        // Positions run on across days: 0 and 1 on the 17th, 2 on the 18th.
        assertEquals(listOf(0, 1, 2), data.days.flatMap { it.clips }.map { data.positionByClipId[it.clipId] })
        assertFalse(model.loading.value!!)

        // Deleting on the camera, then from the timeline: the day left empty goes, positions close up.
        val parked = data.days[1].clips[0]
        // The path comes from mediaByClipId. Idling for 500 ms lets the delete on the camera
        // finish.
        model.deleteMedia(data.mediaByClipId[parked.clipId]!!.path)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals(listOf("http://127.0.0.1/DCIM/Movie/C.MP4"), camera.removed)
        assertTrue(model.deleteResultLiveData.value!!.success)
        // removeMedia takes the clip out separately. The 18th held only C, so that day is dropped
        // and one day remains.
        model.removeMedia(parked.clipId)
        assertEquals(1, model.timelineLiveData.value!!.days.size)
    }

    /**
     * A new temporary folder is made for each test and deleted after it.
     */
    @get:Rule val folder = TemporaryFolder()

    /** The timeline screen (start type 19) on the Yz stand-in camera, with the lens labels the album's time-ruler button hands it. */
    @Test
    fun theTimelineScreenListsTheCamerasDaysByLensAndPlaysThePickedRecording() {
        val sd = folder.newFolder("sd")
        val yz = YzCamera().apply { start(sd) }
        try {
            // The second argument is the byte count. Rear recordings exist on the 17th and the
            // 18th, and a front recording only on the 18th.
            CameraCalls.write(File(sd, "loop/20240517_080000_R.mp4"), 100, at(17, 8))
            CameraCalls.write(File(sd, "loop/20240518_090000_R.mp4"), 100, at(18, 9))
            CameraCalls.write(File(sd, "loop/20240518_090000_F.mp4"), 100, at(18, 9))
            // Points the camera host at the local server. The finally block clears it even if an
            // assertion fails.
            System.setProperty(CameraHost.PROPERTY, yz.host())
            CaseManager.currentCase = YzCase(null)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            val root = FrameLayout(activity).apply { id = android.view.View.generateViewId() }
            activity.setContentView(root)
            // The label ids given to create() become the button texts, in this order.
            val labels = listOf(R.string.text_all, R.string.text_front, R.string.text_rear)
            activity.supportFragmentManager.beginTransaction()
                .add(root.id, PlaybackTimeRulerFragment.create(labels)).commitNow()

            // The buttons read the labels; "all" is first: the three recordings on two days.
            val lenses = activity.findViewById<RadioGroup>(R.id.llLensGroup)
            assertEquals(labels.map { activity.getString(it) }, (0 until lenses.childCount).map { (lenses.getChildAt(it) as RadioButton).text.toString() })
            val dates = activity.findViewById<RecyclerView>(com.renvofen.playbacktimeruler.R.id.playback_dates)
            // The wait is followed by the same check as an assertion, so a timeout fails the test
            // there.
            MainLooper.await { dates.adapter?.itemCount == 2 }
            assertEquals(2, dates.adapter!!.itemCount)
            // The front lens recorded on one day only.
            (lenses.getChildAt(1) as RadioButton).performClick()
            MainLooper.await { dates.adapter?.itemCount == 1 }
            // With only one front recording, the file name shown is the _F file.
            assertEquals("20240518_090000_F.mp4", activity.findViewById<TextView>(R.id.file_name).text.toString())
            // The rear lens: picking a time in its first day's recording plays it in the preview from that time.
            (lenses.getChildAt(2) as RadioButton).performClick()
            MainLooper.await { dates.adapter?.itemCount == 2 }
            val ruler = activity.findViewById<com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView>(R.id.camera_playback_time_ruler)
            // Half a second into the rear recording of the 17th. The player must load that file's
            // URL under /sd/ at position 500 and be set to play.
            ruler.seekRulerTo(at(17, 8) + 500L)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PlaybackTimeRulerFragment>().single()
            val player = fragment.preview.player!!
            assertEquals("http://${yz.host()}/sd/loop/20240517_080000_R.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
            assertEquals(500L, player.currentPosition)
            assertTrue(player.playWhenReady)
        } finally {
            System.clearProperty(CameraHost.PROPERTY)
            // Stops the local camera so its port and threads do not outlive the test.
            yz.stop()
        }
    }
}
