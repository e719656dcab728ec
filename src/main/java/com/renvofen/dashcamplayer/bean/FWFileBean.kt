/*
 * Holds one firmware record: ID, model, version, device fields, hash and download address; numbers
 * default to -1, text to empty.
 */
package com.renvofen.dashcamplayer.bean

data class FWFileBean(
    var id: Int = -1,  // 固件ID
    var firmwareModel: String = "",  // 型号
    var description: String = "",
    var updateTime: Int = -1,  // 时间
    var downloadUrl: String = "",  // 下载地址
    var firmwareHash: String = "",  // hash值
    var deviceName:String = "",
    var deviceMid:String = "",
    var deviceVersion: String = "", // 固件版本
)
