/*
 * Pairs a DeviceInfoBean with mutable connected, checked and active flags, each false by default.
 */
package com.renvofen.dashcamplayer.bean

data class DeviceInfoBeanWrapper(
    var deviceInfo: DeviceInfoBean,
    var isConnected: Boolean = false,
    var isChecked: Boolean = false,
    var isActive: Boolean = false
)
