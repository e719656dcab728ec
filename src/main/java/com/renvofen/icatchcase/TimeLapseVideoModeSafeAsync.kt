/*
 * Switches the camera's preview mode for time-lapse videos; any exception is logged with its stack
 * trace and yields false.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.timeLapseVideoModeSafeAsync(): Boolean {
    return try {
        // 4: preview mode used for time-lapse videos
        this.controlClient.changePreviewMode(4)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
