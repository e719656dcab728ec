package com.renvofen.dashcamplayer.ui.preview

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.drameria.acase.bean.Media
import com.renvofen.dashcamplayer.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import standin.TestVideos
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ExoPlayer content fragment opens a video on the phone and shows how the opening went. */
@RunWith(RobolectricTestRunner::class)
class ExoVideoPlayTest {
    @get:Rule
    val folder = TemporaryFolder()

    private var paused = false

    /** Opens a short video without a picture in the fragment, as the play list hands it an item. */
    private fun openVideo(): VideoContentEXOFragment {
        val file = TestVideos.writeMp4(File(folder.root, "20240517_102000_F.mp4"), 10)
        val item = Media().apply { setPath(file.absolutePath); setFileName(file.name); setType(2) }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = VideoContentEXOFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, content).commitNow()
        content.attachPlayerCallback(object : BasePlayerFragment.PlayerCallback {
            override fun onPauseRequested() { paused = true }
        })
        content.onMediaItemChanged(item, 0, 1)
        return content
    }

    private fun waitForPause() {
        val until = System.currentTimeMillis() + 10_000
        while (!paused && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun aLocalVideoOpensInTheExoPlayer() {
        val content = openVideo()
        assertEquals(View.VISIBLE, content.rootView.findViewById<View>(R.id.viewLoading).visibility)
        waitForPause()
        assertEquals(10_000L, content.getDuration())
        // the file holds no picture: the fragment shows retry and asks its host to pause
        assertTrue(paused)
        assertEquals(View.GONE, content.rootView.findViewById<View>(R.id.viewLoading).visibility)
        assertEquals(View.VISIBLE, content.rootView.findViewById<View>(R.id.viewRetry).visibility)
        // retry opens the same file again
        content.rootView.findViewById<View>(R.id.viewRetry).performClick()
        assertEquals(View.GONE, content.rootView.findViewById<View>(R.id.viewRetry).visibility)
        assertEquals(View.VISIBLE, content.rootView.findViewById<View>(R.id.viewLoading).visibility)
    }

    @Test
    fun aPlayerStoppedAndResumedOpensItsVideoAgain() {
        val content = openVideo()
        // the page stops the player (a delete asks to release it) and resumes it (the delete is cancelled)
        content.onPlayerRelease()
        content.onPlayerReset()
        waitForPause()
        // the video was opened again: its opening ends as in the case above
        assertTrue(paused)
        assertEquals(View.GONE, content.rootView.findViewById<View>(R.id.viewLoading).visibility)
    }
}
