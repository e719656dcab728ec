/*
 * Starts time-lapse recording when work is true and stops it otherwise, returning the control
 * client's Boolean result, or false after any exception is logged.
 */
package com.renvofen.icatchcase

import unnamed.LogFileManager

suspend fun IcatchProtocol.timeLapseSafeAsync(work: Boolean): Boolean {
    return try {
        if (work) {
            LogFileManager.log("123-> startTimeLapse()")
            this.controlClient.startTimeLapse()
        } else {
            LogFileManager.log("123-> stopTimeLapse()")
            this.controlClient.stopTimeLapse()
        }
    } catch (e: Exception) {
        LogFileManager.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
