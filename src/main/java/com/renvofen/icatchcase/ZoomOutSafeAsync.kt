/*
 * Asks the camera to zoom out, returning false instead of throwing on any failure.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.zoomOutSafeAsync(): Boolean {
    return try {
        this.controlClient.zoomOut()
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
