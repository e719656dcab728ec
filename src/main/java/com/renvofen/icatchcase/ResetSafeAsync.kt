/*
 * Writes 1 to one camera property through the property client, returning the write's Boolean
 * result.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun resetSafeAsync(protocol: IcatchProtocol): Boolean {
    try {
        var res: Boolean
        protocol.getPropertyClient2()?.let {
            // 55233: camera property used to reset settings
            res = it.setPropertyValue(55233, 1)
            return res
        }
        // Only a null client reaches this throw; the catch turns it into a logged false.
        throw UninitializedPropertyAccessException("lateinit property propertyClient has not been initialized")
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return false
    }
}
