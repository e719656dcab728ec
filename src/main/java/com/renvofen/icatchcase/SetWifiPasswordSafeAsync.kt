/*
 * Writes the password as a string value to property 55357 through the property client; any
 * exception is logged and returns false.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setWifiPasswordSafeAsync(protocol: IcatchProtocol, password: String): Boolean {
    return try {
        val client = protocol.propertyClient
        client.setStringPropertyValue(55357, password)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
