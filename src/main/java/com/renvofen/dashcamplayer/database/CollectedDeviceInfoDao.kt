package com.renvofen.dashcamplayer.database

import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean
import unnamed.eb2
import unnamed.if4
import unnamed.zk0

/**
 * 采集设备信息 Dao。
 */
@zk0
interface CollectedDeviceInfoDao {
    /**
     * Newest updateTime comes first.
     */
    @if4("select * from CollectedDeviceInfoBean ORDER BY updateTime DESC")
    fun queryAll(): List<CollectedDeviceInfoBean>

    /**
     * Returns null when no row has this key; limit 1 returns at most one row.
     */
    @if4("select * from CollectedDeviceInfoBean where recordKey = :recordKey limit 1")
    fun queryByKey(recordKey: String): CollectedDeviceInfoBean?

    @if4("select * from CollectedDeviceInfoBean where uploadStatus != :successStatus ORDER BY updateTime ASC")
    fun queryNeedUpload(successStatus: Int = 1): List<CollectedDeviceInfoBean>

    @eb2(onConflict = 1)
    fun upsert(bean: CollectedDeviceInfoBean)

    @if4("delete from CollectedDeviceInfoBean")
    fun deleteAll()

    /**
     * Changes only the row with this recordKey; when none matches, nothing is written and no row
     * is created.
     */
    @if4("update CollectedDeviceInfoBean set uploadStatus = :status, uploadTime = :uploadTime, uploadFailReason = :failReason where recordKey = :recordKey")
    fun updateUploadStatus(recordKey: String, status: Int, uploadTime: Long, failReason: String)
}
