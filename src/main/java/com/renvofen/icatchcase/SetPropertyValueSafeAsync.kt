/*
 * Writes a property by id through the protocol's synchronous setter and logs id, value and result;
 * any exception is logged and becomes false.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setPropertyValueSafeAsync(protocol: IcatchProtocol, id: Int, value: Any): Boolean {
    return try {
        val isSuccess = protocol.setPropertyValueSync(id, value)
        LogFileManager.log("======finish setPropertyValue:$id = $value" + " ,result:$isSuccess")
        isSuccess
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
