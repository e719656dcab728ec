/*
 * Plays one media item in an IjkPlayerView and turns the player's integer events into changes to a
 * loading spinner, cover image, snapshot image and calls on playerCallback. onMediaItemChanged
 * picks a local file or a remote path, stores it in mediaPath, shows the cover and opens the
 * source. The retry button, event 10 and onControlsVisibilityChanged all reopen that same
 * mediaPath. Orientation changes set the fullscreen button's selected state and resize the ratio
 * layout between full screen and a 16:9 box capped at the parent's height. initData must run
 * before the other methods, because it finds the views, installs the event handler and assigns the
 * lateinit ratioLayoutRef.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.drameria.acase.bean.MediaItem
import com.drameria.widget.DimensionRatioFrameLayout2
import com.renvofen.common.base.FullscreenChangeActivity
import com.renvofen.common.glide.loadImageFromPath
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import java.lang.ref.WeakReference
import m.rxt.player.IjkPlayerView
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import unnamed.DeviceConfig
import unnamed.FileLocator
import unnamed.IjkOptionsProvider
import unnamed.getScreenSize

open class VideoContentIjkFragment : BasePlayerFragment<BaseViewModel>() {

    private var player: IjkPlayerView? = null
    private var loadingView: ProgressBar? = null
    private var coverView: ImageView? = null
    private var snapshotView: ImageView? = null
    private var retryButton: View? = null
    /**
     * Holds the ratio layout weakly, so each use goes through get() and is skipped once the layout
     * is collected. Because it is lateinit, any read before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ratioLayoutRef: WeakReference<DimensionRatioFrameLayout2>
    private var parentLayout: ConstraintLayout? = null
    /**
     * -1 means the parent has not been measured yet; the post in initData replaces it, and leaving
     * fullscreen uses it as the height cap.
     */
    private var parentHeight: Int = -1

    // startTime 记录开流
    private var startTimeMillis = 0L
    /**
     * Set only by onMediaItemChanged; every later reopen uses this value.
     */
    private var mediaPath: String = ""


    /**
     * The player is told the mode first, the ratio layout is then capped and resized, and
     * updateVideoSize runs last, after the box has its new size.
     */
    private fun setFullscreenLayout(full: Boolean) {

        player?.setFull(full)

        if (full) {
            parentLayout?.setBackgroundResource(R.color.colorBlack)

            val screenSize = requireContext().getScreenSize()
            ratioLayoutRef.get()?.maxAllowedHeight = screenSize.second
            // 填充屏幕
            ratioLayoutRef.get()?.updateSize(-1, -1)
        } else {
            parentLayout?.setBackgroundResource(R.color.colorWhite)
            // 恢复原始比例
            ratioLayoutRef.get()?.updateSize(-1, 0, "H,16:9")
            // The cap is parentHeight once the post in initData has stored it (for example 600).
            // Before that it is the parent's current measured height, or 0 when there is no
            // parent.
            ratioLayoutRef.get()?.maxAllowedHeight = if (parentHeight != -1) parentHeight else parentLayout?.measuredHeight ?: 0
        }

        player?.updateVideoSize(full)

    }

    private var enterFullscreenButton: View? = null

    private var playlistPreButton: View? = null
    private var playlistNextButton: View? = null

    companion object {

        /**
         * Arguments are an empty Bundle, so the item to play arrives only through
         * onMediaItemChanged.
         */
        fun newInstance(): VideoContentIjkFragment {
            val args = Bundle()
            val fragment = VideoContentIjkFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onInitListeners() {

        playlistPreButton?.setOnClickListener {

        }

        playlistNextButton?.setOnClickListener {

        }

        // Only toggles the selection and asks the activity to lock or unlock landscape. The layout
        // itself changes in onConfigurationChanged, which sets isSelected again from the real
        // orientation. If the host is not a FullscreenChangeActivity, only the selection flips.
        enterFullscreenButton?.setOnClickListener {
            it.isSelected = !it.isSelected

            // 通知 Activity 锁定方向
            (activity as? FullscreenChangeActivity<*, *>)?.setLandscapeLocked(it.isSelected)
        }

        // 重试
        retryButton?.setOnClickListener {
            // 重试，就是要重新播放
            player?.openSource(mediaPath, true, headers = IjkOptionsProvider.INSTANCE.getOptionsForUrl(mediaPath))
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

        snapshotView = rootView.findViewById(R.id.view222)

        player = rootView.findViewById(R.id.viewPlayer)
        loadingView = rootView.findViewById(R.id.viewLoading)
        coverView = rootView.findViewById(R.id.viewCover)
        retryButton = rootView.findViewById(R.id.viewRetry)

        ratioLayoutRef = WeakReference(rootView.findViewById(R.id.viewRationFrameLayout))
        parentLayout = rootView.findViewById(R.id.videoContentParent)
        // Posting defers the read until after a layout pass, when measuredHeight holds a real
        // value.
        parentLayout?.post {
            parentHeight = parentLayout!!.measuredHeight
            ratioLayoutRef.get()?.maxAllowedHeight = parentHeight
        }

        player?.setRatioLayout(ratioLayoutRef.get())

        // Event codes are plain integers from IjkPlayerView. Codes with no branch, such as 2 and
        // 7, are ignored.
        player?.playerEvent = { event ->

            println("sjkgfsuidgtfyusgfb $event")

            when (event) {

                // 加载中
                0 -> {
                    loadingView?.visibility = View.VISIBLE
                    hideControlsPending = true
                }

                // 准备完成
                1 -> {
                    println("===========开流耗时 ijk：${(System.currentTimeMillis() - startTimeMillis)}")

                    playerCallback?.onPrepared()

                }

                // 暂停
                3 -> {
                    playerCallback?.onPauseRequested()
                    onPlayerPaused()
                }

                // 隐藏加载和封面
                4 -> {
                    // Hides the loading and cover views. When event 0 came first, or the flag
                    // still holds its initial true, it also hides the control buttons once and
                    // clears the flag.
                    loadingView?.visibility = View.GONE
                    coverView?.visibility = View.GONE

                    if (hideControlsPending) {
                        hideControlsPending = false
                        // Posting runs the hiding after the current event callback returns.
                        player?.post {
                            hideControlButtons()
                        }
                    }

                    // Refits the video using the fullscreen button's state; it counts as not
                    // fullscreen when the button is missing.
                    player?.updateVideoSize(enterFullscreenButton?.isSelected ?: false)

                }

                // Reports playing, shows the spinner, and about 100 ms later shows a still frame
                // grabbed from the player.
                5 -> {
                    playerCallback?.onPlayingStateChanged(true)

                    loadingView?.visibility = View.VISIBLE
                    // 截图
                    Handler().postDelayed({
                        setSnapshotVisible(true)
                    }, 100)

                }

                6 -> {

                    // Reports not playing; after 2000 ms the still frame and the spinner are
                    // hidden.
                    playerCallback?.onPlayingStateChanged(false)

                    Handler().postDelayed({
                        // 隐藏截图
                        setSnapshotVisible(false)
                        loadingView?.visibility = View.GONE
                    }, 2000)

                }

                // 可拖动进度
                8 -> {
                    playerCallback?.onSeekEnabledChanged(true)
                }

                // 不可拖动进度
                9 -> {
                    playerCallback?.onSeekEnabledChanged(false)
                }

                // 停止后重新打开
                10 -> {
                    // Stops and reopens the same mediaPath with the same headers as the first
                    // open.
                    player?.stop()
                    player?.openSource(mediaPath, true, headers = IjkOptionsProvider.INSTANCE.getOptionsForUrl(mediaPath))
                }
            }

        }

        // Gives the view a new IjkMediaPlayer after the event handler is in place.
        player?.ijkPlayer = IjkMediaPlayer()

        enterFullscreenButton = rootView.findViewById(R.id.viewEnterFullscreen)

        playlistPreButton = rootView.findViewById(R.id.viewPlaylistPre)
        playlistNextButton = rootView.findViewById(R.id.viewPlaylistNext)

    }

    override fun onBackPressed(): Boolean {
        // Requires the host to be a FullscreenChangeActivity; the hard cast throws otherwise. In
        // landscape, back only unlocks the orientation and is consumed.
        return if ((requireActivity() as FullscreenChangeActivity<*, *>).isLandscape()) {
            (activity as? FullscreenChangeActivity<*, *>)?.setLandscapeLocked(false)
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onMediaItemChanged(
        mediaItem: MediaItem,
        oldIndex: Int,
        currentIndex: Int
    ) {
        // Button states come from oldIndex. At 0, previous is disabled and next enabled. When
        // oldIndex is currentIndex - 1, the reverse applies (oldIndex 2, currentIndex 3 disables
        // next). Otherwise both are enabled. The first branch wins for 0 and 1. Disabled buttons
        // are dimmed to 0.5 alpha.
        if (oldIndex == 0) {
            playlistPreButton?.let {
                if (it.isEnabled) {
                    it.isEnabled = false
                    it.alpha = 0.5f
                }
            }

            playlistNextButton?.let {
                if (!it.isEnabled) {
                    it.isEnabled = true
                    it.alpha = 1.0f
                }
            }
        } else if (oldIndex == currentIndex - 1) {
            playlistPreButton?.let {
                if (!it.isEnabled) {
                    it.isEnabled = true
                    it.alpha = 1.0f
                }
            }

            playlistNextButton?.let {
                if (it.isEnabled) {
                    it.isEnabled = false
                    it.alpha = 0.5f
                }
            }
        } else {
            playlistPreButton?.let {
                if (!it.isEnabled) {
                    it.isEnabled = true
                    it.alpha = 1.0f
                }
            }

            playlistNextButton?.let {
                if (!it.isEnabled) {
                    it.isEnabled = true
                    it.alpha = 1.0f
                }
            }
        }

        // A downloaded copy is preferred. Otherwise, on device type 8, an http path has its http
        // host prefix replaced by the rtsp prefix on port 554, keeping the rest of the path. Any
        // other path is used unchanged.
        val localReal = if (FileLocator.hasLocalFile(
                mediaItem.mediaItemFileType,
                mediaItem.mediaItemLensType,
                mediaItem.mediaItemFileName
            )
        ) {
            FileLocator.getLocalFilePath(
                mediaItem.mediaItemFileType,
                mediaItem.mediaItemLensType,
                mediaItem.mediaItemFileName
            )
        } else {
            if (DeviceConfig.detectDeviceType() == 8
                && mediaItem.mediaItemPath.startsWith("http")
            ) {
                mediaItem.mediaItemPath.replace("http://192.168.169.1/", "rtsp://192.168.169.1:554/")
            } else {
                mediaItem.mediaItemPath
            }
        }

        mediaPath = localReal
        println("ughujdfifhsdufsdf =${mediaItem.mediaItemThumbPath} ")
        coverView?.loadImageFromPath(mediaItem.mediaItemThumbPath)
        // 重置可见性
        coverView?.visibility = View.VISIBLE
        // Start of the open, used for the prepare time printed on event 1.
        startTimeMillis = System.currentTimeMillis()

        // Speed is enabled for every path not starting with "http", so both local files and
        // rewritten rtsp paths get it.
        player?.setUseSpeed(!mediaPath.startsWith("http"))
        player?.openSource(mediaPath, true, headers = IjkOptionsProvider.INSTANCE.getOptionsForUrl(mediaPath))

    }

    fun setSnapshotVisible(isShow: Boolean) {

        println("iudshsduihsdui $isShow")
        if (isShow) {
            // The bitmap is whatever the player returns at call time, and it may be null.
            val snap = player?.snapBitmap
            snapshotView?.setImageBitmap(snap)
            snapshotView?.visibility = View.VISIBLE

            println("ioosdghfuisdghuy $snap")

        } else {
            snapshotView?.visibility = View.GONE
        }
    }

    override fun getPosition(): Long {
        // Returns 0 when there is no player view.
        return player?.position ?: 0L
    }

    override fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ijk_video_content
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, portrait included, counts as not fullscreen.
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        enterFullscreenButton?.isSelected = isLandscape

        setFullscreenLayout(isLandscape)

    }

    /**
     * Starts true, so the first event 4 hides the control buttons even if event 0 never came.
     */
    private var hideControlsPending = true

    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        super.onControlsVisibilityChanged(isVisible)

        println("viewPlayer IJK ====reloadOnlineMediaResources")
        // Reopens the current path and passes isVisible as the second openSource argument.
        player?.openSource(mediaPath, isVisible, headers = IjkOptionsProvider.INSTANCE.getOptionsForUrl(mediaPath))

    }

    override fun onPlayerStartInternal() {
        super.onPlayerStartInternal()

        println("viewPlayer IJK ====pauseOnlineMediaResources")
        // Pauses the player after the base class handles the start.
        player?.pause()
    }

    override fun onPlayerReset() {
        println("viewPlayer IJK ====reStartOnlineMediaResources")

        // Resumes the existing player without reopening the source.
        player?.start()
    }

    override fun onPlayerRelease() {
        super.onPlayerRelease()

        println("viewPlayer IJK ====releaseOnlineMediaResources")

        // Resets the player view after the base class's release work.
        player?.resetPlayer()

    }

    override fun onProgressChanged(progress: Int) {
        // Uses the progress value directly as the ratio layout's height cap.
        ratioLayoutRef.get()?.maxAllowedHeight = progress

    }

    override fun onDestroy() {
        // Releases the player before the fragment's own teardown.
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun getPreviewBitmap(): Bitmap? {
        return player?.snapBitmap
    }

    private fun hideControlButtons() {
        // Searches inside the player view; any id it does not contain is skipped by the safe call.
        player?.findViewById<ImageView>(R.id.viewPlaylistPre)?.visibility = View.GONE
        player?.findViewById<ImageView>(R.id.viewPlaylistNext)?.visibility = View.GONE

        player?.findViewById<ImageView>(R.id.control_button_pause)?.visibility = View.GONE
        player?.findViewById<ImageView>(R.id.control_button_play)?.visibility = View.GONE
        player?.findViewById<ImageView>(R.id.viewPlayPause)?.visibility = View.GONE
    }

}
