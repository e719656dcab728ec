package com.renvofen.dashcamplayer.viewmodel

/**
 * Reloads only while some listed device is connected, whatever isLost is.
 */
internal fun DeviceViewModel.refreshDeviceStatusCheck(isLost: Boolean) {
    if (isLost) {
        if (deviceList.any { it.isConnected })
            reloadDeviceList()
    } else {
        if (deviceList.any { it.isConnected }) {
            reloadDeviceList()
        }
    }
}
