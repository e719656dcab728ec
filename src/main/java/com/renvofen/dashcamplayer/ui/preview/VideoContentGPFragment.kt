/*
 * Plays a remote recording from the current GPCamCase through the ffmpegWrapper native player,
 * which renders into a GLSurfaceView, and drives an inflated controller panel. A media item change
 * works out a file index and a duration, then playRemotePlayback starts an IO coroutine that stops
 * any earlier stream, restarts the native player, checks the camera's protocol flag and asks it to
 * start at that index; failures post a retry view back to the main thread. The native side reports
 * through messages to playbackHandler, which updates the overlays and forwards events to
 * playerCallback. The flags paused, released, stopRequested and hasPrepared are shared between the
 * main thread and the coroutines, and are reset together before each new playback. A 500 ms
 * main-thread loop refreshes the position text and progress bar.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.app.gpcase.GPCamCase
import com.generalplus.ffmpegLib.ffmpegWrapper
import com.drameria.acase.bean.MediaItem
import com.drameria.widget.DimensionRatioFrameLayout2
import com.drameria.widget.SelectorImageView
import com.renvofen.common.base.FullscreenChangeActivity
import com.renvofen.common.glide.loadImageFromPath
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import java.lang.ref.WeakReference
import java.nio.IntBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CaseManager
import unnamed.getScreenSize

class VideoContentGPFragment : BasePlayerFragment<BaseViewModel>() {

    companion object {
        /**
         * Used for seconds-to-milliseconds conversion in getDurationFromItem, for formatting, and
         * as the one-second end margin in playbackHandler.
         */
        const val MILLIS_PER_SECOND = 1000L

        fun newInstance(): VideoContentGPFragment = VideoContentGPFragment()
    }

    private var glSurfaceView: GLSurfaceView? = null
    private var loadingBar: ProgressBar? = null
    private var coverView: ImageView? = null
    private var retryView: View? = null
    private var fullscreenButton: SelectorImageView? = null
    /**
     * Every use goes through get(), so calls are skipped once the referenced layout is gone.
     */
    private var ratioLayout = WeakReference<DimensionRatioFrameLayout2>(null)
    private var contentParent: ConstraintLayout? = null
    /**
     * Set from onProgressChanged and takes precedence over cachedHeight in updateCachedHeight.
     */
    private var maxAllowedHeight: Int? = null
    /**
     * -1 means not measured yet; applyOrientation then falls back to the live measured height, or
     * 0.
     */
    private var cachedHeight = -1

    private var controllerContainer: FrameLayout? = null
    private var pauseButton: ImageButton? = null
    private var progressBar: SeekBar? = null
    private var positionText: TextView? = null
    private var durationText: TextView? = null
    private var textDivider: View? = null
    /**
     * Combined with durationMs > 0 in refreshControlsVisibility, so the progress widgets stay
     * hidden while the duration is unknown.
     */
    private var controlsVisible = true

    private var paused = false
    private var released = false
    /**
     * Written on the main thread and read inside the IO playback coroutine, hence volatile.
     */
    @Volatile
    private var stopRequested = false
    /**
     * Ensures onPlayRequested fires once per playback attempt even if message 0 arrives
     * repeatedly.
     */
    private var hasPrepared = false
    /**
     * When true, the next playRemotePlayback stops the earlier camera stream before starting a new
     * one.
     */
    private var remoteStarted = false
    private var playbackJob: Job? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others launched in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * -1 means no usable index; playRemotePlayback then only requests a pause.
     */
    private var fileIndex = -1
    private var durationMs: Long = 0L
    private var destroyed = false

    /**
     * Registered with the native player through SetViewHandler, and runs on the main looper so it
     * can touch views directly.
     */
    private val playbackHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                // Hides cover, loading and retry views, reports readiness, enables seeking and
                // reports a playing state of false.
                0 -> {
                    loadingBar?.visibility = View.GONE
                    coverView?.visibility = View.GONE
                    retryView?.visibility = View.GONE
                    playerCallback?.onPrepared()
                    if (!hasPrepared) {
                        hasPrepared = true
                        playerCallback?.onPlayRequested()
                    }
                    playerCallback?.onSeekEnabledChanged(true)
                    playerCallback?.onPlayingStateChanged(false)
                }

                // Disables seeking, and asks to stop only near the end: with duration 60000 and
                // position 59200, 59200 >= 59000 triggers onStopRequested, unless the user paused
                // or a stop is already under way.
                1 -> {
                    playerCallback?.onSeekEnabledChanged(false)
                    val duration = getDuration()
                    if (!stopRequested &&
                        !paused &&
                        duration > 0 &&
                        getPosition() >= duration - MILLIS_PER_SECOND
                    ) {
                        playerCallback?.onStopRequested()
                    }
                }

                // Shows the loading bar again and reports a playing state of true.
                4 -> {
                    loadingBar?.visibility = View.VISIBLE
                    playerCallback?.onPlayingStateChanged(true)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gp_video_content

    @SuppressLint("DefaultLocale")
    private fun formatTime(millis: Long): String {
        val totalSeconds = millis / MILLIS_PER_SECOND
        val minutes = totalSeconds / 60L
        val seconds = totalSeconds % 60L
        return String.format("%02d:%02d", minutes, seconds)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val rootView = rootView
        glSurfaceView = rootView.findViewById(R.id.viewPlayer)
        loadingBar = rootView.findViewById(R.id.viewLoading)
        coverView = rootView.findViewById(R.id.viewCover)
        retryView = rootView.findViewById(R.id.viewRetry)
        fullscreenButton = rootView.findViewById(R.id.viewEnterFullscreenMy)
        ratioLayout =
            WeakReference(rootView.findViewById<DimensionRatioFrameLayout2>(R.id.viewRationFrameLayout))
        contentParent = rootView.findViewById(R.id.videoContentParent)
        controllerContainer = rootView.findViewById(R.id.controllerContainer)

        // The GL client version has to be set before setRenderer, which starts the render thread.
        glSurfaceView?.setEGLContextClientVersion(2)
        glSurfaceView?.setRenderer(ffmpegWrapper.getInstance())
        glSurfaceView?.keepScreenOn = true
        ffmpegWrapper.getInstance().SetViewHandler(playbackHandler)

        inflateControls()

        (parentFragment as? VideoPlayListFragment)
            ?.setCropButtonVisible(controllerContainer?.isVisible == true)

        // Posted so the parent's height is read after layout has measured it.
        contentParent?.post { updateCachedHeight() }
        remoteStarted = false
    }

    override fun onInitListeners() {
        fullscreenButton?.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            (activity as? FullscreenChangeActivity<*, *>)?.setLandscapeLocked(view.isSelected)
        }
        // Tapping the video toggles the controller and keeps the fullscreen button and the
        // parent's crop button in step with it.
        ratioLayout.get()?.setOnClickListener {
            controllerContainer?.isVisible =
                !(controllerContainer?.isVisible ?: false)
            fullscreenButton?.isVisible = controllerContainer?.isVisible ?: false
            (parentFragment as? VideoPlayListFragment)
                ?.setCropButtonVisible(controllerContainer?.isVisible ?: false)
        }
        // The retry view restarts playback: onControlsVisibilityChanged resets all state flags and
        // calls playRemotePlayback again.
        retryView?.setOnClickListener { onControlsVisibilityChanged(true) }
    }

    /**
     * Divides the native value by 1000 so it can be compared with durationMs and formatted as
     * milliseconds.
     */
    override fun getPosition(): Long = ffmpegWrapper.naGetPosition() / 1000L

    /**
     * Comes from the media item or the camera, not from the native player; it is 0 when neither
     * gives a positive value.
     */
    override fun getDuration(): Long = durationMs

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        fullscreenButton?.isSelected = isLandscape
        applyOrientation(isLandscape)
    }

    /**
     * The progress value is used as a height cap and is kept so updateCachedHeight can reapply it.
     */
    override fun onProgressChanged(progress: Int) {
        maxAllowedHeight = progress
        ratioLayout.get()?.maxAllowedHeight = progress
    }

    override fun onDestroy() {
        // Set first so the stopPlayback coroutine sees it and cancels the scope once teardown
        // finishes.
        destroyed = true
        glSurfaceView?.onPause()
        stopPlayback()
        // Removes the self-reposting progress loop; detaching the native handler afterwards stops
        // further messages reaching this fragment.
        mainHandler.removeCallbacksAndMessages(null)
        ffmpegWrapper.getInstance().SetViewHandler(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // After stopPlayback the native player is already stopped, so there is nothing to pause.
        if (!released) {
            ffmpegWrapper.naPause()
            glSurfaceView?.onPause()
        }
    }

    private fun updateCachedHeight() {
        cachedHeight = contentParent?.measuredHeight ?: -1
        ratioLayout.get()?.maxAllowedHeight = maxAllowedHeight ?: cachedHeight
    }

    /**
     * Landscape uses a black background, caps the height at the screen height and calls
     * updateSize(-1, -1); portrait restores a 16:9 ratio and the cached height cap.
     */
    private fun applyOrientation(landscape: Boolean) {
        val parent = contentParent
        if (landscape) {
            parent?.setBackgroundResource(R.color.colorBlack)
            val screenSize = requireContext().getScreenSize()
            ratioLayout.get()?.maxAllowedHeight = screenSize.second
            ratioLayout.get()?.updateSize(-1, -1)
        } else {
            parent?.setBackgroundResource(R.color.colorWhite)
            ratioLayout.get()?.updateSize(-1, 0, "H,16:9")
            ratioLayout.get()?.maxAllowedHeight =
                if (cachedHeight != -1) cachedHeight else contentParent?.measuredHeight ?: 0
        }
    }

    fun inflateControls() {
        val inflater = LayoutInflater.from(requireContext())
        // Inflated with attachToRoot false and then added explicitly, so the panel view is
        // returned for the lookups below.
        val panel = inflater.inflate(R.layout.layout_playlist_ijk_player_controller_my, controllerContainer, false)
        controllerContainer?.addView(panel)

        pauseButton = panel.findViewById(R.id.control_button_pause)
        progressBar = panel.findViewById(R.id.control_bar_progress)
        positionText = panel.findViewById(R.id.control_text_position)
        durationText = panel.findViewById(R.id.control_text_duration)
        textDivider = panel.findViewById(R.id.viewTextDivider)

        panel.findViewById<TextView>(R.id.viewSpeed)?.isVisible = false
        textDivider?.isVisible = true
        panel.findViewById<View>(R.id.viewSpeedParent)?.isVisible = false
        panel.findViewById<View>(R.id.viewEnterFullscreen)?.isVisible = false

        pauseButton?.setOnClickListener { togglePlayPause() }
        // The seek bar only displays progress; it is disabled and its touch listener consumes
        // every event.
        progressBar?.isEnabled = false
        progressBar?.isClickable = false
        progressBar?.setOnTouchListener { _, _ -> true }

        refreshControlsVisibility()
        startProgressUpdates()
    }

    fun startProgressUpdates() {
        // Reposts itself every 500 ms until onDestroy clears mainHandler; with position 30000 and
        // duration 120000 the bar shows 25.
        mainHandler.post(object : Runnable {
            override fun run() {
                val duration = getDuration()
                if (duration > 0) {
                    val position = getPosition()
                    positionText?.text = formatTime(position)
                    durationText?.text = formatTime(duration)
                    progressBar?.progress =
                        ((position * 100L) / duration)
                            .toInt()
                            .coerceIn(0, 100)
                }
                mainHandler.postDelayed(this, 500L)
            }
        })
    }

    fun stopPlayback() {
        // Flags change synchronously so message 1 and a running playback coroutine both see the
        // stop at once.
        released = true
        stopRequested = true
        playbackJob?.cancel()
        // Native teardown runs on the IO scope; any Throwable it throws is caught and dropped, so
        // the destroyed check still runs.
        scope.launch {
            try {
                ffmpegWrapper.naSetBufferingTime(0L)
                ffmpegWrapper.naStop()
                (CaseManager.getCurrentCase() as? GPCamCase)?.stopOnlinePlayback()
                resumeGlSurface(false)
            } catch (e: Throwable) {
            }
            if (destroyed) {
                // Once the fragment is destroyed, the scope is cancelled after this last teardown
                // so nothing else runs in it.
                scope.cancel()
            }
        }
    }

    fun togglePlayPause() {
        // The state at tap time is captured so the coroutine pauses or resumes from it, while the
        // UI flips right away.
        val wasPaused = paused
        scope.launch {
            (CaseManager.getCurrentCase() as? GPCamCase)?.checkConnection2()
            if (!wasPaused) {
                ffmpegWrapper.naPause()
            } else {
                ffmpegWrapper.naResume()
                resumeGlSurface(true)
            }
        }
        paused = !wasPaused
        pauseButton?.setImageResource(
            if (!wasPaused) R.mipmap.ic_playlist_play else R.mipmap.ic_playlist_pause
        )
        // Seeking is enabled only while playing.
        playerCallback?.onSeekEnabledChanged(!paused)
    }

    override fun onPlayerStartInternal() {
        super.onPlayerStartInternal()
        // Pauses when playing and leaves a paused player as it is.
        if (!paused) {
            togglePlayPause()
        }
        Log.d("player_debug", "pauseOnlineMediaResources: 6666")
    }

    override fun onPlayerReset() {
        // A released player is fully reloaded, a paused one resumes, and one whose native status
        // is not Playing is reloaded.
        if (released) {
            onControlsVisibilityChanged(true)
        } else if (paused) {
            togglePlayPause()
        } else if (ffmpegWrapper.naStatus() != ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal) {
            onControlsVisibilityChanged(true)
        }
        Log.d("player_debug", "reStartOnlineMediaResources: 6666")
    }

    override fun onPlayerRelease() {
        super.onPlayerRelease()
        coverView?.isVisible = true
        loadingBar?.isVisible = false
        stopPlayback()
        Log.d("player_debug", "releaseOnlineMediaResources: 6666")
    }

    /**
     * Reloads playback at the current fileIndex with every state flag cleared and the cover and
     * loading views shown.
     */
    override fun onControlsVisibilityChanged(visible: Boolean) {
        super.onControlsVisibilityChanged(visible)
        paused = false
        released = false
        stopRequested = false
        hasPrepared = false
        coverView?.isVisible = true
        loadingBar?.isVisible = true
        retryView?.isVisible = false
        pauseButton?.setImageResource(R.mipmap.ic_playlist_pause)
        playRemotePlayback(fileIndex)
        Log.d("player_debug", "reloadOnlineMediaResources: 66666")
    }

    override fun onMediaItemChanged(
        mediaItem: MediaItem,
        position: Int,
        bufferedPercentage: Int
    ) {
        Log.d("player_debug", "updateMediaItem: $mediaItem")
        coverView?.loadImageFromPath(mediaItem.mediaItemThumbPath)
        coverView?.isVisible = true
        loadingBar?.isVisible = true
        retryView?.isVisible = false
        paused = false
        released = false
        stopRequested = false
        hasPrepared = false
        pauseButton?.setImageResource(R.mipmap.ic_playlist_pause)
        // Index and duration are set before refreshControlsVisibility so the controls match the
        // new item.
        fileIndex = getFileIndex(mediaItem)
        durationMs = getDurationFromItem(mediaItem)
        refreshControlsVisibility()
        playRemotePlayback(fileIndex)
    }

    /**
     * Reads the current frame on the GL thread while the caller waits up to one second; returns
     * null for a zero-sized view, a GL error or a timeout.
     */
    override fun getPreviewBitmap(): Bitmap? {
        val surfaceView = glSurfaceView ?: return null
        val width = surfaceView.width
        val height = surfaceView.height
        if (width <= 0 || height <= 0) {
            return null
        }
        var bitmap: Bitmap? = null
        val latch = CountDownLatch(1)
        surfaceView.queueEvent {
            try {
                ffmpegWrapper.naDrawFrame()
                val pixels = IntArray(width * height)
                val buffer = IntBuffer.wrap(pixels)
                GLES20.glReadPixels(0, 0, width, height, 6408, 5121, buffer)
                val error = GLES20.glGetError()
                if (error == 0) {
                    // GL rows are bottom-up and in RGBA byte order: flip vertically and swap red/blue
                    val swapped = IntArray(pixels.size)
                    for (row in 0 until height) {
                        // Output row 0 takes source row height - 1, which turns the bottom-up GL
                        // rows upright.
                        val sourceRow = (height - row - 1) * width
                        for (col in 0 until width) {
                            val pixel = pixels[sourceRow + col]
                            // Keeps the alpha and green bytes and swaps the two others: 0xFF112233
                            // becomes 0xFF332211.
                            val temp = pixel and 0xFF00FF00.toInt()
                            val shifted = pixel and 0x000000FF shl 16
                            val value = pixel ushr 16 and 0x000000FF
                            val converted = temp or shifted or value
                            val index = row * width + col
                            swapped[index] = converted
                        }
                    }
                    bitmap =
                        Bitmap.createBitmap(swapped, width, height, Bitmap.Config.ARGB_8888)
                }
            } finally {
                latch.countDown()
            }
        }
        // Asks for a render so the queued event runs on the GL thread.
        surfaceView.requestRender()
        latch.await(1L, TimeUnit.SECONDS)
        return bitmap
    }

    // Falls back to the item's "fid" field when the path carries no index
    fun getFileIndex(mediaItem: MediaItem): Int {
        val path = mediaItem.mediaItemPath
        val stripped = path.removePrefix("gpcam://file/")
        val candidate = stripped.substringBefore("/").toIntOrNull()
        if (candidate != null) {
            return candidate
        }
        return try {
            // Reflection reads a declared int field; any failure, such as a missing field, yields
            // -1.
            val field = mediaItem.javaClass.getDeclaredField("fid").apply { isAccessible = true }
            field.getInt(mediaItem)
        } catch (e: Throwable) {
            -1
        }
    }

    fun getDurationFromItem(mediaItem: MediaItem): Long {
        val gpCam = CaseManager.getCurrentCase() as? GPCamCase
        if (gpCam != null) {
            // A positive value from the camera is taken as seconds, so 95 becomes 95000 ms;
            // otherwise the item's own duration is used, or 0.
            val pageSize = gpCam.getPageIndex(mediaItem.mediaItemPath)
            if (pageSize > 0) {
                return pageSize.toLong() * MILLIS_PER_SECOND
            }
        }
        val duration = mediaItem.mediaItemDuration.takeIf { it > 0 } ?: 0
        return duration.toLong() * MILLIS_PER_SECOND
    }

    fun playRemotePlayback(fileIndex: Int) {
        // A missing index or a camera that is not a GPCamCase stops here with a pause request and
        // no playback.
        if (fileIndex < 0) {
            playerCallback?.onPauseRequested()
            return
        }

        val gpCam = CaseManager.getCurrentCase() as? GPCamCase
        if (gpCam == null) {
            playerCallback?.onPauseRequested()
            return
        }

        // Cancels the previous attempt so two start sequences never run in the same scope at once.
        playbackJob?.cancel()
        playbackJob = scope.launch {
            if (remoteStarted) {
                stopGpStream()
            }
            ffmpegWrapper.naSetStreaming(true)
            ffmpegWrapper.naSetBufferingTime(40L)
            try {
                val deviceName = gpCam.getDeviceName().data.name
                // The player is stopped, the GL surface resumed on the main thread and the player
                // resumed before it is initialised for the new stream.
                ffmpegWrapper.naStop()
                resumeGlSurface(true)
                ffmpegWrapper.naResume()
                // A null flag is treated like false and shows the retry view.
                if (gpCam.queryProtocolFlag() != true) {
                    showRetryDelayed()
                    return@launch
                }
                ffmpegWrapper.naInitAndPlay(
                    deviceName,
                    "timeout=-1;stimeout=-1;probesize=4096"
                )
                // Skips the camera start if a stop arrived or the job was cancelled during
                // naInitAndPlay.
                if (!stopRequested && isActive) {
                    if (!gpCam.startPlaybackAt(fileIndex)) {
                        showRetryDelayed()
                    }
                }
                // Set even when startPlaybackAt failed, so the next attempt stops the stream
                // first.
                remoteStarted = true
            } catch (e: Throwable) {
                // Cancellation is rethrown so cancelling playbackJob completes normally rather
                // than showing the retry view.
                if (e is CancellationException) throw e
                showRetryDelayed()
            }
        }
    }

    private suspend fun stopGpStream() {
        if (playbackJob == null) {
            return
        }
        ffmpegWrapper.naSetBufferingTime(0L)
        (CaseManager.getCurrentCase() as? GPCamCase)?.stopOnlinePlayback()
    }

    /**
     * GLSurfaceView onResume and onPause are called on the main thread even when invoked from the
     * IO coroutines.
     */
    private suspend fun resumeGlSurface(resume: Boolean) = withContext(Dispatchers.Main) {
        if (resume) glSurfaceView?.onResume() else glSurfaceView?.onPause()
    }

    private fun showRetry() {
        loadingBar?.isVisible = false
        retryView?.isVisible = true
        playerCallback?.onPauseRequested()
    }

    private fun showRetryDelayed() {
        // Posted because callers run on the IO dispatcher and showRetry touches views.
        mainHandler.post { showRetry() }
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        refreshControlsVisibility()
    }

    fun refreshControlsVisibility() {
        // With durationMs 0 the progress bar, texts and divider are hidden and cleared, whatever
        // controlsVisible is.
        val visible = controlsVisible && durationMs > 0
        progressBar?.isVisible = visible
        positionText?.isVisible = visible
        durationText?.isVisible = visible
        textDivider?.isVisible = visible
        if (!visible) {
            progressBar?.progress = 0
            positionText?.text = ""
            durationText?.text = ""
        }
    }
}
