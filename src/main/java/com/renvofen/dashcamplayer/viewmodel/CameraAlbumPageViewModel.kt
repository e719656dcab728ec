/*
 * Drives a dash-cam album page. It connects to the device, loads media lists by page and category,
 * and deletes files on the device. It forwards device events to a UI-side AlbumEventListener and
 * pauses, restarts or destroys automatic photo download with the page lifecycle. The listener must
 * be set through attachListener or setEventListener before any load, delete, event or lifecycle
 * call, because each of those reads it. For a HaiSiCase device, the sets seenRawPaths and
 * seenMediaPaths carry paging state from one loadAlbum call to the next.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.PhotoAutoDownload
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.haisicase.HaiSiCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CameraEventObserver
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.DeviceConfig
import unnamed.DownloadTask
import unnamed.FileLocator
import unnamed.LogFileManager
import unnamed.Unreachable
import unnamed.getDeviceInfo
import unnamed.LiveEventBus

open class CameraAlbumPageViewModel : BaseViewModel(), CaseEventListener {

    /**
     * Not set until setEventListener runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventListener: AlbumEventListener
    /**
     * Is "reardir" only when retryCount is not 4 and timeout is nonzero, otherwise "dir";
     * setDirName later overwrites it.
     */
    private var dirName = when {
        DeviceConfig.instance.retryCount != 4 ->
            if (DeviceConfig.instance.timeout != 0) "reardir" else "dir"
        else -> "dir"
    }
    /**
     * Starts true and is switched off by loadAlbum the first time it starts the heartbeat, so
     * RecurrentTask.startHeart runs once per instance unless set back to true.
     */
    private var recurrentEnabled = true

    open fun getCurrentMode(): Int {
        return getDeviceInfo(this).defaultZoom
    }

    open fun confirmDelete(
        activity: FragmentActivity,
        thumbUris: List<Uri>,
        execData: List<String>,
        onResult: (Boolean) -> Unit){}

    fun getEventListener(): AlbumEventListener {
        return eventListener
    }

    fun isRecurrentEnabled(): Boolean {
        return recurrentEnabled
    }

    fun initAlbumMedia(context: Context) {
        viewModelScope.launch {
            // Passes the application context, not the caller's context, to the device connection.
            getDeviceInfo(this@CameraAlbumPageViewModel).connect(context.applicationContext)
        }
    }

    fun attachListener(listener: AlbumEventListener) {
        // The listener is stored before registering for device events, so an event that arrives
        // right after registration finds a listener.
        setEventListener(listener)

        getDeviceInfo(this).addListener(this)
        CameraEventObserver.addObserver2(this)
        PhotoAutoDownload.instance.attach(::postAutoDownloadRefresh)
    }


    /**
     * An empty list is reported at once with an empty success list and no dialog. Otherwise files
     * are removed one after another in a coroutine, and the result is reported after the dialog is
     * dismissed.
     */
    open fun deleteFiles(fileList: List<String>) {
        println("sdyilhsidghsuioj $fileList")
        if (fileList.isEmpty()) {
            getEventListener().onDeleteStarted(fileList,emptyList())
            return
        }
        showDialog()
        viewModelScope.launch {
            val successList = mutableListOf<String>()
            delay(400)

            // Example: "A1F.mp4" removed, then "A1R.mp4" fails; both strip to "A1.mp4", so the
            // second is also counted as removed. Note that every R and F in the name is stripped,
            // not only a suffix.
            fileList.forEach {
                val ret = getDeviceInfo(this@CameraAlbumPageViewModel).removeFile(it)
                val isSuccess = ret.data as Boolean
                if (isSuccess) {
                    successList.add(it)
                } else {
                    // Counts as deleted when the same name without "R"/"F" was already deleted
                    if (successList.any { f->f.replace("R","").replace("F","") == it.replace("R","").replace("F","")}) {
                        successList.add(it)
                    }
                }
            }

            dismissDialog2()
            // Both the requested and the succeeded lists go back, so the caller can tell which
            // removals failed.
            getEventListener().onDeleteStarted(fileList,successList)

        }
    }

    open fun fileExists(flag: Int, path: String, dealType: Int, dealStatus: Int): Boolean {
        return FileLocator.locate(dealType, dealStatus, path)
    }

    open fun isPlaybackReady(): Boolean {
        return getDeviceInfo(this).isFrontCamera
    }

    /**
     * The page's string resource picks the category: photo 1, loop 2, event 3, parking 4. Any
     * other id calls Unreachable.fail and returns without launching anything.
     */
    open fun loadAlbum(pageId: Int, currentPage: Int, lensType: Int) {
        LogFileManager.log("=====loadAlbum pageId=$pageId  currentPage:$currentPage lensType:$lensType")
        val type = when (pageId) {
            R.string.text_snap_photo -> 1
            R.string.text_loop_video -> 2
            R.string.text_event_video -> 3
            R.string.text_parking_video -> 4
            else -> {Unreachable.fail(); return }
        }
        viewModelScope.launch {
            showDialog()
            val hsc = getDeviceInfo(this@CameraAlbumPageViewModel) as? HaiSiCase
            val mediaList: List<Media>

            if (hsc != null) {
                // A negative page is clamped to 0, which also makes loadHaiSiAlbum start its
                // duplicate tracking afresh.
                mediaList = loadHaiSiAlbum(hsc, type, lensType, currentPage.coerceAtLeast(0))
            } else {val tb = getDeviceInfo(this@CameraAlbumPageViewModel).fetchMediaRange(type, lensType, currentPage)
                mediaList = tb.data

                println("kfdjhndfuighdu =${mediaList.size}  =${getCurrentMode()}" )
                // For this device, the parking list is fetched repeatedly at the listener's
                // currentPage until a reply is not "noEmpty" or brings no media, and everything
                // collected is appended in one call.
                if (DeviceConfig.instance.version.contains("DC-10")&& type==4 && tb.message == "noEmpty" ) {
                    val results = mediaList.toMutableList()
                    while (true) {
                        // Loaded media is cleared before each extra fetch, and the page is reread
                        // from the listener every time.
                        getEventListener().clearLoadedMedia()
                        val more =
                            getDeviceInfo(this@CameraAlbumPageViewModel).fetchMediaRange(type, lensType, getEventListener().currentPage)
                        results += more.data
                        if (more.message != "noEmpty" || more.data.isEmpty()) break
                    }
                    // Results are appended at the listener's current page, not at the currentPage
                    // argument.
                    getEventListener().appendMedia(results,getEventListener().currentPage)
                } else getEventListener().appendMedia(mediaList, currentPage)
            }

            Log.d("123->", "lensType=${lensType} getMediaFiles=${mediaList}  ")


            // Only DC-10 and KH05 versions start the heartbeat, and only while recurrentEnabled is
            // still true.
            if ((DeviceConfig.instance.version.contains("DC-10") || DeviceConfig.instance.version.contains("KH05")) && isRecurrentEnabled()) {
                setRecurrentEnabled(false)
                RecurrentTask.startHeart()
            }

            // Applies to both device paths, since both set mediaList. A failed HaiSi load returns
            // an empty list, so nothing is queued then.
            if (PlayerSettings.create().isAutoDownloadPhoto && pageId == R.string.text_snap_photo && mediaList.isNotEmpty()) {
                val downloadTasks = mediaList.map {
                    DownloadTask(
                        url = it.mediaItemPath,
                        fileName = it.mediaItemFileName,
                        category = it.mediaItemFileType,
                        lens = it.mediaItemLensType
                    )
                }

                PhotoAutoDownload.instance.start(downloadTasks)
            }

            dismissDialog2()
        }
    }

    /**
     * Fetches pages from startPage until a page reports no new items or the accumulated media
     * includes the requested lens (lensType 0 matches any). The result goes to updateMediaPage and
     * is also returned. Media whose path was already seen is dropped, because Set.add returns
     * false for a repeat. A page-0 start uses empty seen sets; a later page continues from the
     * stored ones.
     */
    private suspend fun loadHaiSiAlbum(
        hsc: HaiSiCase,
        type: Int,
        lensType: Int,
        startPage: Int
    ): List<Media> {
        val seenRaw = if (startPage == 0) mutableSetOf<String>() else seenRawPaths.toMutableSet()
        val seenMedia = if (startPage == 0) mutableSetOf<String>() else seenMediaPaths.toMutableSet()

        val medias = mutableListOf<Media>()
        var currentPage = startPage
        var pageData = hsc.fetchAlbumPage(type, lensType, currentPage)

        var currentPageHasMore = true

        // Pages fetched so far without media for the requested lens
        var noNewPageCount = 0

        while (true) {
            if (!pageData.apiResult.isSuccess) {
                // On failure the listener gets an empty page with endPage = startPage - 1 and
                // hasMore true, and the stored seen sets stay unchanged.
                getEventListener()
                    .updateMediaPage(emptyList(), startPage, startPage - 1, true, false)
                return emptyList()
            }
            //当前页有新数据
            currentPageHasMore = pageData.hasNewItems(seenRaw)
            val rawMedias = pageData.apiResult.data.filter { media ->
                if (seenMedia.add(media.path)) {
                    true
                } else {
                    false
                }
            }
            medias += rawMedias

            val hasLens = medias.any {lensType==0 || it.lensType == lensType}
            if (currentPageHasMore && !hasLens) {

                //假如当前页有数据，就继续loadMore连续查找999次。
                if (noNewPageCount++ < 999) {
                    currentPage++
                }
            } else {
                break
            }
            if (noNewPageCount < 1000) {
                //访问下一页
                pageData = hsc.fetchAlbumPage(type, lensType, currentPage)
            } else {
                break
            }
        }

        // Stored sets are replaced only after a successful pass, so the next call with startPage >
        // 0 skips paths already delivered.
        seenRawPaths.clear()
        seenRawPaths.addAll(seenRaw)
        seenMediaPaths.clear()
        seenMediaPaths.addAll(seenMedia)
        // endPage is the last page fetched, and reload is true on this path.
        getEventListener().updateMediaPage(medias, startPage, currentPage, currentPageHasMore, true)
        return medias
    }

    /**
     * Public and mutable; they persist across loadAlbum calls and are written only by loadAlbum's
     * HaiSiCase path.
     */
    val seenRawPaths = mutableSetOf<String>()
    val seenMediaPaths = mutableSetOf<String>()


    /** The paged chips list PAGE_SIZE (20) files a page; a shorter first page ends the list. */
    open fun supportsLoadMore(): Boolean = true

    /**
     * Fixed at 20, matching the page size stated above.
     */
    fun getPageSize(): Int = 20

    /** A download from the album stops the photo tab's automatic download first. */
    fun pauseLoading() = PhotoAutoDownload.instance.pause()

    fun setEventListener(listener: AlbumEventListener) {
        this.eventListener = listener
    }

    fun setRecurrentEnabled(value: Boolean) {
        this.recurrentEnabled = value
    }

    fun setDirName(value: Boolean) {
        // true selects "reardir", false selects "dir".
        this.dirName = if (value) "reardir" else "dir"
    }

    fun startYbDownload(){
        // Only versions containing "YBTY" make the device call, which runs in viewModelScope.
        if (DeviceConfig.instance.version.contains("YBTY")){
            viewModelScope.launch {
                getDeviceInfo(this@CameraAlbumPageViewModel).isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_DOWNLOADING)
            }
        }
    }


    /**
     * MediaAdded and FileProgress reach the listener on the main dispatcher, whatever thread
     * delivered the event. Background is only printed, and any other event is ignored.
     */
    override fun onEvent(event: CaseEvent) {
        if(event is CaseEvent.MediaAdded){
            viewModelScope.launch (Dispatchers.Main){
                getEventListener().onMediaAdded(event.items)
            }
            return
        }
        if(event is CaseEvent.FileProgress){
            viewModelScope.launch (Dispatchers.Main){
                getEventListener().onFileProgress(event.path,event.progress)
            }
            return
        }
        if(event is CaseEvent.Background){
            System.out.println("===============  CameraAlbumPageViewModel inBackground=${event.state} ")
            return
        }

    }

    override fun onDestroyHook() {
        super.onDestroyHook()
        // The if has no braces, so only the destroy call depends on album mode; removing the
        // observer and device listener always runs.
        if (getEventListener().isAlbumMode)
        PhotoAutoDownload.instance.destroy()
        CameraEventObserver.removeObserver(this)
        getDeviceInfo(this).removeListener(this)
    }

    override fun onPauseHook() {
        super.onPauseHook()
        // Only the pause depends on album mode; refreshList runs on every pause.
        if (getEventListener().isAlbumMode)
        PhotoAutoDownload.instance.pause()

        getEventListener().refreshList()
    }

    override fun onResumeHook() {
        super.onResumeHook()
        if (getEventListener().isAlbumMode)
        PhotoAutoDownload.instance.restart()
    }

    companion object {

        fun postAutoDownloadRefresh(status: String, detail: String) {
            // Passed to PhotoAutoDownload.attach in attachListener; only the status reaches the
            // "refresh_auto_download_photo" channel.
            LiveEventBus.get().getChannel("refresh_auto_download_photo").setValue(status)
        }
    }

    /**
     * Implemented by the UI. updateMediaPage receives HaiSiCase results, and appendMedia receives
     * results from other devices.
     */
    interface AlbumEventListener : BaseViewModel.ResultCallback{

        val isAlbumMode: Boolean
        val pageCount: Int
        /**
         * Read on each pass of the DC-10 parking loop in loadAlbum, so the implementation decides
         * which page is fetched next.
         */
        val currentPage: Int

        fun updateMediaPage(mediaList: List<Media>, startPage: Int, endPage: Int, hasMore: Boolean, reload: Boolean)

        fun onMediaAdded(newItems: List<Media>)

        fun onFilesRemoved(fileList: List<String>, detail: List<String>)

        fun onDeleteStarted(fileList: List<String>, successList: List<String>)

        fun onFileProgress(
            path: String,
            progress: String
        )
        fun appendMedia(mediaList: List<Media>, startPage: Int)
        fun refreshList()
        fun clearLoadedMedia()

        fun onLoadFinished()
    }
}
