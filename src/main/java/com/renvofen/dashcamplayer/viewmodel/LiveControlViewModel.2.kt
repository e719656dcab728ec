package com.renvofen.dashcamplayer.viewmodel

import android.media.SoundPool
import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.task.RecurrentTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CaseEventListener
import unnamed.DeviceConfig
import unnamed.StorageInfo
import unnamed.VideoPlayer2
import unnamed.ViewModelHooks
import unnamed.getDeviceInfo

class LiveControlViewModel : BaseViewModel(), CaseEventListener, RecurrentTask.Observer2, ViewModelHooks {
    var player: VideoPlayer2? = null

    private var gpsEnabled = false
    var isEnabled = false
    var messages = mutableListOf<String>()
    var channel = 0

    private var retryCount = 0

    var errorMessageRes: Int = 0

    private var dialogShown = false

    private var retryCount2 = 0

    var soundEnabled = false

    private var isSampleProcessed = false

    var isPreviewing = false

    private var isStarted = false

    private var isPaused = false

    private var isFirstLoad = true

    var container: ViewGroup? = null

    // --- SoundPool (API 21+) ---
    private var soundPool: SoundPool? = null
    var isMuted = false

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
    private lateinit var event: Events

    private var currentChannel = 0

    fun testGPS() {
        gpsEnabled = true
        var count = 1L
        viewModelScope.launch(Dispatchers.Default) {
            while (this@LiveControlViewModel.gpsEnabled) {
                // count starts at 1, so the ticks run point 1, 2, 3 and repeat, one per second.
                // The loop ends on the first check after gpsEnabled turns false.
                if (count % 3 == 1L) {
                    withContext(Dispatchers.Main) {
                        testGpsPoint1(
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
                        testGpsPoint2(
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
                        testGpsPoint3(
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

    fun getErrorMessageRes(errorCode: Int): Int {
        // Only codes 1 and 2 have their own message. Every other code, including 0, maps to
        // opt_failed.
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
            // getOrThrow throws on failure, so showDialog is called only with a successful result.
            val info = getDeviceInfo().getSdCardSpace().getOrThrow()
            event.showDialog(info)
        }
    }

    fun getSoundPool(): SoundPool {
        // The pool is created once and cached. The load listener is attached only on the first
        // call.
        val pool = soundPool ?: SoundPool.Builder().build().also { soundPool = it }
        if (!isSampleProcessed) {
            pool.setOnLoadCompleteListener { loadedPool, sampleId, status -> playSoundForId(loadedPool, sampleId, status) }
            isSampleProcessed = true
        }
        return soundPool!!
    }

    private suspend fun handleTimerTick(
        recValue: Int,
        isRec: Boolean,
        max: Int,
    ) {
        // 连续多次没有录像时间时停止
        if (recValue <= 0) {
            retryCount2++
        } else {
            retryCount2 = 0
        }
        // Counts consecutive ticks with no positive recording value; any positive value resets it.
        // The sixth non-positive tick in a row stops the status holder and skips the channel
        // update.
        if (retryCount2 > 5) {
            withContext(Dispatchers.Main) {
                getStatusHolder()?.stop()
            }
            return
        }
        withContext(Dispatchers.Main) { updateChannel(recValue, isRec) }
        val deviceInfo = getDeviceInfo()
        val maxRecTime = deviceInfo.getBatteryLevel().getOrThrow()
        // Acts only when maxRecTime is positive and no greater than recValue: 300 with recValue
        // 300 triggers, 0 never does.
        if (maxRecTime in 1..recValue) {
            withContext(Dispatchers.Main) {
                releaseResources()
                setVideoSize(getDeviceInfo().getRecTime().getOrThrow(), maxRecTime)
            }
        }
    }

    override fun onCleared() {
        clearJobs()
        // The sound is requested before the pool is released on the next line. More than three
        // messages selects ding, otherwise dong.
        if (messages.size > 3) {
            play(R.raw.ding, true)
        } else {
            play(R.raw.dong, true)
        }
        getSoundPool().release()
        stopRepeatingTask()
        super.onCleared()
    }

    fun initialize(
        event: Events,
        lateInit: Boolean,
        abnormality: Boolean
    ) {
        // event is lateinit, so any path that reads it before initialize throws.
        this.event = event
        dialogShown = false
        RecurrentTask.init(viewModelScope, this)
        val vehicleId = DeviceConfig.instance.getTimeout()
        currentChannel = vehicleId
        // 统一初始化状态
        initWorkStatus(lateInit, abnormality)
        viewModelScope.launch {
            getDeviceInfo().startPreview()
            getDeviceInfo().onPause()
        }
        // Handler() uses the calling thread's looper, so disableActive runs on that thread after
        // 500 ms.
        Handler().postDelayed({ disableActive() }, 500)
        if (DeviceConfig.instance.detectDeviceType() == 5) {
            getDeviceInfo().onEvent(viewModelScope)
        }
    }
}
