/*
 * Plays one media item in an ExoPlayer bound to the layout's player view and reports playback
 * state to the host through playerCallback. The player is built on the first play and reused until
 * releasePlayerView or onDestroyView frees it. A play asked for before initData has found the view
 * is stored in pending and replayed from initData, so a host may call playItemDeferred right after
 * creating the fragment.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.os.Bundle
import com.drameria.acase.bean.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R

/**
 * A small ExoPlayer screen that plays one camera file from a given position: the timeline's
 * preview and the remote crop's player. A play asked for before the view exists runs once it does.
 */
class PreviewPlayerFragment : BasePlayerFragment<BaseViewModel>() {

    companion object {
        private const val ARG_CONTROLS = "controls"
        private const val ARG_PROGRESS = "progress"

        fun newInstance(controlsEnabled: Boolean, progressVisible: Boolean): PreviewPlayerFragment =
            PreviewPlayerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_CONTROLS, controlsEnabled)
                    putBoolean(ARG_PROGRESS, progressVisible)
                }
            }
    }

    private var playerView: StyledPlayerView? = null
    var player: ExoPlayer? = null
        private set
    private var controlsEnabled = true
    private var progressVisible = true
    /**
     * Only the latest early request is kept; a later call made before the view exists replaces it.
     */
    private var pending: Pair<MediaItem, Long>? = null
    private var pendingMuted = false
    /**
     * Reset on every new play, so onPrepared fires once per loaded item, on its first ready state,
     * and not after each rebuffer.
     */
    private var prepared = false

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_BUFFERING -> playerCallback?.onPlayingStateChanged(true)
                Player.STATE_READY -> {
                    playerCallback?.onPlayingStateChanged(false)
                    if (!prepared) {
                        prepared = true
                        playerCallback?.onPrepared()
                    }
                }
                Player.STATE_ENDED -> playerCallback?.onStopRequested()
                else -> {}
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Forwards ExoPlayer's playing flag: true while frames advance, false on pause, end or
            // buffering.
            playerCallback?.onSeekEnabledChanged(isPlaying)
        }

        override fun onPlayerError(error: PlaybackException) {
            playerCallback?.onPauseRequested()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_preview_player

    override fun initData(savedInstanceState: Bundle?) {
        // A missing bundle or key keeps the field's current value of true.
        controlsEnabled = arguments?.getBoolean(ARG_CONTROLS, controlsEnabled) ?: controlsEnabled
        progressVisible = arguments?.getBoolean(ARG_PROGRESS, progressVisible) ?: progressVisible
        playerView = rootView.findViewById(R.id.previewPlayerView)
        applyControls()
        // Cleared first; with the view now set, the replay plays at once with the stored start
        // position and mute flag.
        pending?.let { (item, startMs) ->
            pending = null
            playItemDeferred(item, startMs = startMs, muted = pendingMuted)
        }
    }

    fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        applyControls()
    }

    fun setProgressVisible(visible: Boolean) {
        progressVisible = visible
        applyControls()
    }

    private fun applyControls() {
        // The controller shows only when both flags are true; either one false hides it.
        playerView?.useController = controlsEnabled && progressVisible
    }

    /** Plays item from startMs; before the view exists, the play waits for it. */
    fun playItemDeferred(item: MediaItem, position: Int = 0, size: Int = 1, startMs: Long = 0L, muted: Boolean = false) {
        val view = playerView
        if (view == null) {
            pending = item to startMs
            pendingMuted = muted
            return
        }
        // The listener is added only when a player is built, so reusing the player across plays
        // never registers it twice.
        val exo = player ?: ExoPlayer.Builder(requireContext()).build().also {
            it.addListener(listener)
            player = it
        }
        view.player = exo
        prepared = false
        exo.volume = if (muted) 0f else 1f
        // The start position goes with the item, so playback begins there: a startMs of 5000
        // starts five seconds in.
        exo.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(item.mediaItemPath), startMs)
        exo.prepare()
        exo.playWhenReady = true
        playerCallback?.onPlayRequested()
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun getPosition(): Long = player?.currentPosition ?: 0L

    /**
     * Before the media is known, ExoPlayer reports a negative unset duration; that value and zero
     * both come out as 0.
     */
    override fun getDuration(): Long = player?.duration?.takeIf { it > 0 } ?: 0L

    override fun onPlayerStartInternal() {
        player?.let {
            // Setting play at the ended state would not replay, so the position goes back to the
            // start first.
            if (it.playbackState == Player.STATE_ENDED) it.seekTo(0L)
            it.playWhenReady = true
        }
    }

    fun resumeVideo() {
        player?.playWhenReady = true
    }

    fun pauseVideo() {
        player?.playWhenReady = false
    }

    /** Releases the player; the next play builds a new one. */
    fun releasePlayerView() {
        // The view is detached and the listener removed before release, so a released player sends
        // no callbacks to the host.
        playerView?.player = null
        player?.removeListener(listener)
        player?.release()
        player = null
        prepared = false
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the player and its position, so resumeVideo or onPlayerStartInternal can
        // continue from there.
        pauseVideo()
    }

    override fun onDestroyView() {
        releasePlayerView()
        // With the view cleared, plays requested until the view is created again wait in pending.
        playerView = null
        super.onDestroyView()
    }
}
