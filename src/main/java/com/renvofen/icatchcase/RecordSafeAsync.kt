/*
 * Starts or stops movie recording through the protocol's control client, depending on work, and
 * reports success as a Boolean.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

fun recordSafeAsync(protocol: IcatchProtocol, work: Boolean): Boolean {
    try {
        var res: Boolean
        protocol.getControlClient2()?.let {
            return if(work) {
                // Non-negative int results count as success: 0 gives true, -1 gives false.
                res = it.startMovieRecord() >= 0
                return res
            }else {
                res = it.stopMovieRecord() >= 0
                return res
            }
        }
        throw UninitializedPropertyAccessException("lateinit property controlClient has not been initialized")
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return false
    }
}
