/*
 * Runs a suspending Int block in the calling scope and returns its value, or -1 after logging any
 * exception.
 */
package com.renvofen.icatchcase

import kotlinx.coroutines.CoroutineScope
import unnamed.LogFileManager

suspend fun CoroutineScope.safeAsyncIntegerBlock(block: suspend CoroutineScope.() -> Int): Int {
    try {
        return block()
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return -1
    }
}
