package m.rxt.player

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The player view hands the source it is given to its player and reports the player's states as the
 * screens read them: 0 opening, 1 prepared (screens hide their loading), 5/6 buffering start/end (each twice: the
 * view passes every state on and then these two again), 4 first frame, then 8 (start GPS parsing).
 */
@RunWith(RobolectricTestRunner::class)
class IjkPlayerViewTest {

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
}
