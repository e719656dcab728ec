/*
 * Suspends on WifiStatusObserver's changeNetworkBindAndWait, passing 0 when net is true and 1
 * otherwise.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.common.net.wifi.WifiStatusObserver

suspend fun applyNetOrWifi(net: Boolean) {
    when (net) {
        true -> WifiStatusObserver.getInstance().changeNetworkBindAndWait(0)
        false -> WifiStatusObserver.getInstance().changeNetworkBindAndWait(1)
    }
}
