/*
 * Passes the light frequency type to the property client; a thrown exception is logged and
 * returned as false, same as refusal.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setLightFrequencySafeAsync(protocol: IcatchProtocol, type: Int): Boolean {
    return try {
        val client = protocol.propertyClient
        client.setLightFrequency(type)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
