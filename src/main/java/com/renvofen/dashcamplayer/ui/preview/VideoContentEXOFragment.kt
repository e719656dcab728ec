/*
 * Plays one media item at a time in a StyledPlayerView through a VideoPlayerView wrapper, with
 * previous/next buttons, a playback speed panel, a retry button and a fullscreen toggle. initData
 * must run first, because it finds the views and creates exoSimplePlayer, which most other methods
 * use without a check. onMediaItemChanged chooses a local copy or the item's own path, updates the
 * playlist buttons and starts playback. playerListener turns the wrapper's callbacks into loading,
 * controller and retry states and forwards them to playerCallback. Orientation changes switch the
 * ratio layout between a 16:9 portrait box and a full-screen landscape view.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.drameria.acase.bean.MediaItem
import com.drameria.widget.DimensionRatioFrameLayout2
import com.renvofen.common.base.FullscreenChangeActivity
import com.renvofen.common.glide.loadImageFromPath
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import java.lang.ref.WeakReference
import m.rxt.player.NiceTextureView
import unnamed.FileLocator
import unnamed.VideoPlayerView
import unnamed.getScreenSize

class VideoContentEXOFragment : BasePlayerFragment<BaseViewModel>() {
    /**
     * The base start handling runs first and playback is then paused, so starting leaves the
     * player paused until play is called again.
     */
    override fun onPlayerStartInternal() {
        super.onPlayerStartInternal()
        exoSimplePlayer.pause()
    }

    /**
     * Resetting resumes whatever media path is already set on the player.
     */
    override fun onPlayerReset() {
        exoSimplePlayer.play()
    }

    /**
     * After the base release the player is only stopped; it is fully released in onDestroy.
     */
    override fun onPlayerRelease() {
        super.onPlayerRelease()
        exoSimplePlayer.stop()
    }

    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        super.onControlsVisibilityChanged(isVisible)
        // The current videoPath is set again on every visibility change, but playback resumes only
        // when the controls become visible.
        exoSimplePlayer.setMediaPath(videoPath)
        if (isVisible) {
            exoSimplePlayer.play()
        }
    }

    override fun getPreviewBitmap(): Bitmap? {
        return exoSimplePlayer.getVideoBitmap()
    }

    override fun onProgressChanged(height: Int) {
        // The cap is applied through the weak reference, so nothing happens once the layout has
        // been collected.
        viewRationFrameLayout.get()?.maxAllowedHeight = height
    }

    override fun onMediaItemChanged(mediaItem: MediaItem, position: Int, size: Int) {

        // Disabled buttons are dimmed to half alpha and enabled ones restored to full alpha, and
        // each write happens only when the state actually changes. Branches are tested in order,
        // so for a one-item list (size 1) position 0 takes the first branch.
        if (position == 0) {
            //第一个
            //上一个禁用
            if (viewPlaylistPre.isEnabled) {
                viewPlaylistPre.isEnabled = false
                viewPlaylistPre.alpha = 0.5f
            }
            //下一个启用
            if (!viewPlaylistNext.isEnabled) {
                viewPlaylistNext.isEnabled = true
                viewPlaylistNext.alpha = 1.0f

            }
        } else if (position == size - 1) {
            //最后一个
            //上一个启用
            if (!viewPlaylistPre.isEnabled) {
                viewPlaylistPre.isEnabled = true
                viewPlaylistPre.alpha = 1.0f

            }
            //下一个禁用
            if (viewPlaylistNext.isEnabled) {
                viewPlaylistNext.isEnabled = false
                viewPlaylistNext.alpha = 0.5f

            }
        } else {
            //中间的
            if (!viewPlaylistPre.isEnabled) {
                viewPlaylistPre.isEnabled = true
                viewPlaylistPre.alpha = 1.0f

            }
            if (!viewPlaylistNext.isEnabled) {
                viewPlaylistNext.isEnabled = true
                viewPlaylistNext.alpha = 1.0f
            }
        }
        // A local copy, looked up by file type, lens type and file name, is used instead of
        // mediaItemPath whenever one exists.
        videoPath =
            if (FileLocator.hasLocalCopy(
                    mediaItem.mediaItemFileType,
                    mediaItem.mediaItemLensType,
                    mediaItem.mediaItemFileName,
                )
            ) {
                FileLocator.localCopyPath(
                    mediaItem.mediaItemFileType,
                    mediaItem.mediaItemLensType,
                    mediaItem.mediaItemFileName,
                )
            } else mediaItem.mediaItemPath

        viewCover.loadImageFromPath(mediaItem.mediaItemThumbPath)
        // onPlaybackBlocked reads this start time to log how long opening the stream took.
        startTimeMillis = System.currentTimeMillis()
        // The speed button is hidden for paths starting with "http", so speed choices are offered
        // only for other paths, such as a local copy.
        speedView?.visibility = if (videoPath.startsWith("http")) View.GONE else View.VISIBLE
        exoSimplePlayer.setMediaPath(videoPath)
        exoSimplePlayer.play()
    }

    override fun getDuration(): Long {
        // Returns 0 until initData has created the player, so callers may ask before the view is
        // ready.
        return if (::exoSimplePlayer.isInitialized) exoSimplePlayer.getDuration() else 0
    }

    override fun getPosition(): Long {
        return if (::exoSimplePlayer.isInitialized) exoSimplePlayer.getCurrentPosition() else 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exo_video_content
    }


    override fun onInitListeners() {
        // Both playlist buttons get empty handlers, so clicks on them do nothing here.
        viewPlaylistPre.setOnClickListener {
            //点击无操作
        }
        viewPlaylistNext.setOnClickListener {
            //点击无操作
        }
        viewEnterFullscreen.setOnClickListener {
            // The selected state serves as the lock flag. Each click flips it and passes the new
            // value to setLandscapeLocked when the activity is a FullscreenChangeActivity;
            // otherwise only the icon state changes.
            it.isSelected = !it.isSelected
            (activity as? FullscreenChangeActivity<*, *>)?.setLandscapeLocked(it.isSelected)
        }
        viewRetry.setOnClickListener {
            // Retry reloads the same videoPath and plays it, and onMediaPrepared hides the retry
            // button again when it fires.
            exoSimplePlayer.setMediaPath(videoPath)
            exoSimplePlayer.play()
        }

    }

    /**
     * A value of -1 means the parent has not been measured yet; onConfigurationChanged then falls
     * back to the parent's current measured height.
     */
    var maxHeight = -1
    override fun initData(savedInstanceState: Bundle?) {
        viewPlayerContainer = rootView.findViewById(R.id.viewPlayerContainer)
        viewLoading = rootView.findViewById(R.id.viewLoading)
        viewCover = rootView.findViewById(R.id.viewCover)
        viewRetry = rootView.findViewById(R.id.viewRetry)
        viewRationFrameLayout = WeakReference(rootView.findViewById<DimensionRatioFrameLayout2>(R.id.viewRationFrameLayout))
        videoContentParent = rootView.findViewById(R.id.videoContentParent)
        // Posting defers the read until after the view has been laid out, so measuredHeight holds
        // the real parent height.
        videoContentParent.post {
            maxHeight = videoContentParent.measuredHeight
            viewRationFrameLayout.get()?.maxAllowedHeight = maxHeight
        }
        val frameLayout = rootView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
        // The content frame is fixed at 16:9 (about 1.78). findViewById may return null, which is
        // why the call is safe-called.
        frameLayout?.setAspectRatio(16f / 9)

        val niceTextureView = NiceTextureView(requireContext())

        // playerListener already holds its object here, because property initializers run at
        // construction, before initData is called.
        exoSimplePlayer = VideoPlayerView(
            viewPlayerContainer,
            playerListener,
            niceTextureView //自定义系统提供的纹理视图
        )
        exoSimplePlayer.setRatioLayout(viewRationFrameLayout.get())
        //全屏按钮
        viewEnterFullscreen = rootView.findViewById(R.id.exo_fullscreen)
        viewEnterFullscreen.isVisible = true
        // The play/pause button is looked up inside the player view after a 300 ms delay. If it is
        // not found, playPauseView stays null and the icon is left unchanged.
        rootView.postDelayed({
            playPauseView = viewPlayerContainer.findViewById(R.id.exo_play_pause)
            playPauseView?.apply {
                setImageResource(R.drawable.selector_exo_play_pause)
            }
        }, 300)

        durationView = rootView.findViewById(R.id.exo_duration)
        //上一个下一个
        viewPlaylistPre = rootView.findViewById(R.id.viewPlaylistPre)
        viewPlaylistNext = rootView.findViewById(R.id.viewPlaylistNext)
        //倍速 依靠帧率计算
        speedView = rootView.findViewById(R.id.viewSpeed)
        speed1_1View = rootView.findViewById(R.id.textSpeed_1_1)
        speed0_2View = rootView.findViewById(R.id.textSpeed_0_2)
        speed0_5View = rootView.findViewById(R.id.textSpeed_0_5)
        speedNormalView = rootView.findViewById(R.id.textSpeed_normal)
        speed3_0View = rootView.findViewById(R.id.textSpeed_3_0)
        speed10_0View = rootView.findViewById(R.id.textSpeed_10_0)
        speed2_0View = rootView.findViewById(R.id.textSpeed_2_0)
        speed4_0View = rootView.findViewById(R.id.textSpeed_4_0)
        speed6_0View = rootView.findViewById(R.id.textSpeed_6_0)
        speedParent = rootView.findViewById(R.id.viewSpeedParent)



        // The order of this list matters only for iteration; the click handling matches options by
        // view id, not by index.
        arrayOf(
            speed1_1View,
            speed0_2View,
            speed0_5View,
            speedNormalView,
            speed3_0View,
            speed10_0View,
            speed2_0View,
            speed4_0View,
            speed6_0View
        ).forEach {
            speedViews.add(it)
        }
        // Tapping the speed label toggles the options panel, and tapping the panel itself closes
        // it.
        speedView?.setOnClickListener {
            speedParent?.apply {
                isVisible = !isVisible
            }
        }

        speedParent?.setOnClickListener {
            speedParent?.isVisible = false
        }
        // Hiding the controller also hides the speed panel, so the panel closes together with the
        // controls.
        viewPlayerContainer.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener {
            if (it != View.VISIBLE) {
                speedParent?.isVisible = false
            }
        })
        // Normal speed is the initial selection, and its text is shown on the speed label.
        speedNormalView?.isSelected = true
        speedView?.setText(speedNormalView?.text)
        speedViews.forEach {
            // it is the captured option and selectedTextView is the clicked view; both are the
            // same view, so the label copies the clicked option's text.
            it?.setOnClickListener { selectedTextView ->
                selectedTextView.isSelected = true
                speedView?.setText(it.text)
                // Every other option is deselected by comparing ids, which leaves only the clicked
                // option selected.
                speedViews.filter { it?.id != selectedTextView.id }.forEach {
                    it?.isSelected = false
                }
                when (selectedTextView.id) {
                    R.id.textSpeed_1_1 -> {
                        // In frame-step mode the speed is 1 divided by the frame rate, with 30
                        // used when the rate is unknown. At 30 fps this gives about 0.033, so the
                        // video advances roughly one frame per second of real time.
                        val rate = exoSimplePlayer.getFrameRate() ?: 30f
                        exoSimplePlayer.setPlaybackSpeed(1.0f / rate)
                    }

                    R.id.textSpeed_0_2 -> {
                        exoSimplePlayer.setPlaybackSpeed(0.2f)
                    }

                    R.id.textSpeed_0_5 -> {
                        exoSimplePlayer.setPlaybackSpeed(0.5f)
                    }

                    R.id.textSpeed_normal -> {
                        exoSimplePlayer.setPlaybackSpeed(1.0f)
                    }

                    R.id.textSpeed_3_0 -> {
                        exoSimplePlayer.setPlaybackSpeed(3.0f)
                    }

                    R.id.textSpeed_10_0 -> {
                        exoSimplePlayer.setPlaybackSpeed(10.0f)
                    }

                    R.id.textSpeed_2_0 -> {
                        exoSimplePlayer.setPlaybackSpeed(2.0f)
                    }

                    R.id.textSpeed_4_0 -> {
                        exoSimplePlayer.setPlaybackSpeed(4.0f)
                    }

                    R.id.textSpeed_6_0 -> {
                        exoSimplePlayer.setPlaybackSpeed(6.0f)
                    }

                }
                // The panel closes after every choice, including ids that no branch of the when
                // matches.
                speedParent?.isVisible = false
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The fullscreen button's selected state follows the orientation, so the icon also updates
        // when the device is rotated by hand.
        val landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        viewEnterFullscreen.isSelected = landscape == true
        exoSimplePlayer.setFitToScreen(landscape)
        if (landscape) {
            videoContentParent.setBackgroundResource(R.color.colorBlack)
            // Landscape uses a black background, raises the height cap to the second value of the
            // screen size and calls updateSize(-1, -1).
            val screenSize = requireContext().getScreenSize()
            viewRationFrameLayout.get()?.maxAllowedHeight = screenSize.second
            viewRationFrameLayout.get()?.updateSize(-1, -1)
        } else {
            videoContentParent.setBackgroundResource(R.color.colorWhite)
            // Portrait goes back to a white background and a height-from-width 16:9 constraint,
            // and restores the cap measured in initData.
            viewRationFrameLayout.get()?.updateSize(
                -1,
                0,
                "H,16:9"
            )

            // If the posted measurement has not run yet, maxHeight is still -1 and the parent's
            // current measured height is used instead.
            viewRationFrameLayout.get()?.maxAllowedHeight =
                if (maxHeight == -1) videoContentParent.measuredHeight else maxHeight
        }
    }

    /**
     * 释放播放器
     */
    override fun onDestroy() {
        // The player is released here; onPlayerRelease only stops it.
        exoSimplePlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground pauses playback, and nothing in this class resumes it on return;
        // play is called again only from the other callbacks.
        exoSimplePlayer.pause()
    }



    /**
     * Most views are lateinit and assigned in initData; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var exoSimplePlayer: VideoPlayerView
    private lateinit var viewEnterFullscreen: View
    private lateinit var viewPlaylistPre: View
    private lateinit var viewPlaylistNext: View
    private var durationView: TextView? = null
    private lateinit var viewPlayerContainer: StyledPlayerView
    private lateinit var viewLoading: ProgressBar
    private var playPauseView: ImageView? = null
    private lateinit var viewCover: ImageView
    private lateinit var viewRetry: View
    /**
     * The layout is held weakly, so every use goes through get() with a safe call.
     */
    private lateinit var viewRationFrameLayout: WeakReference<DimensionRatioFrameLayout2>
    private lateinit var videoContentParent: ConstraintLayout
    /**
     * Stays empty until the first onMediaItemChanged; retry and the controls-visibility callback
     * reload this path.
     */
    var videoPath = ""
    private var startTimeMillis: Long = 0L
    var autoPlay = true

    var speedView: TextView? = null
    var speed1_1View: TextView? = null
    var speed0_2View: TextView? = null
    var speed0_5View: TextView? = null
    var speedNormalView: TextView? = null

    var speed3_0View: TextView? = null
    var speed10_0View: TextView? = null
    var speed2_0View: TextView? = null
    var speed4_0View: TextView? = null
    var speed6_0View: TextView? = null
    var speedUnusedView: TextView? = null
    var speedParent: ConstraintLayout? = null
    /**
     * Filled once in initData. Entries are nullable because findViewById results are stored as
     * they are.
     */
    val speedViews = arrayListOf<TextView?>()

    companion object {
        // Creates the fragment with an empty arguments bundle; the media arrives later through
        // onMediaItemChanged.
        fun newInstance(
        ): VideoContentEXOFragment {
            val args = Bundle()
            val fragment = VideoContentEXOFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 播放器状态监听回调
     */
    private val playerListener = object : VideoPlayerView.PlayerCallback {
        // Both outcomes hide the loading spinner that onMediaPrepared shows.
        override fun onPlaybackBlocked(isBlock: Boolean) {
            // Prints the time elapsed since startTimeMillis and the current duration to standard
            // output.
            println("===========开流耗时 exo：${System.currentTimeMillis() - startTimeMillis}   duration=${exoSimplePlayer.getDuration()}")
            // playerCallback is nullable, so when no owner callback is set only the view state
            // changes.
            if (!isBlock) {
                //没有阻塞，启用控制视图
                viewPlayerContainer.useController = true
                viewPlayerContainer.showController()
                playerCallback?.onPrepared()
            } else {
                //阻塞（开流失败），显示重试按钮，停止播放器
                viewRetry.isVisible = true
                exoSimplePlayer.stop()
                playerCallback?.onPauseRequested()
            }
            viewLoading.isVisible = false
        }

        override fun onPlayStateChanged(isPlaying: Boolean, isLoading: Boolean) {
            // Seeking is enabled only while the player is playing; isLoading is not used.
            playerCallback?.onSeekEnabledChanged(isPlaying)
        }

        override fun onMediaPrepared() {
            //准备阶段，禁用控制视图
            viewPlayerContainer.useController = false
            // The spinner stays visible and the retry button hidden until onPlaybackBlocked
            // reports the outcome.
            viewLoading.isVisible = true
            viewRetry.isVisible = false
        }

    }


}
