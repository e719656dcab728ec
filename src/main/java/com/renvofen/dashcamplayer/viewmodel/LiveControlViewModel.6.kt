package com.renvofen.dashcamplayer.viewmodel

import android.media.SoundPool
import androidx.lifecycle.viewModelScope
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.hisicase.LyCase
import com.renvofen.icatchcase.ICatchCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CameraSession
import unnamed.CameraSessionListener
import unnamed.CaseEventListener
import unnamed.DeviceConfig
import unnamed.ShutterResult
import unnamed.VideoPlayer2
import unnamed.formatDuration
import unnamed.getDeviceInfo

class LiveControlViewModel : BaseViewModel(), CaseEventListener, RecurrentTask.Observer2, CameraSessionListener {
    private lateinit var event: LiveControlEvents
    private var player: VideoPlayer2? = null
    private var messages = mutableListOf<String>()

    private val soundIds = mutableMapOf<Int, Int>()
    private var soundPool: SoundPool? = null

    private var cameraSession: CameraSession? = null
    private var dialogShown = false

    private var retryCount2 = 0
    /** 锁定录像 */
    fun lockVideo() {
        System.out.println("hasyfgyasufgasyfg dialoagLoad 4")
        event.dialoagLoad(true)

        // The dialog is closed whether or not the readiness check succeeded.
        viewModelScope.launch {
            if (!getDeviceInfo().checkReady().isSuccess) {
                System.out.println("agsdyfatydfgyudfg 2")
                event.onResult(R.string.opt_failed)
            }
            System.out.println("dsigfysdufgsyfhsgbf setlock colse")
            withContext(Dispatchers.Main) {
                event.dialoagLoad(false)
            }
        }
    }

    override fun onRecordingTime(recTime: Int) {
        System.out.println(" ========  onRecTimeChange  recTime=$recTime  ==== ")
        if (recTime < 0) return
        // lastValue counts consecutive zero reports; any positive report resets it to 0.
        if (recTime == 0) {
            lastValue++
        } else {
            lastValue = 0
        }
        if(event.isAlbumOpen()  && cameraSession?.isRunning == true){
            if(recTime>=1 && recTime <3){
                return
            }
            // While the album is open and a session runs, reports of 1–2 and 58–59 are dropped, so
            // these values never update the count or trigger a start.
            if(recTime>=58 && recTime <60){
                return
            }
        }

        // A positive time with the album closed is treated as recording having started, and the
        // time is passed on as the action's value.
        if ((recTime > 0) && !event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 1")
            System.out.println("asyfugvauysfgasf 开始录像 6")
            doShutterAction(ShutterResult(CameraAction.ActionVideoStart, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                .apply { setValue(recTime)
                    setTag("onRecTimeChange")
                }, 9)

        } else if ((recTime > 0)  && event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 2")

            if(cameraSession?.isRunning ==true){
                cameraSession?.setCount(recTime)
            }else{
                setVideoSizeOrDefault(recTime)
                event.showTitle(formatDuration(recTime))
            }

        } else if ((recTime == 0) && !DeviceConfig.isStopDebounced() && event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 3")

            System.out.println("asyfugvauysfgasf 停止录像 1")
            System.out.println("asyfugvauysfgasf 停止录像 15")
            doShutterAction(ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                .apply { setTag("onRecTimeChange") }, 10)

        } else if ((recTime == 0) && DeviceConfig.isStopDebounced() && lastValue > 1 && event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 4")

            System.out.println("asyfugvauysfgasf 停止录像 2")
            System.out.println("asyfugvauysfgasf 停止录像 16")
            doShutterAction(ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                .apply { setTag("onRecTimeChange") }, 11)
        }
    }

    /** 录像开始 */
    fun startRecording(started: Boolean, lockTag: String) {
        // dialogShown makes this run at most once per view model, even if started is reported
        // again.
        if (started && !dialogShown) {
            dialogShown = true
            DeviceConfig.setPending(true)
            event.setMuteIcon(true)
            event.setAudioMuted(lockTag.isNotEmpty())
        }
    }

    fun setRecorderEnabled(isEnabled: Boolean) {
        player?.setMuted(isEnabled)
    }

    fun changeWifiNetwork() {
        viewModelScope.launch {
        }
    }

    /** 拍照 */
    fun takeSnapshot() {

        System.out.println("hasyfgyasufgasyfg dialoagLoad 5")
        event.dialoagLoad(true)

        // The loading dialog is shown first, so this early exit must close it before returning.
        if (!(getDeviceInfo().getStorage().data as Boolean)) {
            System.out.println("dsigfysdufgsyfhsgbf snap colse 1")
            event.dialoagLoad(false)
            event.onResult(R.string.text_no_sd_card)
            return
        }

        viewModelScope.launch {
            when (getDeviceInfo()) {
                is ICatchCase -> {

                    withContext(Dispatchers.Main) {
                        playShutterSound()
                        event.onResult(R.string.text_snap_success)
                    }

                    System.out.println("dsigfysdufgsyfhsgbf snap colse 2")
                    withContext(Dispatchers.Main) {
                        event.dialoagLoad(false)
                    }
                    return@launch

                }
                is LyCase -> {

                    // With the album closed, video mode is activated and given 400 ms before
                    // switching to camera mode.
                    if (!event.isAlbumOpen()) {
                        event.onResult(R.string.text_start_video_to_photo)
                        getDeviceInfo().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO ,true)
                        delay(400)
                    }

                }
            }


            val result =  getDeviceInfo().setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true)

            if (!result.isSuccess) {
                System.out.println("agsdyfatydfgyudfg 4")
                event.onResult(R.string.opt_failed)
                delay(1000)
            } else {
                playShutterSound() // 播放咔嚓音+显示提示
                event.onResult(R.string.text_snap_success)

                when (getDeviceInfo() ) {
                    is ICatchCase -> {
                        getDeviceInfo().isWorkModeSupported(CaseWorkMode.CASE_MODE_VIDEO)
                        delay(300)
                        getDeviceInfo().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO ,true)
                    }
                }

                refreshOnStart()
                delay(1000)
            }
            System.out.println("dsigfysdufgsyfhsgbf snap colse 3")
            // Both the failure and success paths reach this, so the dialog is closed after their
            // one second wait.
            withContext(Dispatchers.Main) {
                event.dialoagLoad(false)
            }

        }


    }

    private var retryCount = 0

    private var lastValue = 0
    @Volatile
    private var lastTimestamp = 0L

    fun checkRecordTime() {

        viewModelScope.launch {
            if (!getGpsEnabled()) {
                System.out.println("idshfuisdyh 开")
            }
            // Waits 500 ms before reading the index; any non-zero index sets the flipped state.
            delay(500)

            val data = getDeviceInfo().getCurrentIndex().data

            event.setFlipped(data != 0 )
        }
    }


    /** 播放快门音 */
    fun playShutterSound() {
        playSound(R.raw.photo_sound)

    }



    override fun onCreateHook() {
        super.onCreateHook()
        RecurrentTask.resumeHeart()
    }



    fun formatSpeed(speed: Double): String {
        // Input is in knots; 10 knots gives 18.52 for "kmh" and 11.5078 for "mph", and any other
        // key returns the value unchanged.
        var result = speed
        // 单位转换
        if (getDeviceInfo().getCameraKey() == "kmh") {
            result *= 1.852 // 海里转公里
        }
        if (getDeviceInfo().getCameraKey() == "mph") {
            result *= 1.15078 // 海里转英里
        }

        return "${result}"
    }


}
