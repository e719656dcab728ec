package com.renvofen.dashcamplayer.viewmodel

import android.media.SoundPool
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.haisicase.HaiSiCase
import com.renvofen.hisicase.LyCase
import com.renvofen.icatchcase.ICatchCase
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CaseStateListener
import unnamed.DeviceEventListener
import unnamed.DeviceInfo
import unnamed.LivePlayer
import unnamed.LiveSession
import unnamed.MyPlayerListener
import unnamed.cameraCase

class LiveControlViewModel : BaseViewModel(), CaseStateListener, RecurrentTask.Observer2, DeviceEventListener {

    private var playCount = 0
    private var isPaused = false
    private var isSwitching = false
    private var checkRecordJob: Job? = null
    @Volatile
    private var lastTimestamp = 0L
    private var gpsEnabled = false
    private var gpsJob: Job? = null
    private var isReleased = false
    var isDeviceConnected = false
        private set
    private var sdCardState = 0
    private lateinit var event: LiveControlEvents
    private var player: LivePlayer? = null
    private var currentChannel: Int = 0
    private var playing = false
    private var albumOpen = false
    private var record = true
    private var messages: MutableList<String> = ArrayList()
    private var soundPool: SoundPool? = null
    private val soundIds = mutableMapOf<Int, Int>()
    private val activeChannels = mutableSetOf<Int>()
    private var isMuted = false
    private var heartCheckDisabled = false
    private var isRecordingEvent = false
    private var session: LiveSession? = null
    private var timerJob: Job? = null
    private var retryCount = 0
    private var container: ViewGroup? = null
    private var lastValue = 0
    private var recordSeconds = 0
    private var loopEnabled = true
    private var loopTaskId = -1

    private val playerListener = object : MyPlayerListener() {
        override fun onPlayComplete(isConnectionClosed: Boolean) {
            println("=========== player onPlayComplete $isConnectionClosed")
            event.setLoadingVisible(false)
            viewModelScope.launch { onPlayCompleteSuspend(isConnectionClosed) }
        }

        override fun onFirstFrameRender() {
            println("=========== player onFirstFrameRender")
            event.setLoadingVisible(false)
            albumOpen = true
            if (playing && !isDeviceConnected) {
                event.showLoadingDialog(false)
                println("=========== player dismissDialog")
            }
        }

        override fun onInfo(s: String) {
            // Only single-channel devices react here, and only to live RTSP URLs whose path holds
            // liveRTSP/av or liveRTSP/v.
            if (DeviceInfo.channelCount() == 1 && s.startsWith("rtsp://", true) && (s.contains("liveRTSP/av") || s.contains(
                    "liveRTSP/v"
                ))
            ) {
                stopRecorder2()

                val substringAfterLast =
                    s.split("/").last() // Get the last segment after the last "/"
                val isAv = s.contains("liveRTSP/av")
                val isV = s.contains("liveRTSP/v1")
                // A plain v1 URL is rewritten to its av1 form, so the key is read with the "av"
                // prefix stripped.
                val url =
                    if (isV) s.replace("v1", "av1") else s // Replace "v1" with "av1"
                val websocketKey =
                    if (isAv) url.split("/")
                        .last().replace("av", "").toIntOrNull() ?: -1 else url.split("/")
                        .last().replace("v", "").toIntOrNull() ?: -1

                // 从url里获取通道号，先消费av 通道号，再消费v 通道号，如果消费不了av就消费v
                if (websocketKey != -1) {
                    val isMessagesContainsWebsocketKey = messages.any {
                        it.split("/").last()
                            .replace("av", "").toIntOrNull() ?: -1 == websocketKey
                    }
                    if (isMessagesContainsWebsocketKey) {
                        val result =
                            messages.any {
                                it.split("/").last().replace("v", "")
                                    .toIntOrNull() ?: -1 == websocketKey
                            }
                        if (!result) {
                            // Wraps below 10: key 9 gives v1, key 4 gives v5.
                            val next = if (websocketKey + 1 < 10) websocketKey + 1 else 1
                            DeviceInfo.setLiveChannel("v$next")
                        }

                    } else {
                        // Key 7 jumps to 4; otherwise the same wrap applies, so key 9 gives "1".
                        val next = if (websocketKey == 7) 4
                        else if (websocketKey + 1 < 10) websocketKey + 1 else 1
                        DeviceInfo.setLiveChannel("$next")
                    }
                }


                // Every handled URL is kept, so later calls can tell which av keys have already
                // been seen.
                messages.add(s)
                startPlay()
            }
        }

        override fun onLoadingStart() {
            event.setLoadingVisible(true)
        }
    }

    private suspend fun onPlayCompleteSuspend(isConnectionClosed: Boolean) {
    }

    // Cancels the running timer and starts a new one on the IO dispatcher.
    private fun restartTimer(sticker: Int, time: Int, remove: Boolean) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            handleTimerTick(time, remove, sticker)
        }
    }

    private fun replayLive() {
        startPlay(false, false)
    }

    private fun disableLoop() {
        loopEnabled = false
    }

    // Plays a sound as soon as it has been loaded successfully and marks its resource as active.
    private fun onSoundLoaded(s: SoundPool, sampleId: Int, status: Int) {
        // SoundPool reports status 0 for a successful load.
        if (status == 0) {
            // Reverse lookup from sample id to resource id; samples not in soundIds are neither
            // marked nor played.
            val entry = soundIds.entries.firstOrNull { it.value == sampleId }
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
        event.showLoadingDialog(true)
        viewModelScope.launch {
            switchCameraCore()
        }
    }

    private suspend fun switchCameraCore() {
        val mode = DeviceInfo.deviceMode()
        // Mode 6 always switches to channel 1 and skips the channel cycling below.
        if (mode == 6) {
            player?.stop()
            cameraCase(this).switchChannel(1).value()
            delay(200)
            startPlay()
            return
        }
        if (cameraCase(this) !is LyCase && cameraCase(this) !is ICatchCase) {
            player?.stop()
        }

        // Advances to the next channel, and each branch below wraps it back to 0.
        var nextId = currentChannel + 1
        val isLyCaseModeSingleRecord = cameraCase(this) is LyCase && DeviceInfo.recordMode() == 4
        if (isLyCaseModeSingleRecord) {
            if (DeviceInfo.isExtendedCameras()) {
                if (nextId > DeviceInfo.cameraCount() - 1) {
                    nextId = 0
                }
            } else {
                if (nextId == 2 && DeviceInfo.channelCount() == 2) {
                    // With two channels, 1 skips to 3 instead of 2.
                    nextId = currentChannel + 2
                }
                if (nextId > 4) {
                    nextId = 0
                }
            }
        } else {
            if (DeviceInfo.channelCount() == 3) {
                if (if (cameraCase(this) is ICatchCase) nextId > 3 else nextId > 2) {
                    nextId = 0
                }
            } else if (cameraCase(this) is ICatchCase) {
                if (nextId == 1) {
                    // Channel 1 is skipped, so ICatchCase alternates between 0 and 2.
                    nextId = currentChannel + 2
                }
                if (nextId > 2) {
                    nextId = 0
                }
            } else if (nextId >= DeviceInfo.channelCount().coerceAtLeast(2)) {
                nextId = 0
            }

        }
        if (cameraCase(this) !is LyCase && cameraCase(this) !is ICatchCase) {
            // Other cases have had their player stopped above; this wait comes before the switch
            // command.
            delay(500)
        }
        val r = cameraCase(this).switchChannel(nextId).value() as Boolean
        // Gives the device time to settle before playback restarts.
        delay(300)
        if (r) {
            // currentChannel changes only when the switch succeeds; on failure the old channel is
            // kept.
            currentChannel = nextId
            event.onChannelChanged(currentChannel)
        } else {
            println("agsdyfatydfgyudfg 5")
            event.showMessage(R.string.opt_failed)
        }
        if (DeviceInfo.model().startsWith("KH05") || cameraCase(this) is HaiSiCase) {
            startPlay()
        }
        if (cameraCase(this) is LyCase) {
            if (DeviceInfo.channels().size > 1) { // 2路起播
                startPlay()
            }
        } else {
            startPlay()
        }
        if (cameraCase(this) is LyCase) {
            println("dsigfysdufgsyfhsgbf switchCamera colse")
            // Only LyCase closes the loading dialog here; the dialog update runs on the Main
            // dispatcher.
            withContext(Dispatchers.Main) {
                event.showLoadingDialog(false)
            }
        }
    }

    /** -------------------------设备切换 end-------------- */

    companion object {
        fun startRecurrentTask() {
            RecurrentTask.start()
        }
    }
}
