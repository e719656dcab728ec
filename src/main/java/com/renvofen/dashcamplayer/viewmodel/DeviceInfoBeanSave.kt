package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.dashcamplayer.bean.DeviceInfoBean
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase

/** Writes this saved camera's changed fields (its Wi-Fi name and password) back to its row. */
internal fun DeviceInfoBean.save() {
    DeviceRoomDataBase.getDatabase().deviceDao().updateDevice(this)
}
