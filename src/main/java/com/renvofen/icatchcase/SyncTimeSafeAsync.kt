package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.syncTimeSafeAsync(time: String, zone: String): Boolean {
    return try {
        // 20497: camera time property, 55358: camera time zone property
        val timeSet = this.setPropertyValueSync(20497, time)
        // Both results are combined; if setting time throws, zone is skipped.
        this.setPropertyValueSync(55358, zone) && timeSet
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
