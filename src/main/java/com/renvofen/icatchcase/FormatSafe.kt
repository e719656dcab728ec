/*
 * Formats the camera storage through the control client; any exception is logged and returned as
 * false.
 */
package com.renvofen.icatchcase

import unnamed.LogUtil

fun IcatchProtocol.formatSafe(): Boolean {
    return try {
        val formatStorage = controlClient.formatStorage()
        // A non-negative code counts as success, so 0 gives true and -1 gives false.
        formatStorage >=0
    } catch (e: Exception) {
        LogUtil.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
