package com.renvofen.dashcamplayer.viewmodel

import android.media.SoundPool
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.app.gpcase.GPCamCase
import com.app.yzcase.YzCase
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.hisicase.LyCase
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseCameraCase
import unnamed.CaseEventListener
import unnamed.CaseRepository
import unnamed.DeviceConfig
import unnamed.LiveControlCallback
import unnamed.LogFileManager
import unnamed.ShutterResult
import unnamed.VideoPlayer2
import unnamed.WorkStatus
import unnamed.formatDuration
import unnamed.getDeviceInfo

class LiveControlViewModel : BaseViewModel(),
    CaseEventListener,
    RecurrentTask.Observer2,
    LiveControlCallback {
    private var job: Job? = null
    @Volatile
    private var lastTimestamp: Long = 0L
    private var gpsTesting = false
    var isEnabled = true
        private set
    private var isFirstLoad = true
    private var soundPool: SoundPool? = null
    private var isPlaying: Boolean = false
    private var isPaused: Boolean = false
    private var isSwitching: Boolean = false
    private var hasError: Boolean = false
    private var container: ViewGroup? = null
    private var user: List<String> = ArrayList()
    private val activeChannels: MutableSet<Int> = mutableSetOf()
    private val soundMap: MutableMap<Int, Int> = mutableMapOf()
    private lateinit var event: LiveControlEvents
    private var player: VideoPlayer2? = null
    private var cameraId: Int = -1

    fun initWorkStatus(reload: Boolean, t: Boolean) {
        var time = 0
        println("hasyfgyasufgasyfg dialoagLoad 1")
        event.setLoading(true)
        viewModelScope.launch {
            getDeviceInfo<BaseCameraCase>().stop()
            val v =
                getDeviceInfo<CaseRepository>().getFirmwareInfo()
            // This cast throws if the firmware query returns anything other than a WorkStatus.
            val workStatus = v.data as WorkStatus
            if (getDeviceInfo<BaseCameraCase>() is GPCamCase) {
                if (workStatus.workMode == CaseWorkMode.CASE_MODE_PHOTO) {
                    event.onResult(R.string.text_current_photo_mode)
                }
            }
            val action =
                if (workStatus.isRecording) {
                    println("asyfugvauysfgasf 开始录像 "+3)
                    CameraAction.ActionVideoStart
                } else
                {println("asyfugvauysfgasf 停止录像 "+8)
                    CameraAction.ActionVideoStop}
            val result = ShutterResult(
                action,
                true,
                workStatus.workMode
            )
            // The shutter result carries the device's current record time and free count, so the
            // UI starts from the camera's own state.
            result.value = workStatus.recordTime
            result.extraIndex = workStatus.freeNumberValue
            result.tag = "initWorkStatus"
            applySettings(result, time)
            event.setSettingsEnabled(workStatus.isAudioEnabled)

            setDialogShowing(true)
            if (isFirstFrameRendered()) {

        println("dsigfysdufgsyfhsgbf initWorkStatus colse ")
                withContext(Dispatchers.Main) {
                    event.hideControls()
                }
            }
            // Without an SD card the settings entry is hidden.
            if (!workStatus.isSdcardPresent) {
                event.hideSettings()
            }
            // YzCase devices wait 300 ms before the state is refreshed.
            if (getDeviceInfo<BaseCameraCase>() is YzCase) {
                delay(300L)
                refreshState()
            }
            // The lock state is queried only when the version string contains "YBTY", and the cast
            // throws unless the result is a Boolean.
            if (DeviceConfig.instance.version.contains("YBTY")) {
                val result2 =
                    getDeviceInfo<CaseRepository>().checkConnection()
                event.setLocked(result2.data as Boolean)
            }
        }
    }

    fun isDeviceSupported(): Boolean = DeviceConfig.instance.isSupported()

    fun play(recoderSound: Boolean, showDialog: Boolean) {
        // Consecutive retries are counted; past five the loading dialog is closed instead
        if (recoderSound) {
            // The counter is incremented before the check, so the sixth consecutive call with
            // recoderSound true returns early; any call with it false resets the count to 0.
            retryCount++
        } else {
            retryCount = 0
        }
        if (retryCount > 5) {
            println("dsigfysdufgsyfhsgbf play colse ")
            event.setLoading(false)
            return
        }
        viewModelScope.launch {
            // On the first play only the first-play flag is cleared; on later plays the
            // first-frame flag is reset so the next rendered frame is tracked again.
            val dialogShowing = isFirstPlay()
            if (!dialogShowing) {
                setFirstFrameRendered(false)
                println("=========== player showDialog")
            }else{
                setFirstPlay(false)
            }
            val v = getDeviceInfo<CaseRepository>()
            val a1 = DeviceConfig.instance
            val v2 = v.getFileUrl(a1.getTimeout().toString()).data as String
            // A blank URL leaves the player's source unchanged and clears both the recording
            // indicator and the loading dialog.
            if (v2.isBlank()) {
                LogFileManager.logDebug("Skip live stream playback: stream url is blank")
                event.setRecordingIndicator(false)
                event.setLoading(false)
                return@launch
            }
            player?.setSource(v2)
            println("asiufsadsdgyaufg "+a1.getTimeout()+"  "+v2+"  "+a1.getTimeout())
        }
    }

    private var retryCount2 = 0

    fun onTimerValueChange(old: Int, t: Boolean) {
        viewModelScope.launch (Dispatchers.Main){
            // The elapsed time shown in the title updates only while the screen is resumed.
            if (isResumed()) {
                event.showTitle(formatDuration(old))
            }
        }
    }

    fun onRelease() {
        println("sudgfysdufgsygb onRelease")
        job?.cancel()
        job = null
        releaseResources()
        gpsTesting = false
        getDeviceInfo<BaseCameraCase>().removeListener(this)
        RecurrentTask.release()
        // The device case is resumed only after this model has removed itself as a listener, so
        // later events no longer reach it.
        getDeviceInfo<BaseCameraCase>().onResume()
    }

    fun onBack() {
        println("hasyfgyasufgasyfg dialoagLoad 13")
        event.setLoading(true)
        viewModelScope.launch {
            prepareSwitch()
            getDeviceInfo<CaseRepository>().isWorkModeSupported(CaseWorkMode.CASE_MODE_CONTROL_OUT)
        println("dsigfysdufgsyfhsgbf onBack colse")

            withContext(Dispatchers.Main){

                event.hideControls()
            }
            resetPlayer()
            event.resetView()
        }

    }


    fun notifyShutterResult(
        result: ShutterResult,
        index: Int
    ) {
        Log.d("soyao", "notifyShutterResult: $index")
        viewModelScope.launch (Dispatchers.Main){
            getDeviceInfo<BaseCameraCase>().sendEvent(result)
            if (!result.isSuccessFlag) {
                // A failure code of 2 is reported as a missing SD card; every other failure gets
                // the generic message.
                val countID = if (result.codeValue == 2) {
                    R.string.text_no_sd_card
                } else  {println("agsdyfatydfgyudfg 6")
                    R.string.opt_failed
                }
                event.onResult(countID)
            }
        }

    }


    /**
     * The first request for a sound only loads it and returns without playing. Later calls play it
     * only once its id is in activeChannels.
     */
    fun playSound(soundResId: Int) {
        val soundPool = getSoundPool()
        val o = soundMap[soundResId]
        if (o != null) {
            val intValue = o
            val set = activeChannels
            if (set.contains(soundResId)) {
                soundPool.play(intValue, 1.0f, 1.0f, 1, 0, 1.0f)
                return
            }
            return
        }
        // The id is removed before the load starts, so a sound that is still loading is not
        // treated as playable.
        activeChannels.remove(soundResId)
        soundMap[soundResId] = soundPool.load(AppContext.applicationContext(), soundResId, 0)
    }

    fun playLyCaseSound() {
        if (getDeviceInfo<BaseCameraCase>() is LyCase) {
            playSound(R.raw.video_sound)
        }
    }

    fun showResultMessage(result: ShutterResult) {
        event.onResult(getResultMessageId(result.codeValue))
    }

    private var retryCount: Int = 0
}
