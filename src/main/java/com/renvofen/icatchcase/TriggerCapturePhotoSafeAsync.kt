/*
 * Triggers a photo capture on the camera and returns the control client's result, or false when
 * the call throws.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

/**
 * description ：拍照
 */
suspend fun IcatchProtocol.triggerCapturePhotoSafeAsync(): Boolean {
    return try {
        this.controlClient.triggerCapturePhoto()
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
