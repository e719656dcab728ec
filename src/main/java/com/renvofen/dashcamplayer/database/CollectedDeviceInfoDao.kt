package com.renvofen.dashcamplayer.database

import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Dao

/**
 * 采集设备信息 Dao。
 */
@Dao
interface CollectedDeviceInfoDao {
    /**
     * Newest updateTime comes first.
     */
    @Query("select * from CollectedDeviceInfoBean ORDER BY updateTime DESC")
    fun queryAll(): List<CollectedDeviceInfoBean>

    /**
     * Returns null when no row has this key; limit 1 returns at most one row.
     */
    @Query("select * from CollectedDeviceInfoBean where recordKey = :recordKey limit 1")
    fun queryByKey(recordKey: String): CollectedDeviceInfoBean?

    @Query("select * from CollectedDeviceInfoBean where uploadStatus != :successStatus ORDER BY updateTime ASC")
    fun queryNeedUpload(successStatus: Int = 1): List<CollectedDeviceInfoBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(bean: CollectedDeviceInfoBean)

    @Query("delete from CollectedDeviceInfoBean")
    fun deleteAll()

    /**
     * Changes only the row with this recordKey; when none matches, nothing is written and no row
     * is created.
     */
    @Query("update CollectedDeviceInfoBean set uploadStatus = :status, uploadTime = :uploadTime, uploadFailReason = :failReason where recordKey = :recordKey")
    fun updateUploadStatus(recordKey: String, status: Int, uploadTime: Long, failReason: String)
}
