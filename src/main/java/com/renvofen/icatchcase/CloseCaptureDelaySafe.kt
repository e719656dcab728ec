/*
 * Sets the capture delay to zero through the property client; any exception is logged and returned
 * as false.
 */
package com.renvofen.icatchcase

import unnamed.LogUtil

fun IcatchProtocol.closeCaptureDelaySafe(): Boolean {
    return try {
        propertyClient.setCaptureDelay(0)
    } catch (e: Exception) {
        LogUtil.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
