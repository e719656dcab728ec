/*
 * Drives a live camera preview screen. It feeds a stream URL from the current case in CaseManager
 * into an attached player, turns case, heartbeat, SD-card and recording-time callbacks into calls
 * on the LiveControlEvents view, and sends record, snapshot, lock, audio, mirror, album and
 * settings commands to the camera. Calls must come in a fixed order: initialize runs first because
 * it sets the lateinit event, attachPlayer must supply a player before play has any visible
 * effect, and onResumeHook registers this object as a case listener that onRelease removes again.
 * Recording time flows from onRecordingTime and handleTimerTick into the RepeatingTimer kept in
 * cameraSession, whose ticks update the title through onTimerValueChange. Feedback sounds go
 * through one lazily built SoundPool whose samples are loaded on first use and played once loading
 * completes.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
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
import com.renvofen.haisicase.HaiSiCase
import com.renvofen.hisicase.LyCase
import com.renvofen.icatchcase.ICatchCase
import com.solnevo.camera.gpsparser.GpsInfo
import com.solnevo.camera.gpsparser.map.Converter
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseCameraCase
import unnamed.CameraSessionListener
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.CaseHolder
import unnamed.CaseListener
import unnamed.CaseManager
import unnamed.CaseRepository
import unnamed.CaseStateListener
import unnamed.DeviceConfig
import unnamed.DeviceEventListener
import unnamed.DeviceInfo3
import unnamed.GpsDataParser
import unnamed.HaiSiLiveGps
import unnamed.LiveControlCallback
import unnamed.LogFileManager
import unnamed.LogUtil
import unnamed.MyPlayerListener
import unnamed.NetworkHelper
import unnamed.PlaybackListener
import unnamed.RepeatingTimer
import unnamed.SdStateListener
import unnamed.ShutterResult
import unnamed.StorageInfo
import unnamed.VideoPlayer2
import unnamed.ViewModelHooks
import unnamed.WorkState
import unnamed.formatDuration

/**
 * 实时控制ViewModel
 */
class LiveControlViewModel : BaseViewModel(),
    CaseEventListener,
    RecurrentTask.Observer2,
    CaseStateListener,
    DeviceEventListener,
    ViewModelHooks,
    LiveControlCallback,
    CaseHolder,
    SdStateListener,
    CameraSessionListener,
    CaseListener,
    PlaybackListener {

    private var playCount = 0
    private var isPaused = false
    var isSwitching = false
    var checkRecordJob: Job? = null
    /**
     * Volatile so getStateVersion, called from another thread, sees the latest write (a write on one thread is seen by reads on others).
     */
    @Volatile
    var lastTimestamp = 0L
    /**
     * Keeps the testGPS loop running while true; setGpsEnabled(false) ends the loop before its
     * next display. checkRecordTime only reads it for logging.
     */
    internal var gpsEnabled = false
    private var gpsJob: Job? = null
    private var isReleased = false
    /**
     * Entry guard for enterAlbum and enterSettings: the first call sets it, and later calls return
     * at once until onResumeHook clears it. onFirstFrameRender also reads it.
     */
    var isDeviceConnected = false
    private var sdCardState = 0
    lateinit var event: LiveControlEvents
    var player: VideoPlayer2? = null
    /**
     * Index of the lens currently shown. It is seeded in initialize from
     * DeviceConfig.instance.getTimeout(), advanced by switchCameraCore only when setCaptureMode
     * succeeds, and reloaded in handleSystemModeChangedEvent for devices other than KH05.
     */
    private var currentChannel: Int = 0
    var playing = false
    /**
     * Set once the player renders its first frame. Every play after the first clears it, and so do
     * both mirror switches; initWorkStatus hides the controls only when it is already set.
     */
    private var albumOpen = false
    private var record = true
    /**
     * RTSP info strings already handled by playerListener.onInfo. Their trailing segments decide
     * the next live channel, and onCleared picks the ding or dong sound by whether more than three
     * were collected.
     */
    var messages: MutableList<String> = ArrayList()
    private var soundPool: SoundPool? = null
    private val soundIds = mutableMapOf<Int, Int>()
    /**
     * Resource ids whose SoundPool sample has finished loading; only these are played directly by
     * playSound.
     */
    private val activeChannels = mutableSetOf<Int>()
    var isMuted = false
    /**
     * While true, onHeartError ignores heartbeat failures; onResumeHook clears it on every resume.
     */
    private var heartCheckDisabled = false
    private var isRecordingEvent = false
    private var timerJob: Job? = null
    /**
     * Shared counter: play counts consecutive calls with recoderSound set, onHeartError compares
     * it with 2, and setRetryCount overwrites it.
     */
    internal var retryCount = 0
    private var container: ViewGroup? = null
    /**
     * Number of consecutive zero values seen by onRecordingTime; any positive value resets it to
     * 0.
     */
    var lastValue = 0
    private var recordSeconds = 0
    private var loopEnabled = true
    private var loopTaskId = -1
    private var channel = 0
    /**
     * Cleared by onPauseHook and restored only through setEnabled. While it is false, onResumeHook
     * shows the loading dialog and changes how the stream restarts.
     */
    internal var isEnabled = true
    var errorMessageRes: Int = 0
    /**
     * Latch for startRecording, so its view updates run once per initialize call.
     */
    private var dialogShown = false
    /**
     * Consecutive non-positive values seen by handleTimerTick.
     */
    private var retryCount2 = 0
    var soundEnabled = false
    /**
     * Ensures the SoundPool load-complete listener is registered only once.
     */
    private var isSampleProcessed = false
    var isPreviewing = false
    var isStarted = false
    /**
     * True until the first play coroutine runs; that first run leaves albumOpen as it is.
     */
    private var isFirstLoad = true
    var job: Job? = null
    private var gpsTesting = false
    private var hasError: Boolean = false
    private var user: List<String> = ArrayList()
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it.
     */
    private val soundMap: MutableMap<Int, Int> = mutableMapOf()
    private var cameraId: Int = -1
    var flipped = false
    private var soundLoaded = false
    private var enabled = true
    internal var reconnectCount = 0
    private var currentMode = -1
    private var recordPending = false
    var fullScreen = false
    private val playingStreams: MutableSet<Int> = mutableSetOf()
    private var switchDataNetDialogInFlight: Boolean = false
    /**
     * Recording-time timer created by startTimer. onRecordingTime resynchronises it with setCount,
     * and handleTimerTick and stopTimer stop it.
     */
    internal var cameraSession: RepeatingTimer? = null
    var isLoading: Boolean = false
    var isStopped: Boolean = false
    var recordTimer: RepeatingTimer? = null
    var audioJob: Job? = null
    var playerView: ViewGroup? = null
    var playState: Int = 0
    // 剩余的录像状态查询次数
    var checkCount: Int = -1
    var items: MutableList<String> = ArrayList()
    var isDialogShown: Boolean = false
    private var timerCount = 0
    private var brightness = 0


    /**
     * Callbacks from the player created in attachPlayer. They close the loading dialog when
     * playback starts or ends, and they rotate the live channel when the player reports an RTSP
     * address.
     */
    private val playerListener = object : MyPlayerListener() {
        override fun onPlayComplete(isConnectionClosed: Boolean) {
            println("=========== player onPlayComplete $isConnectionClosed")
            event.showLoadingDialog(false)
            // The refresh runs in a coroutine, so the callback returns without waiting for it.
            viewModelScope.launch { refreshOnPlayComplete(this@LiveControlViewModel, isConnectionClosed) }
        }

        override fun onFirstFrameRender() {
            println("=========== player onFirstFrameRender")
            event.showLoadingDialog(false)
            // Marks that the current stream has shown a frame; play clears it again before each
            // later source change.
            albumOpen = true
            if (playing && !isDeviceConnected) {
                event.showLoadingDialog(false)
                println("=========== player dismissDialog")
            }
        }

        override fun onInfo(s: String) {
            if (DeviceConfig.channelCount() == 1 && s.startsWith("rtsp://", true) && (s.contains("liveRTSP/av") || s.contains(
                    "liveRTSP/v"
                ))
            ) {
                // The running stream is stopped before DeviceConfig.liveChannel changes and play
                // is called again with the new channel.
                stopRecorder()

                val substringAfterLast =
                    s.split("/").last() // Get the last segment after the last "/"
                val isAv = s.contains("liveRTSP/av")
                // Only the exact v1 segment counts for the rewrite below; other v segments fall
                // through to the else branch of websocketKey.
                val isV = s.contains("liveRTSP/v1")
                val url =
                    if (isV) s.replace("v1", "av1") else s // Replace "v1" with "av1"
                // The key is the number in the last path segment. For example, av3 gives 3, the
                // rewritten av1 gives 1, and v2 in the else branch loses its v and gives 2. A
                // segment that does not parse gives -1 and skips the channel change.
                val websocketKey =
                    if (isAv || isV) url.split("/")
                        .last().replace("av", "").toIntOrNull() ?: -1 else url.split("/")
                        .last().replace("v", "").toIntOrNull() ?: -1

                // 从url里获取通道号，先消费av 通道号，再消费v 通道号，如果消费不了av就消费v
                if (websocketKey != -1) {
                    // True when an earlier address ended in av followed by this key. Earlier v
                    // addresses never match, because stripping av leaves their v in place.
                    val isMessagesContainsWebsocketKey = messages.any {
                        it.split("/").last()
                            .replace("av", "").toIntOrNull() ?: -1 == websocketKey
                    }
                    if (isMessagesContainsWebsocketKey) {
                        // This second pass strips only v, so it matches earlier v addresses with
                        // this key; av entries become a1 and never match.
                        val result =
                            messages.any {
                                it.split("/").last().replace("v", "")
                                    .toIntOrNull() ?: -1 == websocketKey
                            }
                        if (!result) {
                            // Both kinds already seen: the next key wraps below 10. For example,
                            // key 3 selects v4 and key 9 selects v1.
                            val next = if (websocketKey + 1 < 10) websocketKey + 1 else 1
                            DeviceConfig.liveChannel = "v$next"
                        }

                    } else {
                        // Key not yet seen as av: 7 jumps to 4, 9 wraps to 1, and any other key n
                        // selects n+1 without a prefix, so 2 selects 3.
                        val next = if (websocketKey == 7) 4
                        else if (websocketKey + 1 < 10) websocketKey + 1 else 1
                        DeviceConfig.liveChannel = "$next"
                    }
                }


                // The address is recorded after the decision, so the checks above only see earlier
                // addresses.
                messages.add(s)
                play(false, false)
            }
        }

        override fun onLoadingStart() {
            event.showLoadingDialog(true)
        }
    }

    private suspend fun onPlayCompleteSuspend(isConnectionClosed: Boolean) {
    }

    // Cancels the running timer and starts a new one on the IO dispatcher.
    private fun restartTimer(sticker: Int, time: Int, remove: Boolean) {
        // Cancelling first keeps at most one tick job alive in timerJob.
        timerJob?.cancel()
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            // Arguments are passed by position: time becomes recValue, remove becomes isRec and
            // sticker becomes max.
            handleTimerTick(time, remove, sticker)
        }
    }

    private fun replayLive() {
        play(false, false)
    }

    private fun disableLoop() {
        loopEnabled = false
    }

    // Plays a sound as soon as it has been loaded successfully and marks its resource as active.
    private fun onSoundLoaded(s: SoundPool, sampleId: Int, status: Int) {
        // This is the listener registered by getSoundPool. Status 0 is SoundPool's success code;
        // any other status leaves the sample unplayed and not marked active.
        if (status == 0) {
            // Reverse lookup from sample id to resource id; samples not in soundMap are neither
            // marked nor played.
            val entry = soundMap.entries.firstOrNull { it.value == sampleId }
            val resId = entry?.key
            if (resId != null) {
                activeChannels.add(resId)
                s.play(sampleId, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    fun roundToThreeDecimals(d: Double): Double {
        return String.format(Locale.US, "%.3f", d).toDouble()
    }

    /**-------设备切换 start------------ */


    fun switchCamera() {
        // The loading dialog opens here. Only the LyCase path closes it directly; other cases rely
        // on the player callbacks.
        event.showLoadingDialog(true)
        viewModelScope.launch {
            switchCameraCore()
        }
    }

    /**
     * Advances to the next lens and restarts the stream. Device type 6 only selects capture mode 1
     * and replays. Otherwise the next index depends on the case. LyCase in record mode 4 wraps
     * after cameraCount()-1 on extended cameras; on other devices it skips 2 when there are two
     * channels (1 goes to 3) and wraps after 4. On three-channel devices ICatchCase wraps after 3
     * and the rest after 2. ICatchCase elsewhere skips 1 (0 goes to 2) and wraps after 2. All
     * others wrap at max(channelCount(), 2), so a one-channel device toggles 0, 1, 0.
     */
    private suspend fun switchCameraCore() {
        val mode = DeviceConfig.detectDeviceType()
        if (mode == 6) {
            player?.stop()
            CaseManager.currentCase.setCaptureMode(1).value()
            delay(200)
            play(false, false)
            return
        }
        // LyCase and ICatchCase keep their stream running while the capture mode changes. The
        // others are stopped first and get an extra 500 ms pause before the command.
        if (CaseManager.currentCase !is LyCase && CaseManager.currentCase !is ICatchCase) {
            player?.stop()
        }

        var nextId = currentChannel + 1
        val isLyCaseModeSingleRecord = CaseManager.currentCase is LyCase && DeviceConfig.recordMode == 4
        if (isLyCaseModeSingleRecord) {
            if (DeviceConfig.isExtendedCameras()) {
                if (nextId > DeviceConfig.cameraCount() - 1) {
                    nextId = 0
                }
            } else {
                if (nextId == 2 && DeviceConfig.channelCount() == 2) {
                    nextId = currentChannel + 2
                }
                if (nextId > 4) {
                    nextId = 0
                }
            }
        } else {
            if (DeviceConfig.channelCount() == 3) {
                if (if (CaseManager.currentCase is ICatchCase) nextId > 3 else nextId > 2) {
                    nextId = 0
                }
            } else if (CaseManager.currentCase is ICatchCase) {
                if (nextId == 1) {
                    nextId = currentChannel + 2
                }
                if (nextId > 2) {
                    nextId = 0
                }
            } else if (nextId >= DeviceConfig.channelCount().coerceAtLeast(2)) {
                nextId = 0
            }

        }
        if (CaseManager.currentCase !is LyCase && CaseManager.currentCase !is ICatchCase) {
            delay(500)
        }
        // The cast throws if the case returns a non-Boolean value. currentChannel and the view
        // change only when the camera accepts the new mode; otherwise the old index stays and a
        // failure message is shown.
        val r = CaseManager.currentCase.setCaptureMode(nextId).value() as Boolean
        delay(300)
        if (r) {
            currentChannel = nextId
            event.onChannelChanged(currentChannel)
        } else {
            println("agsdyfatydfgyudfg 5")
            event.onResult(R.string.opt_failed)
        }
        // For LyCase the stream restarts only when more than one channel is configured. Every
        // other case restarts below, and KH05 models or HaiSiCase also restart here first.
        if (DeviceConfig.model.startsWith("KH05") || CaseManager.currentCase is HaiSiCase) {
            play(false, false)
        }
        if (CaseManager.currentCase is LyCase) {
            if (DeviceConfig.channels().size > 1) { // 2路起播
                play(false, false)
            }
        } else {
            play(false, false)
        }
        if (CaseManager.currentCase is LyCase) {
            println("dsigfysdufgsyfhsgbf switchCamera colse")
            withContext(Dispatchers.Main) {
                event.showLoadingDialog(false)
            }
        }
    }

    /** -------------------------设备切换 end-------------- */

    companion object {
        /**
         * Starts the RecurrentTask heartbeat without needing a view-model instance.
         */
        fun startRecurrentTask() {
            RecurrentTask.startHeart()
        }
    }













    // --- SoundPool (API 21+) ---

    interface Events : BaseViewModel.ViewEvents {
        fun flipVideo()

        fun fullScreen()

        fun tip(tip: Int)

        fun showDialog(info: StorageInfo)

        fun showSnackBar(content: String, backgroundColor: Int)

        fun playSound(resId: Int, toggle: Boolean)

        fun loading(progressStatus: Int)

        fun recording(recording: Boolean)
    }


    /**
     * Feeds fixed sample fixes to the view once a second on the Default dispatcher, switching to
     * Main for each display. count starts at 1, so the cycle runs A, B, C, A and so on. gpsEnabled
     * is checked before each pass.
     */
    fun testGPS() {
        gpsEnabled = true
        var count = 1L
        viewModelScope.launch(Dispatchers.Default) {
            while (this@LiveControlViewModel.gpsEnabled) {
                if (count % 3 == 1L) {
                    withContext(Dispatchers.Main) {
                        showGpsInfoA(this@LiveControlViewModel, 
                            "22.527391",
                            "114.055528",
                            "120",
                            "km/h",
                            "64.1",
                            "31.1"
                        )
                    }
                }
                if (count % 3 == 2L) {
                    withContext(Dispatchers.Main) {
                        showGpsInfoB(this@LiveControlViewModel, 
                            "22.527394",
                            "114.055528",
                            "86",
                            "km/h",
                            "33.1",
                            "66.1"
                        )
                    }
                }
                if (count % 3 == 0L) {
                    withContext(Dispatchers.Main) {
                        showGpsInfoC(this@LiveControlViewModel, 
                            "22.527396",
                            "114.055528",
                            "46",
                            "km/h",
                            "78.1",
                            "26.1"
                        )
                    }
                }
                delay(1000)
                count++
            }
        }
    }

    /**
     * Codes 1 and 2 get their own messages; every other code falls back to the generic failure
     * text.
     */
    fun getErrorMessageRes(errorCode: Int): Int {
        return when (errorCode) {
            1 -> R.string.text_no_sd_card
            2 -> R.string.text_core_storage_FULL
            else -> {
                println("agsdyfatydfgyudfg 7")
                R.string.opt_failed
            }
        }
    }

    fun querySdCardSpace() {
        viewModelScope.launch {
            // Suspends on the case call; whatever data the case returns goes to showDialog
            // unchanged.
            val info = CaseManager.currentCase.getSdCardSpace().data
            event.showDialog(info)
        }
    }

    fun getSoundPool(): SoundPool {
        // Builds the pool lazily on first use; later calls reuse the same instance.
        val pool = soundPool ?: SoundPool.Builder().build().also { soundPool = it }
        // The load listener is attached only once, so repeated calls do not register it again.
        if (!isSampleProcessed) {
            pool.setOnLoadCompleteListener { loadedPool, sampleId, status -> onSoundLoaded(loadedPool, sampleId, status) }
            isSampleProcessed = true
        }
        return soundPool!!
    }

    internal suspend fun handleTimerTick(
        recValue: Int,
        isRec: Boolean,
        max: Int,
    ) {
        // 连续多次没有录像时间时停止
        if (recValue <= 0) {
            // Example: six non-positive values in a row push retryCount2 to 6, which stops
            // cameraSession and skips the UI update. A single positive value resets the count to
            // 0.
            retryCount2++
        } else {
            retryCount2 = 0
        }
        if (retryCount2 > 5) {
            withContext(Dispatchers.Main) {
                cameraSession?.stop()
            }
            return
        }
        // Each accepted value reaches the title on Main before the limit check below.
        withContext(Dispatchers.Main) { onTimerValueChange(recValue, isRec) }
        val deviceInfo = CaseManager.currentCase
        val maxRecTime = CaseManager.currentCase.getBatteryLevel().data
        // The limit is the data returned by getBatteryLevel. When the limit is at least 1 and
        // recValue has reached it (limit 60 with value 60 or 61), the timer restarts from
        // getCurrentIndex up to that limit. A limit of 0 or less never matches.
        if (maxRecTime in 1..recValue) {
            withContext(Dispatchers.Main) {
                stopTimer()
                startTimer(CaseManager.currentCase.getCurrentIndex().data, maxRecTime)
            }
        }
    }

    override fun onCleared() {
        // Stops the record-status polling first; the recording timer is stopped after the pool is
        // released.
        cancelDetectJob()
        // More than three handled RTSP addresses selects ding, otherwise dong.
        if (messages.size > 3) {
            playSound(R.raw.ding)
        } else {
            playSound(R.raw.dong)
        }
        getSoundPool().release()
        stopTimer()
        super.onCleared()
    }

    fun initialize(
        event: LiveControlEvents,
        lateInit: Boolean,
        abnormality: Boolean
    ) {
        // Must run before any other call that touches event, which is lateinit and throws until it
        // is assigned here.
        this.event = event
        // Re-arms the one-time startRecording latch for this session.
        dialogShown = false
        RecurrentTask.init(viewModelScope, this)
        val vehicleId = DeviceConfig.instance.getTimeout()
        currentChannel = vehicleId
        // 统一初始化状态
        initWorkStatus(lateInit, abnormality)
        viewModelScope.launch {
            CaseManager.currentCase.startPreview()
            CaseManager.currentCase.onPause()
        }
        // Handler() binds to the calling thread's Looper, so initialize must be called on a thread
        // that has one, such as the main thread.
        Handler().postDelayed({ CaseManager.currentCase.active = false }, 500)
        // Only device type 5 gets an event hook on viewModelScope.
        if (DeviceConfig.instance.detectDeviceType() == 5) {
            CaseManager.currentCase.onEvent(viewModelScope)
        }
    }

    /**
     * Reads the camera's current work state and pushes it to the view. The recording flag becomes
     * a synthesised start or stop ShutterResult carrying recTime and freeNumber, the audio flag
     * enables the settings, and a missing SD card hides them.
     */
    fun initWorkStatus(reload: Boolean, t: Boolean) {
        var time = 0
        println("hasyfgyasufgasyfg dialoagLoad 1")
        event.showLoadingDialog(true)
        viewModelScope.launch {
            // The case is stopped before its state is queried.
            CaseManager.currentCase.stop()
            val v =
                CaseManager.currentCase.getFirmwareInfo()
            // Unchecked cast: a data value that is not a WorkState throws and ends this coroutine
            // before any view update.
            val workStatus = v.data as WorkState
            if (CaseManager.currentCase is GPCamCase) {
                if (workStatus.mode == CaseWorkMode.CASE_MODE_PHOTO) {
                    event.onResult(R.string.text_current_photo_mode)
                }
            }
            val action =
                if (workStatus.recording) {
                    println("asyfugvauysfgasf 开始录像 "+3)
                    CameraAction.ActionVideoStart
                } else
                {println("asyfugvauysfgasf 停止录像 "+8)
                    CameraAction.ActionVideoStop}
            val result = ShutterResult(
                action,
                true,
                workStatus.mode
            )
            result.value = workStatus.recTime
            result.extraIndex = workStatus.freeNumber
            result.tag = "initWorkStatus"
            // time is never changed, so this call always passes index 0, which notifyShutterResult
            // only logs.
            notifyShutterResult(result, time)
            event.setSettingsEnabled(workStatus.enableAudio)

            isDialogShown = true
            // Controls are hidden only when the current stream has already rendered its first
            // frame.
            if (albumOpen) {

        println("dsigfysdufgsyfhsgbf initWorkStatus colse ")
                withContext(Dispatchers.Main) {
                    event.hideControls()
                }
            }
            if (!workStatus.hasSdcard) {
                event.hideSettings()
            }
            // YzCase gets a fresh stream 300 ms after its state is applied.
            if (CaseManager.currentCase is YzCase) {
                delay(300L)
                refreshState()
            }
            // Only YBTY firmware reports lock state here; the cast throws if checkConnection
            // returns non-Boolean data.
            if (DeviceConfig.instance.version.contains("YBTY")) {
                val result2 =
                    CaseManager.currentCase.checkConnection()
                event.setLocked(result2.data as Boolean)
            }
        }
    }

    fun isDeviceSupported(): Boolean = DeviceConfig.instance.isSupported()

    fun play(recoderSound: Boolean, showDialog: Boolean) {
        // Consecutive retries are counted; past five the loading dialog is closed instead
        if (recoderSound) {
            // retryCount is shared with onHeartError and setRetryCount. After five consecutive
            // calls with recoderSound true, the sixth hits the limit; any call with false resets
            // the count to 0 first.
            retryCount++
        } else {
            retryCount = 0
        }
        if (retryCount > 5) {
            println("dsigfysdufgsyfhsgbf play colse ")
            event.showLoadingDialog(false)
            return
        }
        viewModelScope.launch {
            // The first run only clears isFirstLoad. Every later run clears albumOpen, so the next
            // rendered frame can set it again.
            val dialogShowing = isFirstLoad
            if (!dialogShowing) {
                albumOpen = false
                println("=========== player showDialog")
            }else{
                isFirstLoad = false
            }
            val v = CaseManager.currentCase
            val a1 = DeviceConfig.instance
            // The stream URL is requested with the current channel value as a string; the cast
            // throws if the case returns a non-String.
            val v2 = v.getFileUrl(a1.getTimeout().toString()).data as String
            // A blank URL ends the attempt, and the recording indicator and loading dialog are
            // cleared so the screen is not left waiting.
            if (v2.isBlank()) {
                LogFileManager.logDebug("Skip live stream playback: stream url is blank")
                event.setRecordingIndicator(false)
                event.showLoadingDialog(false)
                return@launch
            }
            // Without an attached player nothing plays, and the loading dialog stays open until a
            // later callback or call closes it.
            player?.setSource(v2)
            println("asiufsadsdgyaufg "+a1.getTimeout()+"  "+v2+"  "+a1.getTimeout())
        }
    }


    fun onTimerValueChange(old: Int, t: Boolean) {
        // Posting to Main keeps the view update on the UI thread whatever thread the caller uses.
        // Nothing is shown while the screen is not resumed.
        viewModelScope.launch (Dispatchers.Main){
            if (isResumed) {
                event.showTitle(formatDuration(old))
            }
        }
    }

    /**
     * Undoes what onResumeHook and initialize set up. It cancels job, stops the recording timer,
     * removes this listener from the current case and releases RecurrentTask, then calls onResume
     * on the case.
     */
    fun onRelease() {
        println("sudgfysdufgsygb onRelease")
        job?.cancel()
        job = null
        stopTimer()
        gpsTesting = false
        CaseManager.currentCase.removeListener(this)
        RecurrentTask.release()
        CaseManager.currentCase.onResume()
    }

    fun onBack() {
        println("hasyfgyasufgasyfg dialoagLoad 13")
        // Leaves the live screen in a fixed order: the stream stops, the case is asked for
        // control-out mode, the controls are hidden, then the player is released and the view
        // reset.
        event.showLoadingDialog(true)
        viewModelScope.launch {
            stopRecorder()
            CaseManager.currentCase.isWorkModeSupported(CaseWorkMode.CASE_MODE_CONTROL_OUT)
        println("dsigfysdufgsyfhsgbf onBack colse")

            withContext(Dispatchers.Main){

                event.hideControls()
            }
            player?.release()
            event.resetView()
        }

    }


    /**
     * Forwards a result to the current case on Main. A failure with code 2 is shown as no SD card,
     * and every other failure code as the generic failure. index is only written to the log.
     * Callers pass both camera replies and synthesised start or stop states.
     */
    fun notifyShutterResult(
        result: ShutterResult,
        index: Int
    ) {
        Log.d("soyao", "notifyShutterResult: $index")
        viewModelScope.launch (Dispatchers.Main){
            CaseManager.currentCase.sendEvent(result)
            if (!result.isSuccess) {
                val countID = if (result.code == 2) {
                    R.string.text_no_sd_card
                } else  {println("agsdyfatydfgyudfg 6")
                    R.string.opt_failed
                }
                event.onResult(countID)
            }
        }

    }


    /**
     * Plays in two steps. The first request for a resource only loads it and stores the sample id,
     * and onSoundLoaded plays it when loading succeeds. Later requests play the loaded sample at
     * once. A resource whose load is still pending or failed sits in soundMap but not in
     * activeChannels, and is skipped. Example: the first playShutterSound loads photo_sound and
     * plays it on load; the second plays immediately.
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
        // Clearing the active mark before loading means the new sample is not played until its
        // load completes.
        activeChannels.remove(soundResId)
        soundMap[soundResId] = soundPool.load(AppContext.getContext(), soundResId, 0)
    }

    fun playLyCaseSound() {
        // Only LyCase cameras get the recording sound.
        if (CaseManager.currentCase is LyCase) {
            playSound(R.raw.video_sound)
        }
    }

    fun showResultMessage(result: ShutterResult) {
        // Unlike notifyShutterResult, this maps code 2 through getErrorMessageRes.
        event.onResult(getErrorMessageRes(result.code))
    }


    // ==================== 状态变量 ====================


    override fun onEvent(caseEvent: CaseEvent) {
        println("jkgygygih cont $caseEvent")
        // Routes each case event to its handler. Shutter and CameraEvent handlers start on Main,
        // while RecordState and GpsText handlers run on the calling thread. The remaining handlers
        // launch their own coroutines.
        when (caseEvent) {
            is CaseEvent.AlbumReady -> handleAlbumReadyEvent()
            is CaseEvent.SdCardStatus -> handleSdCardStatusEvent(caseEvent)
            is CaseEvent.ProgressChanged -> handleProgressChangedEvent(caseEvent)
            is CaseEvent.ViewLocked -> handleViewLockedEvent(caseEvent)
            is CaseEvent.SystemModeChanged -> handleSystemModeChangedEvent(caseEvent)
            is CaseEvent.BatteryChanged -> handleBatteryChangedEvent(caseEvent)
            is CaseEvent.DeviceLost -> handleLostFrameProgressEvent()
            is CaseEvent.GpsData -> handleViewTreeChangedEvent(caseEvent)
            is CaseEvent.RecordTime -> checkRecordTime()
            is CaseEvent.Notify -> {
                println("kgdshufigsbdfyugsd viewTextRecTime${caseEvent.msgId}   data=${caseEvent.data} ")
                // Message ids 2001 and 3020 clear the camera info view. Any other id only looks at
                // the data text: exactly LOCK=YES or LOCK=NO sets the lock icon, and anything else
                // is ignored.
                when (caseEvent.msgId) {
                    2001 ->
                        viewModelScope.launch(Dispatchers.Main) { showCameraInfoFrom(caseEvent) }
                    3020 ->
                        viewModelScope.launch(Dispatchers.Main) { showCameraInfoFrom(caseEvent) }
                    else -> {
                        // 检查数据值
                        if (!caseEvent.data.isNullOrEmpty()) {
                            val textRecTime = caseEvent.data
                            println("gfyufgsyufgyu $textRecTime")
                            when {
                                textRecTime == "LOCK=YES" -> event.setLocked(true)
                                textRecTime == "LOCK=NO" -> event.setLocked(false)
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
            is CaseEvent.Shutter -> viewModelScope.launch(Dispatchers.Main) { onCaseEventChangeJob(this, caseEvent, this@LiveControlViewModel) }
            is CaseEvent.CameraEvent -> viewModelScope.launch(Dispatchers.Main) { handleCaseEventChange(caseEvent, this@LiveControlViewModel) }
            is CaseEvent.RecordState -> onCaseEventChangeRecord(caseEvent, this)
            is CaseEvent.GpsText -> onCaseEventChangeText(caseEvent, this)
            else -> {
                // 其他事件类型忽略
            }
        }
    }

    /**
     * 处理相册就绪事件
     */
    private fun handleAlbumReadyEvent() {
        // viewModelScope starts on the main dispatcher; the view is told only while the screen is
        // resumed.
        viewModelScope.launch {
            if (isResumed) {
                event.onAlbumReady()
            }
        }
    }

    /**
     * 处理SD卡状态变化事件
     */
    private fun handleSdCardStatusEvent(caseEvent: CaseEvent.SdCardStatus) {
        viewModelScope.launch(Dispatchers.Main) {
            if (isResumed) {
                event.hidePanel()
            }
            // Any status other than 1 stops a running recording by sending a synthesised stop
            // result, logged as index 13.
            if (caseEvent.status != 1) {
                // SD卡异常时停止正在进行的录像
                if (event.isRecordingActive()) {
                    println("sakgfuiasdgfyhs SDCardStatusChange")
                    println("asyfugvauysfgasf 停止录像 13")
                    val command = ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                    command.tag = "SDCardStatus"
                    notifyShutterResult(command, 13)
                }
            }
        }
    }

    /**
     * 处理进度变化事件
     */
    private fun handleProgressChangedEvent(caseEvent: CaseEvent.ProgressChanged) {
        viewModelScope.launch(Dispatchers.Main) {
            event.setProgress(caseEvent.progress)
        }
    }

    /**
     * 处理视图锁定事件
     */
    private fun handleViewLockedEvent(caseEvent: CaseEvent.ViewLocked) {
        viewModelScope.launch(Dispatchers.Main) {
            event.setLocked(caseEvent.locked)
        }
    }

    /**
     * 处理系统模式变化事件
     */
    private fun handleSystemModeChangedEvent(caseEvent: CaseEvent.SystemModeChanged) {
        // KH05 firmware switches lens when lens 1 is shown and mode 1 arrives. Other devices
        // reload currentChannel from DeviceConfig.timeout and show it as the brightness level.
        // Both show the mode as the orientation level.
        println("dhsfyudsgfyusgf =${currentChannel}  =${caseEvent.mode}")
        viewModelScope.launch(Dispatchers.Main) {
            val device = DeviceConfig
            if (device.version.contains("KH05")) {
                // KH05设备特殊处理
                if (currentChannel == 1 && caseEvent.mode == 1) {
                    switchCamera()
                }
                event.setOrientationLevel(caseEvent.mode)
            } else {
                // 通用设备处理
                currentChannel = device.timeout
                event.setBrightnessLevel(currentChannel)
                event.setOrientationLevel(caseEvent.mode)
            }
        }
    }

    /**
     * 处理电池变化事件
     */
    private fun handleBatteryChangedEvent(caseEvent: CaseEvent.BatteryChanged) {
        viewModelScope.launch(Dispatchers.Main) {
            event.setBatteryLevel(caseEvent.level)
        }
    }

    /**
     * 处理设备丢失事件：重置并重新连接
     */
    private fun handleLostFrameProgressEvent() {
        // Reconnect sequence: the case is reset, a new connection is attempted 200 ms later, and
        // only then is the loss reported and the UI refreshed.
        viewModelScope.launch(Dispatchers.Main) {
            CaseManager.INSTANCE.resetCase()
            delay(200)
            CaseManager.INSTANCE.tryConnect(AppContext.getContext(), false)
            event.onResult(R.string.text_device_lost)
            event.refreshUi()
        }
    }

    /**
     * 处理GPS数据事件，按设备型号分别解析
     */
    private fun handleViewTreeChangedEvent(caseEvent: CaseEvent.GpsData) {
        // Parses GPS text according to the case and the firmware. Unlike the other branches, the
        // KH05 and C303 branch updates the view on the calling thread.
        val device = DeviceConfig
        val st = device.version + "  " + caseEvent.data
        println("sd7tfgs6yftgsdy $st")

        when {
            CaseManager.currentCase is HaiSiCase -> {
                // A null parse result ends handling without touching the view.
                HaiSiLiveGps.companion.parse(caseEvent.data) ?: return
                viewModelScope.launch(Dispatchers.Main) {
                    event.hideControls()
                }
            }

            device.version.contains("KH05") || device.version.contains("C303") -> {
                println("sjkdfhsuifsh -1")
                val info = GpsDataParser.parse(caseEvent.data)
                val st = "sakgfyuajsgfasjgf ==" + info.latitude.isNotEmpty() +
                        " ==" + info.longitude.isNotEmpty() + "  ==${
                    device.pending
                }"
                println(st)

                // The first fix with both latitude and longitude present starts recording once per
                // session, and the fix's dateTime decides the mute state there.
                startRecording(info.latitude.isNotEmpty() && info.longitude.isNotEmpty(), info.dateTime)

                // NMEA coordinates plus their hemisphere refs become decimal values before
                // conversion.
                val latitude = GpsInfo.convertNMEACoordinate(info.latitude, info.latitudeRef)
                val longitude = GpsInfo.convertNMEACoordinate(info.longitude, info.longitudeRef)

                // The view receives both the converted pair and the raw values.
                val result = Converter.convert(GpsInfo.toDouble(latitude.toString()), GpsInfo.toDouble(longitude.toString()))

                println("gyasgfayfg 原始坐标（WGS-84）：$latitude, $longitude")
                LogFileManager.log("gyasgfayfg 转换坐标（GCJ-02）：" + result.latitude + ", " + result.longitude + "  " + roundToThreeDecimals(result.latitude))

                val alt = GpsInfo.toDouble(info.altitude.toString())

                // Altitude is rounded to three decimals, so 31.14159 becomes 31.142.
                val st2 = roundToThreeDecimals(alt).toString()
                event.showFileInfo(result.latitude.toString(), result.longitude.toString(), latitude.toString(), longitude.toString(), st2, CaseManager.currentCase.modelName, info.speed, info.dateTime)
            }

            device.version.contains("BP_DC_7080") || device.version.contains("BPDC7080") -> {
                // BP_DC_7080设备处理
                val info = GpsDataParser.parseRecord(caseEvent.data)
                val st = "ASDDWWEERFSASASFWW  ==" + info.latitude.isNotEmpty() + "  ==" + info.longitude.isNotEmpty() + "  ==${
                    !device.pending
                }"
                println(st)
                // BP_DC_7080 records from parseRecord are shown by onCaseEventChangeGpsInfo on
                // Main, followed by a UI refresh.
                viewModelScope.launch(Dispatchers.Main) {
                    onCaseEventChangeGpsInfo(info, this@LiveControlViewModel)
                    event.refreshUi()
                }
            }
            else -> {
                // Unrecognised firmware only refreshes the UI.
                viewModelScope.launch(Dispatchers.Main) {
                    event.refreshUi()
                }
            }
        }
    }

    private suspend fun showCameraInfoFrom(caseEvent: CaseEvent.Notify) {
        // The view is given null, so nothing from the notification is shown.
        event.showCameraInfo(null)
    }




    fun setEnabled(value: Boolean) {
        isEnabled = value
    }

    fun readyDownloadOfflineMap(context: Context) {
        // Switches to the mobile data network, then binds the device Wi-Fi two seconds later. On
        // failure the loading dialog closes at once. On success it closes after the delay, without
        // waiting for the bind result.
        viewModelScope.launch {
            event.showLoadingDialog(true)
            NetworkHelper.switchDataNetwork(context) { success ->
                if (success) {
                    Log.e("NetNetNet", "切换数据网络成功")
                    event.setNightMode(false)
                    event.setNightMode(true)
                    // The main-looper Handler keeps the delayed bind and the dialog close on the
                    // UI thread.
                    Handler(Looper.getMainLooper()).postDelayed({
                        NetworkHelper.bindDeviceWifi(context) { ok ->
                            if (ok) {
                                Log.d(
                                    "NetNetNet", "已切换到设备 WiFi，可访问 192.168.1.254"
                                )
                            } else {
                                Log.e("NetNetNet", "绑定设备 WiFi 失败")
                            }
                        }
                        event.showLoadingDialog(false)
                    }, 2000)
                } else {
                    event.showLoadingDialog(false)
                    event.onResult(R.string.text_check_mobile_network)
                    Log.e("NetNetNet", "切换数据网络失败")
                }

            }
        }

    }

    fun setGpsEnabled(value: Boolean) {
        gpsEnabled = value
    }

    fun setHeartCheckDisabled(heartCheckDisabled: Boolean) {
        this.heartCheckDisabled = heartCheckDisabled
    }

    fun setChannel(channel: Int) {
        this.channel = channel
    }

    fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    fun setHasSdCard(r: Boolean) {
        fullScreen = r
    }

    fun setNetOrWifi(useNet: Boolean) {
        viewModelScope.launch {
            applyNetOrWifi(useNet)
        }
    }

    fun setRetryCount(count: Int) {
        retryCount = count
    }

    fun setRecordPending(pending: Boolean) {
        recordPending = pending
    }

    fun setWifiConnecting(connecting: Boolean) {
        this.isMuted = connecting
    }



    suspend fun refreshCaseState() {
        CaseManager.currentCase.getFirmwareInfo()
    }


    /**
     * Tears down and recreates the player in the same container. SD checks stop, the player is
     * released and dropped, and after three seconds a new one is attached and the stream
     * restarted. container must already be set by attachPlayer or setContainer, or the !! throws.
     */
    suspend fun rebuildPlayer() {
        println("sd8gfuy7sdfgsy 重建播放器")
        RecurrentTask.stopCheckSDCard()
        stopRecorder()
        player?.release()
        player = null
        delay(3000)
        attachPlayer(container!!)
        refreshState()
        // Handler() binds to the current thread's Looper; one second later RecurrentTask's paused
        // state is cleared.
        Handler().postDelayed({
            RecurrentTask.clearPaused()
        }, 1000)

    }

    /**
     * The player comes from the current case's getEventFlow and is shown in the given container
     * with playerListener. A null result leaves player null, so play has nothing to feed. Calling
     * again with the same container keeps the existing player.
     */
    fun attachPlayer(newContainer: ViewGroup) {
        // Drop the current player when it has to move to another container
        if (player != null && this.container != newContainer) {
            stopRecorder()
            player?.release()
            player = null
            // The old container is emptied along with releasing its player.
            container?.removeAllViews()
        }
        if (player == null) {
            val ir = CaseManager.currentCase.getEventFlow()
            if (ir != null) {
                ir.playInView(newContainer, playerListener)
                player = ir
                // container is updated only when a player was created.
                this.container = newContainer
            }
        }
    }

    /**
     * Case-level info text is shown as an error; stream addresses are handled separately by
     * playerListener.onInfo.
     */
    override fun onInfo(info: String) {
        event.showError(info)
    }

    fun record(work: Boolean) {
        // work true starts recording and false stops it. The SD check runs synchronously on the
        // caller's thread before any coroutine starts.
        System.out.println("hasyfgyasufgasyfg dialoagLoad 3")
        event.showLoadingDialog(true)
        if (!CaseManager.currentCase.getSdCardState().get()) {
            println("dsigfysdufgsyfhsgbf record colse 1")
            event.showLoadingDialog(false)
            event.onResult(R.string.text_no_sd_card)
            return
        }
        viewModelScope.launch {
            // LyCase stops the live stream for the command; refreshState restarts it at the end.
            if (CaseManager.currentCase is LyCase) {
                stopRecorder()
            }
            // A camera not in video mode is asked to switch and given 300 ms first.
            if (!CaseManager.currentCase.getWorkMode().equals(CaseWorkMode.CASE_MODE_VIDEO)) {
                CaseManager.currentCase.isWorkModeSupported(CaseWorkMode.CASE_MODE_VIDEO)
                delay(300)
            }
            println("sduifgsdyufgsyud 1 $work")
            // Stopping raises recordPending for five seconds.
            if (!work) {
                setRecordPending(true)
                Handler().postDelayed({
                    setRecordPending(false)
                }, 5000)
            }
            val result = CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, work)
            // Result code -11 takes a separate path: recordSecondEvent runs on IO and the UI
            // refreshes. No failure message, sound or recordThirdEvent follows.
            if (result.code == -11) {
                println("dsigfysdufgsyfhsgbf record colse 2")
                withContext(Dispatchers.IO) {
                    recordSecondEvent(this@LiveControlViewModel)
                }
                event.refreshUi()
                return@launch
            }
            println("saiufgsuyfsdytftyft ${result.code}")
            if (!result.isSuccess()) {
                println("agsdyfatydfgyudfg 1")
                event.onResult(R.string.opt_failed)
            } else {
                playLyCaseSound()
            }
            println("dsigfysdufgsyfhsgbf record colse 3")
            withContext(Dispatchers.IO) {
                recordThirdEvent(this@LiveControlViewModel)
            }
            if (CaseManager.currentCase is LyCase) {
                refreshState()
            }
        }
    }

    override fun getStateVersion() = lastTimestamp

    override fun onSdCardError() {
        // Hides the panel, and stops a running recording when DeviceConfig.state is 0 or 4 and the
        // view reports the album open. In every case it then requests the SD space dialog.
        event.hidePanel()
        println("========  onSDCardStatusChange ==== ")
        val state = DeviceConfig.state
        if (state == 0 || state == 4) {
            if (event.isAlbumOpen()) {
                println("sakgfuiasdgfyhs onSDCardStatusChange")
                println("asyfugvauysfgasf 停止录像 14")
                val sr = ShutterResult(
                    CameraAction.ActionVideoStop,
                    true,
                    CaseWorkMode.CASE_MODE_VIDEO,
                    -1
                )
                sr.tag = "onSDCardStatusChange"
                notifyShutterResult(sr, 8)
            }
        }
        querySdCardSpace()
    }

    override fun onHeartState(success: Boolean) {
        // A successful heartbeat keeps the screen on; a failed one lets it turn off.
        event.setKeepScreenOn2(success)
    }

    override fun onHeartError(success: Boolean) {
        println("3016 =========== $success")
        // Only DC-10 firmware reacts, and only while heartCheckDisabled is false. When retryCount
        // is exactly 2 it becomes 3 and hideOnHeartError runs once on IO. Any other value,
        // including 3 and above, goes to retryOnHeartError.
        if (DeviceConfig.version.contains("DC-10") && !heartCheckDisabled) {
            println("suagy7uftgfyaf ")
            if (retryCount == 2) {
                retryCount++
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        hideOnHeartError(this@LiveControlViewModel)
                    }
                }
            } else {
                viewModelScope.launch {
                    retryOnHeartError(success, this@LiveControlViewModel)
                }
            }
        }
    }



    /** 锁定录像 */
    fun lockVideo() {
        System.out.println("hasyfgyasufgasyfg dialoagLoad 4")
        // The loading dialog always closes, whether or not the lock succeeds; a failure adds the
        // generic message.
        event.showLoadingDialog(true)

        viewModelScope.launch {
            if (!CaseManager.currentCase.setFileLocked("").isSuccess) {
                System.out.println("agsdyfatydfgyudfg 2")
                event.onResult(R.string.opt_failed)
            }
            System.out.println("dsigfysdufgsyfhsgbf setlock colse")
            withContext(Dispatchers.Main) {
                event.showLoadingDialog(false)
            }
        }
    }

    /**
     * Turns a reported recording time into record-state changes. Negative values are dropped.
     * Example with the album flag set: if isStopDebounced is false, a 0 sends a stop at once. If
     * it is true, the first 0 sets lastValue to 1 and is ignored, and the second sets it to 2 and
     * sends the stop.
     */
    override fun onRecordingTime(recTime: Int) {
        System.out.println(" ========  onRecTimeChange  recTime=$recTime  ==== ")
        if (recTime < 0) return
        if (recTime == 0) {
            lastValue++
        } else {
            lastValue = 0
        }
        // While the view reports the album flag and the timer runs, values 1 to 2 and 58 to 59 are
        // dropped before any other branch.
        if(event.isAlbumOpen()  && cameraSession?.isRunning == true){
            if(recTime>=1 && recTime <3){
                return
            }
            if(recTime>=58 && recTime <60){
                return
            }
        }

        // A positive time without the album flag sends a synthesised start carrying that time.
        if ((recTime > 0) && !event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 1")
            System.out.println("asyfugvauysfgasf 开始录像 6")
            notifyShutterResult(ShutterResult(CameraAction.ActionVideoStart, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                .apply { setValue(recTime)
                    setTag("onRecTimeChange")
                }, 9)

        } else if ((recTime > 0)  && event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 2")

            // A running timer is resynchronised to the reported time. Otherwise a new one starts
            // from it with end -1, and the title is set at once.
            if(cameraSession?.isRunning ==true){
                cameraSession?.setCount(recTime)
            }else{
                startTimer(recTime, -1)
                event.showTitle(formatDuration(recTime))
            }

        } else if ((recTime == 0) && !DeviceConfig.isStopDebounced() && event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 3")

            System.out.println("asyfugvauysfgasf 停止录像 1")
            System.out.println("asyfugvauysfgasf 停止录像 15")
            notifyShutterResult(ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                .apply { setTag("onRecTimeChange") }, 10)

        } else if ((recTime == 0) && DeviceConfig.isStopDebounced() && lastValue > 1 && event.isAlbumOpen()) {

            System.out.println("sakgfuiasdgfyhs onRecTimeChange 4")

            System.out.println("asyfugvauysfgasf 停止录像 2")
            System.out.println("asyfugvauysfgasf 停止录像 16")
            notifyShutterResult(ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                .apply { setTag("onRecTimeChange") }, 11)
        }
    }

    /** 录像开始 */
    fun startRecording(started: Boolean, lockTag: String) {
        // Runs once per initialize because dialogShown latches; calls with started false change
        // nothing.
        if (started && !dialogShown) {
            dialogShown = true
            DeviceConfig.setPending(true)
            event.setMuteIcon(true)
            // Audio is shown muted when lockTag is non-empty; handleViewTreeChangedEvent passes
            // the GPS date-time here.
            event.setAudioMuted(lockTag.isNotEmpty())
        }
    }

    fun setRecorderEnabled(isEnabled: Boolean) {
        // Without an attached player this does nothing.
        player?.setMuted(isEnabled)
    }

    fun changeWifiNetwork() {
        viewModelScope.launch {
        }
    }

    /** 拍照 */
    fun takeSnapshot() {

        System.out.println("hasyfgyasufgasyfg dialoagLoad 5")
        // Takes a photo. Without an SD card the dialog closes immediately with a message.
        event.showLoadingDialog(true)

        if (!CaseManager.currentCase.getSdCardState().get()) {
            System.out.println("dsigfysdufgsyfhsgbf snap colse 1")
            event.showLoadingDialog(false)
            event.onResult(R.string.text_no_sd_card)
            return
        }

        viewModelScope.launch {
            // ICatchCase reports success and plays the shutter sound without sending a camera
            // command, then returns.
            when (CaseManager.currentCase) {
                is ICatchCase -> {

                    withContext(Dispatchers.Main) {
                        playShutterSound()
                        event.onResult(R.string.text_snap_success)
                    }

                    System.out.println("dsigfysdufgsyfhsgbf snap colse 2")
                    withContext(Dispatchers.Main) {
                        event.showLoadingDialog(false)
                    }
                    return@launch

                }
                is LyCase -> {

                    // LyCase without the album flag is first put into active video mode and given
                    // 400 ms.
                    if (!event.isAlbumOpen()) {
                        event.onResult(R.string.text_start_video_to_photo)
                        CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO ,true)
                        delay(400)
                    }

                }
            }


            // Camera mode is enabled to take the picture. A failure waits one second; a success
            // plays the sound and restarts the stream before a one-second wait. The dialog closes
            // on Main in both cases.
            val result =  CaseManager.currentCase.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true)

            if (!result.isSuccess) {
                System.out.println("agsdyfatydfgyudfg 4")
                event.onResult(R.string.opt_failed)
                delay(1000)
            } else {
                playShutterSound() // 播放咔嚓音+显示提示
                event.onResult(R.string.text_snap_success)

                when (CaseManager.currentCase ) {
                    is ICatchCase -> {
                        CaseManager.currentCase.isWorkModeSupported(CaseWorkMode.CASE_MODE_VIDEO)
                        delay(300)
                        CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO ,true)
                    }
                }

                refreshState()
                delay(1000)
            }
            System.out.println("dsigfysdufgsyfhsgbf snap colse 3")
            withContext(Dispatchers.Main) {
                event.showLoadingDialog(false)
            }

        }


    }



    fun checkRecordTime() {

        // After 500 ms, a non-zero getCurrentIndex value sets the flipped state in the view.
        viewModelScope.launch {
            if (!gpsEnabled) {
                System.out.println("idshfuisdyh 开")
            }
            delay(500)

            val data = CaseManager.currentCase.getCurrentIndex().data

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



    /**
     * Conversion depends on the camera key: kmh turns 10 into 18.52, mph turns 10 into 11.5078,
     * and any other key returns the value unchanged. The result is not rounded, so it keeps
     * Double.toString's full digits.
     */
    fun formatSpeed(speed: Double): String {
        var result = speed
        // 单位转换
        if (CaseManager.currentCase.getCameraKey() == "kmh") {
            result *= 1.852 // 海里转公里
        }
        if (CaseManager.currentCase.getCameraKey() == "mph") {
            result *= 1.15078 // 海里转英里
        }

        return "${result}"
    }





    override fun onResumeHook() {
        // Attaches to the case on each resume. isEnabled false means the screen was paused: the
        // loading dialog shows, the UI refreshes, and the stream restarts at once for YzCase or
        // after two seconds for other cases. When isEnabled is true, YzCase only pauses the player
        // and other cases restart at once.
        super.onResumeHook()
        if (!isEnabled) {
            println("hasyfgyasufgasyfg dialoagLoad 7")
            event.showLoadingDialog(true)
        }
        println("dsufgvyhusdgfvsfy ")
        // Clearing this lets enterAlbum and enterSettings run again after the user comes back.
        isDeviceConnected = false
        heartCheckDisabled = false

        // Added here on each resume and removed in onRelease.
        CaseManager.currentCase.addListener(this)
        if (!isEnabled) {
            event.refreshUi()
        }

        if(CaseManager.currentCase is YzCase){
            if (!isEnabled) {
                refreshState()
            } else {
                player?.pause()
            }
        }else{
            if (isEnabled) {
                refreshState()
            } else {
                Handler().postDelayed({ refreshState() }, 2000)
            }
        }

        // SD space and SD polling are refreshed on every resume.
        querySdCardSpace()
        RecurrentTask.onResumeSdCheck()
        if (DeviceConfig.version.contains("YBTY")) {
            viewModelScope.launch {
                CaseManager.currentCase.isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_NORMAL)
            }
        }
    }

    override fun onPauseHook() {
        super.onPauseHook()
        // Marks the screen as paused, so the next onResumeHook takes the return-from-pause path.
        isEnabled = false

        stopRecorder()
        RecurrentTask.pauseSdCheck()
    }

    fun startCheckRecordStatus() {
        // After a two-second wait, polls the camera every two seconds. It sends a synthesised
        // start when the camera reports a positive time while DeviceConfig.state is 1. While the
        // view reports the album flag, the poll is skipped without using up checkCount. Only
        // failed queries decrement checkCount, so the loop ends after three failures or when
        // cancelDetectJob cancels it.
        checkCount = 3
        checkRecordJob = viewModelScope.launch {
            delay(2000)
            while( checkCount > 0){
                if(event.isAlbumOpen()){
                    delay(2000)
                    continue
                }
                var shutterTb = CaseManager.currentCase.getCurrentIndex()
                val msg2: String = "========== startCheckRecordStatus checkCount="+ checkCount +"  getRecordTime=" + shutterTb.data
                println(msg2)
                if(shutterTb.isSuccess){
                    val tempValue = shutterTb.data
                    if(tempValue > 0){
                        if (DeviceConfig.state == 1) {
                            println("asyfugvauysfgasf 开始录像 5")
                            val result = ShutterResult(
                                CameraAction.ActionVideoStart,
                                true,
                                CaseWorkMode.CASE_MODE_VIDEO
                            )
                            result.tag ="CheckRecordStatus"
                            result.value = tempValue
                            notifyShutterResult(result,7)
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


    fun enableAudio(enable: Boolean) {
        // Sets audio recording through setTorch and mirrors the result in the settings. DR220
        // firmware pauses an active recording around the change and restarts it afterwards. If the
        // first attempt fails, LyCase with the album flag stops video, the setting is tried once
        // more, and video restarts after 300 ms. The !! on each result throws if the case returns
        // null data.
        println("hasyfgyasufgasyfg dialoagLoad 11")
        event.showLoadingDialog(true)
        viewModelScope.launch {
            var needStop = false
            if(DeviceConfig.version.contains("DR220")){
                val tempStop = event.isAlbumOpen()
                needStop = tempStop
                if(tempStop){
                    CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                }
            }



            var needStart = false
            val result = CaseManager.currentCase.setTorch(enable).data

            if( result!!){
                event.setSettingsEnabled(enable)
            }else{
                //先停止录像再设置
                if(CaseManager.currentCase is LyCase){
                    if(event.isAlbumOpen()){
                        CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                        needStart = true
                    }
                }

                //再尝试设置一次
                val result2 = CaseManager.currentCase.setTorch(enable).data
                if( result2!!) {
                    event.setSettingsEnabled(enable)
                }
                delay(300)

                if (needStart) {
                    //恢复录像
                    CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
                }
            }
            if(DeviceConfig.version.contains("DR220")){
                if(needStop){
                    CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
                }
            }
            println("dsigfysdufgsyfhsgbf enableAudio colse")
            withContext(Dispatchers.Main) {
                // The dialog closes through enableAudioHideDialog on Main whether or not the
                // setting took.
                enableAudioHideDialog(this@LiveControlViewModel)
            }

        }

    }



    fun startTimer(start: Int, end: Int) {
        // Does nothing unless DeviceConfig enables the timer. Any previous timer is stopped first,
        // so only one ticks at a time. The new one calls onTimerValueChange every 1000 ms from
        // start toward end and is kept in cameraSession.
        if (!DeviceConfig.isTimerEnabled()) {
            return
        }
        stopTimer()
        // 每秒回调一次计时进度
        val timer = RepeatingTimer({ current, finished -> onTimerValueChange(current, finished) }, 1000L)
        timer.start(start, end, true)
        cameraSession = timer
    }

    override fun onDestroyHook() {
        super.onDestroyHook()
        println("sudgfysdufgsygb onLifecycleDestroy")
    }

    fun enableBackMirror() {
        // In alt mirror mode the work goes to enableBackMirror2. Otherwise the stream stops, SD
        // polling pauses and setFlash(true) is sent. After 300 ms video restarts if the camera
        // reports mirrored, then the stream and SD polling resume. The loading dialog shown here
        // is closed by the player callbacks.
        if(DeviceConfig.isAltMirrorMode()){
            enableBackMirror2()
            return
        }
        println("hasyfgyasufgasyfg dialoagLoad 12")
        event.showLoadingDialog(true)
        viewModelScope.launch {
            stopRecorder()
            albumOpen = false
            RecurrentTask.pauseSdCheck()
            CaseManager.currentCase.setFlash(true)
            delay(300)
            if(CaseManager.currentCase.isMirrored()){
                CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO,true)
            }
            refreshState()
            RecurrentTask.onResumeSdCheck()
            LogUtil.logDebug("镜像切换-->enableBackMirror: end")
        }
    }












    /***************************************首页**************************************/
    /***************************************两个镜切换**************************************/

    fun enableBackMirror2() {
        // Shows a playback state instead of the dialog. It stops video when isReady reports true,
        // sends setFlash(false) 200 ms later, waits another second, then restarts the stream and
        // SD polling.
        event.setPlaybackState(true)
        viewModelScope.launch {

            stopRecorder()
            albumOpen = false

            RecurrentTask.pauseSdCheck()

            LogUtil.log("镜像切换-->enableBackMirror2: start")

            val status = CaseManager.currentCase.isReady().data
            if (status) {
                CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
            }
            delay(200)

            CaseManager.currentCase.setFlash(false)

            delay(1000)

            refreshState()

            RecurrentTask.onResumeSdCheck()

            LogUtil.log("镜像切换-->enableBackMirror2: end")
        }
    }

    fun cancelDetectJob() {
        // Resets cameraId and cancels the polling from startCheckRecordStatus; the recording timer
        // keeps running.
        cameraId=-1
        checkRecordJob?.cancel()
    }
    /***************************************相册**************************************/
    fun enterAlbum() {

        // isDeviceConnected lets this run once until onResumeHook clears it; the stream stops
        // before the album opens.
        if (isDeviceConnected) return

        isDeviceConnected = true
        stopRecorder()


        viewModelScope.launch {



            withContext(Dispatchers.Main) {
                enterAlbumShowDialog(this@LiveControlViewModel)
            }

            val mVersionName = DeviceConfig.version
            // DC-10 and KH05 firmware stop the heartbeat and wait 500 ms before the mode change.
            if (mVersionName.contains("DC-10") || mVersionName.contains("KH05")) {
                RecurrentTask.stopHeart()
                delay(500)
            }
            val albumIn = event.isAlbumOpen()

            // Without the album flag the camera goes straight to album mode. With it,
            // recordPending is raised for five seconds, and video stops first on all firmware
            // except DC-10 and KH05.
            if (!albumIn) {
                CaseManager.currentCase.isWorkModeSupported(CaseWorkMode.CASE_MODE_ALBUM_IN)
            } else {
                setRecordPending(true)
                Handler().postDelayed({
                    setRecordPending(false)
                }, 5000L)


                if (!mVersionName.contains("DC-10") && !mVersionName.contains("KH05")) {
                    println("dgbhsyfbshfsf")
                    CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                }
                CaseManager.currentCase.isWorkModeSupported(CaseWorkMode.CASE_MODE_ALBUM_IN)
            }

            event.onAlbumReady()
            // 关闭相册

            println("dsigfysdufgsyfhsgbf enterAlbum colse ")
            withContext(Dispatchers.Main) {
                enterAlbumHideDialog(this@LiveControlViewModel)
            }


        }
    }

    fun stopRecorder() {
        // Stops the live player only, and does nothing when no player is attached. The camera's
        // own recording is not touched.
        player?.stop()
    }

    /** Starts the live stream again (after a mode, lens or recording change). */
    fun refreshState() = play(false, false)

    /***************************************设置**************************************/
    fun enterSettings() {
        // Shares the isDeviceConnected guard with enterAlbum. DC-10 firmware also stops the
        // heartbeat.
        if (isDeviceConnected) return

        isDeviceConnected = true
        stopRecorder()
        if (DeviceConfig.version.contains("DC-10")) {
            RecurrentTask.stopHeart()
        }
        // With the album flag set, video stops and recordPending is raised for five seconds before
        // the settings open. The early return skips the YzCase path below.
        if (event.isAlbumOpen()) {
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    event.showLoading()
                }
                setRecordPending(true)
                Handler().postDelayed({
                    setRecordPending(false)
                }, 5000L)
                CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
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
            if (CaseManager.currentCase is YzCase) {
                withContext(Dispatchers.Main) {
                    event.showLoading()
                }
                CaseManager.currentCase.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                delay(100)

                println("dsigfysdufgsyfhsgbf enterSettings colse 2")
                withContext(Dispatchers.Main) {
                    event.hidePanel()
                }
            }
            event.onSettingsReturn()
        }
    }

    fun stopTimer() {
        // Cancels job and the recording timer and resets timerCount. With nothing running, it only
        // resets timerCount.
        job?.cancel()
        cameraSession?.stop()
        cameraSession = null
        job = null
        timerCount = 0
    }

    /**
     * View-side contract. Besides receiving updates, the view answers isRecordingActive and
     * isAlbumOpen, whose answers decide the start, stop and skip branches in onRecordingTime,
     * onSdCardError, the SD status handler, snapshot, audio, album and settings code.
     */
    interface LiveControlEvents: Events, BaseViewModel.ResultCallback {
        fun showLoadingDialog(show: Boolean)

        fun onChannelChanged(channel: Int)

        fun setBatteryLevel(level: Int)

        fun showDeviceInfo(cpuUsage: String, sdAvailable: String, sdTotal: String, cpuTemp: String, caseTemp: String,lastUpdateTime:String)

        fun setPlaybackState(playing: Boolean, progress: Int = 0)

        fun setAudioMuted(muted: Boolean)

        fun setMuteIcon(muted: Boolean)
        fun setBrightnessLevel(level: Int)
        fun showCameraInfo(info: ShutterResult?)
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
        fun setProgress(progress: Int)

        fun setKeepScreenOn2(keepScreenOn: Boolean)

        fun showError(mssage:String)


        fun isRecordingActive(): Boolean


        fun isMirrorMode():Boolean

        fun isAlbumOpen(): Boolean

        fun onStopped()
    }
}
