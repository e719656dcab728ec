package com.renvofen.dashcamplayer.viewmodel

import android.media.SoundPool
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.solnevo.camera.gpsparser.GpsInfo
import com.solnevo.camera.gpsparser.map.Converter
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.haisicase.HaiSiCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CameraCommand
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.CaseHolder
import unnamed.CaseManager
import unnamed.DeviceConfig
import unnamed.GpsDataParser
import unnamed.HaiSiLiveGps
import unnamed.LogFileManager
import unnamed.VideoPlayer2
import unnamed.getDeviceInfo
import unnamed.hy0

/**
 * 实时控制ViewModel
 */
class LiveControlViewModel : BaseViewModel(), CaseEventListener, RecurrentTask.Observer2, CaseHolder {

    // ==================== 状态变量 ====================
    var isDeviceConnected = false
    private var currentChannel = 0
    private var flipped = false
    private var soundPool: SoundPool? = null
    private var soundLoaded = false
    private var isPreviewing = false
    private val soundIds = mutableMapOf<Int, Int>()
    private var player: VideoPlayer2? = null
    private var container: ViewGroup? = null
    private var isFirstLoad = true
    private var messages: List<String> = mutableListOf()

    /**
     * This must be assigned before the first case event arrives, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var event: LiveControlEvents

    override fun onCaseEventChange(caseEvent: CaseEvent) {
        println("jkgygygih cont $caseEvent")
        when (caseEvent) {
            is CaseEvent.AlbumReady -> handleAlbumReadyEvent()
            is CaseEvent.SdCardStatus -> handleSdCardStatusEvent(caseEvent)
            is CaseEvent.ProgressChanged -> handleProgressChangedEvent(caseEvent)
            is CaseEvent.ViewLocked -> handleViewLockedEvent(caseEvent)
            is CaseEvent.SystemModeChanged -> handleSystemModeChangedEvent(caseEvent)
            is CaseEvent.BatteryChanged -> handleBatteryChangedEvent(caseEvent)
            is CaseEvent.DeviceLost -> handleLostFrameProgressEvent()
            is CaseEvent.GpsData -> handleViewTreeChangedEvent(caseEvent)
            is CaseEvent.RecordTime -> event.checkRecordTime()
            is CaseEvent.Notify -> {
                println("kgdshufigsbdfyugsd viewTextRecTime${caseEvent.msgId}   data=${caseEvent.data} ")
                when (caseEvent.msgId) {
                    // Notify ids 2001 and 3020 take the same path. Every other id falls through to
                    // the lock-text check.
                    2001 ->
                        viewModelScope.launch(hy0.e()) { showCameraInfoFrom(caseEvent) }
                    3020 ->
                        viewModelScope.launch(hy0.e()) { showCameraInfoFrom(caseEvent) }
                    else -> {
                        // 检查数据值
                        if (!caseEvent.data.isNullOrEmpty()) {
                            val textRecTime = caseEvent.data
                            println("gfyufgsyufgyu $textRecTime")
                            // Only the exact strings LOCK=YES and LOCK=NO change the lock state.
                            // Null, empty or any other text is ignored.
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
            else -> {
                // 其他事件类型忽略
            }
        }
    }

    /**
     * 处理相册就绪事件
     */
    private fun handleAlbumReadyEvent() {
        viewModelScope.launch {
            // The event is dropped unless the screen is resumed, and it is not queued for later.
            if (isResumed()) {
                event.onAlbumReady()
            }
        }
    }

    /**
     * 处理SD卡状态变化事件
     */
    private fun handleSdCardStatusEvent(caseEvent: CaseEvent.SdCardStatus) {
        viewModelScope.launch(hy0.e()) {
            if (isResumed()) {
                event.hidePanel()
            }
            // Any status other than 1 is treated as abnormal. A stop command is sent only if
            // recording is in progress, so an idle camera gets no command.
            if (caseEvent.status != 1) {
                // SD卡异常时停止正在进行的录像
                if (event.isRecording()) {
                    println("sakgfuiasdgfyhs SDCardStatusChange")
                    println("asyfugvauysfgasf 停止录像 13")
                    val command = CameraCommand(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                    command.source = "SDCardStatus"
                    sendCameraCommand(command)
                }
            }
        }
    }

    /**
     * 处理进度变化事件
     */
    private fun handleProgressChangedEvent(caseEvent: CaseEvent.ProgressChanged) {
        viewModelScope.launch(hy0.e()) {
            event.setProgress(caseEvent.progress)
        }
    }

    /**
     * 处理视图锁定事件
     */
    private fun handleViewLockedEvent(caseEvent: CaseEvent.ViewLocked) {
        viewModelScope.launch(hy0.e()) {
            event.setLocked(caseEvent.locked)
        }
    }

    /**
     * 处理系统模式变化事件
     */
    private fun handleSystemModeChangedEvent(caseEvent: CaseEvent.SystemModeChanged) {
        println("dhsfyudsgfyusgf =${currentChannel}  =${caseEvent.mode}")
        viewModelScope.launch(hy0.e()) {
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
        viewModelScope.launch(hy0.e()) {
            event.setBatteryLevel(caseEvent.level)
        }
    }

    /**
     * 处理设备丢失事件：重置并重新连接
     */
    private fun handleLostFrameProgressEvent() {
        // The case is reset before reconnecting, with a 200 ms pause between the two calls. The
        // lost-device message and UI refresh come only after the reconnect call returns.
        viewModelScope.launch(hy0.e()) {
            CaseManager.resetCase()
            delay(200)
            CaseManager.tryConnect(AppContext.getContext(), false)
            event.onResult(R.string.text_device_lost)
            event.refreshUi()
        }
    }

    /**
     * 处理GPS数据事件，按设备型号分别解析
     */
    private fun handleViewTreeChangedEvent(caseEvent: CaseEvent.GpsData) {
        val device = DeviceConfig
        val st = device.version + "  " + caseEvent.data
        println("sd7tfgs6yftgsdy $st")

        when {
            // The HaiSi check runs first, so a HaiSi device takes this branch even if its version
            // string also contains KH05 or C303.
            getDeviceInfo() is HaiSiCase -> {
                // If the payload yields no entity, the method returns early and the controls stay
                // as they are.
                HaiSiLiveGps.getEntity(caseEvent.data) ?: return
                viewModelScope.launch(hy0.e()) {
                    event.hideControls()
                }
            }

            device.version.contains("KH05") || device.version.contains("C303") -> {
                println("sjkdfhsuifsh -1")
                val info = GpsDataParser.parse(caseEvent.data)
                val st = "sakgfyuajsgfasjgf ==" + info.latitude.isNotEmpty() +
                        " ==" + info.longitude.isNotEmpty() + "  ==${
                    device.isPending
                }"
                println(st)

                // The recording flag is true only when both latitude and longitude came back
                // non-empty. A fix with one empty field counts as no position.
                startRecording(info.latitude.isNotEmpty() && info.longitude.isNotEmpty(), info.dateTime)

                val latitude = GpsInfo.convertNMEACoordinate(info.latitude, info.latitudeRef)
                val longitude = GpsInfo.convertNMEACoordinate(info.longitude, info.longitudeRef)

                // According to the log labels, the raw coordinates are WGS-84 and the converted
                // result is GCJ-02. The map fields get the converted pair, while the raw pair is
                // passed on beside it.
                val result = Converter.convert(GpsInfo.toDouble(latitude.toString()), GpsInfo.toDouble(longitude.toString()))

                println("gyasgfayfg 原始坐标（WGS-84）：$latitude, $longitude")
                LogFileManager.log("gyasgfayfg 转换坐标（GCJ-02）：" + result.latitude + ", " + result.longitude + "  " + roundToThreeDecimals(result.latitude))

                val alt = GpsInfo.toDouble(info.altitude.toString())

                val st2 = formatAltitude(alt)
                event.showFileInfo(result.latitude.toString(), result.longitude.toString(), latitude.toString(), longitude.toString(), st2, getDeviceInfo().deviceName, info.speed, info.dateTime)
            }

            device.version.contains("BP_DC_7080") || device.version.contains("BPDC7080") -> {
                // BP_DC_7080设备处理
                val info = GpsDataParser.parseRecord(caseEvent.data)
                val st = "ASDDWWEERFSASASFWW  ==" + info.latitude.isNotEmpty() + "  ==" + info.longitude.isNotEmpty() + "  ==${
                    !device.isPending
                }"
                println(st)
                viewModelScope.launch(hy0.e()) {
                    event.refreshUi()
                }
            }
            else -> {
                viewModelScope.launch(hy0.e()) {
                    event.refreshUi()
                }
            }
        }
    }

    private suspend fun showCameraInfoFrom(caseEvent: CaseEvent.Notify) {
        // The notify payload is not used, and the camera info is always requested with null.
        event.showCameraInfo(null)
    }
}
