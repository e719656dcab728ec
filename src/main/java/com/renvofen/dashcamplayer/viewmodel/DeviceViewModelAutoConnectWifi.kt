/*
 * Joins the given Wi-Fi network, waits for the model to report isDisconnected, then polls the
 * device info until isRecording2 succeeds before calling connect2. Each of the three failure exits
 * dismisses the dialog, unregisters the auto network callback and reports the device unavailable,
 * so those three steps must stay together.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.drameria.casemanager.CheckDeviceIpTask
import com.renvofen.common.net.wifi.WifiTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.CaseManager
import unnamed.ChipRegistry
import unnamed.LogFileManager
import unnamed.getDeviceInfo
import unnamed.isDisconnected

internal suspend fun CoroutineScope.connectWifiInternal(
    model: DeviceViewModel,
    ssid: String,
    password: String
) {
    val isLoginWifi =
        WifiTools.getInstance().autoConnectWifi(ssid, password)
    LogFileManager.logDebug("=== autoConnectWifi result=${isLoginWifi}")
    if (!isLoginWifi) {
        model.dismissDialog2()
        WifiTools.getInstance().unregisterAutoNetworkCallback()
        model.event.onDeviceUnavailable()
        return
    }
    model.pendingConnect = false
    // The loop runs at most three rounds of 3 s, so 9 s in total. It ends early once
    // isDisconnected turns true. In each round where a chip is registered, the IP check result
    // becomes the current case.
    var delayCount = 3
    while (!model.isDisconnected && delayCount > 0) {
        delay(3000)
        delayCount--
        if (ChipRegistry.hasChip()) {
            val device = CheckDeviceIpTask.checkDeviceIpInScope(this)
            CaseManager.INSTANCE.setCurrentCase(device)
        }
    }
    // Still being connected after all rounds means the joined network is not taken as the camera
    // AP.
    if (!model.isDisconnected) {
        LogFileManager.logDebug("=== autoConnectWifi result=${isLoginWifi}  is not CameraAP ")
        model.dismissDialog2()
        WifiTools.getInstance().unregisterAutoNetworkCallback()
        model.event.onDeviceUnavailable()
        return
    }
    LogFileManager.logDebug("=== autoConnectWifi result=${isLoginWifi}  connect()")
    delay(2000)
    // Poll the device up to five more times, two seconds apart, until it responds.
    var retryCount = 0
    var recording = model.getDeviceInfo().isRecording2().isSuccess
    while (retryCount < 5 && !recording) {
        delay(2000)
        retryCount++
        recording = model.getDeviceInfo().isRecording2().isSuccess
    }
    // With the first check plus five retries, the device gets six chances, about 12 s after the
    // initial 2 s wait.
    if (recording) {
        model.connect2()
    } else {
        model.dismissDialog2()
        WifiTools.getInstance().unregisterAutoNetworkCallback()
        model.event.onDeviceUnavailable()
    }
}
