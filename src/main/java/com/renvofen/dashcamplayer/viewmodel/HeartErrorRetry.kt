/*
 * Tracks consecutive failures in model.retryCount, and each failure shows the loading dialog on
 * Dispatchers.Main. A success resets the count. Two failures in a row reset it, rebuild the player
 * and add one to reconnectCount.
 */
package com.renvofen.dashcamplayer.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun retryOnHeartError(success: Boolean, model: LiveControlViewModel) {
    when (success) {
        true -> model.retryCount = 0
        false -> {
            withContext(Dispatchers.Main) { showHeartErrorDialog(model) }
            model.retryCount++
        }
    }
    if (model.retryCount >= 2) {
        model.retryCount = 0
        model.rebuildPlayer()
        model.reconnectCount++ // 重连尝试次数
    }
}
