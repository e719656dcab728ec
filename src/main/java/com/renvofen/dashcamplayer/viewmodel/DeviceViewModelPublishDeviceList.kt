package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper

private fun DeviceViewModel.publishDeviceList(newList: List<DeviceInfoBeanWrapper>) {
    // Passes the list to the event unchanged, with no filtering or sorting.
    event.showDeviceList(newList)
}
