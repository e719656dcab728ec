/*
 * Plays one local or remote dashcam video with an IJK player and shows its GPS track on a map
 * fragment that is attached only after the view model reports the GPS data loaded. Arguments from
 * create are read in initView, which opens the source and registers viewModelListener; player
 * events then drive GPS parsing, and view model callbacks push positions and tracks into
 * mapDelegate. Landscape orientation acts as fullscreen: onConfigurationChanged rebuilds the
 * layout, and o() leaves landscape before it closes the page. Delete, edit and back all end in
 * o(), and delete results come back through the app-wide MediaViewModel.
 */
package unnamed

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solnevo.camera.gpsparser.GpsInfo
import com.renvofen.common.base.BaseApp
import unnamed.BaseBindingFragment
import com.renvofen.common.base.FullscreenChangeActivity
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import unnamed.FragmentGpsPlayerBinding
import unnamed.AbstractMapDelegate
import unnamed.MapDelegateFactory
import unnamed.FileEvent
import com.renvofen.dashcamplayer.viewmodel.GpsPlayerViewModel
import unnamed.MediaViewModel
import unnamed.LiveEventBus
import java.io.File
import m.mifan.mp4.clip.ui.VideoEditActivity
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class GpsPlayerFragment : BaseBindingFragment<GpsPlayerViewModel, FragmentGpsPlayerBinding>() {

    companion object {

        fun create(
            file: String,
            filUri: String,
            pageId: Int,
            isHome: Boolean,
            fromWhere: String
        ): GpsPlayerFragment {
            // The keys written here must match the ones initView reads back; "fromWhere" is stored
            // under "gpsSource".
            val bundle = Bundle().apply {
                putString("file", file)
                putString("filUri", filUri)
                putInt("pageId", pageId)
                putBoolean("isHome", isHome)
                putString("gpsSource", fromWhere)
            }
            return GpsPlayerFragment().apply { arguments = bundle }
        }
    }

    // 播放器
    private val playerEventListener: (Int) -> Unit = { event ->
        when (event) {
            //准备中
            0 -> {
                // Codes 0, 1, 4 and 9 follow the comments beside them; 8 and 9 start and stop GPS
                // parsing while playback runs, so the map only moves during playback.
                binding.viewLoading.visibility = View.VISIBLE
            }
            //准备完毕
            1 -> {
                println("===========开流耗时 ijk：" + System.currentTimeMillis())
                notifyPlayerReady()
                binding.viewLoading.visibility = View.GONE
                binding.viewPlayerContainer.useController = true
                // GPS loading starts only once the stream is ready, and its completion later
                // triggers onGpsLoaded and the map attach.
                viewModel.loadVideo(filePath, gpsSource)
            }
            //error
            4 -> {
                binding.viewLoading.visibility = View.GONE
            }
            8 -> {
                viewModel.startGpsInfoParse()
            }
            //暂停
            9 -> {
                viewModel.stopGpsInfoParse()
            }
        }
    }


    //viewModel中的回调
    private val viewModelListener = object : GpsPlayerViewModel.GpsPlayerEvent {
        override fun onFileRemoved(file: String) {
        }

        //gps信息已经加载完成
        override fun onGpsLoaded() {
            //地图初始化
            attachMapDelegate(MapDelegateFactory.create())
        }

        override fun clearTrack(trackPoints: List<GpsInfo>) {
            // mapDelegate is lateinit and first set in attachMapDelegate, so this and showPosition
            // depend on onGpsLoaded having already run.
            mapDelegate.updateTrackPoints(trackPoints)
        }

        override fun showSpeed(speedTxt: Int) {

        }

        //显示gps和轨迹
        override fun showPosition(gpsInfo: GpsInfo, trackPoints: List<GpsInfo>) {
            mapDelegate.updateMarkers(gpsInfo, trackPoints)
        }

        override val duration: Long
            get() = binding.viewPlayerContainer.ijkPlayer?.duration ?: 0L

        override val position: Long
            get() = binding.viewPlayerContainer.ijkPlayer?.currentPosition ?: 0L

        override fun onResult(resId: Int) {
            showSnackbarOnFragment(this@GpsPlayerFragment, resId)
        }

    }

    //获取全局的viewModel
    private val appViewModel: MediaViewModel by lazy { createAppViewModel() }

    private fun createAppViewModel(): MediaViewModel {
        // Throws NullPointerException when the application is not a BaseApp or has no
        // viewModelProvider; the lazy delegate defers this until the first use in onInitData or
        // onDeleteClick.
        val app: BaseApp? = requireActivity().application as? BaseApp
        return app?.viewModelProvider?.get(MediaViewModel::class.java)
            ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
    }

    private lateinit var mapDelegate: AbstractMapDelegate
    private var filePath: String = ""
    private var isRemote: Boolean = false
    private var fileUri: Uri? = null
    private var pageId: Int = -1
    private var isHome: Boolean = false
    private var gpsSource: String = ""

    /**
     * Assigned in initView, so onInitViews and setFullscreenLayout may only run after initView has
     * found the button.
     */
    private lateinit var fullscreenButton: ImageView

    /**
     * 创建布局
     */
    override fun createBinding(parent: ViewGroup?): FragmentGpsPlayerBinding {
        return FragmentGpsPlayerBinding.inflateWithParent(layoutInflater, parent, false)
    }

    /**
     * 初始化view
     */
    override fun onInitViews() {
        binding.viewActionReturn.setOnClickListener(this::onBackClick)
        fullscreenButton.setOnClickListener(this::onFullscreenClick)
        binding.viewActionVideoEdit.setOnClickListener(this::onEditClick)
        binding.viewActionShare.setOnClickListener(this::onExportClick)
        binding.viewActionDelete.setOnClickListener(this::onDeleteClick)
    }

    /**
     * 初始化数据
     */
    override fun onInitData() {
        // 删除文件result
        appViewModel.events.observe(this, this::onDeleteResult)

        LiveEventBus.get().with("release_player", FileEvent.ReleasePlayerEvent::class.java).observe(this) {
            // Several player pages can be alive at once, and pageId makes sure that only the page
            // the event names releases its player.
            if (it.pageId == pageId) {
                binding.viewPlayerContainer.release()
            }
        }
    }

    /**
     * 初始化传值过来的数据
     */
    override fun initView(savedInstanceState: Bundle?) {
        val arguments = arguments
        this.filePath = arguments?.getString("file") ?: ""
        // A bundle without "pageId" makes getInt return 0, not -1; -1 is used only when arguments
        // is null.
        this.pageId = arguments?.getInt("pageId") ?: -1
        this.isHome = arguments?.getBoolean("isHome", false) ?: false
        this.gpsSource = arguments?.getString("gpsSource") ?: ""
        val filUri = arguments?.getString("filUri")
        if (filUri != null) {
            this.fileUri = Uri.parse(filUri)
        }
        if (this.filePath.isNotEmpty()) {
            val file = File(filePath)
            binding.viewTextTitle.text = file.name
            // 初始化播放控制器
            binding.viewPlayerContainer.playerEvent = playerEventListener
            binding.viewPlayerContainer.ijkPlayer = IjkMediaPlayer()
            binding.viewPlayerContainer.openSource(filePath, true)
            fullscreenButton = binding.root.findViewById(R.id.viewEnterFullscreen)
            // The match ignores case, so both "http" and "https" addresses count as remote.
            isRemote = filePath.startsWith("http", ignoreCase = true)

            if (isRemote) {
                binding.viewActionShare.setImageResource(R.drawable.ic_download)
                binding.viewActionVideoEdit.visibility = View.GONE
                binding.viewActionShare.apply {
                    // The icon becomes a download action, and it is then disabled and dimmed to
                    // half opacity.
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
            }

            //绑定事件
            viewModel.setListener(viewModelListener)
        } else {
            // Without a path there is nothing to play, so the page closes at once and no listener
            // is registered.
            popBackOrFinish()
        }
    }

    /**
     * 添加地图视图
     */
    private fun attachMapDelegate(delegate: AbstractMapDelegate) {
        // 替换碎片管理器
        val fragmentTactics = childFragmentManager.beginTransaction()
        // commit() is asynchronous, so the map fragment may not be attached yet when init runs on
        // the next lines.
        fragmentTactics.replace(R.id.viewMapContainer, delegate.getFragment()).commit()
        this.mapDelegate = delegate
        this.mapDelegate.init(requireActivity(), R.mipmap.ic_map_angle, R.mipmap.ic_map_angle_bg)
    }

    /**
     * 播放控制器已初始化完成
     */
    private fun notifyPlayerReady() {}

    /**
     * 更新地图轨迹位置
     */
    fun updateGpsTrack(gps: GpsInfo, trackPoints: MutableList<GpsInfo>) {
        mapDelegate.updateMarkers(gps, trackPoints)
    }

    /**
     * 设置窗口显示模式（全屏、原画）
     */
    fun setFullscreenLayout(fullscreen: Boolean) {
        binding.viewMapContainer.visibility = if (fullscreen) View.GONE else View.VISIBLE
        fullscreenButton.isSelected = fullscreen
        // Controls are hidden in fullscreen and shown again when it ends; setControlsVisible keeps
        // the edit button hidden for remote files either way.
        setControlsVisible(!fullscreen) // 可选：全屏模式下隐藏底部操作栏
        if (fullscreen) {
            binding.viewActionReturn.tintImage(android.R.color.white)
            binding.viewTopBarSpace.setBackgroundResource(R.color.colorTransparent)
        } else {
            ViewUtilsKt.clearImageTint(binding.viewActionReturn)
            binding.viewTopBarSpace.setBackgroundResource(R.color.colorPrimary)
        }

        (binding.viewPlayerContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (fullscreen) {
                // In fullscreen the player is pinned to the parent top instead of below the top
                // bar, and the aspect ratio is cleared.
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                dimensionRatio = "" // 可选：全屏取消宽高比
            } else {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.viewTopBarSpace
                // With "H,16:9" and a height of 0 set below, the height is derived from the width:
                // a width of 1080 px gives 1080 × 9 / 16 = 607.5, which rounds to about 607 px.
                dimensionRatio = "H,16:9"
            }
            binding.viewPlayerContainer.layoutParams = this
        }

        binding.viewPlayerContainer.layoutParams = binding.viewPlayerContainer.layoutParams.apply {
            // MATCH_PARENT fills the screen in fullscreen, while 0 lets the constraint ratio size
            // the windowed player.
            height = if (fullscreen) ViewGroup.LayoutParams.MATCH_PARENT else 0
        }
    }

    /**
     * 控制器的显示隐藏(播放编辑、分享、删除）
     */
    fun setControlsVisible(visible: Boolean) {
        binding.viewActionVideoEdit.visibility = if (visible && !isRemote) View.VISIBLE else View.GONE
        binding.viewActionShare.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewActionDelete.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBottomBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 点击删除按钮
     */
    private fun onDeleteClick(v: View) {
        val currentFile = filePath
        with(appViewModel) {
            // Home pages post to homeEvents and others to events; both get the same DeleteEvent
            // with the page id and current path.
            if (isHome) {
                homeEvents.postValue(
                    FileEvent.DeleteEvent(pageId, currentFile).apply {
                        isRemote = false
                        isHome = this@GpsPlayerFragment.isHome
                    }
                )
            } else {
                events.postValue(
                    FileEvent.DeleteEvent(pageId, currentFile).apply {
                        isRemote = false
                        isHome = this@GpsPlayerFragment.isHome
                    }
                )
            }
        }
    }

    /**
     * 删除文件event
     */
    private fun onDeleteResult(event: FileEvent) {
        if (event is FileEvent.DeleteResultEvent) {
            println("=======DeleteResultEvent  pageId=${pageId}  success=${event.success} isRemote =${isRemote}")
            // The page closes only when the result is for its own page, has the same remote flag,
            // and was not canceled.
            if (event.pageId == pageId) {
                if (event.isRemote == isRemote) {
                    if (!event.isCanceled) {
                        o()
                    }
                }
            }
        }
    }

    /**
     * 分享视频到其他软件
     */
    private fun onExportClick(v: View) {
        val shareFilePath = filePath
        ShareLauncher.INSTANCE.share(
            requireActivity(),
            Uri.fromFile(File(shareFilePath)),
            true,
            271
        )
    }

    /**
     * 点击编辑按钮
     */
    private fun onEditClick(v: View) {
        val settingsTrack = AppContext.getSettingsTrack()

        VideoEditActivity.start(
            v.context,
            filePath,
            settingsTrack == null || settingsTrack.carPlateStyle == 1,
            settingsTrack?.showCarDistance ?: true
        )
        // The player page closes right after the editor starts (or only leaves landscape if the
        // screen is rotated).
        o()
    }

    /**
     * 全屏按钮
     */
    fun onFullscreenClick(view: View) {
        // The selected state toggles first, and the new state then decides whether the activity
        // locks landscape; the rotation that follows reaches onConfigurationChanged.
        view.isSelected = !view.isSelected
        val activity = activity as? FullscreenChangeActivity<*, *>
        activity?.setLandscapeLocked(view.isSelected)
    }

    /**
     * 关闭窗口
     */
    fun onBackClick(view: View) {
        o()
    }

    /**
     * 非全屏时，直接关闭窗口
     * 全屏时，切换全屏模式
     */
    override fun o(): Boolean {
        // Both casts assume the host is a FullscreenChangeActivity; in landscape the first call
        // only unlocks the orientation, and a second call is needed to close the page.
        if ((requireActivity() as FullscreenChangeActivity<*, *>).isLandscape()) {
            (requireActivity() as FullscreenChangeActivity<*, *>).setLandscapeLocked(false)
        } else {
            popBackOrFinish()
        }
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Orientation alone decides the layout, so rotating to landscape enters fullscreen even
        // without the button.
        setFullscreenLayout(isLandscape)
    }


    // 释放播放器
    override fun onDestroy() {
        // The player is released before super.onDestroy so that native player resources are freed
        // while the binding can still be reached.
        binding.viewPlayerContainer.release()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        binding.viewPlayerContainer.pause()
    }
}
