/*
 * Passes num to the protocol's property client as the burst number and returns the client's
 * Boolean result, or false when the client is null or throws.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun setCurrentBurstNumberSafeAsync( protocol: IcatchProtocol, num: Int): Boolean {
    try {
        var res: Boolean
        protocol.getPropertyClient2()?.let {
            res = it.setBurstNumber(num)
            return res
        }
        throw UninitializedPropertyAccessException("lateinit property propertyClient has not been initialized")
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return false
    }
}
