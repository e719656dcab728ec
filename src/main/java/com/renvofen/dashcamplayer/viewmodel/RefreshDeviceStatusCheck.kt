/*
 * Reloads the device list only if some listed device is marked connected, whatever the value of
 * isLost.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun DeviceViewModel.refreshDeviceStatusInternal(isLost: Boolean) {
    if (isLost) {
        if (deviceList.any { it.isConnected })
            loadDeviceList()
    } else {
        if (deviceList.any { it.isConnected }) {
            loadDeviceList()
        }
    }
}
