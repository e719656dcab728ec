package com.renvofen.dashcamplayer.ui.preview

import com.renvofen.common.viewmodel.BaseViewModel
import unnamed.BaseVmFragment

/**
 * A fragment that plays one video and tells its host how playback goes through a PlayerCallback.
 */
abstract class BasePlayerFragment<VM : BaseViewModel> : BaseVmFragment<VM>() {

    /** What the player tells its host; each call has an empty default. */
    interface PlayerCallback {
        /** Playback was asked to start. */
        fun onPlayRequested() {}

        /** Playback stopped on an error. */
        fun onPauseRequested() {}

        /** The player started (true) or stopped (false) playing. */
        fun onSeekEnabledChanged(b: Boolean) {}

        /** The player began (true) or ended (false) buffering. */
        fun onPlayingStateChanged(isBuffering: Boolean) {}

        /** Playback reached the end. */
        fun onStopRequested() {}

        /** The media is ready to play. */
        fun onPrepared() {}
    }

    var playerCallback: PlayerCallback? = null

    fun attachPlayerCallback(callback: PlayerCallback?) {
        playerCallback = callback
    }

    abstract fun getDuration(): Long

    abstract fun getPosition(): Long

    /** Starts (or restarts) playback of the current media. */
    open fun onPlayerStartInternal() {}
}
