/*
 * Room entity with one row per recordKey, holding identifiers of the phone, the app and a dashcam,
 * plus the state of its upload. Every column defaults to an empty string or zero, so a row built
 * without arguments starts as pending, with no upload, create or update time set.
 */
package com.renvofen.dashcamplayer.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CollectedDeviceInfoBean(
    @PrimaryKey
    @ColumnInfo(name = "recordKey")
    var recordKey: String = "",

    @ColumnInfo(name = "androidId")
    var androidId: String = "",

    @ColumnInfo(name = "phoneBrandModel")
    var phoneBrandModel: String = "",

    @ColumnInfo(name = "systemVersion")
    var systemVersion: String = "",

    @ColumnInfo(name = "appName")
    var appName: String = "",

    @ColumnInfo(name = "appVersion")
    var appVersion: String = "",

    @ColumnInfo(name = "schemeShortName")
    var schemeShortName: String = "",

    @ColumnInfo(name = "customerMachine")
    var customerMachine: String = "",

    @ColumnInfo(name = "dashcamModel")
    var dashcamModel: String = "",

    @ColumnInfo(name = "firmwareVersion")
    var firmwareVersion: String = "",

    @ColumnInfo(name = "dashcamUuid")
    var dashcamUuid: String = "",

    @ColumnInfo(name = "uploadStatus")
    var uploadStatus: Int = UPLOAD_STATUS_PENDING,

    @ColumnInfo(name = "uploadTime")
    var uploadTime: Long = 0,

    @ColumnInfo(name = "uploadFailReason")
    var uploadFailReason: String = "",

    @ColumnInfo(name = "createTime")
    var createTime: Long = 0,

    @ColumnInfo(name = "updateTime")
    var updateTime: Long = 0
) {
    /**
     * These are the values stored in uploadStatus. A row built without an explicit status gets
     * UPLOAD_STATUS_PENDING (0), and any other integer matches none of these three.
     */
    companion object {
        const val UPLOAD_STATUS_PENDING = 0
        const val UPLOAD_STATUS_SUCCESS = 1
        const val UPLOAD_STATUS_FAILED = 2
    }
}
