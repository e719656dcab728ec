package com.renvofen.dashcamplayer.ui.preview

import android.graphics.Bitmap
import com.drameria.acase.bean.MediaItem
import com.solnevo.camera.gpsparser.GpsInfo
import com.renvofen.common.viewmodel.BaseViewModel
import unnamed.BaseVmFragment2

/**
 * A fragment that plays one video and tells its host how playback goes through a PlayerCallback.
 * Its players override the hooks below.
 */
abstract class BasePlayerFragment<VM : BaseViewModel> : BaseVmFragment2<VM>() {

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

    /** Whether the player's speed control may be used; a player with GPS views ties it to them. */
    open fun isSpeedControlEnabled(): Boolean = true

    /** Starts (or restarts) playback of the current media. */
    open fun onPlayerStartInternal() {}

    /** Plays [mediaItem], item [index] of a list of [total]. */
    open fun onMediaItemChanged(mediaItem: MediaItem, index: Int, total: Int) {}

    /** Opens the current media again; [isVisible] starts it at once. */
    open fun onControlsVisibilityChanged(isVisible: Boolean = true) {}

    /** Resumes the paused player. */
    open fun onPlayerReset() {}

    /** Releases the player's media. */
    open fun onPlayerRelease() {}

    /** The player paused. */
    open fun onPlayerPaused() {}

    /** The height the player area may take. */
    open fun onProgressChanged(progress: Int) {}

    /** The picture on screen, when the player can give one. */
    open fun getPreviewBitmap(): Bitmap? = null

    /** Whether the playing file has GPS points with a fix (its host sets it). */
    var gpsAvailable = false

    /** Shows or hides the player's GPS views. */
    open fun setGpsVisible(visible: Boolean) {}

    /** The GPS point of the played time. */
    open fun onGpsInfoUpdated(gpsInfo: GpsInfo) {}

    /** The file's GPS track. */
    open fun onGpsInfoListUpdated(gpsInfoList: List<GpsInfo>) {}
}
