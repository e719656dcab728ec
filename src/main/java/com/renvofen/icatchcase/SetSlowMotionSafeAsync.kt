/*
 * Writes the two int values to property 55142 through the property client; any exception is logged
 * and yields false.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setSlowMotionSafeAsync(protocol: IcatchProtocol, v1: Int, v2: Int): Boolean {
    return try {
        val client = protocol.propertyClient
        client.setPropertyValue(55142, v1, v2)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
