/*
 * Shows one tab of a dashcam album and keeps every media entry received for the page in mediaList,
 * while MediaFileItemAdapter shows only the subset that matches the current lens type and,
 * optionally, a chosen day. Batches arrive from CameraAlbumPageViewModel through listener
 * callbacks (onMediaAdded, appendMedia, updateMediaPage), and most of them pass through
 * onMediaResult, which either replaces or extends mediaList before refreshing the adapter.
 * Commands for select, delete, download, share, view switching, lens switching and calendar
 * filtering arrive as FileEvents on the shared MediaViewModel and on AppEventBus channels. Each
 * handler acts only when the event's pageId, isRemote and, for home events, isHome match this
 * page. pageLoadCount is the paging cursor shared by load-more, onLoadFinished, refreshAlbumData
 * and updateMediaPage. initView must read pageId before registering the download result listeners,
 * because their keys are built from it.
 */
package com.renvofen.dashcamplayer.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.gpcase.GPCamCase
import com.bumptech.glide.Glide
import com.example.icatchplayerlibrary.VideoPbActivity
import com.garnemex.icatch.IcatchThumbnailLoaderKt
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drameria.acase.bean.Media
import com.drameria.acase.bean.MediaItem
import com.app.common.LoadingDialog
import com.app.common.MediaStorage
import com.renvofen.common.base.BaseApp
import com.renvofen.common.net.wifi.WifiStatusObserver
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.adapter.AlbumGridlayoutManager
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.ui.preview.VideoPlayListFragment
import com.renvofen.dashcamplayer.viewmodel.CameraAlbumPageViewModel
import com.renvofen.icatchcase.ICatchCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import unnamed.ActivityStack
import unnamed.ItemInputListener
import unnamed.MediaFileItemAdapter
import unnamed.ItemViewHolder
import unnamed.AppEventBus
import unnamed.MediaViewModel
import unnamed.BaseBindingFragment
import unnamed.CalendarDialog
import unnamed.CaseManager
import com.drameria.acase.bean.DeviceInfo
import unnamed.CustomDialog
import unnamed.DownloadTask
import unnamed.FileLocator
import unnamed.DownloadQueueDialogFragment
import unnamed.DownloadRequest
import unnamed.FileEvent
import unnamed.CameraAlbumPageBinding
import unnamed.SupportFragment
import unnamed.PhotoPreviewFragment
import unnamed.ShareLauncher
import unnamed.DeviceConfig
import unnamed.ThumbnailRequest
import unnamed.SpaceItemDecoration
import unnamed.DownloadQueueMetadataKt
import unnamed.dismissLoading
import unnamed.DensityUtils
import unnamed.observeAll
import unnamed.observeLatest
import unnamed.showLoading
import unnamed.showToast

/**
 * Serves as the view model's AlbumEventListener and as the adapter's ItemInputListener, so both
 * the view model and the adapter call back into this fragment.
 */
open class CameraAlbumPageFragment<T : CameraAlbumPageViewModel> :
    BaseBindingFragment<CameraAlbumPageViewModel, CameraAlbumPageBinding>(),
    CameraAlbumPageViewModel.AlbumEventListener, ItemInputListener<MediaItem> {

    /**
     * Calendar sheet currently open, if any. It is kept so updateLoadedStatistics can write into
     * it and so opening a new sheet can dismiss the old one.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var loadingEnabled: Boolean = false
    /**
     * Page index passed to loadAlbum, where 0 is the first page. Load-more, onLoadFinished and
     * clearLoadedMedia increment it, refreshAlbumData resets it to 0, and updateMediaPage
     * overwrites it with the view model's count.
     */
    private var pageLoadCount = 0
    /**
     * 0 selects the grid layout and any other value selects the vertical list. The value is stored
     * in PlayerSettings.adapterType.
     */
    private var pageType: Int = 0
    /**
     * Created at most once per view, and only on local pages. onDestroyView clears it so a new
     * view gets a fresh decoration.
     */
    private var editDecoration: EditBadgeDecoration? = null
    private var isHomePage: Boolean = false
    /**
     * 0 shows every lens. Any other value shows only the Media whose lensType equals it.
     */
    private var lensType = 0
    /**
     * Lens type the list was last rebuilt for. onResume compares it with lensType to catch a lens
     * switch that reached this page while it was not the active tab.
     */
    private var lastLensType = 0
    /**
     * When true, refreshListView also keeps only the items whose yyyyMMdd key equals selectedDate.
     */
    private var isDateFiltered = false
    /**
     * Holds whichever two-button dialog was shown last, either the delete or the download
     * confirmation, so onDestroyView can dismiss it.
     */
    private var deleteDialog: AlertDialog? = null

    /**
     * One MediaViewModel taken from the application's provider, so every album page observes and
     * posts to the same events and homeEvents. It throws if the application is not a BaseApp.
     */
    private val appViewModel: MediaViewModel by lazy {
        val app = requireActivity().application as? BaseApp
            ?: throw IllegalArgumentException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        app.getViewModelProvider().get(MediaViewModel::class.java)
    }

    private var pageId = -1

    /**
     * The adapter receives this fragment as its ItemInputListener, which routes item clicks and
     * input checks back here.
     */
    private val albumAdapter = MediaFileItemAdapter(isRemote(), pageId, this)

    /** 远程页数据变化时刷新已加载统计 */
    private val albumDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Full resets, insertions and removals each recompute the counts. The observer is
        // registered only on remote pages in initView and is unregistered in onDestroyView.
        override fun onChanged() {
            updateLoadedStatistics()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateLoadedStatistics()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateLoadedStatistics()
        }
    }

    /**
     * Unfiltered entries for this page, across all lenses and dates. Lens switching, date
     * filtering and the calendar's day marks are all derived from this list without reloading from
     * the camera.
     */
    private val mediaList: MutableList<Media> = ArrayList()
    private var selectedDate = ""
    /**
     * Formats a Media date as an eight-digit day key. Two items with equal keys fall on the same
     * calendar day whatever their time of day.
     */
    @SuppressLint("SimpleDateFormat") private var dateFormat = SimpleDateFormat(
        "yyyyMMdd"
    )

    companion object {
        // Stores pageId under "pageId" so initView can read it back. pageId is a string resource
        // id such as R.string.text_loop_video, which also selects the media type in onMediaAdded.
        fun newInstance(
            pageId: Int
        ): CameraAlbumPageFragment<CameraAlbumPageViewModel> {
            val args = Bundle()
            args.putInt("pageId", pageId)
            val fragment = CameraAlbumPageFragment<CameraAlbumPageViewModel>()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Values the view model reads through AlbumEventListener: pageCount returns the current lens
     * type and currentPage returns the paging cursor.
     */
    override val pageCount get() = lensType
    override val currentPage get() = pageLoadCount
    /**
     * True only on the remote snapshot photo page.
     */
    override val isAlbumMode get() = pageId == R.string.text_snap_photo && isRemote()

    /**
     * Returns true here. An override that returns false turns the page local: event filters,
     * statistics, the edit badge, span count and trim or date-format reloads all branch on it.
     */
    open fun isRemote(): Boolean = true

    /**
     * Adds incremental results. The batch is reduced to this page's media type, then to entries
     * not already known by fileName, and the result is appended without rebuilding the adapter.
     */
    override fun onMediaAdded(mediaObjects: List<Media>) {
        (parentFragment as? CameraAlbumFragment)?.addMediaLensTypes(mediaObjects)
        binding.viewLoading.isVisible = false
        // Media type codes per page: loop video 2, snapshot photo 1, event video 3, parking video
        // 4. Any other pageId throws.
        val targetType = when (pageId) {
            R.string.text_loop_video -> 2
            R.string.text_snap_photo -> 1
            R.string.text_event_video -> 3
            R.string.text_parking_video -> 4
            else -> throw IllegalArgumentException()
        }
        var matched = mediaObjects.filter { it.type == targetType }
        if (matched.isNotEmpty()) {
            // Entries already in mediaList come first, so on a duplicate fileName the existing
            // entry is kept and the incoming one is dropped, from the adapter too.
            val merged = (mediaList + matched).distinctBy { item -> item.fileName }
            // Removing the old entries leaves only the genuinely new ones. For example, with
            // mediaList [A, B] and an incoming batch [A', C] where A' shares A's fileName, merged
            // is [A, B, C] and matched becomes [C].
            matched = merged - mediaList.toSet()
            // mediaList keeps new entries for every lens, while the adapter below gets only those
            // for the current lens. A later lens switch can then rebuild from mediaList.
            mediaList.clear()
            mediaList.addAll(merged)
            // 按镜头类型过滤
            if (lensType != 0) {
                matched = matched.filter { it.lensType == lensType }
            }
            if (matched.isNotEmpty()) {
                albumAdapter.appendItems(matched)
            }
        }
    }

    override fun onResult(code: Int) {
        showToast(code)
    }

    /**
     * Videos on a remote iCatch camera either play the already downloaded local file or stream
     * through VideoPbActivity. Other videos and all photos open a preview over the full adapter
     * list, starting at the clicked index.
     */
    override fun onItemClicked(index: Int, item: MediaItem) {
        if (item.isMediaItemVideo) {//视频
            val fileList = ArrayList<MediaItem>()
            fileList.addAll(albumAdapter.getUnselectedItems())
            // isTsFile is true when any listed name ends in "ts", ignoring case. It is only
            // printed.
            val isTsFile = if (fileList.isEmpty()) false else fileList.any {
                it.mediaItemFileName.endsWith("ts", true)
            }
            println("=================onItemClick  isTsFile=$isTsFile")
            if (CaseManager.getCurrentCase() is ICatchCase && isRemote()) {//icatch相机
                //判断文件是否已下载
                if (FileLocator.hasLocalFile(
                        item.mediaItemFileType,
                        item.mediaItemLensType,
                        item.mediaItemFileName
                    )
                ) {
                    // Only the clicked file is handed to the player, so the start index is 0
                    // rather than the item's position.
                    fileList.clear()
                    fileList.add(item)
                    (parentFragment!! as SupportFragment).startFragment(
                        VideoPlayListFragment.createWithOptions(
                            fileList,
                            0,
                            pageId,
                            isRemote(),
                            isHomePage
                        )
                    )

                } else {
                    // The loading indicator stays up until openVideoLivePlay dismisses it once the
                    // camera is idle. setPlaybackActive(true) is cleared again in onResume after
                    // 600 ms.
                    showLoading("", 10000L)
                    (CaseManager.getCurrentCase() as? ICatchCase)?.setPlaybackActive(true)
                    openVideoLivePlay(item.mediaItemUrl)
                }
            } else {
                (parentFragment!! as SupportFragment).startFragment(
                    VideoPlayListFragment.createWithOptions(
                        fileList,
                        index,
                        pageId,
                        isRemote(),
                        isHomePage
                    )
                )
            }

        } else {//图片
            val fileList = ArrayList<MediaItem>()
            fileList.addAll(albumAdapter.getUnselectedItems())
            (parentFragment!! as SupportFragment).startFragment(
                PhotoPreviewFragment.Companion().newInstance(
                    fileList,
                    index,
                    pageId,
                    isRemote(),
                    isHomePage
                )
            )
        }

        // Runs after every click, video or photo. On a GPCamCase it calls cancelPlayback; other
        // case types skip it.
        Log.d("AlbumDebug", "onItemClick: pauseThumbnailLoadingForPlayback")
        (CaseManager.getCurrentCase() as? GPCamCase)?.cancelPlayback()
    }

    /**
     * Passing null for isLoadMore makes onMediaResult decide between replacing and appending from
     * pageLoadCount alone.
     */
    override fun appendMedia(batch: List<Media>, pageSize: Int) {
        onMediaResult(batch, pageSize, null)
    }

    /**
     * Only advances pageLoadCount. Neither mediaList nor the adapter is touched.
     */
    override fun clearLoadedMedia() {
        pageLoadCount++
    }

    /**
     * Matches on Media.path. Callers remove the same paths from the adapter separately.
     */
    fun removeDeletedMedia(paths: List<String>) {
        mediaList.removeAll { paths.contains(it.path) }
    }

    fun getMediaAdapter(): MediaFileItemAdapter = albumAdapter

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        println("============= Glide  onHiddenChanged  hidden=$hidden   \${this.javaClass.simpleName")
    }

    override fun onPause() {
        super.onPause()
        println("============= Glide onPause  ${this.javaClass.simpleName} ")

    }

    /**
     * lensType may have changed while the page was in the background, since SwitchLensEvent for
     * another pageId only stores it. The list is rebuilt from mediaList here when that happened.
     */
    override fun onResume() {
        super.onResume()
        if (lastLensType != lensType) {
            lastLensType = lensType
            refreshListView(true)
        }
        // After 600 ms, clears the iCatch playback flag and resumes Glide. The context check
        // covers the fragment being detached during the delay.
        viewModel.postDelay(600L) {
            println("============= Glide onResume  ${this.javaClass.simpleName} ")
            if (context != null) {
                (CaseManager.getCurrentCase() as? ICatchCase)?.setPlaybackActive(false)
                Glide.with(this).onStart()
            }
        }
    }

    override fun onDestroyView() {
        // The sheet is dismissed before the view goes, because updateLoadedStatistics and its
        // dismiss listener refer to this fragment.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        if (isRemote()) {
            // Unregistered before the view is destroyed, because the observer writes into binding
            // on every adapter change.
            albumAdapter.unregisterAdapterDataObserver(albumDataObserver)
        }
        super.onDestroyView()
        deleteDialog?.dismiss()
        deleteDialog = null
        editDecoration = null
    }

    /**
     * Counts distinct non-null keys from getLoadedKey across the adapter's items. For example,
     * five items with keys k1, k1, null, k2, k3 show 3 of 5. The figure goes to the bottom bar
     * and, when an open calendar sheet has a viewLoadedStatistics view, also to that view, which
     * is made visible.
     */
    fun updateLoadedStatistics() {
        if (isRemote()) {
            val items = albumAdapter.getUnselectedItems()
            val loadedCount = items.asSequence()
                .mapNotNull { albumAdapter.getLoadedKey(it) }
                .distinct()
                .count()
            binding.viewAlbumStatistics.text = getString(
                R.string.text_album_loaded_statistics,
                loadedCount,
                items.size
            )
            bottomSheetDialog?.findViewById<TextView>(R.id.viewLoadedStatistics)?.apply {
                text = getString(
                    R.string.text_calendar_loaded_statistics,
                    loadedCount,
                    items.size
                )
                visibility = View.VISIBLE
            }
        }
    }

    fun isHomePage(): Boolean = isHomePage

    fun setHomePage(isHome: Boolean) {
        isHomePage = isHome

    }

    /**
     * initView reassigns pageId from the arguments, so a value set here before the view is created
     * is replaced.
     */
    fun setPageId(pageId: Int) {
        this.pageId = pageId
    }

    fun getPageId() = pageId

    override fun createBinding(parent: ViewGroup?): CameraAlbumPageBinding =
        CameraAlbumPageBinding.inflate(layoutInflater, parent, false)

    override fun initView(savedInstanceState: Bundle?) {
        // -1 results only when there are no arguments at all. A Bundle without the key yields 0
        // from getInt.
        pageId = arguments?.getInt("pageId") ?: -1
        // Must follow the pageId assignment, since the result keys embed pageId through
        // downloadDirKey.
        registerDownloadResultListener()
        viewModel.attachListener(this)
        viewModel.initAlbumMedia(requireContext())
        val refreshLayout = binding.refreshLayout
        refreshLayout.setPrimaryColors(refreshLayout.resources.getColor(R.color.colorPrimary))
        refreshLayout.setOnRefreshListener { refreshAlbumData() }
        refreshLayout.setOnLoadMoreListener {
            // Advances the cursor first, so the request is for the next page and not the one
            // already shown.
            pageLoadCount++
            println("ujsdtguyasd 1   ===$pageId")
            viewModel.loadAlbum(pageId, pageLoadCount, lensType)
        }
        // Load-more is offered only when the view model supports paging. onMediaResult can later
        // turn it off.
        refreshLayout.setEnableLoadMore(viewModel.supportsLoadMore())
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setRefreshHeader(binding.headerView)
        refreshLayout.setRefreshFooter(binding.footerView)
        // Resets the footer in case a previous load-more was still marked as running.
        binding.refreshLayout.finishLoadMore()
        if (isRemote()) {
            binding.viewAlbumStatistics.isVisible = true
            binding.viewAlbumStatistics.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                // 列表底部留出统计栏的高度
                val recyclerView = binding.viewRecyclerView
                // With clipToPadding off, items scroll through the padded area. The padding, which
                // is the bar height plus 24 dp, only lets the last row stop above the statistics
                // bar.
                recyclerView.clipToPadding = false
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    view.height + DensityUtils.dp2px(24f)
                )
            }
            albumAdapter.registerAdapterDataObserver(albumDataObserver)
            updateLoadedStatistics()
        }
        // fromPage true reads the saved layout type and adds the spacing decoration and the scroll
        // listener once.
        setupRecyclerView(true)
        // Stays visible until the first result reaches onMediaAdded or onMediaResult.
        binding.viewLoading.isVisible = true
    }

    /**
     * Subscribes to all command channels. Nearly every branch checks pageId and isRemote, so only
     * the tab an event targets acts on it.
     */
    override fun onInitData() {
        appViewModel.events.observeLatest(this) {
            when (it) {
                is FileEvent.SelectAllEvent -> {
                    if (it.pageId == pageId && it.isRemote == isRemote()) {
                        if (it.isSelectAll) {
                            albumAdapter.selectAll()
                        } else {
                            albumAdapter.clearSelection()
                        }
                    }
                }

                is FileEvent.SelectCancelEvent -> {
                    if (it.pageId == pageId && it.isRemote == isRemote()) {
                        albumAdapter.setSelectMode(false)
                    }
                }

                is FileEvent.DeleteEvent -> {
                    println("DeleteEvent  isHome=${it.isHome}")
                    if (it.pageId == pageId && it.isRemote == isRemote()) {
                        deleteFiles(it.path)
                    }
                }

                is FileEvent.DownloadEvent -> {
                    if (it.pageId == pageId && it.isRemote == isRemote()) {
                        downloadFiles(it.path)
                    }
                }

                is FileEvent.ShareEvent -> {
                    if (it.pageId == pageId && it.isRemote == isRemote()) {
                        shareFiles(it.path)
                    }
                }

                is FileEvent.SwitchViewEvent -> {
                    // This check ignores pageId, so every page with the matching remote flag
                    // toggles its own layout. Calling without fromPage also saves the new type to
                    // PlayerSettings.
                    if (it.isRemote == isRemote()) {
                        pageType = if (pageType == 0) 1 else 0
                        setupRecyclerView()
                    }
                    println("====== SwitchViewEvent  pageId=$pageId  isRemote=${isRemote()}  currentPageType=$pageType")
                }

                is FileEvent.DownloadPanelEvent -> {
                    // Sends the shared download session to the background when the panel is hidden
                    // and brings it forward when the panel is shown.
                    val session = DownloadQueueDialogFragment.COMPANION.getViewModel(requireActivity()).session
                    session?.setInBackground(!it.isShow)
                }

                else -> {}
            }
        }
        appViewModel.homeEvents.observeAll(this) {
            when (it) {
                is FileEvent.DeleteEvent -> {
                    println("DeleteEvent isHome=${it.isHome}")
                    if (it.pageId == pageId && it.isRemote == isRemote() && isHomePage == it.isHome) {
                        deleteFiles(it.path)
                    }
                }

                is FileEvent.ShareEvent -> {
                    println("ShareEvent isHome=${it.isHome}")
                    if (it.pageId == pageId && it.isRemote == isRemote() && isHomePage == it.isHome) {
                        shareFiles(it.path)
                    }
                }

                is FileEvent.DeleteResultEvent -> {
                    // Canceled deletes and deletes with no successful paths are ignored. Otherwise
                    // the successful paths leave both the adapter and mediaList.
                    if (it.pageId == pageId && it.isRemote == isRemote() && isHomePage == it.isHome && !it.isCanceled && it.success.isNotEmpty()) {
                        albumAdapter.removeByPaths(it.success)
                        removeDeletedMedia(it.success)
                        if (albumAdapter.itemCount == 0) {
                            setEmptyViewVisible(true)
                        }
                    }
                }

                is FileEvent.Page -> {
                    println("RefreshFileEvent isHome=${it.isHome} isHomePage=$isHomePage")
                    println("RefreshFileEvent it.pageId=${it.pageId} pageId=$pageId  it.isRemote=${it.isRemote} isRemote()=${isRemote()}")
                    // Any page whose isHome and isRemote flags match reloads, whatever pageId the
                    // event carries. A remote page whose pageId matches a local event only clears
                    // its download markers.
                    if (it.isHome == isHomePage && it.isRemote == isRemote()) {
                        println("RefreshFileEvent refreshLoadData  ${this.javaClass.simpleName}")
                        refreshAlbumData()
                    } else if (it.pageId == pageId && !it.isRemote && isRemote()) {
                        albumAdapter.clearDownloadStates()
                    }
                }

                is FileEvent.TrimVideoResultEvent -> {
                    // Local pages reload 1500 ms after a successful trim.
                    if (!isRemote() && it.isSuccess) {
                        println("TrimVideResultEvent refreshLoadData  ${this.javaClass.simpleName}")
                        viewModel.postDelay(1500L) {
                            refreshAlbumData()
                        }
                    }
                }

                else -> {

                }
            }
        }
        AppEventBus.getInstance().typedLiveData("show_select_view", FileEvent.SelectViewEvent::class.java).observe(this) {
            println("SelectViewEvent  pageId=${it.pageId}  show=${it.isShow}  currentPageId=$pageId ")
            // Applies to every page. The event's pageId is only printed.
            albumAdapter.setSelectMode(it.isShow)
        }
        AppEventBus.getInstance().typedLiveData("switch_lens_type_file", FileEvent.SwitchLensEvent::class.java).observe(this) {
            println("========== SWITCH_LENS_TYPE_FILE lensType=${it.lensType}  currentLensType=${lensType}")
            // For this page, a different lens type is stored and the list is rebuilt at once. On
            // other pages only lensType is stored, and onResume rebuilds once lastLensType no
            // longer matches.
            if (it.isRemote == isRemote()) {
                if (it.pageId == pageId) {
                    if ((DeviceConfig.lensCount > 1)) {
                        if (lensType != it.lensType) {
                            lensType = it.lensType
                            lastLensType = lensType
                            refreshListView(true)
                        }
                    } else {
                        if (lensType != it.lensType) {
                            lensType = it.lensType
                            lastLensType = lensType
                            refreshListView(true)
                        }
                    }
                } else {
                    if (lensType != it.lensType) {
                        lensType = it.lensType
                    }
                }
            }
        }
        AppEventBus.getInstance().typedLiveData("show_calendar", FileEvent.SelectDateEvent::class.java).observe(this) {
            if (it.isRemote == isRemote() && it.pageId == pageId) {
                if (it.isShow) {
                    // Collects one day key per distinct day in mediaList, so the calendar can mark
                    // the days that have files.
                    val searchList = ArrayList<String>()
                    for (media in mediaList) {
                        Log.d("AlbumDebug", "createObserver: ${media.date}")
                        val searchItem = dateFormat.format(media.date)
                        if (!searchList.contains(searchItem)) {
                            searchList.add(searchItem)
                        }
                    }
                    println("========== searchList=$searchList")
                    val bottomSheetDialog = CalendarDialog.createDialog(
                        requireContext(),
                        searchList,
                        it.date,
                        { date ->
                            isDateFiltered = true
                            selectedDate = date
                            filterByDate()
                            val event = FileEvent.SelectDateEvent(pageId, true, selectedDate)
                            event.isRemote = isRemote()
                            AppEventBus.getInstance().liveData("select_date").setValue(event)
                        },
                        {

                        })

                    // Only one calendar sheet is kept at a time. The identity check in the dismiss
                    // listener stops an older sheet's late dismissal from clearing the reference
                    // to a newer one.
                    this.bottomSheetDialog?.dismiss()
                    this.bottomSheetDialog = bottomSheetDialog
                    bottomSheetDialog.setOnDismissListener {
                        if (this.bottomSheetDialog == bottomSheetDialog) {
                            this.bottomSheetDialog = null
                        }
                    }
                    // Runs after the new sheet is stored, so its statistics field is the one
                    // updated.
                    updateLoadedStatistics()
                    bottomSheetDialog.show()
                } else {
                    // Closing the date filter sets selectedDate to the event's date and rebuilds
                    // the list with only the lens filter.
                    isDateFiltered = false
                    selectedDate = it.date
                    refreshListView()
                }
            }

        }
        AppEventBus.getInstance().typedLiveData("refresh_album_is_empty", Int::class.java).observe(this) {
            if (pageId == it) {
                // Answers with whether the adapter currently has no items, and only for the page
                // id the request names.
                AppEventBus.getInstance().liveData("album_is_empty").setValue(albumAdapter.getUnselectedItems().isEmpty())
            }
        }

        AppEventBus.getInstance().typedLiveData("refresh_date_format", Long::class.java).observe(this) {
            println("========= refresh_date_format  it=${it}")
            // Only local pages reload after a date format change.
            if (!isRemote()) {
                refreshAlbumData()
            }
        }
        AppEventBus.getInstance().typedLiveData("refresh_auto_download_photo", String::class.java).observe(this) {
            // Marks a single path as downloaded on every page, regardless of pageId.
            albumAdapter.markDownloaded(listOf(it))
        }
    }

    fun onSelect() {
        val activity = activity
        // Skipped while the activity is being recreated. Otherwise the download session is sent to
        // the background unless the fullscreen queue dialog is showing.
        if (activity != null && !activity.isChangingConfigurations) {
            if (!DownloadQueueDialogFragment.COMPANION.isFullscreenShowing(activity)) {
                DownloadQueueDialogFragment.COMPANION.getViewModel(activity).session?.setInBackground(true)
            }
        }
    }

    fun onLoadingChanged(show: Boolean, message: String) {
        if (show) {
            // Shown with 45000L as its duration argument. Any other show value dismisses the
            // dialog.
            LoadingDialog.INSTANCE.show(requireContext(), message, 45000L)
            return
        }
        LoadingDialog.dismiss()
    }

    override fun onInputResult(position: Int, content: String, type: Int, mask: Int): Boolean {
        return viewModel.fileExists(position, content, type, mask)
    }

    /**
     * Prefix of the fragment result keys and the first field of each DownloadRequest. For example,
     * pageId 7 gives "download_queue:album:7:finished" and "download_queue:album:7:closed".
     */
    val downloadDirKey: String
        get() = "download_queue:album:$pageId"

    fun registerDownloadResultListener() {
        val fragmentManager = requireActivity().supportFragmentManager
        // Registered on the activity's manager but bound to viewLifecycleOwner, so the listener is
        // removed with this view. Successful paths are marked at once, and local home pages are
        // told to reload after 1000 ms (supCam) or 1500 ms.
        fragmentManager.setFragmentResultListener("$downloadDirKey:finished", viewLifecycleOwner) { _, bundle ->
            val success = bundle.getStringArrayList("success")
            if (!success.isNullOrEmpty()) {
                albumAdapter.markDownloaded(success)
            }
            viewModel.postDelay(if (bundle.getBoolean("supCam")) 1000L else 1500L) {
                val event = FileEvent.Page(pageId)
                event.isHome = true
                event.isRemote = false
                appViewModel.homeEvents.postValue(event)
            }
        }
        // On close, a supCam download first triggers a RefreshEvent for this page. Then a
        // DownloadResultEvent carries the bundle's pageId, url and remote flag, with a missing url
        // sent as "".
        fragmentManager.setFragmentResultListener("$downloadDirKey:closed", viewLifecycleOwner) { _, bundle ->
            if (bundle.getBoolean("supCam")) {
                appViewModel.events.setValue(FileEvent.RefreshEvent(pageId))
            }
            postDownloadEndEvent(
                bundle.getInt("pageId"),
                bundle.getString("url") ?: "",
                bundle.getBoolean("remote")
            )
        }
    }

    /**
     * True when a file with that name exists in FileLocator's directory for the type and lens.
     */
    fun isFileDownloaded(fileType: Int, lensType: Int, fileName: String): Boolean {
        val dir = FileLocator.getDirectory(fileType, lensType)
        val file = File(dir, fileName)
        println("esdrftgysgfsyufgsayfhg  =$dir  =$fileName")
        return file.exists()
    }

    /**
     * Resolves in this order: a path containing "Event" uses type 3. Otherwise "TS" or "MP4" uses
     * type 2, then "JPG" uses type 1, and anything else uses type 3, all ignoring case. For
     * example, ".../Event/a.MP4" gives type 3, ".../Normal/a.MP4" gives type 2 and "b.JPG" gives
     * type 1.
     */
    fun resolveLocalPath(path: String, lensType: Int): String {
        val eventDir = FileLocator.getDirectory(3, lensType)
        val photoDir = if (path.contains("JPG", true)) FileLocator.getDirectory(1, lensType) else eventDir
        val videoDir = if (path.contains("TS", true) || path.contains("MP4", true)) {
            FileLocator.getDirectory(2, lensType)
        } else {
            photoDir
        }
        return (if (path.contains("Event", true)) FileLocator.getDirectory(3, lensType) else videoDir).absolutePath
    }

    fun showDownloadDialog(
        messageRes: Int,
        downloadList: List<DownloadTask>,
        selectedList: List<DownloadTask>,
        isQueueMode: Boolean
    ) {
        // Nothing happens when either list is empty. While a download session exists, the user
        // only sees the busy toast.
        if (downloadList.isNotEmpty() && selectedList.isNotEmpty()) {
            if (DownloadQueueDialogFragment.COMPANION.getViewModel(requireActivity()).session != null) {
                showToast(R.string.download_queue_busy)
                return
            }
            deleteDialog = CustomDialog.INSTANCE.createTwoButtonDialog(
                ActivityStack.INSTANCE.getTopActivity(),
                messageRes,
                {
                    if (!isQueueMode) {
                        // Plain downloads pause album loading before the queue starts. Queue mode
                        // keeps loading.
                        viewModel.pauseLoading()
                    }
                    // The request is keyed by downloadDirKey, so the finished and closed results
                    // come back to this page's listeners, and it names the first selected path.
                    val request = DownloadRequest(
                        downloadDirKey,
                        pageId,
                        selectedList.first().path,
                        isRemote(),
                        isQueueMode
                    )
                    val entries = DownloadQueueMetadataKt.buildQueueItems(requireContext(), downloadList, albumAdapter.getUnselectedItems())
                    // If a queue dialog is already present, the user sees the busy toast and
                    // listeners get an end event for the first path, so they do not wait for a
                    // download that never starts.
                    if (!DownloadQueueDialogFragment.COMPANION.showIfAbsent(requireActivity(), request, entries)) {
                        showToast(R.string.download_queue_busy)
                        postDownloadEndEvent(pageId, selectedList.first().path, isRemote())
                    }
                },
                {
                    // Declining posts a result for the first selected path with the extra true
                    // argument.
                    val event = FileEvent.DownloadResultEvent(pageId, listOf(selectedList.first().path), true)
                    event.isRemote = isRemote()
                    appViewModel.events.postValue(event)
                }
            )
            deleteDialog?.show()
        }
    }

    fun confirmDownload(
        messageRes: Int,
        downloadList: List<DownloadTask>,
        selectedList: List<DownloadTask>
    ) {
        showDownloadDialog(messageRes, downloadList, selectedList, false)
    }

    fun confirmQueueDownload(
        messageRes: Int,
        downloadList: List<DownloadTask>,
        selectedList: List<DownloadTask>
    ) {
        showDownloadDialog(messageRes, downloadList, selectedList, true)
    }

    /**
     * Delivered with setValue rather than postValue, so observers see the event before this call
     * returns.
     */
    fun postDownloadEndEvent(pageId: Int, path: String, isRemote: Boolean) {
        val event = FileEvent.DownloadResultEvent(pageId, listOf(path))
        event.isRemote = isRemote
        appViewModel.events.setValue(event)
    }

    /** 等待 icatch 相机的任务全部结束后再打开回放界面 */
    fun openVideoLivePlay(file: String) {
        // Does nothing on other case types.
        val icatchCase = CaseManager.getCurrentCase() as? ICatchCase ?: return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Waits 500 ms, then polls every 500 ms until the iCatch case has no pending tasks.
            // The loop ends only when the count reaches 0 or this page's view is destroyed.
            delay(500L)
            while (true) {
                val count = icatchCase.getPendingTaskCount()
                if (count <= 0) {
                    // Starting the activity and dismissing the loading indicator need the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        val intent = Intent(requireContext(), VideoPbActivity::class.java)
                        intent.putExtra("path", file)
                        requireContext().startActivity(intent)
                        dismissLoading()
                    }
                    break
                }
                delay(500L)
            }
        }
    }

    /**
     * An empty fileName downloads the selection, skipping entries without a path. A given fileName
     * is matched against item paths. Files already present locally are dropped, and the rest go to
     * a confirmation dialog whose message depends on local copies.
     */
    fun downloadFiles(fileName: String = "") {
        val downloadInfos: List<DownloadTask> = if (fileName.isEmpty()) {
            albumAdapter.getSelectedItems().map {
                DownloadTask(
                    it.mediaItemPath,
                    it.mediaItemFileName,
                    it.mediaItemFileType,
                    it.mediaItemLensType
                )
            }.filter { it.path.isNotEmpty() }
        } else {
            albumAdapter.getUnselectedItems().filter { it.mediaItemPath == fileName }.map {
                DownloadTask(
                    it.mediaItemPath,
                    it.mediaItemFileName,
                    it.mediaItemFileType,
                    it.mediaItemLensType
                )
            }
        }
        if (downloadInfos.isEmpty()) {
            showToast(R.string.text_select_file_first)
            return
        }
        var pendingList: List<DownloadTask> = downloadInfos.filter {
            !isFileDownloaded(it.mediaType, it.lensType, it.fileName)
        }
        // DC-10 devices also skip MP4 files already present in the directories resolved for lens 1
        // or lens 3.
        if (DeviceConfig.version.startsWith("DC-10")) {
            // 本地已存在同名 MP4 的文件不再下载
            val remaining = pendingList.toMutableList()
            for (info in pendingList) {
                if (info.fileName.contains("MP4", true) &&
                    (File(resolveLocalPath(info.path, 1) + "/" + info.fileName).exists() ||
                            File(resolveLocalPath(info.path, 3) + "/" + info.fileName).exists())
                ) {
                    remaining.remove(info)
                }
            }
            pendingList = remaining
        }
        if (pendingList.isEmpty()) {
            showToast(R.string.text_already_download)
            return
        }
        val messageRes: Int
        val downloadList: List<DownloadTask>
        // For example, with three pending files of which one has a local copy, downloadList holds
        // the other two and the message asks to download the selected files. If all three had
        // local copies, all three stay in the list and the message says they were already
        // downloaded.
        if (pendingList.size != 1 || !FileLocator.hasLocalFile(
                pendingList.first().mediaType,
                pendingList.first().lensType,
                pendingList.first().fileName
            )
        ) {
            val downloadedList = pendingList.filter {
                FileLocator.hasLocalFile(it.mediaType, it.lensType, it.fileName)
            }
            if (pendingList.size != downloadedList.size) {
                downloadList = pendingList.filter {
                    !FileLocator.hasLocalFile(it.mediaType, it.lensType, it.fileName)
                }
                messageRes = R.string.text_is_download_selected_file
            } else {
                messageRes = R.string.text_is_download_selected_file_downloaded
                downloadList = pendingList
            }
        } else {
            messageRes = R.string.text_is_download_selected_file_downloaded
            downloadList = pendingList
        }
        // KH05 and DC-10 devices use queue mode. All others use the plain confirmation.
        if (!DeviceConfig.version.startsWith("KH05") && !DeviceConfig.version.startsWith("DC-10")) {
            confirmDownload(messageRes, downloadList, pendingList)
            return
        }
        confirmQueueDownload(messageRes, downloadList, pendingList)
    }

    /**
     * An empty argument shares the selection; otherwise it shares the single given path. A first
     * path ending in .png or .jpg, ignoring case, marks the share as images; anything else is
     * treated as video.
     */
    fun shareFiles(shareItems: String = "") {

        System.out.println("sadhfuisfyhsud 分享 3")

        val fileList = albumAdapter.getSelectedItems()

        val shareFileList = if (shareItems.isEmpty())
            fileList.map { it.mediaItemPath }
        else
            listOf(shareItems)

        if (shareFileList.isNotEmpty()) {
            val video = !shareFileList.first().endsWith(
                ".png", true
            ) && !shareFileList.first().endsWith(
                ".jpg", true
            )
            appViewModel.events.postValue(FileEvent.RefreshEvent(pageId))
            // Called before the share sheet opens, after a RefreshEvent is posted for this page.
            WifiStatusObserver.getInstance().unbindProcess()
            ShareLauncher.INSTANCE.share(requireActivity(), shareFileList, video, 271)
        }
        System.out.println("sadhfuisfyhsud 分享 4")
    }

    /**
     * An empty path deletes the selection; otherwise it deletes the given single path. Nothing is
     * removed before the user confirms. Cancelling posts an empty, canceled DeleteResultEvent.
     */
    fun deleteFiles(path: String = "") {
        val selectedItems = albumAdapter.getSelectedItems()
        val paths = if (path.isEmpty()) {
            selectedItems.map { it.mediaItemPath }
        } else {
            listOf(path)
        }
        val fileList = paths.toMutableList()
        if (fileList.isNotEmpty()) {
            val dialog = CustomDialog.INSTANCE.createTwoButtonDialog(
                ActivityStack.INSTANCE.getTopActivity(),
                R.string.text_is_delete_selected_file,
                {
                    val releaseEvent = FileEvent.ReleasePlayerEvent(pageId)
                    releaseEvent.isRemote = isRemote()
                    // Players are told to release the page's files before any deletion starts.
                    AppEventBus.getInstance().liveData("release_player").setValue(releaseEvent)
                    // With a given path, the target is the single item whose path equals it and
                    // which has a Uri; otherwise it is the selection.
                    val targetItems = if (path.isEmpty()) selectedItems else {
                        albumAdapter.getUnselectedItems().filter {
                            fileList.first() == it.mediaItemPath && it.mediaItemUri != null
                        }
                    }
                    // 应用自有目录外的文件需通过 MediaStore 的 Uri 删除
                    val newPaths = fileList.filter {
                        // newPaths holds the paths outside the app's MediaStorage photo and video
                        // directories. It is computed before the public copies are appended below.
                        !it.contains(MediaStorage.getPhotoDirectory().absolutePath) &&
                                !it.contains(MediaStorage.getVideoDirectory().absolutePath)
                    }.toMutableList()
                    val newUris = targetItems.filter {
                        !it.mediaItemPath.contains(MediaStorage.getPhotoDirectory().absolutePath) &&
                                !it.mediaItemPath.contains(MediaStorage.getVideoDirectory().absolutePath)
                    }.mapNotNull {
                        it.mediaItemUri
                    }.toMutableList()
                    val publicPaths = ArrayList<String>()
                    val publicUris = ArrayList<Uri>()
                    // For each file that also has a copy with the same name in the public media
                    // directory, that copy's path and, when resolvable, its Uri join the deletion.
                    for (filePath in fileList) {
                        if (MediaStorage.hasMediaFile(filePath.split("/").last(), false)) {
                            val originFileName = filePath.split("/").last()
                            val publicPath = File(MediaStorage.getMediaDirectory(), originFileName).absolutePath
                            publicPaths.add(publicPath)
                            MediaStorage.getFileUri(requireContext(), publicPath)?.let { uri -> publicUris.add(uri) }
                        }
                    }
                    println("suatdgaudfya7su ==$publicPaths  ==$publicUris")
                    newUris.addAll(publicUris)
                    fileList.addAll(publicPaths)
                    // On API 30 and above, with at least one Uri, the deletion is split. For
                    // example, with fileList [a in the app directory, b outside] and newPaths [b],
                    // a goes to viewModel.deleteFiles directly and b goes through confirmDelete
                    // with its Uri.
                    if (Build.VERSION.SDK_INT >= 30 && newUris.isNotEmpty()) {
                        println("=========== delete newPaths=$newPaths  newUris=$newUris")
                        if (!fileList.all { newPaths.contains(it) }) {
                            viewModel.deleteFiles(fileList.filter { !newPaths.contains(it) })
                        }
                        viewModel.confirmDelete(
                            ActivityStack.INSTANCE.getTopActivity() as FragmentActivity,
                            newUris,
                            newPaths
                        ) { success ->
                            onDeleteStarted(fileList, if (success) fileList else emptyList())
                        }
                    } else {
                        // Below API 30, or when there are no Uris, every path goes through the
                        // view model directly.
                        viewModel.deleteFiles(fileList)
                    }
                },
                {
                    val event = FileEvent.DeleteResultEvent(pageId, emptyList(), true)
                    event.isRemote = isRemote()
                    appViewModel.events.postValue(event)
                })
            deleteDialog = dialog
            dialog?.show()
            return
        }
        showToast(R.string.text_select_file_first)
    }

    override fun onFilesRemoved(deleleMedias: List<String>, deleleList: List<String>) {

    }

    /**
     * Successful paths leave the adapter and mediaList, and the empty view appears when nothing is
     * left. A RefreshEvent is posted even when nothing succeeded.
     */
    override fun onDeleteStarted(paths: List<String>, success: List<String>) {
        println("=======onDeleteCallback  pageId=$pageId  success=$success isRemote = ${isRemote()}")
        if (success.isNotEmpty()) {
            albumAdapter.removeByPaths(success)
            removeDeletedMedia(success)
            if (albumAdapter.itemCount == 0) {
                setEmptyViewVisible(true)
            }
        }
        appViewModel.events.postValue(FileEvent.RefreshEvent(pageId))
        if (success.isNotEmpty()) {
            val event = FileEvent.DeleteResultEvent(pageId, success)
            event.isRemote = isRemote()
            appViewModel.events.setValue(event)
            // A local page that is not the home page tells the home local page to reload after
            // 1000 ms, naming the first deleted path.
            if (!isHomePage && !isRemote()) {
                viewModel.postDelay(1000L) {
                    println(" RefreshFileEvent it.isHome=false   11111111111111111 ")
                    val refreshEvent = FileEvent.Page(pageId, success.first())
                    refreshEvent.isHome = true
                    refreshEvent.isRemote = false
                    appViewModel.homeEvents.postValue(refreshEvent)
                }
            }
        }
    }

    /**
     * Matches by either path or source, so a thumbnail can be keyed by the remote location. The
     * adapter is updated even when mediaList has no match.
     */
    override fun onFileProgress(remoteSrc: String, thumbPath: String) {
        //更新thumbPath
        val data = mediaList.firstOrNull { it.path == remoteSrc || it.source == remoteSrc }
        data?.setThumbUrl(thumbPath)
        albumAdapter.updateThumbnail(remoteSrc, thumbPath)
    }

    override fun refreshList() = refreshListView()

    /**
     * Each finished load immediately requests the next page, so pages keep loading in sequence.
     */
    override fun onLoadFinished() {
        pageLoadCount++
        println("ujsdtguyasd 2   ===${pageId}")
        viewModel.loadAlbum(
            pageId,
            pageLoadCount,
            lensType
        )
    }

    /**
     * Reports the selected count together with the adapter's total item count.
     */
    override fun onSelectionCountChanged(count: Int) {
        val event = FileEvent.FileSelectCountEvent(
            pageId,
            count,
            albumAdapter.getUnselectedItems().size
        )
        event.isRemote = isRemote()
        AppEventBus.getInstance().liveData("file_select_count").setValue(event)

    }

    override fun onFirstVisible() {
        setEmptyViewVisible(false)
        println("ujsdtguyasd 4   ===${pageId}")
        // Loads from the current cursor, which is 0 until paging has advanced.
        viewModel.loadAlbum(pageId, pageLoadCount, lensType)
    }

    /**
     * 切换空状态视图，并通知 album_is_empty
     */
    fun setEmptyViewVisible(visible: Boolean) {
        binding.linearStateView.isVisible = visible
        binding.pageStateTextView.isVisible = visible
        // Broadcasts on every call, including from pages that are not in front.
        AppEventBus.getInstance().liveData("album_is_empty").setValue(visible)
    }

    /**
     * 设置RecyclerView布局管理器：pageType 为 0 时为网格，否则为纵向列表
     */
    fun setupRecyclerView(fromPage: Boolean = false) {
        if (fromPage) {
            // fromPage restores the saved layout type. A toggle instead saves the new one.
            pageType = PlayerSettings.create().adapterType
        } else {
            PlayerSettings.create().adapterType = pageType
        }
        albumAdapter.setViewMode(pageType)
        if (pageType == 0) {
            val manager = AlbumGridlayoutManager(requireContext(), albumAdapter)
            manager.spanCount = getSpanCount()
            binding.viewRecyclerView.layoutManager = manager
        } else {
            val manager = LinearLayoutManager(requireContext())
            manager.orientation = RecyclerView.VERTICAL
            binding.viewRecyclerView.layoutManager = manager
        }
        binding.viewRecyclerView.adapter = albumAdapter
        // The spacing and the scroll listener are added once per view; a toggle keeps them.
        if (fromPage) binding.viewRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dp2px(
                    4f
                )
            )
        )
        // Only local pages get the edit badge, and only once, since toggling the layout calls this
        // again on the same view.
        if (!isRemote() && editDecoration == null) {
            editDecoration = EditBadgeDecoration(albumAdapter, requireContext())
            binding.viewRecyclerView.addItemDecoration(editDecoration!!)
        }
        if (fromPage) binding.viewRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast follows pageType, which this method changes together with the layout
                // manager, so the two always agree.
                val layoutManager = if (pageType == 0) {
                    recyclerView.layoutManager as AlbumGridlayoutManager
                } else {
                    recyclerView.layoutManager as LinearLayoutManager
                }
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                println("============  firstVisible=$firstVisibleItemPosition    lastVisibleItemPosition=$lastVisibleItemPosition")
                // 对可见的 icatch 缩略图重新发起加载
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    // Only real item rows are checked. Visible iCatch thumbnails get their fetch
                    // re-requested using the file id parsed from the thumbnail URL.
                    if (recyclerView.findViewHolderForAdapterPosition(i) is ItemViewHolder) {
                        val item = getMediaAdapter().getItem(i)
                        if (item != null && IcatchThumbnailLoaderKt.isIcatchThumbnailUrl(item.mediaItemThumbPath)) {
                            val id = IcatchThumbnailLoaderKt.parseIcatchFileId(item.mediaItemThumbPath)
                            val task = ThumbnailRequest(
                                id,
                                item.mediaItemFileName,
                                false
                            )
                            IcatchThumbnailLoaderKt.refreshThumbTask(task)
                        }
                    }
                }
            }
        })
    }

    /**
     * Replaces or extends mediaList with a batch. With isLoadMore null, the batch replaces the
     * list when pageLoadCount is 0; otherwise it replaces the list when pageSize is 0. For
     * example, appendMedia at cursor 0 replaces, and at cursor 2 it appends.
     */
    fun onMediaResult(
        data: List<Media>,
        pageSize: Int,
        isLoadMore: Boolean?
    ) {
        try {
            (parentFragment as? CameraAlbumFragment)?.addMediaLensTypes(data)
            binding.viewLoading.isVisible = false

            println("dihsfuisdfhyh $pageLoadCount")

            if (if (isLoadMore != null) {
                    pageSize == 0
                } else {
                    pageLoadCount == 0
                }
            ) {
                binding.refreshLayout.finishRefresh()
                mediaList.clear()
                mediaList.addAll(data)
                if (data.isEmpty()) {
                    setEmptyViewVisible(true)
                }
                // A short first page means there are no more pages. For example, with a page size
                // of 20 and 12 items, load-more is turned off. DC-10 devices are excluded.
                if (isLoadMore == null && !DeviceConfig.version.startsWith("DC-10") &&
                    viewModel.supportsLoadMore() && data.size < viewModel.getPageSize()
                ) {
                    binding.refreshLayout.setEnableLoadMore(false)
                }
                // The adapter is rebuilt through the lens and date filters rather than receiving
                // data directly.
                refreshListView()
            } else {
                // On DC-10 parking pages, a non-empty result clears mediaList first, so after
                // addAll it holds only this batch.
                if (DeviceConfig.version.startsWith("DC-10") && pageId == R.string.text_parking_video) {
                    binding.refreshLayout.finishRefresh()
                    println("osaiydhausidy7tas7u " + data.isEmpty())
                    if (data.isEmpty() && mediaList.isEmpty()) {
                        setEmptyViewVisible(true)
                    } else {
                        mediaList.clear()
                    }
                }
                binding.refreshLayout.finishLoadMore()
                // mediaList takes the whole batch. The adapter receives only entries for the
                // current lens.
                mediaList.addAll(data)
                // 按镜头类型过滤
                val items = if (lensType != 0) {
                    data.filter { it.lensType == lensType }
                } else {
                    data
                }
                if (items.isNotEmpty()) {
                    albumAdapter.appendItems(items)
                    setEmptyViewVisible(false)
                }

                // On multi-lens devices, a batch with nothing for the current lens turns load-more
                // off.
                if (isLoadMore == null && (DeviceConfig.lensCount > 1) && items.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(false)
                }

            }
            // A non-null isLoadMore decides the final load-more state, overriding the choices made
            // above.
            isLoadMore?.let { binding.refreshLayout.setEnableLoadMore(it) }
        } catch (e: Exception) {
            println("dihsfuisdfhyh $e")
            e.printStackTrace()
        }

    }

    override fun updateMediaPage(
        mediaList: List<Media>,
        totalSize: Int,
        count: Int,
        isMore: Boolean,
        isRemote: Boolean
    ) {
        // The cursor follows the view model's count. Local pages only reset the refresh and
        // loading UI here and do not add the batch.
        pageLoadCount = count
        if (!isRemote) {
            binding.viewLoading.isVisible = false
            binding.refreshLayout.finishRefresh(false)
            binding.refreshLayout.finishLoadMore(false)
            binding.refreshLayout.setEnableLoadMore(true)
            return
        }
        // totalSize arrives in onMediaResult as pageSize, so a total of 0 makes the batch replace
        // the list.
        onMediaResult(
            mediaList,
            totalSize,
            isMore
        )
    }

    fun filterByDate() {
        // Applies the lens filter as well, so a chosen day shows only the current lens's files.
        val list = mediaList.filter { dateFormat.format(it.date) == selectedDate && (lensType == 0 || it.lensType == lensType) }
        albumAdapter.setItems(list)
    }

    /**
     * Rebuilds the adapter from mediaList. The empty view depends on the lens-filtered list before
     * the date filter, so a day with no matches clears the adapter while the empty view stays
     * hidden.
     */
    fun refreshListView(isRefresh: Boolean = false) {
        if (isRefresh && viewModel.supportsLoadMore()) {
            binding.refreshLayout.setEnableLoadMore(true)
            binding.refreshLayout.setEnableAutoLoadMore(true)
        }
        val list = if (lensType != 0) {
            mediaList.filter { it.lensType == lensType }
        } else {
            mediaList
        }
        if (list.isEmpty()) {
            albumAdapter.clearAllItems()
            setEmptyViewVisible(true)
            return
        }
        setEmptyViewVisible(false)
        val filtered = if (isDateFiltered) {
            list.filter { dateFormat.format(it.date) == selectedDate }
        } else {
            list
        }
        albumAdapter.setItems(filtered)
    }

    /**
     * Clears the adapter and reloads from page 0. mediaList is not cleared here; the first-page
     * result replaces it in onMediaResult. Broadcasting a selection count of 0 resets the
     * selection UI.
     */
    fun refreshAlbumData() {
        setEmptyViewVisible(false)
        // Reports zero selected because the items are about to be cleared.
        onSelectionCountChanged(0)
        albumAdapter.clearAllItems()
        pageLoadCount = 0
        binding.viewLoading.isVisible = true
        if (viewModel.supportsLoadMore()) {
            binding.refreshLayout.setEnableLoadMore(true)
            binding.refreshLayout.setEnableAutoLoadMore(true)
            binding.footerView.setNoMoreData(false)
        }
        println("ujsdtguyasd 3   ===${pageId}")
        viewModel.loadAlbum(
            pageId,
            pageLoadCount,
            lensType
        )
    }

    /** 远程列表的列数由父 Fragment 决定，其余为 3 列 */
    fun getSpanCount(): Int {
        if (isRemote()) {
            val fragment = parentFragment as? CameraAlbumFragment
            if (fragment != null) {
                return fragment.getColumnCount()
            }
        }
        return 3
    }

    fun updateGridSpanCount() {
        val layoutManager = view?.findViewById<RecyclerView>(R.id.viewRecyclerView)?.layoutManager
        // Only the grid has a span count. In list mode this returns without changes.
        val manager = layoutManager as? AlbumGridlayoutManager ?: return
        manager.spanCount = getSpanCount()
    }

    /** 本地列表中已编辑的文件右上角绘制“编辑”角标 */
    class EditBadgeDecoration(
        private val adapter: MediaFileItemAdapter,
        context: Context
    ) : RecyclerView.ItemDecoration() {
        /**
         * Scales the dp sizes below. At density 2, for example, text is 22 px, horizontal padding
         * 10, vertical padding 4, margin 8 and radius 6.
         */
        private val density = context.resources.displayMetrics.density
        private val label = "编辑"
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 11f * density
            typeface = Typeface.DEFAULT_BOLD
        }
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // ARGB color with alpha 0xCC, 204 of 255, so the badge is partly see-through.
            color = 0xCCFF6D00.toInt()
        }
        private val horizontalPadding = 5f * density
        private val verticalPadding = 2f * density
        private val margin = 4f * density
        private val radius = density * 3f

        /**
         * Draws after the items, so the badge sits on top of thumbnails. Children without an
         * adapter position (-1) are skipped.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == -1) continue
                val item = adapter.getItem(position) ?: continue
                val fileName = item.mediaItemFileName
                val pathName = item.mediaItemPath.substringAfterLast('/')
                // The badge shows when either the file name or the last path segment starts with
                // "edit_", ignoring case.
                if (fileName.startsWith("edit_", true) || pathName.startsWith("edit_", true)) {
                    val fontMetrics = textPaint.fontMetrics
                    val textHeight = fontMetrics.bottom - fontMetrics.top
                    val textWidth = textPaint.measureText(label)
                    val right = child.right - margin
                    val top = child.top + margin
                    // Right-aligned inside the child's top-right corner. Width is the text width
                    // plus two horizontal paddings; at density 2 with 44 px text, the badge is 64
                    // px wide.
                    val rect = RectF(
                        right - textWidth - horizontalPadding * 2f,
                        top,
                        right,
                        textHeight + top + verticalPadding * 2f
                    )
                    canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
                    // fontMetrics.top is negative, so subtracting it moves the baseline down until
                    // the text's top sits at rect.top plus the vertical padding.
                    canvas.drawText(label, rect.left + horizontalPadding, rect.top + verticalPadding - fontMetrics.top, textPaint)
                }
            }
        }
    }
}
