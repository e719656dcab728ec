package m.rxt.player

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.SeekBar
import java.time.Duration
import m.rxt.ijklibrary.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TestVideos
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The player view hands the source it is given to its player and reports the player's states as the
 * screens read them: 0 opening, 1 prepared (screens hide their loading), 5/6 buffering start/end (each twice: the
 * view passes every state on and then these two again), 4 first frame, then 8 (start GPS parsing).
 */
@RunWith(RobolectricTestRunner::class)
class IjkPlayerViewTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun openedSourceReachesThePlayerAndItsStatesReachTheScreen() {
        val view = IjkPlayerView(RuntimeEnvironment.getApplication())
        val events = ArrayList<Int>()
        val player = IjkMediaPlayer()
        view.ijkPlayer = player
        view.playerEvent = { events.add(it) }

        view.openSource("rtsp://127.0.0.1:8554/live", true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("rtsp://127.0.0.1:8554/live", player.dataSource)
        assertEquals(listOf(0, 1, 5, 5, 6, 6, 4, 8), events)
        assertTrue(player.isPlaying)
    }

    @Test
    @Config(qualifiers = "w900dp-h400dp") // the controller's row leaves the bar room only in a wide window
    fun aThumbHeldWhileDraggingStaysWhereTheFingerIs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.controller_layout_id, "@layout/layout_playlist_ijk_player_controller").build()
        val view = IjkPlayerView(activity, attrs)
        activity.setContentView(view)
        view.ijkPlayer = IjkMediaPlayer()
        view.openSource(TestVideos.writeMp4(tmp.newFile("trip.mp4"), 10).absolutePath, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val bar = view.findViewById<SeekBar>(R.id.control_bar_progress)
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.width * 0.5f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.width * 0.75f, y, 0))
        val held = bar.progress
        assertTrue(held > 50)
        // the finger rests: the progress poll (every 800 ms) leaves the thumb under it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(held, bar.progress)
    }
}
