/*
 * Sets the time-lapse duration type through the property client; any exception is logged, its
 * stack trace printed, and false returned.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setTimeLapseDurationSafeAsync(protocol: IcatchProtocol, type: Int): Boolean {
    return try {
        val client = protocol.propertyClient
        client.setTimeLapseDuration(type)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
