/*
 * Writes a new Wi-Fi SSID to the camera's string property and returns the client's Boolean result,
 * or false after logging any exception.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.setWifiSsidSafeAsync(ssid: String): Boolean {
    return try {
        // 55356: camera property holding the Wi-Fi SSID
        this.propertyClient.setStringPropertyValue(55356, ssid)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
