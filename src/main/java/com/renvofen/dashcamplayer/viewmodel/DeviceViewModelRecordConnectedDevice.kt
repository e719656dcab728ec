/*
 * Records a just-connected device. It saves it through the repository and calls
 * ensureWifiUnchanged. It then builds a DeviceInfoBean from the Wi-Fi name, the device's reported
 * password, version and name, and the MAC, and stores it through the device DAO.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.drameria.acase.bean.DeviceInfo
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.bean.DeviceInfoBean
import com.renvofen.dashcamplayer.database.CollectedDeviceInfoRepository
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase
import unnamed.ApiResult
import unnamed.LogFileManager

internal suspend fun DeviceViewModel.prepareConnectedDevice(
    activeWifiName: String,
    result: ApiResult<DeviceInfo>,
    activeMac: String?
) {
    CollectedDeviceInfoRepository.INSTANCE.saveConnectedDevice(AppContext.getInstance())
    ensureWifiUnchanged()
    val now = System.currentTimeMillis()
    val bean = DeviceInfoBean(activeWifiName, result.data.wifiPsw)
    bean.macAddress = activeMac
    bean.fwVersion = result.data.version
    bean.product = result.data.name
    // Both timestamps come from one clock reading, so a new record starts with createTime equal to
    // lastConnectTime.
    bean.createTime = now
    bean.lastConnectTime = now
    if (DeviceRoomDataBase.getDatabase().deviceDao().saveConnectedDevice(bean) == null) {
        LogFileManager.logDebug("Device history save deferred: " + "no valid device BSSID")
    }
}
