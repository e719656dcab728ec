/*
 * Sets the white balance value through the property client; any exception is logged, its stack
 * trace printed, and false returned.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setWhiteBalanceSafeAsync(protocol: IcatchProtocol, whiteBalance: Int): Boolean {
    return try {
        val client = protocol.propertyClient
        client.setWhiteBalance(whiteBalance)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
