/*
 * Switches the camera preview to mode 1 through the control client, logs before and after the
 * call, and returns the client's result.
 */
package com.renvofen.icatchcase

import unnamed.LogUtil

fun IcatchProtocol.switchToCaptureModeSafe(): Boolean {
    return try {
        LogUtil.log("1 captureMode ICatchCamMode.ICH_CAM_MODE_CAMERA")
        val r = controlClient.changePreviewMode(1)
        LogUtil.log("2 captureMode ICatchCamMode.ICH_CAM_MODE_CAMERA  r=$r")
        r
    } catch (e: Exception) {
        LogUtil.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
