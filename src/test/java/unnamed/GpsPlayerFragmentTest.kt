/*
 * Opens GpsPlayerFragment on a Robolectric activity. The first test writes a ten-second MP4 and a
 * ten-point GPS string and checks the player's source and duration. It then seeks to the middle
 * and reads the private map delegate to check the marker and the drawn track. The second opens an
 * http video and checks that the edit button stays hidden after the bottom bar is hidden and shown
 * again.
 */
package unnamed

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.renvofen.dashcamplayer.R
import java.time.Duration
import java.util.Locale
import m.rxt.player.IjkPlayerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import standin.TestVideos
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A phone video with its GPS track plays in the GPS player; the map follows the point of the played time. */
@RunWith(RobolectricTestRunner::class)
class GpsPlayerFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aPhoneVideoPlaysWithItsTrackOnTheMap() {
        val video = TestVideos.writeMp4(folder.newFile("20240517_102000_F.mp4"), 10)
        // the sidecar: one point a second, latitude 48.1 + i/1000
        val gps = (0 until 10).joinToString("|") {
            // Only the point index and the latitude change from point to point; for it = 5 the
            // latitude is 48.1 + 5/1000 = 48.1050.
            String.format(Locale.ROOT, "A,10,20,%d,2024,5,17,65,78,69,%.4f,11.5700,20.0,90.0", it, 48.1 + it / 1000.0)
        }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = GpsPlayerFragment.create(video.path, "", 1, false, gps)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val player = activity.findViewById<IjkPlayerView>(R.id.viewPlayerContainer)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(video.path, player.ijkPlayer!!.dataSource)
        assertEquals(10_000L, player.ijkPlayer!!.duration)

        // At one point a second, 5,000 ms into the clip matches point 5, so the marker should sit
        // at 48.105.
        player.ijkPlayer!!.seekTo(5_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The delegate field is private, so reflection reads it.
        val map = GpsPlayerFragment::class.java.getDeclaredField("mapDelegate").apply { isAccessible = true }
            .get(screen) as AchieveMapDelegateGaoDe
        assertEquals(48.105, map.positionMarker!!.position.latitude, 1e-6)
        assertEquals(6, map.trackPoints.size) // the five points played before it, then the position
    }

    @Test
    fun aCameraVideoHasNoEditButtonAfterFullscreen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = GpsPlayerFragment.create("http://127.0.0.1:9/20240517_102000_F.mp4", "", 1, false, "")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // what entering and leaving fullscreen do to the bottom bar
        screen.setControlsVisible(false)
        screen.setControlsVisible(true)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewActionVideoEdit).visibility)
    }
}
