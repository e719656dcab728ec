/*
 * Checks that BlaupunktVideoContentIJKFragment passes a player event on to its attached
 * PlayerCallback. With only a loading view set, event 6 given to the static handlePlayerEvent must
 * produce exactly one onPlayingStateChanged(false).
 */
package com.renvofen.dashcamplayer.ui.preview

import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Blaupunkt IJK content fragment tells the play list how buffering goes. */
@RunWith(RobolectricTestRunner::class)
class BlaupunktVideoPlayTest {
    @Test
    fun theEndOfBufferingIsReported() {
        val content = BlaupunktVideoContentIJKFragment()
        // The fragment is never attached, so no layout supplies its loading view and it is set by
        // hand.
        content.loadingView = ProgressBar(RuntimeEnvironment.getApplication())
        val buffering = ArrayList<Boolean>()
        content.attachPlayerCallback(object : BasePlayerFragment.PlayerCallback {
            override fun onPlayingStateChanged(isBuffering: Boolean) { buffering.add(isBuffering) }
        })
        BlaupunktVideoContentIJKFragment.handlePlayerEvent(content, 6)
        assertEquals(listOf(false), buffering)
    }
}
