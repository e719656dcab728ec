package com.renvofen.dashcamplayer.viewmodel

import android.media.SoundPool
import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.app.yzcase.YzCase
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.hisicase.LyCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.CaseListener
import unnamed.DeviceInfo3
import unnamed.LivePlayer
import unnamed.LogUtil
import unnamed.ShutterResult
import unnamed.StatusListener
import unnamed.TickTimer
import unnamed.ToBean
import unnamed.currentCase

class LiveControlViewModel : BaseViewModel(),
    CaseListener,
    RecurrentTask.Observer2,
    StatusListener {

    var isSwitching: Boolean = false
    lateinit var event: LiveControlEvents
    var player: LivePlayer? = null
    var isStarted: Boolean = false
    var soundPool: SoundPool? = null
    var isPlaying: Boolean = false
    var isLoading: Boolean = false
    var isStopped: Boolean = false
    var recordTimer: TickTimer? = null
    var audioJob: Job? = null
    var retryCount: Int = 0
    var playerView: ViewGroup? = null
    var playState: Int = 0
    var isEnabled: Boolean = true
    val soundIds: MutableMap<Int, Int> = LinkedHashMap()

    // 剩余的录像状态查询次数
    var checkCount: Int = -1

    override fun onLifecycleResume() {
        super.onLifecycleResume()
        if (!isEnabled) {
            println("hasyfgyasufgasyfg dialoagLoad 7")
            event.showLoadingDialog(true)
        }
        println("dsufgvyhusdgfvsfy ")
        // Connection and heartbeat flags are reset before the listener is added, so callbacks
        // start from a clean state.
        isDeviceConnected = false
        heartCheckDisabled = false

        currentCase().addListener(this)
        if (!isEnabled) {
            event.refreshView()
        }

        if(currentCase() is YzCase){
            if (!isEnabled) {
                refreshState()
            } else {
                player?.pause()
            }
        }else{
            if (isEnabled) {
                refreshState()
            } else {
                // Other devices refresh 2 s after a re-entry instead of at once.
                Handler().postDelayed({ refreshStatus() }, 2000)
            }
        }

        querySdCardSpace()
        RecurrentTask.onResumeSdCheck()
        if (DeviceInfo3.getVersion().contains("YBTY")) {
            viewModelScope.launch {
                currentCase().isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_NORMAL)
            }
        }
    }

    var messages: MutableList<String> = mutableListOf()
    override fun onPauseHook() {
        super.onPauseHook()
        // Makes the next resume show the loading dialog and take the refresh path for a view
        // coming back.
        isEnabled = false

        stopRecorder()
        RecurrentTask.pauseSdCheck()
    }

    var checkRecordJob: Job? = null
    /**
     * Polls every 2 s after a 2 s start delay; in this loop only a failed query uses up one of the
     * three tries, so successful polls keep it running until checkCount drops or the job is
     * cancelled.
     */
    fun startCheckRecordStatus() {
        checkCount = 3
        checkRecordJob = viewModelScope.launch {
            delay(2000)
            while( checkCount > 0){
                // While the album is open the poll is skipped and no try is used up.
                if(event.isAlbumOpen()){
                    delay(2000)
                    continue
                }
                var shutterTb: ToBean<Int> = currentCase().getRecordTime()
                val msg2: String = "========== startCheckRecordStatus checkCount="+ checkCount +"  getRecordTime=" + shutterTb.value
                println(msg2)
                if(shutterTb.isSuccess){
                    val tempValue = shutterTb.value
                    // Only a positive recording time in device state 1 is treated as recording in
                    // progress and passed on with the CheckRecordStatus tag.
                    if(tempValue > 0){
                        if (DeviceInfo3.getState() == 1) {
                            println("asyfugvauysfgasf 开始录像 5")
                            val result = ShutterResult(
                                CameraAction.ActionVideoStart,
                                true,
                                CaseWorkMode.CASE_MODE_VIDEO
                            )
                            result.tag ="CheckRecordStatus"
                            result.value = tempValue
                            applySettings(result,7)
                        }
                    }
                }else{
                    // 查询失败时消耗一次查询次数
                    checkCount = checkCount - 1
                }

                delay(2000)
            }
        }
    }


    /**
     * On DR220 firmware with the album open, video is stopped for the whole call and restarted at
     * the end, whatever the torch result.
     */
    fun enableAudio(enable: Boolean) {
        println("hasyfgyasufgasyfg dialoagLoad 11")
        event.showLoadingDialog(true)
        viewModelScope.launch {
            var needStop = false
            if(DeviceInfo3.getVersion().contains("DR220")){
                val tempStop = event.isAlbumOpen()
                needStop = tempStop
                if(tempStop){
                    currentCase().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                }
            }



            var needStart = false
            val result = currentCase().setTorch(enable).value as Boolean

            // A refused setting gets one retry; for LyCase with the album open, video is stopped
            // first and restarted 300 ms after the retry.
            if( result!!){
                event.setSettingsEnabled(enable)
            }else{
                //先停止录像再设置
                if(currentCase() is LyCase){
                    if(event.isAlbumOpen()){
                        currentCase().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                        needStart = true
                    }
                }

                //再尝试设置一次
                val result2 = currentCase().setTorch(enable).value as Boolean
                if( result2!!) {
                    event.setSettingsEnabled(enable)
                }
                delay(300)

                if (needStart) {
                    //恢复录像
                    currentCase().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
                }
            }
            if(DeviceInfo3.getVersion().contains("DR220")){
                if(needStop){
                    currentCase().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
                }
            }
            println("dsigfysdufgsyfhsgbf enableAudio colse")
            // The loading dialog shown above is closed on the main thread on every path.
            withContext(Dispatchers.Main) {
                finishEnableAudio()
            }

        }

    }

    var heartCheckDisabled: Boolean = false

    var isDeviceConnected:Boolean = false

    fun startTimer(start: Int, end: Int) {
        if (!DeviceInfo3.isTimerEnabled()) {
            return
        }
        // Any running timer is stopped first so only one ticks; with timers disabled, an existing
        // timer is left running.
        stopTimer()
        // 每秒回调一次计时进度
        val timer = TickTimer({ current, finished -> onTimerTick(end, current, finished) }, 1000L)
        timer.start(start, end)
        recordTimer = timer
    }

    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        println("sudgfysdufgsygb onLifecycleDestroy")
    }

    fun enableBackMirror() {
        if(AppConfig.isAltMirrorMode()){
            enableBackMirror2()
            return
        }
        println("hasyfgyasufgasyfg dialoagLoad 12")
        event.showLoadingDialog(true)
        viewModelScope.launch {
            prepareSwitch()
            setFirstFrameRendered(false)
            // SD checks stay paused while the mirror switches and resume after the refresh.
            RecurrentTask.pauseSdCheck()
            currentCase().setFlash(true)
            // Gives the device 300 ms after setFlash before its mirror state is read.
            delay(300)
            if(currentCase().isMirrored().value as Boolean){
                currentCase().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO,true)
            }
            refreshState()
            RecurrentTask.onResumeSdCheck()
            LogUtil.logDebug("镜像切换-->enableBackMirror: end")
        }
    }

}
