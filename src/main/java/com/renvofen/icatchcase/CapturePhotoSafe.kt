/*
 * Asks the control client to take a photo; any exception is logged and returned as false.
 */
package com.renvofen.icatchcase

import unnamed.LogUtil

fun IcatchProtocol.capturePhotoSafe(): Boolean {
    return try {
        controlClient.capturePhoto()
    } catch (e: Exception) {
        LogUtil.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
