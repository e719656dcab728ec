/*
 * Runs a suspending Boolean block in the calling scope, turning any other exception into a logged
 * false.
 */
package com.renvofen.icatchcase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import unnamed.LogFileManager

suspend fun CoroutineScope.safeAsyncBlock(block: suspend CoroutineScope.() -> Boolean): Boolean {
    try {
        return block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LogFileManager.logError("=========safeAsync:$e")
        e.printStackTrace()
        return false
    }
}
