/*
 * Sets the date stamp through the protocol's property client, logging any exception and returning
 * false instead.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setDateStampSafeAsync(protocol: IcatchProtocol, type: Int): Boolean {
    return try {
        val client = protocol.propertyClient
        client.setDateStamp(type)
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
