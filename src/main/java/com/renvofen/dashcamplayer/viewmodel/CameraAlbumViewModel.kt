/*
 * Drives an album screen for a connected camera. attachView registers this view model as a camera
 * event listener, turns off camera control for ICatch cases and loads the media list into the
 * AlbumView, while loadAlbum trims and shows the tab titles. onBack undoes this: it turns control
 * back on, waits for pending camera work on ICatch cases and switches the work mode out of the
 * album before it asks the view to close. A heartbeat loop runs from onCreateHook to
 * onDestroyHook, and each Background event queues a unique BackgroundWork request under a partial
 * wake lock.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.content.Context
import android.os.PowerManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.AlbumTab
import com.drameria.acase.bean.Media
import com.drameria.mstarcase.MStarCase
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.app.BackgroundWork
import com.renvofen.hisicase.LyCase
import com.renvofen.icatchcase.ICatchCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.CaseManager
import unnamed.CameraEventObserver
import unnamed.DeviceInfo3
import unnamed.deviceInfo

/**
 * 相册 ViewModel
 * 负责相册逻辑与output 数据处理，UI 回调通过 AlbumView 接口完成
 */
class CameraAlbumViewModel : BaseViewModel(), CaseEventListener {

    /** UI 回调接口 */
    interface AlbumView :BaseViewModel.ResultCallback {
        val lifecycleOwner: LifecycleOwner
        /** 显示/隐藏加载对话框 */
        fun showLoading(show: Boolean, message: String = "")
        /** 显示标题（页签）列表 */
        fun showTitles(titles: MutableList<Int>)
        /** 显示媒体列表 */
        fun showMediaList(mediaList: List<Media>)
        /** Tab 切换 */
        fun showLensPage(tabIndex: Int)
        /** 列表为空 */
        fun showEmptyState()
        /** 退出相册 */
        fun dismissAlbum()
    }

    /**
     * Holds the last flag from a Background event and decides whether the loading dialog is shown
     * when the app returns to the foreground.
     */
    private var inBackground = false
    /**
     * Set by attachView and cleared by detachView; loadAlbum, onBack and onEvent return without
     * doing anything while it is null.
     */
    var view: AlbumView? = null

    private var heartJob: Job? = null
    /**
     * Loop flag for startHeart; stopHeart clears it and also cancels heartJob, so the loop ends
     * even while it waits in its delay.
     */
    private var heartRunning = false
    /**
     * Starts as an empty MutableLiveData and is replaced by the state LiveData of each queued
     * request, so observers added earlier keep watching the old request.
     */
    var workState: LiveData<Operation.State> = MutableLiveData<Operation.State>()

    /**
     * Edits the caller's list in place and removes the string resource for each tab found in
     * deviceInfo.albumTabs; titles with no matching tab stay. remove deletes only the first match,
     * so a title listed twice keeps one copy.
     */
    private fun removeUnsupportedTitles(titles: MutableList<Int>) {
        val device = deviceInfo
        for (tab in device.albumTabs) {
            when (tab) {
                AlbumTab.PHOTO -> titles.remove(R.string.text_snap_photo)
                AlbumTab.EVENT -> titles.remove(R.string.text_event_video)
                AlbumTab.LOOP -> titles.remove(R.string.text_loop_video)
                AlbumTab.PARKING -> titles.remove(R.string.text_parking_video)
            }
        }
    }

    /** 绑定 View */
    fun attachView(event: AlbumView) {
        view = event
        // Media updates are posted on the view's lifecycle scope, so they stop when that owner is
        // destroyed, not when this view model is cleared.
        val uiScope = event.lifecycleOwner.lifecycleScope
        CameraEventObserver.addObserver2(this)
        showDialog()
        val ca = CaseManager.getCurrentCase()
        if (ca is ICatchCase){
            ca.setControlEnabled( false)
        }
        // Marks the device as not initialized while the album is open; onBack sets it back to true
        // for ICatch cases.
        DeviceInfo3.instance.setInitialized( false)
        uiScope.launch {
            // ICatch devices push media through a listener that may fire many times, and each list
            // is launched again on the UI scope. A front camera gets no listener here, so no list
            // is shown for it in this branch.
            if (deviceInfo is ICatchCase) {
                if (!deviceInfo.isFrontCamera) {
                    deviceInfo.listenMedia { mediaList ->
                        uiScope.launch { event.showMediaList(mediaList) }
                    }
                }
            } else {
                // Other devices fetch the list once, and a front camera shows an empty list
                // without a query. ensureActive drops the result if the lifecycle ended during the
                // fetch.
                val mediaList: List<Media> = if (deviceInfo.isFrontCamera) {
                    emptyList()
                } else {
                    deviceInfo.fetchMediaList().data
                }
                ensureActive()
                event.showMediaList(mediaList)
            }
        }
    }

    /** 加载相册页签 */
    fun loadAlbum(titleList: MutableList<Int>, currentPage: Int, lensType: Int) {
        // Every branch ends by showing the titles and closing the dialog opened in attachView;
        // only the choice of titles differs.
        val event = view ?: return
        event.lifecycleOwner.lifecycleScope.launch {
            val dInfo = DeviceInfo3.instance
            println("dgfyusdfgs ${dInfo.getVersion()}")
            removeUnsupportedTitles(titleList)
            val ca = CaseManager.getCurrentCase()
            // Devices that are not LyCase keep every title left after removeUnsupportedTitles.
            if (ca !is LyCase) {
                ensureActive()
                event.showTitles(titleList)
                dismissDialog2()
                return@launch
            }
            val isHc = (deviceInfo as LyCase).isToyCar
            // LyCase devices flagged as toy cars, with detected type 8 or 5, or whose version
            // contains "DC-10" show their titles without a parking query. detectDeviceType may be
            // called twice in this check.
            if (isHc || dInfo.detectDeviceType() == 8 || dInfo.detectDeviceType() == 5 || dInfo.getVersion().contains("DC-10")) {
                ensureActive()
                event.showTitles(titleList)
                dismissDialog2()
                return@launch
            }

            // Otherwise it requests range 4 for the given lens and page. An empty result drops the
            // parking title, so [photo, loop, parking] becomes [photo, loop].
            val mediaList = deviceInfo.fetchMediaRange( 4, lensType, currentPage).data
            if (mediaList.isEmpty()) {
                titleList.remove(R.string.text_parking_video)
            }
            ensureActive()
            event.showTitles(titleList)
            dismissDialog2()
        }
    }

    /** 相册模式返回 */
    fun onBack() {
        // The exit steps run in viewModelScope, so they go on even if the view's lifecycle ends,
        // but the final dismissAlbum goes through the view's scope.
        val event = view ?: return
        val uiScope = event.lifecycleOwner.lifecycleScope
        showDialog()
        viewModelScope.launch {
            val currentCase = CaseManager.getCurrentCase()
            if (currentCase is ICatchCase) {
                (deviceInfo as ICatchCase).setControlEnabled( true)
                DeviceInfo3.instance.setInitialized( true)
                // 等待相机剩余任务结束
                while (true) {
                    val count = (deviceInfo as ICatchCase).getCount()
                    val fileCount = (deviceInfo as ICatchCase).getFileCount().data
                    Log.d("123->", "count=$count")
                    if (count <= 0 && fileCount <= 0) break
                    delay(500)
                }
            }
            // Leaves album mode and then enters control mode; MStarCase devices get an extra 1500
            // ms between the two calls.
            deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_ALBUM_OUT)
            if(deviceInfo is MStarCase){
                delay(1500)
                deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_CONTROL_IN)
            }else{
                deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_CONTROL_IN)
            }
            dismissDialog2()
            println("=========== player  album back  dismissDialog()" )
            // A 300 ms pause separates closing the dialog from closing the album.
            delay(300)
            uiScope.launch { event.dismissAlbum() }
        }
    }

    /** 启动心跳保持 */
    fun startHeart() {
        // Every 5 s on the IO dispatcher, it calls isMuted on LyCase devices whose retry count is
        // not 5 and whose version lacks "DC-10"; other devices just loop. The first call comes 5 s
        // after start.
        heartRunning = true
        heartJob = viewModelScope.launch(Dispatchers.IO) {
            while (heartRunning) {
                delay(5000)
                val dInfo = DeviceInfo3.instance
                if(deviceInfo is LyCase && dInfo.getRetryCount() != 5 && !dInfo.getVersion().contains("DC-10")) {
                            deviceInfo.isMuted()
                }
            }
        }
    }

    /** 停止心跳保持 */
    fun stopHeart() {
        heartRunning = false
        heartJob?.cancel()
    }

    /** 解绑 View */
    fun detachView() {
        view = null
        CameraEventObserver.removeObserver( this)
    }

    /** 相机是否多路摄像 */
    fun hasMultipleCameras(): Boolean {
        // MStarCase needs only more than one port; other cases also need getRetryCount() to equal
        // 4, so port 2 with count 3 gives false.
        val ca = CaseManager.getCurrentCase()
        if (ca is MStarCase) {
            return DeviceInfo3.instance.getPort() > 1
        } else {
            val dAux = DeviceInfo3.instance
            return if (!(dAux.getPort() > 1)) false else dAux.getRetryCount() == 4
        }
    }

    override fun onEvent(event: CaseEvent) {
        // Events other than Background are ignored, and nothing happens while no view is attached.
        val view = view?:return
        if (event is CaseEvent.Background) {
            inBackground = event.inBackground
             println("===============  CameraAlbumViewModel inBackground=${event.inBackground} ")
             var wakeLock: PowerManager.WakeLock? = null
             // The loading dialog is shown only when the app returns to the foreground.
             if (!inBackground){
                 viewModelScope.launch(Dispatchers.Main) { showDialog() }
             }
              val context : Context = AppContext.getApp()
              val powerManager = ContextCompat.getSystemService(context, PowerManager::class.java)
              powerManager?.let {
                    wakeLock = it.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyApp::MyWakelockTag")
              }
              // The timeout is 10 × 60 × 1000 = 600000 ms. If the work never finishes, the lock
              // expires by itself after ten minutes.
              wakeLock?.acquire(10 * 60 * 1000L)
              val inputData = Data.Builder()
                   .putBoolean("inBackground", event.inBackground)
                   .putString("modeType", "album")
                   .build()
             // The input data tells BackgroundWork the new background flag and that the transition
             // starts from the album.
             val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<BackgroundWork>()
                   .setInputData(inputData)
                   .build()
              // REPLACE under a fixed name means a newer Background event cancels a transition
              // that is still pending, and only the latest one runs.
              workState = WorkManager.getInstance(context).
                      enqueueUniqueWork(hisiTransitionTag, ExistingWorkPolicy.REPLACE, workRequest)
                  .state
              // This fires for each state change, so the 3 s dismiss can run more than once.
              workState.observe(view.lifecycleOwner) { _ ->
                  viewModelScope.launch(Dispatchers.Main) {
                      delay(3000)
                      dismissDialog2()
                  }
              }
              // The lock is released once the work itself has finished. The isHeld check stops a
              // second release of an already released lock.
              WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id)
                  .observe(view.lifecycleOwner) { info ->
                      if (info?.state?.isFinished == true && wakeLock != null && wakeLock!!.isHeld()) wakeLock!!.release()
                  }
        }
    }

    /**
     * Unique work name shared by every album transition request.
     */
    companion object{
        private const val hisiTransitionTag = "camera_album_mode_transition"
    }

    /**
     * The heartbeat runs for the whole life of the view model, from this hook until onDestroyHook
     * stops it.
     */
    override fun onCreateHook() {
        super.onCreateHook()
        startHeart()
    }

    /**
     * Stops the heartbeat and removes the listener, which also covers the case where detachView
     * was never called.
     */
    override fun onDestroyHook() {
        super.onDestroyHook()
        stopHeart()
        CameraEventObserver.removeObserver( this)
    }

    override fun onPauseHook() {
        super.onPauseHook()

    }

    override fun onResumeHook() {
        super.onResumeHook()
        val dInfo = DeviceInfo3.instance
        // Only devices whose version contains "YBTY" get the CASE_MODE_YB_ENTER call, and they get
        // it on every resume.
        if (dInfo.getVersion().contains("YBTY")) {
            viewModelScope.launch {
                deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_ENTER)
            }
        }
    }

}
