/*
 * Forwards a new device list to the event target for display.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper

internal fun DeviceViewModel.showDeviceListOnMain(newList: List<DeviceInfoBeanWrapper>) {
    event.showDeviceList(newList)
}
