/*
 * Plays a list of dashcam media items. It picks a player child fragment, shows a horizontal
 * playlist and keeps the GPS overlay, map, crop entry, download, share, delete and offline
 * analysis state matched to whichever item the adapter has selected. Arguments written by the
 * companion factories are read in initView. The view model pushes GPS data and results back
 * through the PlaybackView overrides, and the player child reports its state through
 * playerListener. Selection changes from the adapter run refreshCurrentItem, which resets
 * crop-probe state and starts a GPS download chosen by the device version. Layout, map size and
 * crop-hint visibility are recomputed together in updateLayoutForOrientation whenever orientation,
 * map settings or GPS availability change.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import cn.renvofen.gpsmap.core.RawSpeedUnit
import cn.renvofen.gpsmap.core.SpeedUnit

import com.app.gpcase.GPCamCase
import com.solnevo.camera.gpsparser.GpsInfo
import com.drameria.acase.Chip
import com.drameria.acase.bean.MediaItem
import com.drameria.widget.SpaceItemDecoration
import com.drameria.widget.dp
import com.renvofen.cartrack.CarTrack
import com.app.common.MediaStorage
import com.renvofen.common.base.BaseApp
import com.renvofen.common.base.FullscreenChangeActivity
import com.renvofen.common.net.wifi.WifiTools
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.app.GpsDisplaySettingsStorage
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.app.SpeedUnitSettings
import com.renvofen.dashcamplayer.ui.activity.ContentActivity
import com.renvofen.dashcamplayer.ui.crop.RemoteVideoCropFragment
import com.renvofen.dashcamplayer.ui.crop.RemoteVideoCropper
import com.renvofen.dashcamplayer.viewmodel.VideoPlayListViewModel
import com.renvofen.icatchcase.ICatchCase

import java.io.File
import java.io.FileOutputStream
import java.util.Objects

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import m.mifan.mp4.clip.ui.GpsMapDisplayArea
import m.mifan.mp4.clip.ui.VideoEditActivity

import tv.danmaku.ijk.media.example.application.SettingsTrack

import unnamed.BaseBindingFragment
import unnamed.BaseCameraCase
import unnamed.CarTrackResultStore
import unnamed.CarTrackState
import unnamed.CaseManager
import unnamed.ProbeToken
import unnamed.CustomDialog
import unnamed.DeviceConfig
import unnamed.DownloadQueueDialogFragment
import unnamed.FileEvent
import unnamed.FragmentVideoPlayListBinding
import unnamed.AbstractMapDelegate
import unnamed.FileLocator
import unnamed.LiveEventBus
import unnamed.MapDelegateFactory
import unnamed.MediaViewModel
import unnamed.PlayListAdapter
import unnamed.PlaybackMediaLabels
import unnamed.SpeedConverter
import unnamed.ViewUtilsKt
import unnamed.throttleClick

/**
 * The view model calls back into this fragment through PlaybackView, so most overrides below can
 * run while the view is absent; those that touch binding guard on isAdded and view first.
 */
class VideoPlayListFragment : BaseBindingFragment<VideoPlayListViewModel, FragmentVideoPlayListBinding>(),
    VideoPlayListViewModel.PlaybackView {

    /**
     * Both factories store their arguments under the keys initView reads back. createWithList
     * leaves out "pageId", so Bundle.getInt returns 0 there; the -1 fallback in initView only
     * applies when arguments itself is null.
     */
    companion object {

        /**
         * Saved-state key that keeps preAnalysisPromptShown across recreation, so the analysis
         * prompt appears at most once per fragment instance.
         */
        const val PRE_ANALYSIS_PROMPT_KEY = "pre_analysis_prompt_shown"

        /**
         * index must be a valid position in data, because initView reads mediaList[index] directly
         * and would throw for an empty list or an out-of-range index.
         */
        fun createWithList(data: ArrayList<MediaItem>, index: Int): VideoPlayListFragment =
            VideoPlayListFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("mediaList", data)
                    putInt("currentIndex", index)
                }
            }

        fun createWithOptions(
            data: ArrayList<MediaItem>, index: Int, pageId: Int, isRemote: Boolean, isHome: Boolean
        ): VideoPlayListFragment = VideoPlayListFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("mediaList", data)
                putInt("currentIndex", index)
                putInt("pageId", pageId)
                putBoolean("isRemote", isRemote)
                putBoolean("isHome", isHome)
            }
        }
    }

    override fun createBinding(container: ViewGroup?) =
        FragmentVideoPlayListBinding.inflate(layoutInflater, container, false)

    /**
     * Resolved lazily from the application's own ViewModelProvider, so every screen asking that
     * provider for MediaViewModel shares one event stream. It throws if the application is not a
     * BaseApp.
     */
    internal val appViewModel: MediaViewModel by lazy {
        val app = requireActivity().application as? BaseApp
            ?: throw NullPointerException("\u4f60\u7684Application\u6ca1\u6709\u7ee7\u627f\u6846\u67b6\u81ea\u5e26\u7684BaseApp\u7c7b\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528getAppViewModel\u8be5\u65b9\u6cd5")
        app.viewModelProvider.get(MediaViewModel::class.java)
    }
    /**
     * Restored in initView. Once true, startAnalysisIfNeeded returns immediately.
     */
    private var preAnalysisPromptShown = false
    private var preAnalysisDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Non-null only from the start of startAiAnalysis until a callback or a refused start clears
     * it. onDestroy uses it to decide whether the running analysis belongs to this screen.
     */
    private var pendingAnalysisPath: String? = null
    /**
     * Assigned in initView before any other use. onPauseRequested can swap it for an IJK player,
     * and bindPlayerListener must then be called again.
     */
    private lateinit var contentFragment: BasePlayerFragment<*>
    internal lateinit var adapter: PlayListAdapter
    internal var pageId = -1
    internal var isRemote = false
    private var isHome = false
    /**
     * True blocks download, delete and crop. Note the inverted setter: setBufferingEnable(false)
     * sets this to true.
     */
    private var isBuffering: Boolean = true
    /**
     * One-shot flag that the first onSeekEnabledChanged callback consumes.
     */
    private var isPlaybackAllowed: Boolean = true
    private var cropButtonVisible: Boolean = false
    private var returningFromShare = false
    /**
     * Set while the crop screen is open. It is saved as "remote_crop_open" so a recreated fragment
     * knows to skip its initial refresh.
     */
    internal var cropInProgress = false
    internal var downloadInProgress = false
    /**
     * cropSupported, cropPendingPath and cropPendingSource together identify the one item a crop
     * probe confirmed. resetState clears all three.
     */
    internal var cropSupported = false
    internal var cropPendingPath: String? = null
    internal var cropPendingSource: Any? = null
    /**
     * Non-null while a probe is in flight. checkOnlineCropAvailability refuses to start another
     * until resetState clears it.
     */
    internal var cropProbe: ProbeToken? = null
    private var cropProbeJob: Job? = null
    private var showMap = true
    private var showFullScreen = true
    private var gpsMapDisplayArea = GpsMapDisplayArea.AUTO
    private var mapFragment: AbstractMapDelegate? = null
    /**
     * Mirrors the last setGpsAvailable value and is one of the three conditions for showing the
     * map.
     */
    private var mapRequested = false
    /**
     * The last normalised fix and track are cached so a unit change or relayout can redraw markers
     * without new data.
     */
    private var latestGpsInfo: GpsInfo? = null
    private var gpsInfoList: List<GpsInfo> = emptyList()
    /**
     * Set when the video editor is launched from outside ContentActivity, so onResume rebuilds
     * controls instead of resetting the player.
     */
    private var resumePlayerOnReturn = false
    private var pendingProgressDialog: ProgressDialog? = null

    /**
     * Called both by the view model and by updateCurrentGps. It returns early once the view is
     * gone, because contentFragment and binding are touched below.
     */
    override fun setGpsAvailable(available: Boolean) {
        if (!isAdded || view == null) return
        println("tsagfdstagdcavsdf $available")
        mapRequested = available
        contentFragment.gpsAvailable = available
        contentFragment.setGpsVisible(available)
        updateMapVisibility()
    }

    /**
     * The map is shown only when GPS is available, the user enabled it and the full-screen flag is
     * on. For example, mapRequested=true, showMap=true and showFullScreen=false hides it and
     * destroys the delegate. A delegate is created only on the hidden-to-visible transition, so
     * repeated calls while visible keep the same map.
     */
    fun updateMapVisibility() {
        if (!isAdded || view == null) return
        val shouldShow = mapRequested && showMap && showFullScreen
        binding.viewMapAction.isVisible = shouldShow
        if (shouldShow) {
            if (binding.viewMapLayout.visibility != View.VISIBLE) {
                binding.viewMapLayout.visibility = View.VISIBLE
                attachMapFragment(MapDelegateFactory.create())
            }
        } else if (binding.viewMapLayout.visibility == View.VISIBLE) {
            binding.viewMapLayout.visibility = View.GONE
            detachMapFragment()
        }
        // Runs on every call because the map's constraints and small-window mode depend on whether
        // it is attached.
        updateLayoutForOrientation(resources.configuration.orientation)
    }

    /**
     * The speed is rewritten in place before caching. An empty list keeps the previously cached
     * track.
     */
    override fun updateCurrentGps(info: GpsInfo, list: List<GpsInfo>) {
        normalizeSpeedUnit(info)
        latestGpsInfo = info
        if (list.isNotEmpty()) gpsInfoList = list
        // A fix at exactly (0.0, 0.0) counts as no GPS. Availability is toggled only when it
        // differs from the player's current flag, which avoids re-running the map logic on every
        // point.
        if (info.longitude == 0.0 && info.latitude == 0.0) {
            if (contentFragment.gpsAvailable) {
                setGpsAvailable(false)
            }
        } else {
            if (!contentFragment.gpsAvailable) {
                setGpsAvailable(true)
            }
        }
        contentFragment.onGpsInfoUpdated(info)
        mapFragment?.updateMarkers(info, list)
    }

    /**
     * Converts info.speed from its rawSpeedUnit to the unit chosen in settings, then rewrites
     * rawSpeedUnit to match the result. A second call on the same object therefore starts from the
     * converted unit, not the camera's original one. AUTO is stored as KMH here.
     */
    fun normalizeSpeedUnit(info: GpsInfo) {
        val target = SpeedUnitSettings.INSTANCE.speedUnit.resolve()
        info.speed =
            SpeedConverter.INSTANCE.convert(info.speed, info.rawSpeedUnit, target).toFloat()
        info.speedUnit = target.label
        info.rawSpeedUnit = when (target) {
            SpeedUnit.MPH -> RawSpeedUnit.MPH
            SpeedUnit.AUTO, SpeedUnit.KMH -> RawSpeedUnit.KMH
        }
    }

    /**
     * Re-applies the current unit after the setting changes. Only the cached latest fix is
     * re-normalised; points in gpsInfoList are passed to the map as they are.
     */
    fun refreshSpeedUnit() {
        val info = latestGpsInfo
        if (info != null) {
            normalizeSpeedUnit(info)
            contentFragment.onGpsInfoUpdated(info)
        }
        mapFragment?.setSpeedUnit(SpeedUnitSettings.INSTANCE.speedUnit)
        if (info != null) {
            mapFragment?.updateMarkers(info, gpsInfoList)
        }
    }

    override val duration: Long
        get() = contentFragment.getDuration()

    override val position: Long
        get() = contentFragment.getPosition()

    /**
     * Order matters here. Saved flags and map settings are read first, then the arguments. The
     * player child is chosen and added before the layout pass, and attachView runs before any UI
     * that the view model may update. mediaList[index] must exist.
     */
    override fun initView(savedInstanceState: Bundle?) {
        cropInProgress = savedInstanceState?.getBoolean("remote_crop_open") ?: false
        preAnalysisPromptShown =
            savedInstanceState?.getBoolean(PRE_ANALYSIS_PROMPT_KEY) ?: false
        val mapSettings = GpsDisplaySettingsStorage.INSTANCE.load()
        showMap = mapSettings.showMap
        gpsMapDisplayArea = mapSettings.mapDisplayArea
        pageId = arguments?.getInt("pageId") ?: -1
        isRemote = arguments?.getBoolean("isRemote", false) ?: false
        isHome = arguments?.getBoolean("isHome", false) ?: false
        val mediaList =
            arguments?.getParcelableArrayList<MediaItem>("mediaList") ?: arrayListOf()
        val index = arguments?.getInt("currentIndex") ?: 0
        println("ashusiagfbhasu $isRemote  $isHome")
        // The GP player is used only for remote items on a GPCam chip; every other case gets the
        // car-track IJK player.
        contentFragment =
            if (isRemote && CaseManager.getCurrentCase().chip == Chip.GPCam) {
                VideoContentGPFragment()
            } else {
                VideoContentIJKFragmentCarTrack()
            }
        replaceFragment(R.id.viewFragmentContainer, contentFragment)
        updateLayoutForOrientation(resources.configuration.orientation)
        viewModel.attachView(this)
        binding.tvTitle.text = mediaList[index].mediaItemFileName
        updateItemInfo(mediaList[index])
        binding.viewDownload.isVisible = isRemote
        binding.viewShare.isVisible = !isRemote
        binding.viewEdit.isVisible = !isRemote
        // Delete is hidden when the list's last item has file type 3.
        binding.viewDelete.isVisible = mediaList.lastOrNull()?.mediaItemFileType != 3
        // The adapter's selection callback re-runs refreshCurrentItem, so switching items resets
        // crop and GPS state for the new one.
        adapter = PlayListAdapter(mediaList, Objects.requireNonNull(binding.viewPlayListRecyclerView), isRemote) {
            refreshCurrentItem()
        }
        binding.viewPlayListRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.viewPlayListRecyclerView.adapter = adapter
        binding.viewPlayListRecyclerView.addItemDecoration(SpaceItemDecoration(right = 1.dp, bottom = 1.dp))
        val root = binding.root
        // Initial selection is deferred 200 ms. The root is captured so the callback can tell
        // whether the view was recreated in the meantime.
        binding.viewPlayListRecyclerView.postDelayed({ selectInitialItem(root, index) }, 200)
        // On an ICatchCase with a single remote item, the playlist strip is hidden.
        if (CaseManager.getCurrentCase() is ICatchCase && isRemote && mediaList.size == 1) {
            binding.viewPlayListRecyclerView.isVisible = false
        }
    }

    /**
     * Re-runs refreshCurrentItem after toggling gestures, so the player reloads the current
     * selection.
     */
    fun setAdapterEnabled(enabled: Boolean) {
        adapter.setGestureFlag(enabled)
        refreshCurrentItem()
    }

    override fun showGpsTrack(list: List<GpsInfo>) {
        contentFragment.onGpsInfoListUpdated(list)
    }

    override fun setGpsList(list: List<GpsInfo>) {
        mapFragment?.updateTrackPoints(list)
    }

    /**
     * Inverted: true means buffering has ended. setBufferingEnable(true) stores isBuffering=false
     * and unblocks actions.
     */
    fun setBufferingEnable(isEnable: Boolean) {
        isBuffering = !isEnable
    }

    override fun setSpeed(speed: Int) {
    }

    /**
     * Loads the selected item into the player and restarts its GPS. reuseCropEntry is true only
     * from onShow after the crop screen closes. If the item is still the confirmed crop target,
     * the edit button stays visible and cached GPS is tried first; otherwise crop state is reset,
     * GPS is cleared and, for http paths, re-downloaded with the variant the device version
     * selects.
     */
    fun refreshCurrentItem(reuseCropEntry: Boolean = false) {
        // Marks the item as buffering so download, delete and crop stay blocked until the player
        // reports otherwise.
        setBufferingEnable(false)
        viewModel.stopGpsInfoParse()
        val item = adapter.getMediaItem(adapter.getSelectedPosition())
        val isReopeningCroppedTarget =
            reuseCropEntry && isCropTarget(item)
        if (isReopeningCroppedTarget) {
            binding.viewEdit.isVisible = true
            Log.d(
                "RemoteVideoCrop",
                "entry reused after crop visible=true file=${item.mediaItemFileName}"
            )
        } else {
            resetState()
        }
        contentFragment.onMediaItemChanged(item, adapter.getSelectedPosition(), adapter.itemCount)
        binding.tvTitle.text = item.mediaItemFileName
        updateItemInfo(item)
        println("askhfuakjsfhakusfj ${item.mediaItemPath}")
        if (isReopeningCroppedTarget) {
            if (viewModel.refreshFromCachedGps()) {
                Log.d(
                    "RemoteVideoCrop",
                    "gps restored after crop file=${item.mediaItemFileName} mapVisible=${binding.viewMapLayout.isVisible}"
                )
                // Returning here skips clearGpsData, so the cached track and the map survive the
                // return from cropping.
                return
            }
        }
        viewModel.clearGpsData()
        // Local paths get no GPS download from this method. Remote ones pick the downloader by
        // firmware version prefix, checking KH05/C303 first and then BP_DC_7080/BPDC7080/BP6000.
        if (item.mediaItemPath.startsWith("http")) {
            if (DeviceConfig.version.startsWith("KH05") || DeviceConfig.version
                    .startsWith("C303")
            ) {
                viewModel.downloadGpsDataKh05(item.mediaItemPath)
            } else if (DeviceConfig.version
                    .startsWith("BP_DC_7080") || DeviceConfig.version
                    .startsWith("BPDC7080") || DeviceConfig.version.startsWith("BP6000")
            ) {
                viewModel.downloadGpsDataYZ7080(item.mediaItemPath)
            } else {
                viewModel.downloadGpsData(item.mediaItemPath)
            }
        }
    }

    /**
     * Only remote items show lens, size and creation time. The size text is empty when sizeLong is
     * 0 or negative.
     */
    fun updateItemInfo(media: MediaItem) {
        if (!isRemote) return
        binding.tvMediaLabel.text = PlaybackMediaLabels.INSTANCE.getLensLabel(requireContext(), media)
        binding.tvMediaSize.text = if (media.sizeLong > 0) media.getSize(requireContext()) else ""
        binding.tvMediaDetail.text = PlaybackMediaLabels.INSTANCE.formatCreateTime(media)
    }

    /**
     * The source is compared by identity, so if CaseManager now returns a different case object,
     * the same path no longer counts as the crop target.
     */
    fun isCropTarget(item: MediaItem): Boolean {
        return isRemote && cropSupported &&
                cropPendingPath == item.mediaItemPath &&
                cropPendingSource === CaseManager.getCurrentCase()
    }

    /**
     * Observers are bound to the fragment's lifecycle, not the view's. Each event is acted on only
     * when its pageId and isRemote match this screen, so other playlist pages ignore it.
     */
    private fun observeEvents() {
        appViewModel.events.observe(this) { event ->
            when (event) {
                is FileEvent.DeleteResultEvent -> {
                    println("=======DeleteResultEvent  pageId=${pageId}  success=${event.success} isRemote =${isRemote}")
                    if (event.pageId == pageId && event.isRemote == isRemote) {
                        if (event.isCanceled) {
                            contentFragment.onPlayerReset()
                        } else {
                            // Each successfully deleted path is removed from the list. Once the
                            // list becomes empty the screen is closed.
                            event.success.forEach { adapter.removeByPath(it) }
                            if (adapter.itemCount == 0) {
                                popBackOrFinish()
                            }
                        }
                    }
                }
                is FileEvent.DownloadResultEvent -> {
                    println("=======DownloadResultEvent  pageId=${pageId}  success=${event.success} isRemote =${isRemote} ==${event.isCanceled}")
                    if (event.pageId == pageId && event.isRemote == isRemote) {
                        // The download flag is cleared before the car-track player gets the first
                        // chance to handle the finish. If it returns true, no reset or reload
                        // happens here.
                        downloadInProgress = false
                        val media = adapter.getMediaItem(adapter.getSelectedPosition())
                        val liveFragment = contentFragment as? VideoContentIJKFragmentCarTrack
                        if (liveFragment != null &&
                            liveFragment.handleDownloadFinished(media, adapter.getSelectedPosition(), adapter.itemCount)
                        ) {
                            return@observe
                        }
                        if (event.isCanceled) {
                            contentFragment.onPlayerReset()
                        } else {
                            contentFragment.onMediaItemChanged(
                                media, adapter.getSelectedPosition(), adapter.itemCount
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        // External request to release the player for this page, matched the same way as the file
        // events.
        LiveEventBus.get()
            .with("release_player", FileEvent.ReleasePlayerEvent::class.java)
            .observe(this) { event ->
                if (event.pageId == pageId && event.isRemote == isRemote) {
                    contentFragment.onPlayerRelease()
                }
            }
    }

    /**
     * Wires the toolbar actions. Every click goes through throttleClick, and download and delete
     * refuse while buffering.
     */
    override fun onInitViews() {
        setBufferingEnable(false)
        binding.viewScreenshot.setOnClickListener {
            takeScreenshot()
        }
        binding.viewBack.setOnClickListener {
            it.throttleClick { o() }
        }
        binding.viewDownload.setOnClickListener {
            if (isBuffering) {
                ViewUtilsKt.showToastRes(requireContext(), R.string.text_video_is_buffering)
                return@setOnClickListener
            }
            // The download button is dimmed for 2 s as visual debounce, then restored only if the
            // same view still exists.
            if (binding.viewDownload.isEnabled) {
                binding.viewDownload.isEnabled = false
                binding.viewDownload.alpha = 0.5f
            }
            val downloadRoot = binding.root
            Handler().postDelayed({
                if (!isAdded || view !== downloadRoot) return@postDelayed
                if (!binding.viewDownload.isEnabled) {
                    binding.viewDownload.isEnabled = true
                    binding.viewDownload.alpha = 1.0f
                }
            }, 2000)
            it.throttleClick { downloadAction() }
        }
        binding.viewShare.setOnClickListener {
            it.throttleClick { shareAction() }
        }
        binding.viewDelete.setOnClickListener {
            if (isBuffering) {
                ViewUtilsKt.showToastRes(requireContext(), R.string.text_video_is_buffering)
                return@setOnClickListener
            }
            it.throttleClick { deleteCurrentMedia() }
        }
        binding.viewEdit.setOnClickListener {
            it.throttleClick { editOrCropCurrent() }
        }
        // The save tip appears only on non-home pages while reminders are enabled and AppContext
        // reports initialized. skipDownloadTipThisTime clears that flag, so the condition is false
        // on later openings until the flag is set again.
        if (!PlayerSettings.create().isNoMpreReminders() && !isHome && AppContext.isInitialized()) {
            Handler().postDelayed({
                if (!isAdded) return@postDelayed
                showDownloadTip()
            }, 300)
        }
        // Home pages hide the tip button; its bubble is still wired for other pages.
        if (isHome) {
            binding.viewTip.isVisible = false
        }
        binding.viewTip.setOnClickListener {
            showBubbleTip(it, getString(R.string.play_tip_pls_download))
        }
        binding.viewMapAction.setOnClickListener {
            it.throttleClick { onMapActionClicked() }
        }
        bindPlayerListener()
    }

    /**
     * Saves the player's current frame as a JPEG at quality 75, named with the current millisecond
     * time. It shows the path, asks the media store to scan it and posts a Page event marked home
     * and local so the local gallery can pick it up. A null frame only shows the failure toast.
     */
    fun takeScreenshot() {
        val bitmap = contentFragment.getPreviewBitmap()
        if (bitmap != null) {
            val file = File(
                FileLocator.getDirectory(1),
                "screenshot_${System.currentTimeMillis()}.jpg"
            )
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
            }
            ViewUtilsKt.showToastText(requireContext(), file.absolutePath)
            MediaStorage.scanFilesIfReady(arrayOf(file.absolutePath))
            appViewModel.homeEvents.postValue(FileEvent.Page(pageId, file.absolutePath).also {
                it.isHome = true
                it.isRemote = false
            })
        } else {
            ViewUtilsKt.showToastRes(requireContext(), R.string.opt_failed)
        }
    }

    /**
     * Persists the two flags that initView restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(PRE_ANALYSIS_PROMPT_KEY, preAnalysisPromptShown)
        outState.putBoolean("remote_crop_open", cropInProgress)
        super.onSaveInstanceState(outState)
    }

    /**
     * 展示保存提示文本
     */
    private fun showDownloadTip() {
        // The first callback turns the reminder off permanently through PlayerSettings; the second
        // only clears the AppContext flag.
        CustomDialog.INSTANCE.createDialogWithTwoButtons(
            requireContext(),
            "", R.string.play_tip_pls_download,
            getString(R.string.no_more_reminders),
            { disableDownloadTip() },
            { skipDownloadTipThisTime() },
        ).show()
    }

    private fun disableDownloadTip() {
        PlayerSettings.create().setNoMpreReminders(true)
    }

    private fun skipDownloadTipThisTime() {
        AppContext.setInitialized(false)
    }

    // 显示带三角形的气泡弹窗
    fun showBubbleTip(anchorView: View, message: String) {
        val popupView = LayoutInflater.from(anchorView.context).inflate(
            R.layout.bubble_popup_layout, null
        )
        val bubbleText = popupView.findViewById<TextView>(R.id.bubble_text)
        val triangle = popupView.findViewById<View>(R.id.triangle)
        bubbleText.text = message

        val popupWindow = PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]
        val anchorWidth = anchorView.width

        // 计算弹窗位置（水平居中于锚点，垂直在锚点下方）
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView.measuredWidth
        val xOffset = anchorX + (anchorWidth / 2) - (popupWidth / 2)
        val yOffset = anchorY + anchorView.height

        val screenWidth = resources.displayMetrics.widthPixels

        // 调整三角形位置（指向锚点）
        val offset = popupWidth - (screenWidth - anchorX) + (anchorWidth / 3)
        triangle.translationX = (offset - getStatusBarHeight(requireContext())).toFloat()
        // Gravity 0 means xOffset and yOffset are used as plain screen coordinates from the
        // top-left.
        popupWindow.showAtLocation(anchorView, 0, xOffset, yOffset)
        // 布局完成后按实际宽度再调整一次
        popupView.post {
            val right = (screenWidth - anchorX)
            val d = popupView.width - right + (anchorWidth / 3)
            triangle.translationX = (d - getStatusBarHeight(requireContext())).toFloat()
        }
    }

    /**
     * Returns the system status-bar height only in landscape, and 0 in portrait or when the
     * platform dimension isn't found.
     */
    fun getStatusBarHeight(context: Context): Int {
        val configuration = context.resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
        }
        return 0
    }

    override fun resetView() {
    }

    /**
     * In landscape, back first unlocks landscape instead of leaving the screen. It always returns
     * true so the press counts as handled.
     */
    override fun o(): Boolean {
        println("sdihnfusidfhnsufj 1  ${(requireActivity() as FullscreenChangeActivity<*, *>).isLandscape()}")

        if ((requireActivity() as FullscreenChangeActivity<*, *>).isLandscape()) {
            (requireActivity() as FullscreenChangeActivity<*, *>).setLandscapeLocked(false)
        } else {
            popBackOrFinish()
        }
        return true
    }

    /**
     * The DeleteEvent goes to homeEvents for home pages and to events otherwise. A matching
     * DeleteResultEvent is then handled in observeEvents.
     */
    fun deleteCurrentMedia() {
        contentFragment.onPlayerStartInternal()
        val item = adapter.getMediaItem(adapter.getSelectedPosition())
        if (isHome) {
            appViewModel.homeEvents.postValue(FileEvent.DeleteEvent(pageId, item.mediaItemPath).also {
                it.isRemote = isRemote
                it.isHome = isHome
            })
        } else {
            appViewModel.events.postValue(FileEvent.DeleteEvent(pageId, item.mediaItemPath).also {
                it.isRemote = isRemote
                it.isHome = isHome
            })
        }
    }

    /**
     * Refuses while a download is running, while the shared download queue has a session, or when
     * the file already exists locally. The probe job is captured before resetState nulls it, so
     * downloadActionJob still receives it. GPS parsing and loading stop, and the car-track player
     * gets onDownloadStart while other players are released.
     */
    fun downloadAction() {
        if (downloadInProgress) return
        val queueDialog = DownloadQueueDialogFragment.COMPANION.getViewModel(requireActivity())
        if (queueDialog.session != null) {
            ViewUtilsKt.showToastRes(requireContext(), R.string.download_queue_busy)
            return
        }
        val item = adapter.getMediaItem(adapter.getSelectedPosition())
        if (FileLocator.hasLocalFile(item.mediaItemFileType, item.mediaItemLensType, item.mediaItemFileName)
        ) {
            ViewUtilsKt.showToastRes(requireContext(), R.string.text_already_download)
            return
        }
        downloadInProgress = true
        val pendingJob = cropProbeJob
        resetState()
        viewModel.cancelLoad()
        viewModel.stopGpsInfoParse()
        val carTrackFragment = contentFragment as? VideoContentIJKFragmentCarTrack
        if (carTrackFragment != null) {
            carTrackFragment.onDownloadStart()
        } else {
            contentFragment.onPlayerRelease()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            downloadActionJob(pendingJob, item)
        }
    }

    /**
     * returningFromShare makes the next onResume reset the player 500 ms later.
     */
    fun shareAction() {
        contentFragment.onPlayerStartInternal()
        val item = adapter.getMediaItem(adapter.getSelectedPosition())
        println("sadhfuisfyhsud \u5206\u4eab 1")
        if (isHome) {
            appViewModel.homeEvents.postValue(FileEvent.ShareEvent(pageId, item.mediaItemPath).also {
                it.isRemote = isRemote
                it.isHome = isHome
            })
        } else {
            appViewModel.events.postValue(FileEvent.ShareEvent(pageId, item.mediaItemPath).also {
                it.isRemote = isRemote
                it.isHome = isHome
            })
        }
        returningFromShare = true
        println("sadhfuisfyhsud \u5206\u4eab 2")
    }

    /**
     * onShow runs first so a pending crop return is handled. resumePlayerOnReturn takes precedence
     * over the share flag, and both are cleared after one resume.
     */
    override fun onResume() {
        super.onResume()
        onShow()
        println("sdhfsdkgsfh 1111  $returningFromShare")

        if (resumePlayerOnReturn) {
            contentFragment.onControlsVisibilityChanged()
        } else if (returningFromShare) {
            Handler().postDelayed({
                contentFragment.onPlayerReset()
            }, 500)
        }
        if (returningFromShare || resumePlayerOnReturn) {
            returningFromShare = false
            resumePlayerOnReturn = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact request and result code pair triggers the Wi-Fi network change in the
        // view model.
        if (requestCode == 123 && resultCode == 321) {
            viewModel.changeWifiNetWork()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig.orientation)
    }

    /**
     * The player area's measured height is passed to the player child. It is posted from
     * updateLayoutForOrientation so the measurement reflects the new layout.
     */
    private fun updateMapPadding() {
        if (!isAdded || view == null) return
        val padding = binding.viewPlayerArea.measuredHeight
        contentFragment.onProgressChanged(padding)
    }

    /**
     * Drops the operation if the fragment has been detached by the time the UI thread runs it, and
     * does nothing when there is no activity.
     */
    fun runOnUiThread(operation: () -> Unit) {
        activity?.runOnUiThread {
            if (isAdded) operation()
        }
    }

    /**
     * Cancels both the probe token and its coroutine, forgets which item was confirmed for
     * cropping, and restores the default edit button: visible for local items, hidden for remote
     * ones.
     */
    fun resetState() {
        Log.d("RemoteVideoCrop", "entry reset remote=$isRemote probePresent=${cropProbe != null}")
        cropProbe?.cancel()
        cropProbe = null
        cropProbeJob?.cancel()
        cropProbeJob = null
        cropSupported = false
        cropPendingPath = null
        cropPendingSource = null
        binding.viewEdit.isVisible = !isRemote
    }

    /**
     * Stores the new map preferences, re-applies the map type to any live delegate and recomputes
     * visibility and layout.
     */
    fun applyMapSettings(showMap: Boolean, showFullScreen: Boolean, displayArea: GpsMapDisplayArea) {
        this.showMap = showMap
        this.showFullScreen = showFullScreen
        gpsMapDisplayArea = displayArea
        mapFragment?.setMapType(PlayerSettings.create().getMapType())
        updateMapVisibility()
    }

    /**
     * Direct setter, unlike the inverted setBufferingEnable.
     */
    fun setBuffering(isBuffering: Boolean) {
        this.isBuffering = isBuffering
    }

    fun setPlaybackAllowed(isPlaybackAllowed: Boolean) {
        this.isPlaybackAllowed = isPlaybackAllowed
    }

    fun setReturningFromShare(flag: Boolean) {
        returningFromShare = flag
    }

    fun isReturningFromShare(): Boolean {
        return returningFromShare
    }

    fun getGpsMapDisplayArea(): GpsMapDisplayArea {
        return gpsMapDisplayArea
    }

    fun isBufferingEnabled(): Boolean {
        return isBuffering
    }

    fun isPlaybackAllowed(): Boolean {
        return isPlaybackAllowed
    }

    fun isShowFullScreen(): Boolean {
        return showFullScreen
    }

    /**
     * The value is kept even without a view, because updateLayoutForOrientation re-applies it. The
     * hint shows only for remote items outside landscape.
     */
    fun setCropButtonVisible(visible: Boolean) {
        cropButtonVisible = visible
        if (view != null) {
            binding.viewCropHint.isVisible = isRemote && visible &&
                    resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        }
    }

    private fun launchVideoEdit(
        activity: FragmentActivity, path: String, showSpeedInfo: Boolean, showTrackPoints: Boolean
    ) {
        VideoEditActivity.start(activity, path, showSpeedInfo, showTrackPoints)
    }

    /**
     * Remote items go to the crop screen only when a probe set cropSupported and the item is a
     * crop candidate for the player's duration. cropInProgress keeps GPS parsing off and makes
     * onShow refresh the item on return. For local items, speed info defaults to shown when
     * settings are absent or carPlateStyle is 1, and track points default to shown.
     */
    fun editOrCropCurrent() {
        if (isRemote) {
            val item = adapter.getMediaItem(adapter.getSelectedPosition())
            val duration = contentFragment.getDuration()
            if (isBuffering) {
                ViewUtilsKt.showToastRes(requireContext(), R.string.text_video_is_buffering)
                return
            }
            if (cropSupported && RemoteVideoCropper.isCropCandidate(item, duration)) {
                cropInProgress = true
                viewModel.stopGpsInfoParse()
                val carTrackFragment = contentFragment as? VideoContentIJKFragmentCarTrack
                if (carTrackFragment != null) {
                    carTrackFragment.onCropStart()
                } else {
                    contentFragment.onPlayerRelease()
                }
                startFragment(RemoteVideoCropFragment.companion.newInstance(item, duration, pageId))
                return
            }
            ViewUtilsKt.showToastRes(requireContext(), R.string.remote_crop_unsupported)
            return
        }
        val path = adapter.getMediaItem(adapter.getSelectedPosition()).mediaItemPath
        val settings = AppContext.getSettingsTrack()
        val showSpeedInfo = settings == null || settings.carPlateStyle == 1
        val showTrackPoints = settings?.showCarDistance ?: true
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.video_edit_close_playback_title)
            .setMessage(R.string.video_edit_close_playback_message)
            .setNegativeButton(R.string.text_cancel, null)
            .setPositiveButton(R.string.text_confirm) { _, _ ->
                val hostActivity = requireActivity()
                val launchEditor = { launchVideoEdit(hostActivity, path, showSpeedInfo, showTrackPoints) }
                // ContentActivity releases the player itself before running the editor. Elsewhere
                // the player is released here, and resumePlayerOnReturn lets onResume rebuild its
                // controls.
                if (hostActivity is ContentActivity) {
                    hostActivity.runAfterPlayerReleased(launchEditor)
                } else {
                    contentFragment.onPlayerRelease()
                    resumePlayerOnReturn = true
                    launchEditor()
                }
            }
            .show()
    }

    private fun onMapActionClicked() {
        viewModel.readyDownloadOfflineMap()
    }

    /**
     * Called from both the "prepared" and "playing" callbacks. The cropProbe == null guard lets
     * only the first of them start a probe for the current item. The edit button is hidden and
     * cropSupported cleared before probing, and a non-candidate item leaves the button hidden.
     */
    fun checkOnlineCropAvailability(trigger: String) {
        if (isRemote && !cropInProgress && !downloadInProgress && isAdded &&
            ::adapter.isInitialized && adapter.itemCount != 0 && cropProbe == null
        ) {
            cropSupported = false
            binding.viewEdit.isVisible = false
            val item = adapter.getMediaItem(adapter.getSelectedPosition())
            val playerDurationMs = contentFragment.getDuration()
            Log.d(
                "RemoteVideoCrop",
                "entry check trigger=$trigger index=${adapter.getSelectedPosition()} file=${item.mediaItemFileName} playerDurationMs=$playerDurationMs"
            )
            if (!RemoteVideoCropper.isCropCandidate(item, playerDurationMs)) return
            val path = item.mediaItemPath
            // The path, current case object, token, its identity id and the start time are
            // captured, so the result can be matched to this exact request later.
            val owner = CaseManager.getCurrentCase()
            val probe = ProbeToken()
            val probeId = System.identityHashCode(probe)
            val checkedAt = SystemClock.elapsedRealtime()
            cropProbe = probe
            Log.d("RemoteVideoCrop", "probe start id=$probeId visible=false")
            cropProbeJob = viewLifecycleOwner.lifecycleScope.launch {
                updateOnlineCropAvailability(probeId, checkedAt, probe, path, owner, item)
            }
            return
        }
        // Logged only when a guard blocks the check.
        Log.d(
            "RemoteVideoCrop",
            "entry skipped trigger=$trigger remote=$isRemote opening=$cropInProgress added=$isAdded adapterReady=${::adapter.isInitialized} probePresent=${cropProbe != null} probeActive=${cropProbeJob?.isActive} supported=$cropSupported"
        )
    }

    /**
     * Acts once per crop return, because the flag is cleared at once. The 350 ms delay lets the
     * screen become visible again before the item is reloaded with the crop entry reused.
     */
    fun onShow() {
        if (cropInProgress && ::adapter.isInitialized) {
            cropInProgress = false
            rootView.postDelayed({
                if (isAdded && isVisible && adapter.itemCount > 0) {
                    refreshCurrentItem(true)
                }
            }, 350)
        }
    }

    /** The crop screen is stacked on this one (startFragment): closing it shows this one again. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onShow()
    }

    /**
     * A small map is used in landscape or when the user chose SMALL_WINDOW. It also shrinks the
     * map button to 0.6, scaled from the top-left pivot. In portrait the player wraps its content
     * below topBg; in landscape it fills the parent, and the toolbar and playlist are hidden.
     */
    fun updateLayoutForOrientation(orientation: Int) {
        if (!isAdded || view == null) return
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val useSmallMap = isLandscape || gpsMapDisplayArea == GpsMapDisplayArea.SMALL_WINDOW
        mapFragment?.setSmallWindow(useSmallMap)
        val fontScale = if (useSmallMap) 0.6f else 1.0f
        binding.viewMapAction.pivotX = 0f
        binding.viewMapAction.pivotY = 0f
        binding.viewMapAction.scaleX = fontScale
        binding.viewMapAction.scaleY = fontScale
        if (isLandscape) binding.layoutTop.setBackgroundResource(R.color.colorTransparent) else binding.layoutTop.setBackgroundResource(R.color.colorPrimary)
        binding.layoutToolbar.isVisible = !isLandscape
        binding.viewPlayListRecyclerView.isVisible = !isLandscape
        binding.viewCropHint.isVisible = isRemote && cropButtonVisible && !isLandscape
        if (isRemote) {
            val listParams =
                binding.viewPlayListRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            // "H,4:1" derives the strip's height from its width, for example 1080 px wide gives
            // 270 px high.
            listParams.dimensionRatio = "H,4:1"
            binding.viewPlayListRecyclerView.layoutParams = listParams
        }
        (binding.viewPlayerArea.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            if (isLandscape) {
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            } else {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.topBg
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            }
            binding.viewPlayerArea.layoutParams = this
        }

        (binding.viewMapLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The small map is 0×0 under MATCH_CONSTRAINT, sized by percent width and pinned to
            // the top-end of the player container. For example, a 1080 px container in portrait
            // gives 432 px wide and 243 px high at 16:9. The full map instead fills the space
            // between the player container and the playlist.
            if (useSmallMap) {
                width = 0
                height = 0
                topToTop = R.id.viewFragmentContainer
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                startToStart = R.id.viewFragmentContainer
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                endToEnd = R.id.viewFragmentContainer
                endToStart = ConstraintLayout.LayoutParams.UNSET
                topMargin = 12.dp
                marginEnd = if (isLandscape) 56.dp else 12.dp
                horizontalBias = 1.0f
                matchConstraintPercentWidth = if (isLandscape) 0.25f else 0.4f
                dimensionRatio = "H,16:9"
            } else {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.viewFragmentContainer
                bottomToTop = R.id.viewPlayListRecyclerView
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                startToStart = ConstraintLayout.LayoutParams.UNSET
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                endToStart = ConstraintLayout.LayoutParams.UNSET
                topMargin = 0
                marginEnd = 0
                horizontalBias = 0.5f
                matchConstraintPercentWidth = 1.0f
                dimensionRatio = null
            }
            binding.viewMapLayout.layoutParams = this
        }
        // Raised above the video so the small window overlays the player.
        if (useSmallMap) {
            binding.viewMapLayout.bringToFront()
            binding.viewMapAction.bringToFront()
        }
        binding.viewPlayerArea.post { updateMapPadding() }
        // Markers are redrawn from the cache because the map size may have changed.
        latestGpsInfo?.let { info ->
            mapFragment?.updateMarkers(info, gpsInfoList)
        }
    }

    /**
     * Starting recording pauses the internal player; stopping resets it after 500 ms.
     */
    override fun setRecordingState(isRecording: Boolean) {
        if (isRecording) {
            contentFragment.onPlayerStartInternal()
        } else {
            Handler().postDelayed({
                contentFragment.onPlayerReset()
            }, 500)
        }
    }

    override fun onInitData() {
        observeEvents()
    }

    override fun onResult(resId: Int) {
        ViewUtilsKt.showToastRes(requireContext(), resId)
    }

    /**
     * A reconnect destroys any current delegate and attaches a new one; false removes the map
     * completely.
     */
    override fun setReconnecting(reconnecting: Boolean) {
        if (reconnecting) {
            mapFragment?.onDestroy()
            attachMapFragment(MapDelegateFactory.create())
        } else {
            detachMapFragment()
        }
    }

    /**
     * commit() is asynchronous, so the delegate is configured and initialised before its fragment
     * is necessarily attached. mapFragment is set before configuration so other callers see it at
     * once.
     */
    private fun attachMapFragment(controller: AbstractMapDelegate) {
        childFragmentManager.beginTransaction()
            .replace(R.id.viewMapContainer, controller.getFragment())
            .commit()
        mapFragment = controller
        controller.setSpeedUnit(SpeedUnitSettings.INSTANCE.speedUnit)
        controller.setSmallWindow(
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                    gpsMapDisplayArea == GpsMapDisplayArea.SMALL_WINDOW
        )
        controller.init(requireActivity(), R.mipmap.ic_map_angle, R.mipmap.ic_map_angle_bg)
    }

    /**
     * The delegate is destroyed before its fragment is replaced with an empty one.
     * commitAllowingStateLoss lets this run even after state has been saved.
     */
    private fun detachMapFragment() {
        mapFragment?.onDestroy()
        childFragmentManager.beginTransaction()
            .replace(R.id.viewMapContainer, Fragment())
            .commitAllowingStateLoss()
        mapFragment = null
    }

    /**
     * Must be called again whenever contentFragment is replaced, or the new player would report to
     * nobody.
     */
    fun bindPlayerListener() {
        contentFragment.attachPlayerCallback(playerListener)
    }

    private val playerListener = object : BasePlayerFragment.PlayerCallback {
        override fun onPlayRequested() {
        }

        // Clears crop state. Only when the current player is the EXO variant does it switch to the
        // IJK player, rebind, reload the item 400 ms later and, for remote items, record the
        // current Wi-Fi SSID in PlayerSettings as not supporting EXO.
        override fun onPauseRequested() {
            resetState()
            if (contentFragment is VideoContentEXOFragment) {
                // exoplayer 播放视频失败，则再尝试使用 ijk
                contentFragment = VideoContentIjkFragment()
                bindPlayerListener()
                replaceFragment(R.id.viewFragmentContainer, contentFragment)
                rootView.postDelayed({ refreshCurrentItem() }, 400)
                if (isRemote) {
                    PlayerSettings.create()
                        .addNotSupportExoDevice(WifiTools.getInstanceLazy().getCurrentSsid())
                }
            }
        }

        // A playing state triggers the crop probe. The first callback consumes isPlaybackAllowed
        // and, if playing, ends the buffering block. GPS parsing runs only while playing and no
        // crop screen is open.
        override fun onSeekEnabledChanged(isPlaying: Boolean) {
            if (isPlaying) {
                checkOnlineCropAvailability("playing")
            }
            println("sdjgfsyufgsyufg $isPlaying")
            if (isPlaybackAllowed()) {
                setPlaybackAllowed(false)
                if (isPlaying) setBufferingEnable(true)
            }
            if (!isPlaying) {
                if (DeviceConfig.version.startsWith("KH05") || DeviceConfig.version
                        .startsWith("C303")
                ) {
                    viewModel.stopGpsInfoParse()
                }
            }
            if (isPlaying && !cropInProgress) {
                viewModel.startGpsInfoParse()
            } else {
                viewModel.stopGpsInfoParse()
            }
        }

        // The double inversion means isBuffering ends up equal to the argument.
        override fun onPlayingStateChanged(isBuffering: Boolean) {
            setBufferingEnable(!isBuffering)
        }

        override fun onStopRequested() {
        }

        // Hands the prepared item's path to the view model and starts the crop check.
        override fun onPrepared() {
            val item = adapter.getMediaItem(adapter.getSelectedPosition())
            viewModel.loadVideo2(item.mediaItemPath)
            checkOnlineCropAvailability("prepared")
        }

    }

    /**
     * Offers offline analysis only once, only for local files played by the car-track player, only
     * when CarTrack is enabled with analysisMode 1, and only when no stored result exists. A
     * missing SettingsTrack is created and stored. A failing result lookup counts as no result.
     */
    fun startAnalysisIfNeeded(media: MediaItem) {
        if (preAnalysisPromptShown || isRemote || !isAdded) return
        if (contentFragment !is VideoContentIJKFragmentCarTrack)
            return
        val settings = AppContext.getSettingsTrack() ?: SettingsTrack(requireContext())
            .also { AppContext.setSettingsTrack(it) }
        if (!CarTrackState.INSTANCE.isEnabled() || settings.analysisMode != 1) {
            return
        }
        val path = media.mediaItemPath.takeIf { it.isNotBlank() } ?: return
        if (path.startsWith("http", true) || path.startsWith("content://", true)) return
        val actualPath = if (path.startsWith("file://", true)) {
            Uri.parse(path).path ?: return
        } else {
            path
        }
        val file = File(actualPath)
        if (!file.isFile) return
        val analysisResult = runCatching {
            CarTrackResultStore(requireContext()).getResultPath(actualPath)
        }.getOrNull()
        if (analysisResult != null) return
        // The flag is set before the dialog shows, so a later selection cannot prompt again.
        preAnalysisPromptShown = true
        showPreAnalysisPrompt(actualPath, settings)
    }

    /**
     * Three choices: cancel, live analysis during playback, or a full offline run now. On show the
     * dialog is widened to 91% of the screen width, for example 1080 px gives 982 px, with a
     * minimum of 1.
     */
    fun showPreAnalysisPrompt(videoPath: String, settings: SettingsTrack) {
        val prompt = layoutInflater.inflate(R.layout.dialog_pre_analysis_prompt, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(prompt)
            .create()
        preAnalysisDialog = dialog
        prompt.findViewById<View>(R.id.viewCancel).setOnClickListener {
            dialog.dismiss()
        }
        prompt.findViewById<View>(R.id.viewRealtimeAnalysis).setOnClickListener {
            dialog.dismiss()
            val carTrackFragment =
                contentFragment as? VideoContentIJKFragmentCarTrack
            carTrackFragment?.startRealtimeAnalysis()
        }
        prompt.findViewById<View>(R.id.viewAnalyzeNow).setOnClickListener {
            dialog.dismiss()
            startAiAnalysis(videoPath, settings)
        }
        dialog.setOnDismissListener { preAnalysisDialog = null }
        dialog.setOnShowListener {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val width = (resources.displayMetrics.widthPixels * 0.91f).toInt().coerceAtLeast(1)
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        dialog.show()
    }

    /**
     * Does nothing if CarTrack is already running. The progress bar shows the ratio within the
     * current stage; overallProgress is unused. Every callback marshals to the UI thread, clears
     * the dialog and pending path, and falls back to live analysis on error or cancel. If the
     * start is refused, the same cleanup runs immediately.
     */
    fun startAiAnalysis(videoPath: String, settings: SettingsTrack) {
        if (CarTrack.isRunning()) {
            return
        }
        pendingAnalysisPath = videoPath
        val carTrackFragment =
            contentFragment as? VideoContentIJKFragmentCarTrack
        carTrackFragment?.onOfflineAnalysisStart()
        progressDialog = ProgressDialog(requireContext()).apply {
            setTitle(getString(R.string.ai_analysis_offline))
            setMessage(getString(R.string.ai_analysis_status))
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            max = 100
            setCancelable(false)
            show()
        }
        val accepted = CarTrack.analyzeOffline(
            requireContext(),
            videoPath,
            settings.decodeMode,
            settings.carPlateStyle == 1,
            false,
            object : CarTrack.Callback {
                // UI 更新统一切回主线程
                override fun onProgress(
                    stage: Int,
                    stageProgress: Long,
                    stageTotal: Long,
                    overallProgress: Long
                ) {
                    // Example: stageProgress 30 of stageTotal 120 gives 25. A zero or negative
                    // total shows 0.
                    val ratio = if (stageTotal > 0L) {
                        ((stageProgress * 100L) / stageTotal).toInt().coerceIn(0, 100)
                    } else {
                        0
                    }
                    runOnUiThread { progressDialog?.progress = ratio }
                }

                override fun onCompleted(message: String) {
                    runOnUiThread {
                        progressDialog?.dismiss()
                        progressDialog = null
                        pendingAnalysisPath = null
                        (contentFragment as? VideoContentIJKFragmentCarTrack)
                            ?.onOfflineAnalysisCompleted()
                    }
                }

                override fun onError(code: Int, message: String) {
                    runOnUiThread {
                        progressDialog?.dismiss()
                        progressDialog = null
                        pendingAnalysisPath = null
                        (contentFragment as? VideoContentIJKFragmentCarTrack)
                            ?.startRealtimeAnalysis()
                        ViewUtilsKt.showToastText(requireContext(), getString(R.string.ai_analysis_failed, code))
                    }
                }

                override fun onCancelled() {
                    runOnUiThread {
                        progressDialog?.dismiss()
                        progressDialog = null
                        pendingAnalysisPath = null
                        (contentFragment as? VideoContentIJKFragmentCarTrack)
                            ?.startRealtimeAnalysis()
                    }
                }
            }
        )
        if (!accepted) {
            progressDialog?.dismiss()
            progressDialog = null
            pendingAnalysisPath = null
            (contentFragment as? VideoContentIJKFragmentCarTrack)
                ?.startRealtimeAnalysis()
        }
    }

    /**
     * A recreated fragment with the crop screen still open only restores the selection; onShow
     * reloads the item when the crop screen closes.
     */
    private fun selectInitialItem(layout: ConstraintLayout, initialPosition: Int) {
        // 延迟回调时先检查页面仍已附加且未被重建
        if (!isAdded || view !== layout) return
        adapter.selectItem(initialPosition, false)
        if (cropInProgress) return
        refreshCurrentItem()
        startAnalysisIfNeeded(adapter.getMediaItem(adapter.getSelectedPosition()))
    }

    /**
     * Dialogs are dismissed. A running analysis is cancelled only if this screen started it.
     */
    override fun onDestroy() {
        preAnalysisDialog?.dismiss()
        preAnalysisDialog = null
        progressDialog?.dismiss()
        progressDialog = null
        if (pendingAnalysisPath != null && CarTrack.isRunning()) {
            CarTrack.cancel()
        }
        pendingAnalysisPath = null
        super.onDestroy()
    }

    /**
     * Loading, GPS parsing and crop probes stop before super.onDestroyView, because resetState
     * still touches binding. Afterwards the GPCam case is asked to refresh thumbnails.
     */
    override fun onDestroyView() {
        viewModel.cancelLoad()
        viewModel.stopGpsInfoParse()
        downloadInProgress = false
        resetState()
        super.onDestroyView()
        // 恢复缩略图加载
        Log.d("PlayerDebug", "VideoPlayListFragment: resumeThumbnailLoadingAfterPlayback")
        val cameraCase = CaseManager.getCurrentCase()
        if (cameraCase is GPCamCase) {
            cameraCase.refreshThumbnails()
        }
    }


}
