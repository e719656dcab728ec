/*
 * Runs a suspending String block and returns its value, or an empty string after logging any
 * exception.
 */
package com.renvofen.icatchcase

import kotlinx.coroutines.CoroutineScope
import unnamed.LogFileManager

suspend fun CoroutineScope.safeAsyncStringBlock(block: suspend CoroutineScope.() -> String): String? {
    try {
        return block()
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return ""
    }
}
