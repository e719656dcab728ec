/*
 * Asks the camera to zoom in, returning false instead of throwing on any failure.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.zoomInSafeAsync(): Boolean {
    return try {
        this.controlClient.zoomIn()
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
