/*
 * Suspends until the WifiStatusObserver instance from getInstance returns from
 * changeNetworkBindAndWait with argument 1.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.common.net.wifi.WifiStatusObserver

suspend fun changeWifiNetWorkTask() {
    val wifiStatusObserver = WifiStatusObserver.getInstance()
    wifiStatusObserver.changeNetworkBindAndWait(1)
}
