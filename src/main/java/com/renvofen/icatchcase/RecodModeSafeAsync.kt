/*
 * Switches preview mode through the protocol's control client, returning the client's Boolean
 * result or false on failure.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun recodModeSafeAsync( protocol: IcatchProtocol): Boolean {
    try {
        var res: Boolean
        protocol.getControlClient2()?.let {
           res = it.changePreviewMode (2)
           return res
        }
        // Reached only when the client is null; the catch below turns it into false.
        throw UninitializedPropertyAccessException("lateinit property controlClient has not been initialized")
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return false
    }
}
