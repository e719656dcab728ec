/*
 * Removes the device's database row when isDefault is set and otherwise updates it, then reloads
 * the device list on the main dispatcher after a 300 ms pause.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DeviceViewModel.onCaseEventChangePersist(
    isDefault: Ref.BooleanRef,
    newDevice: DeviceInfoBeanWrapper
) {
    // The DAO call runs in the caller's coroutine context, before the switch to Main.
    if (isDefault.element)
        DeviceRoomDataBase.getDatabase().deviceDao().deleteDevice(newDevice.deviceInfo)
    else
        DeviceRoomDataBase.getDatabase().deviceDao().updateDevice(newDevice.deviceInfo)
    withContext(Dispatchers.Main) {
        delay(300)
        loadDeviceList()
    }
}
