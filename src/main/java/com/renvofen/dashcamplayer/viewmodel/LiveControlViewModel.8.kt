package com.renvofen.dashcamplayer.viewmodel

import android.graphics.Bitmap
import android.media.SoundPool
import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.app.yzcase.YzCase
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.task.RecurrentTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CaseEventListener
import unnamed.DeviceInfo3
import unnamed.LogUtil
import unnamed.PlaybackListener
import unnamed.RepeatingTimer
import unnamed.ShutterResult
import unnamed.StorageInfo
import unnamed.VideoPlayer2
import unnamed.deviceInfo

class LiveControlViewModel : BaseViewModel(), CaseEventListener, RecurrentTask.Observer2,
    PlaybackListener {
    private lateinit var event: LiveControlEvents

    var player: VideoPlayer2? = null
    var playing = false

    private var isEnabled = true
    private var albumOpen = false
    private var container: ViewGroup? = null
    private var retryCount2 = 0

    var soundPool: SoundPool? = null
    var items: MutableList<String> = ArrayList()

    var fullScreen = false

    private var cameraSession: RepeatingTimer? = null
    private var audioJob: Job? = null
    /**
     * Volatile so a write on one thread is seen by reads on others.
     */
    @Volatile
    private var lastTimestamp = 0L
    private var isDeviceConnected = false
    var flipped=false

    var isDialogShown: Boolean = false
    private var cameraId=-1
    private var timerCount = 0



    var job: Job? = null
    private var checkRecordJob: Job? = null
    private var brightness = 0
    private var dialogShown = false


    /***************************************首页**************************************/
    /***************************************两个镜切换**************************************/

    var lastValue = 0
    fun enableBackMirror2() {
        // The UI shows the playing state at once, before any of the delayed device work in the
        // coroutine.
        event.setPlaybackState(true)
        viewModelScope.launch {

            // The steps run in a fixed order: SD checks pause first, so polling cannot run while
            // the mode changes. The 200 ms and 1000 ms waits let the device settle before
            // refreshState reads it back, about 1.2 s in all before checks resume.
            prepareSwitch()
            setFirstFrameRendered(false)

            RecurrentTask.pauseSdCheck()

            LogUtil.log("镜像切换-->enableBackMirror2: start")

            val status = deviceInfo.isReady.value
            // Video mode is left only when the device reports ready. Otherwise the step is skipped
            // and the flash and refresh still run.
            if (status) {
                deviceInfo.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
            }
            delay(200)

            deviceInfo.setFlash(false)

            delay(1000)

            refreshState()

            RecurrentTask.onResumeSdCheck()

            LogUtil.log("镜像切换-->enableBackMirror2: end")
        }
    }

    fun cancelDetectJob() {
        // Resets the id to -1 before cancelling, so a later check sees no selected camera.
        cameraId=-1
        checkRecordJob?.cancel()
    }
    /***************************************相册**************************************/
    fun enterAlbum() {

        // Re-entry guard shared with enterSettings: while the flag is set, both entries return at
        // once, so a double tap starts only one mode switch.
        if (isDeviceConnected) return

        isDeviceConnected = true
        // Playback stops before any mode command goes to the device.
        stopRecorder()


        viewModelScope.launch {



            withContext(Dispatchers.Main) {
                loadAlbumFiles(this@LiveControlViewModel)
            }

            val mVersionName = DeviceInfo3.getVersion()
            // On these two firmware versions the heartbeat is stopped and given 500 ms before the
            // album mode command is sent.
            if (mVersionName.contains("DC-10") || mVersionName.contains("KH05")) {
                RecurrentTask.stopHeart()
                delay(500)
            }
            val albumIn = event.isAlbumOpen()

            if (!albumIn) {
                deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_ALBUM_IN)
            } else {
                setRecordPending(true)
                // A no-argument Handler binds to the calling thread's Looper; this coroutine runs
                // on viewModelScope's main dispatcher, so the reset is posted to the main thread.
                // The pending flag clears after 5000 ms whether or not the mode switch has
                // finished.
                Handler().postDelayed({
                    setRecordPending(false)
                }, 5000L)


                if (!mVersionName.contains("DC-10") || !mVersionName.contains("KH05")) {
                    println("dgbhsyfbshfsf")
                    deviceInfo.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                }
                deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_ALBUM_IN)
            }

            event.onAlbumReady()
            // 关闭相册

            println("dsigfysdufgsyfhsgbf enterAlbum colse ")
            withContext(Dispatchers.Main) {
                closeAlbumUi(this@LiveControlViewModel)
            }


        }
    }

    fun stopRecorder() {
        player?.stop()
    }

    /***************************************设置**************************************/
    fun enterSettings() {
        if (isDeviceConnected) return

        isDeviceConnected = true
        stopRecorder()
        // Here only DC-10 stops the heartbeat, while enterAlbum also does so for KH05.
        if (DeviceInfo3.getVersion().contains("DC-10")) {
            RecurrentTask.stopHeart()
        }
        if (event.isAlbumOpen()) {
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    event.showLoading()
                }
                setRecordPending(true)
                Handler().postDelayed({
                    setRecordPending(false)
                }, 5000L)
                deviceInfo.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                // Gives the mode change 100 ms before the loading panel is hidden.
                delay(100)

                println("dsigfysdufgsyfhsgbf enterSettings colse 1")
                withContext(Dispatchers.Main) {
                    event.hidePanel()
                }
                event.onSettingsReturn()
            }
            return
        }
        viewModelScope.launch {
            // Only YzCase devices have to leave video mode before opening the settings
            if (deviceInfo is YzCase) {
                withContext(Dispatchers.Main) {
                    event.showLoading()
                }
                deviceInfo.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                delay(100)

                println("dsigfysdufgsyfhsgbf enterSettings colse 2")
                withContext(Dispatchers.Main) {
                    event.hidePanel()
                }
            }
            event.onSettingsReturn()
        }
    }

    /**
     * Cancels both timers and clears their references and the count, so a later start begins from
     * zero.
     */
    fun stopTimer() {
        job?.cancel()
        cameraSession?.cancel()
        cameraSession = null
        job = null
        timerCount = 0
    }

    interface LiveControlEvents: BaseViewModel.ResultCallback {
        fun showDeviceInfo(cpuUsage: String, sdAvailable: String, sdTotal: String, cpuTemp: String, caseTemp: String,lastUpdateTime:String)

        fun setPlaybackState(playing: Boolean, progress: Int = 0)

        fun setAudioMuted(muted: Boolean)

        fun setMuteIcon(muted: Boolean)
        fun setBrightnessLevel(level: Int)
        fun showCameraInfo(info: ShutterResult)
        fun setOrientationLevel(levelIndex: Int)
        fun showSnapshot(bitmap: Bitmap)

        fun setRecordingIndicator(recording: Boolean)

        fun resetView()

        fun showFileInfo(
            fileName: String,
            fileSize: String,
            fps: String,
            resolution: String,
            gsensor: String,
            holdTime: String,
            createDate: String,
            createTime: String
        )

        fun showTitle(fileName: String)

        fun setSettingsEnabled(enabled: Boolean)

        fun onSettingsReturn()

        fun hideControls()

        fun hidePanel()
        fun setNightMode(enabled: Boolean)

        fun showLoading()


        fun onAlbumReady()

        fun hideSettings()

        fun refreshUi()

        fun setLocked(locked: Boolean)

        fun setFlipped(flipped: Boolean)
        fun showDialog(storageInfo: StorageInfo)
        fun setProgress(progress: Int)

        fun setKeepScreenOn2(keepScreenOn: Boolean)

        fun showError(mssage:String)


        fun isRecordingActive(): Boolean


        fun isMirrorMode():Boolean

        fun isAlbumOpen(): Boolean

        fun onStopped()
    }
}
