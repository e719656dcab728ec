/*
 * Switches the camera's preview mode for time-lapse images and returns the client's result, or
 * false after logging any exception.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.timeLapseImageModeSafeAsync(): Boolean {
    return try {
        // 3: preview mode used for time-lapse images
        this.controlClient.changePreviewMode(3)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
