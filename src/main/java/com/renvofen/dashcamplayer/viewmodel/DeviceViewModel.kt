/*
 * Keeps the list of saved dash cameras and runs the Wi-Fi connection to the selected camera.
 * bindEvent must be called first: it sets the lateinit listener, registers for camera events and
 * loads the device list. checkConnection or connect2 starts one connect job at a time. That job
 * waits for the camera's Wi-Fi, queries the device info, saves the device, checks for newer local
 * firmware and reports each result through EventListener. connectJob, expectedWifi and
 * reconnectPending are shared between that job, checkConnection, disconnect and the lifecycle
 * hooks, and ensureWifiUnchanged cancels the job whenever the network differs from the one
 * captured at its start.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.app.yzcase.YzCase
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.DeviceInfo
import com.drameria.casemanager.CheckDeviceIpTask
import com.drameria.mstarcase.MStarCase
import com.app.common.MediaStorage
import com.renvofen.common.net.wifi.WifiStatusObserver
import com.renvofen.common.net.wifi.WifiTools
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.app.SpeedUnitSettings
import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.CaseManager
import unnamed.CameraEventObserver
import unnamed.ConnectionConfig
import unnamed.DeviceConfig
import unnamed.LogFileManager
import unnamed.ShutterResult
import unnamed.ViewModelExKt
import unnamed.getDeviceInfo
import unnamed.isDisconnected
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * 这里存放一些业务逻辑
 */
class DeviceViewModel : BaseViewModel(), CaseEventListener {

    /**
     * Lateinit, so bindEvent must run before onEvent, enterLive, connect2 or the resume hook touch
     * it, or an UninitializedPropertyAccessException is thrown.
     */
    internal lateinit var event: EventListener
    /**
     * Set by checkConnection while the screen is not resumed, and consumed by onResumeHook, which
     * then calls connect2 only if the fragment is still active.
     */
    var pendingConnect = false
    /**
     * Holds the single delayed recording-status query. refreshRecStatus replaces it, and the pause
     * and destroy hooks cancel it.
     */
    private var refreshRecJob: Job? = null
    /**
     * The most recent job from connect2. A retry replaces it with the retry's own job. connect2,
     * checkConnection and disconnect read it to decide whether to start, skip or cancel a
     * connection.
     */
    internal var connectJob: Job? = null
    internal var retryJob: Job? = null
    /**
     * The device Wi-Fi connection captured once a connect job finds it. Every later
     * ensureWifiUnchanged call in that job compares the current connection against it.
     */
    private var expectedWifi: WifiStatusObserver.DeviceWifiConnection? = null
    /**
     * Marks a connection request that arrived while a job could not take it. connect2 clears it
     * when a new job starts and again once the Wi-Fi is found, and disconnect clears it. While it
     * is set, a job that finds no device Wi-Fi ends without calling onDeviceSelected.
     */
    internal var reconnectPending = false
    /**
     * Starts true and becomes false only at the end of onResumeHook.
     */
    var isPaused = true
    /**
     * loadDeviceList replaces the contents only on Main. onEvent looks up the connected entry here
     * and edits its deviceInfo in place.
     */
    val deviceList: MutableList<DeviceInfoBeanWrapper> = ArrayList()
    /**
     * Remaining retries for a failed device-info query. Each non-retry connect2 resets it to 3, so
     * one connection makes at most four queries.
     */
    private var retryCount = 3

    /** Set by the device card when the user goes on to the camera's preview (or settings) without connecting here. */
    private var checkEnterPreview = false

    fun setCheckEnterPreview(check: Boolean) {
        checkEnterPreview = check
    }

    /**
     * 相机事件回调
     */
    override fun onEvent(caseEvent: CaseEvent) {
        // Only Shutter and WifiInfoChange events are handled. Every other event is ignored.
        when (caseEvent) {
            is CaseEvent.Shutter -> {
                println("============== DeviceViewModel ShutterEvent=${caseEvent.result}")
                // Forwards the shutter result to onCaseEventChangeCheck on Main.
                viewModelScope.launch(Dispatchers.Main) {
                    onCaseEventChangeCheck(caseEvent)
                }
            }

            is CaseEvent.WifiInfoChange -> {
                println("============== DeviceViewModel WifiInfoChange=${caseEvent.wifiName}  ******")
                // Uses the entry whose isConnected flag was set by loadDeviceList. If no entry is
                // connected, the Wi-Fi change is dropped.
                val newDevice = deviceList.find { it.isConnected }
                println("============== DeviceViewModel WifiInfoChange  newDevice=${newDevice}")
                if (newDevice != null) {
                    var needQueryInfo = false
                    if (caseEvent.wifiName.isNotEmpty()) { //WiFi名变化
                        newDevice.deviceInfo.wifiName = caseEvent.wifiName
                    }
                    if (caseEvent.wifiPassword.isNotEmpty()) { //WiFi密码变化
                        newDevice.deviceInfo.wifiPsw = caseEvent.wifiPassword
                    }
                    // Non-empty name or password values are copied straight from the event. Only
                    // when both are empty does the coroutine ask the device for its current
                    // values.
                    if (caseEvent.wifiName.isEmpty() && caseEvent.wifiPassword.isEmpty()) {
                        needQueryInfo = true
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        if (needQueryInfo) {
                            val deviceInfo = getDeviceInfo().getDeviceInfo()
                            val deviceInfoData = deviceInfo.data
                            if (deviceInfoData != null) {
                                // Only non-empty replies overwrite the stored values, so a blank
                                // field keeps what the device entry already had.
                                deviceInfoData.wifiName.let { if (it.isNotEmpty()) newDevice.deviceInfo.wifiName = it }
                                deviceInfoData.wifiPsw.let { if (it.isNotEmpty()) newDevice.deviceInfo.wifiPsw = it }
                            }
                        }
                        // Saving runs even if the query returned no data, and the list is then
                        // redrawn on Main with the edited entry.
                        newDevice.deviceInfo.save()
                        withContext(Dispatchers.Main) {
                            event.showDeviceList(deviceList)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * 自动连接Wifi
     * @param ssid wifi名称
     * @param password wifi密码
     */
    fun autoConnectWifi(ssid: String, password: String) {
        LogFileManager.logDebug("=== ssid=$ssid  password=******")
        showDialog()
        viewModelScope.launch {
            connectWifiInternal(this@DeviceViewModel, ssid, password)
        }
    }


    /**
     * 检测是否有新版本固件
     * num1 本地固件版本
     * num2 设备当前版本
     * 返回true代表num1比num2新,false代表不比num2新
     */
    private fun isVersionNewer(num1: String, num2: String): Boolean {
        println("123->  bleCheckVersion   num1=$num1    num2=$num2")
        try {
            val ver1StrList =
                num1.lowercase(Locale.ROOT).replace("v", "").split(".")
            val ver2StrList =
                num2.lowercase(Locale.ROOT).replace("v", "").split(".")
            val length = ver1StrList.size
            // A single-part num1 compares only the first parts. For example "5" against "4.9"
            // gives 5 > 4, so true, and a non-numeric part counts as -1.
            if (length <= 1) {
                val ver1Int = ver1StrList[0].toIntOrNull() ?: -1
                val ver2Int = ver2StrList[0].toIntOrNull() ?: -1
                return ver1Int > ver2Int
            }
            var hasNew = false
            // Parts are compared left to right. The loop stops at the first part that is larger
            // (true) or smaller (false). For example "V1.2.10" against "v1.2.9" gives true,
            // because 10 > 9. A part that is not a number counts as -1. If num2 has fewer parts,
            // a missing part counts as 0.
            for (i in 0 until length) {
                if (hasNew) continue
                println("123->  bleCheckVersion   ver1StrList[i]=${ver1StrList[i]}    ver2StrList[i]=${ver2StrList.getOrNull(i)}")
                val ver1Int = ver1StrList[i].toIntOrNull() ?: -1
                val ver2Int = ver2StrList.getOrNull(i)?.let { it.toIntOrNull() ?: -1 } ?: 0
                hasNew = ver1Int > ver2Int
                println("123->  bleCheckVersion  hasNew=$hasNew  ver1Int=$ver1Int  ver2Int=$ver2Int")
                if (ver1Int < ver2Int) break
            }
            return hasNew
        } catch (e: Exception) {
            println("123->  bleCheckVersion  error=$e")
            return false
        }
    }

    /**
     * 进入直播
     */
    fun enterLive() {
        // With sound enabled, the live view opens after a two-second dialog and no connection is
        // attempted. Otherwise the full connect2 flow runs.
        if (getDeviceInfo().isSoundEnabled) {
            viewModelScope.launch {
                showDialog()
                delay(2000)
                event.showLiveView()
                dismissDialog2()
            }
        } else {
            connect2()
        }
    }


    /**
     * 成功连接设备后，查询更多设备信息
     */
    fun connect2(isRetry: Boolean = false, isEnterPreview: Boolean = true) {
        // A non-retry call is ignored while the current job is active. If that job is cancelling
        // but not yet complete, the call is recorded in reconnectPending instead of starting a
        // second job. Retries skip this check because they are started from inside the running
        // job.
        if (!isRetry && connectJob != null && !connectJob!!.isCompleted) {
            if (connectJob?.isActive == true) {
                return
            }
            reconnectPending = true
            return
        }
        reconnectPending = false

        // The lazy start means connectJob and the completion handler are set before the body can
        // run. An eager launch on viewModelScope's immediate Main dispatcher could otherwise run
        // the body up to its first suspension before connectJob is assigned.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            showDialog(R.string.check_wifi)
            val targetWifi = WifiStatusObserver.getInstance().findDeviceWifiConnection()
            // With no device Wi-Fi, the job closes the dialog and returns the user to device
            // selection, unless another connection is already pending.
            if (targetWifi == null) {
                if (!reconnectPending) {
                    dismissDialog2()
                    event.onDeviceSelected()
                }
                return@launch
            }
            reconnectPending = false
            expectedWifi = targetWifi
            LogFileManager.logDebug("Device Wi-Fi ready: network=${targetWifi.network} ip=${targetWifi.deviceIp}")
            // When an IP check is needed and the device is not disconnected, the probe's result
            // becomes CaseManager.currentCase.
            if (ConnectionConfig.instance.needsDeviceIpCheck() && !isDisconnected) {
                showDialog(R.string.check_wifi)
                val case = CheckDeviceIpTask.checkDeviceIp(targetWifi)
                CaseManager.currentCase = case
            }
            // When isDisconnected is false, the job only closes the dialog and ends here, skipping
            // the device-info query entirely.
            if (!isDisconnected) {
                println("======  connect isCameraAP false")
                dismissDialog2()
                return@launch
            }

            // A first attempt resets the retry budget. A retry instead asks CaseManager to
            // reconnect and waits 300 ms before querying.
            if (!isRetry) {
                showDialog(R.string.connect_device_failed)
                retryCount = 3
            } else {
                CaseManager.INSTANCE.reconnect(AppContext.getContext())
                delay(300)
            }
            ensureWifiUnchanged()
            // Removing first keeps repeated connects and retries from registering this listener
            // again.
            getDeviceInfo().removeListener(this@DeviceViewModel)
            getDeviceInfo().addListener(this@DeviceViewModel)
            println("========= case.connectTo()  start  ")

            //查询一下设备信息
            val deviceInfo = getDeviceInfo().getDeviceInfo()

            // Each ensureWifiUnchanged after a suspending step throws CancellationException if the
            // network moved, which ends the job as cancelled.
            ensureWifiUnchanged()
            if (deviceInfo.isSuccess()) {
                val deviceInfoData = deviceInfo.data as DeviceInfo
                syncPlaybackSpeedUnit()
                ensureWifiUnchanged()
                PlayerSettings.create().addDeviceVersion(deviceInfoData.version)
                event.showKh05Device(deviceInfoData.version.startsWith("KH05"))
                val wifiTools = WifiTools.getInstance()
                val wifiName = wifiTools.getCurrentSsid()
                // Prefers the phone's current SSID and falls back to the name the device reports
                // when the SSID is blank.
                val realWifiName: String = if (!wifiName.isBlank()) {
                    wifiName
                } else {
                    deviceInfoData.wifiName
                }
                val wifiBssid: String = wifiTools.getBssid() ?: ""
                withContext(Dispatchers.IO) {
                    prepareConnectedDevice(realWifiName, deviceInfo, wifiBssid)
                }
                //=======   同步刷新设备列表界面的状态
                loadDeviceList()
                PlayerSettings.create().setModeVersion(deviceInfoData.version, CaseManager.currentCase)

                var localPath = ""
                var hasLocalNewVersion = false
                try {
                    val modelVersion = deviceInfoData.version
                    // Example: version "KH05_V1.0.2" gives "V1.0.2". A local file
                    // "KH05_V1.0.3_x.bin" matches the "KH05" prefix, and stripping "_x.bin" leaves
                    // "V1.0.3". isVersionNewer("V1.0.3", "V1.0.2") is therefore true. Only the
                    // first matching file is used, and File.listFiles gives no guaranteed order.
                    val versionNum = modelVersion.split("_").last()
                    val index = versionNum.indexOf("V")
                    val versionNumNew = if (index == 0 || index == -1) versionNum else "V" + versionNum.split("V").last()

                    val path = MediaStorage.getFwDirectory().listFiles()
                    val newFiles = path?.filter {
                        !it.isDirectory && it.name.endsWith(".bin") && it.name.startsWith(modelVersion.split("_").first())
                    } ?: emptyList()
                    println("jkdhfnijdhngdfu  2  $modelVersion")
                    if (newFiles.isNotEmpty()) {
                        localPath = newFiles.first().absolutePath

                        val newVersion = newFiles.first().name.split("_").last()
                        val localVersionNum = newFiles.first().name.replace("_$newVersion", "")
                        val localVersionNumNew = localVersionNum.split("_").last()
                        val index2 = localVersionNumNew.indexOf("V")
                        val localVersionNumLast = if (index2 == 0 || index2 == -1) localVersionNumNew else "V" + localVersionNumNew.split("V").last()
                        println("jkdhfnijdhngdfu  2  localPath=$localPath   versionNewNum=$localVersionNumLast  versionNum=$versionNumNew")
                        hasLocalNewVersion = isVersionNewer(localVersionNumLast, versionNumNew)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ensureWifiUnchanged()
                // When newer local firmware is found, it is offered and the job ends without
                // calling showDeviceStatus.
                if (hasLocalNewVersion) {
                    event.showLocalFirmware(
                        localPath,
                        deviceInfoData.version,
                        deviceInfoData.isRecording,
                        isEnterPreview
                    )
                    dismissDialog2()
                    return@launch
                } else {
                    // For DeviceConfig versions starting with "KH05", the job waits two seconds
                    // before reporting the status.
                    if (DeviceConfig.instance.version.startsWith("KH05")) {
                        delay(2000)
                    }
                }

                ensureWifiUnchanged()
                event.showDeviceStatus(deviceInfoData.isRecording, deviceInfoData.isEvent, isEnterPreview)
                dismissDialog2()

            } else {
                LogFileManager.logDebug(deviceInfo.message ?: "", true)
                // A failed query starts a new connect2 job as a retry, which replaces connectJob.
                // Once retryCount reaches 0, the user is sent back to device selection.
                if (retryCount > 0) {
                    retryCount--
                    connect2(isRetry = true, isEnterPreview = isEnterPreview)
                } else {
                    dismissDialog2()
                    event.onDeviceSelected()
                }
            }
        }
        connectJob = job
        // The handler fires on success, failure or cancellation, and passes the ending cause to
        // onConnectCompleted in a fresh coroutine. Each retry job gets its own handler.
        job.invokeOnCompletion { cause ->
            viewModelScope.launch {
                onConnectCompleted(job, isEnterPreview, cause)
            }
        }
        job.start()
    }

    /**
     * 连接过程中Wifi发生变化时取消连接
     */
    internal suspend fun ensureWifiUnchanged() {
        // Checks the job first, so a job that is already cancelled stops before looking up the
        // Wi-Fi again.
        coroutineContext.ensureActive()
        val current = WifiStatusObserver.getInstance().findDeviceWifiConnection()
        // The check uses equals on the connection objects. A lost connection, where current is
        // null, also differs from a non-null expected value.
        if (expectedWifi != current) {
            throw CancellationException("Wi-Fi changed during device connection")
        }
    }

    /**
     * 刷新当前设备状态
     */
    fun refreshDeviceStatus(isNeedUpdate: Boolean = true) {
        // The refresh runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            refreshDeviceStatusInternal(isNeedUpdate)
        }
    }

    internal fun loadDeviceList() {
        viewModelScope.launch(Dispatchers.IO) {
            val deviceListDb = DeviceRoomDataBase.getDatabase().deviceDao().queryAllDevices()
            println("====== loadDeviceList=$deviceListDb")
            val wifiTools = WifiTools.getInstance()
            val wifiName = wifiTools.getCurrentSsid()
            val wifiBssid: String = wifiTools.getBssid() ?: ""
            val newList = deviceListDb.map { deviceInfo ->
                val isConnected = deviceInfo.matchesConnection(wifiBssid, wifiName)
                DeviceInfoBeanWrapper(deviceInfo, isConnected)
            }
            val connectedDevice = newList.indexOfFirst { it.isConnected }
            val checkedIndex = PlayerSettings.create().getDeviceCheckedIndex()
            // The checked entry is chosen in this order: the connected device, then the saved
            // index if it is in range, then 0. For example, with three devices, none connected and
            // a saved index of 5, entry 0 is checked and saved.
            if (newList.isNotEmpty()) {
                if (connectedDevice >= 0) {
                    newList[connectedDevice].isChecked = true
                    setCheckedDeviceIndex(connectedDevice)
                } else {
                    if (checkedIndex in newList.indices) {
                        newList[checkedIndex].isChecked = true
                        setCheckedDeviceIndex(checkedIndex)
                    } else {
                        newList[0].isChecked = true
                        setCheckedDeviceIndex(0)
                    }
                }
            }
            // The shared list is replaced on Main, together with the UI update.
            withContext(Dispatchers.Main) {
                deviceList.clear()
                deviceList.addAll(newList)
                showDeviceListOnMain(newList)
            }
        }
    }


    /**
     * 检查连接，Wifi变化时取消当前连接任务并等待重新连接
     */
    fun checkConnection() {
        // When the screen is not resumed, the connection is deferred to onResumeHook.
        if (!isResumed) {
            pendingConnect = true
            return
        }
        val job = connectJob
        // An active job is left running if its Wi-Fi is not yet known or is unchanged. An unknown
        // Wi-Fi also marks a reconnect as pending. A changed Wi-Fi, or a job that is already
        // cancelling, is cancelled and marked pending. Only a finished or absent job leads to a
        // fresh connect2.
        if (job != null && !job.isCompleted) {
            if (job.isActive) {
                val expected = expectedWifi
                if (expected == null || expected == WifiStatusObserver.getInstance().findDeviceWifiConnection()) {
                    if (expectedWifi == null) {
                        reconnectPending = true
                    }
                    return
                }
            }

            reconnectPending = true
            job.cancel()
            return
        }
        connect2()
    }

    /**
     * 延时5秒后查询设备录制状态，并发送对应的录像事件
     */
    fun refreshRecStatus() {
        // Cancelling the previous job means repeated calls restart the five-second wait instead of
        // stacking queries.
        refreshRecJob?.cancel()
        refreshRecJob = viewModelScope.launch {
            delay(5000)
            val index = getDeviceInfo().getCurrentIndex().data
            val manager = getDeviceInfo()

            // A current index above 0 is reported as a video start, and 0 or below as a stop. The
            // index itself travels in the result's value.
            val action = if (index > 0) {
                println("asyfugvauysfgasf 开始录像 2")
                CameraAction.ActionVideoStart
            } else {
                println("asyfugvauysfgasf 停止录像6")
                CameraAction.ActionVideoStop
            }
            val shutterResult = ShutterResult(action, true, CaseWorkMode.CASE_MODE_VIDEO).apply {
                value = index
                tag = "refreshRecStatus deviceFragment"
            }
            manager.sendEvent(shutterResult)
        }
    }

    fun setCheckedDeviceIndex(index: Int) {
        PlayerSettings.create().setDeviceCheckedIndex(index)
    }

    fun disconnect() {
        // reconnectPending is cleared before the cancel, so the cancelled job is not left marked
        // as awaiting a reconnect.
        reconnectPending = false
        connectJob?.cancel()
        // The camera's case goes too, so the next camera's Wi-Fi is probed afresh.
        ViewModelExKt.disconnectDevice(this)
        dismissDialog2()
    }

    private suspend fun syncPlaybackSpeedUnit() {
        // Only MStarCase and YzCase set the speed unit. A YzCase also switches to video mode, and
        // only for the 7080 version prefixes.
        when (val manager = getDeviceInfo()) {
            is MStarCase -> {
                SpeedUnitSettings.INSTANCE.setSpeedUnitByName(manager.cameraKey)
            }

            is YzCase -> {
                val deviceConfig = DeviceConfig.instance
                if (deviceConfig.version.startsWith("BP_DC_7080") || deviceConfig.version.startsWith("BPDC7080")) {
                    manager.setWorkMode(CaseWorkMode.CASE_MODE_VIDEO)
                    SpeedUnitSettings.INSTANCE.setSpeedUnitByName(manager.cameraKey)
                }
            }
        }
    }

    /**
     * Unregisters the listeners that bindEvent and connect2 registered, and stops any pending
     * status query.
     */
    override fun onDestroyHook() {
        super.onDestroyHook()
        refreshRecJob?.cancel()
        getDeviceInfo().removeListener(this)
        CameraEventObserver.removeObserver(this)
    }

    override fun onPauseHook() {
        super.onPauseHook()
        refreshRecJob?.cancel()
        isPaused = true
    }

    override fun onResumeHook() {
        super.onResumeHook()
        // pendingConnect is cleared either way. The deferred connect runs only if the fragment is
        // active. Without one pending, the recording status is refreshed instead.
        if (pendingConnect) {
            pendingConnect = false
            if (event.isFragmentActive()) {
                LogFileManager.logDebug("===  onLifecycleResume  connect()")
                connect2()
            }
        } else {
            refreshRecStatus()
        }
        isPaused = false
    }

    /**
     * Must be the first call, since it sets event, registers this ViewModel with the camera and
     * event observers, then loads the list and version info.
     */
    fun bindEvent(event: EventListener) {
        this.event = event
        getDeviceInfo().addListener(this)
        CameraEventObserver.addObserver2(this)
        loadDeviceList()
        fetchVersionInfo()
    }

    /**
     * bindEvent uses the default, so no update dialog is requested.
     */
    private fun fetchVersionInfo(showUpdateDialog: Boolean = false) {
        viewModelScope.launch {
            loadVersionInfo(showUpdateDialog)
        }
    }

    /**
     * Callbacks through which this ViewModel drives its screen. connect2 uses showDeviceStatus,
     * showLocalFirmware, showKh05Device and onDeviceSelected, and onEvent uses showDeviceList.
     */
    interface EventListener : BaseViewModel.ResultCallback {
        fun showDeviceStatus(isRecording: Boolean, isEvent: Boolean, isEnterPreview: Boolean)
        fun showDeviceList(deviceList: List<DeviceInfoBeanWrapper>)
        fun onDeviceSelected()
        fun onDeviceUnavailable()
        fun onReadyToConnect()
        fun isFragmentActive(): Boolean
        fun showLiveView()
        fun showKh05Device(isKh05:Boolean)
        fun sendCameraAction(event: ShutterResult)
        fun showLocalFirmware(
            localPath: String,
            modelDeviceInfo: String,
            isRecording: Boolean,
            isEnterPreview: Boolean
        )
        fun updateStatus(status: Int)
        fun refreshView()
        fun onRefreshFinished()
        fun showVersionInfo(hasNewVersion: Boolean, version: String, info: String)
    }
}
