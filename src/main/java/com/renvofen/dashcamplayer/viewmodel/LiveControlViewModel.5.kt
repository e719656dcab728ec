package com.renvofen.dashcamplayer.viewmodel

import android.content.Context
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.hisicase.LyCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CaseEventListener
import unnamed.DeviceInfo3
import unnamed.NetworkHelper
import unnamed.SdStateListener
import unnamed.ShutterResult
import unnamed.VideoPlayer2
import unnamed.getDeviceInfo

class LiveControlViewModel : BaseViewModel(),
    SdStateListener, CaseEventListener, RecurrentTask.Observer2 {

    private var player: VideoPlayer2? = null
    private var gpsEnabled = false
    private var isDeviceConnected = false
    private var enabled = true
    private var retryCount2 = 0
    private var retryCount = 0
    private var reconnectCount = 0
    private var currentMode = -1
    private var recordPending = false

    private var fullScreen = false
    private var container: ViewGroup? = null
    private var channel = 0
    private var isMuted = false

    /**
     * Volatile so getStateVersion, called from another thread, sees the latest write.
     */
    @Volatile
    private var lastTimestamp: Long = 0L
    private var heartCheckDisabled = false
    private var isEnabled = true
    private lateinit var event: LiveControlEvents

    fun setEnabled(value: Boolean) {
        isEnabled = value
    }

    fun readyDownloadOfflineMap(context: Context) {
        viewModelScope.launch {
            event.showProgress(true)
            NetworkHelper.switchDataNetwork(context) { success ->
                if (success) {
                    Log.e("NetNetNet", "切换数据网络成功")
                    event.setNightMode(false)
                    event.setNightMode(true)
                    // The device WiFi bind waits 2 s after the data network switch. Progress is
                    // hidden once the bind has been requested, whether or not it succeeds.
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
                        event.showProgress(false)
                    }, 2000)
                } else {
                    event.showProgress(false)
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
            NetworkHelper.setNetOrWifi(useNet)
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

    private var soundPool: SoundPool? = null
    private val soundIds: MutableMap<Int, Int> = mutableMapOf()
    private val playingStreams: MutableSet<Int> = mutableSetOf()

    private var dialogShown = false
    private var messages: MutableList<String> = mutableListOf()

    suspend fun refreshCaseState() {
        getDeviceInfo().refreshStatus()
    }

    private var switchDataNetDialogInFlight: Boolean = false

    /**
     * Order matters: the SD check and recorder stop first, the reference is dropped, then after 3
     * s a new player is attached to the stored container. container must already be set, or the !!
     * throws.
     */
    suspend fun rebuildPlayer() {
        println("sd8gfuy7sdfgsy 重建播放器")
        RecurrentTask.stopCheckSDCard()
        stopRecorder()
        // With player null, attachPlayer always builds a fresh player, even for the same
        // container.
        player = null
        delay(3000)
        attachPlayer(container!!)
        refreshOnStart()
        // Recurrent tasks are stopped 1 s after the rebuild and refresh have run.
        Handler().postDelayed({
            stopRecurrentTasks()
        }, 1000)

    }

    /**
     * Replaces the player only when none exists or it must move to another container. If
     * createPlayer returns null, nothing is attached and the stored container is kept, so a later
     * call tries again.
     */
    fun attachPlayer(newContainer: ViewGroup) {
        // Drop the current player when it has to move to another container
        if (player != null && this.container != newContainer) {
            stopRecorder()
            player?.release()
            player = null
            container?.removeAllViews()
        }
        if (player == null) {
            val ir = getDeviceInfo().createPlayer()
            if (ir != null) {
                ir.playInView(newContainer, playerListener)
                player = ir
                this.container = newContainer
            }
        }
    }

    override fun onInfo(info: String) {
        event.showError(info)
    }

    fun record(work: Boolean) {
        System.out.println("hasyfgyasufgasyfg dialoagLoad 3")
        event.showProgress(true)
        // Without an SD card nothing is sent to the device, and the progress shown above is hidden
        // again.
        if (!getDeviceInfo().getSdCardState().get()) {
            println("dsigfysdufgsyfhsgbf record colse 1")
            event.showProgress(false)
            event.onResult(R.string.text_no_sd_card)
            return
        }
        viewModelScope.launch {
            if (getDeviceInfo() is LyCase) {
                prepareSwitch()
            }
            // When the device is not in video mode, it is queried and given 300 ms before the
            // active call.
            if (!getDeviceInfo().getWorkMode().equals(CaseWorkMode.CASE_MODE_VIDEO)) {
                getDeviceInfo().isWorkModeSupported(CaseWorkMode.CASE_MODE_VIDEO)
                delay(300)
            }
            println("sduifgsdyufgsyud 1 $work")
            // A stop request keeps recordPending true for 5 s.
            if (!work) {
                setRecordPending(true)
                Handler().postDelayed({
                    setRecordPending(false)
                }, 5000)
            }
            val result = getDeviceInfo().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, work)
            // Code -11 takes its own path. It runs the abort cleanup on IO and refreshes the UI,
            // then returns without a result message or the LyCase refresh.
            if (result.code() == -11) {
                println("dsigfysdufgsyfhsgbf record colse 2")
                withContext(Dispatchers.IO) {
                    recordAbortedOnIo()
                }
                event.refreshUi()
                return@launch
            }
            println("saiufgsuyfsdytftyft ${result.code()}")
            if (!result.isSuccess()) {
                println("agsdyfatydfgyudfg 1")
                event.onResult(R.string.opt_failed)
            } else {
                finishLoading()
            }
            println("dsigfysdufgsyfhsgbf record colse 3")
            // Finish cleanup runs after both success and failure; only the -11 path skips it.
            withContext(Dispatchers.IO) {
                recordFinishedOnIo()
            }
            if (getDeviceInfo() is LyCase) {
                refreshOnStart()
            }
        }
    }

    override fun getStateVersion() = lastTimestamp

    override fun onSdCardError() {
        event.hidePanel()
        println("========  onSDCardStatusChange ==== ")
        val state = DeviceInfo3.getState()
        // A synthetic video-stop result is sent only in states 0 and 4, and only while the album
        // is open.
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
        // Space is queried for every state, not only the two above.
        querySdCardSpace()
    }

    override fun onHeartState(success: Boolean) {
        event.setKeepScreenOn2(success)
    }

    override fun onHeartError(success: Boolean) {
        println("3016 =========== $success")
        if (DeviceInfo3.getVersion().contains("DC-10") && !heartCheckDisabled) {
            println("suagy7uftgfyaf ")
            // Recovery runs only when retryCount is exactly 2. The increment to 3 keeps it from
            // running again until setRetryCount resets it. Every other count takes the fallback
            // path.
            if (retryCount == 2) {
                retryCount++
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        onHeartErrorRecovery()
                    }
                }
            } else {
                viewModelScope.launch {
                    onHeartErrorFallback(success)
                }
            }
        }
    }
}
