/*
 * Stops the player, waits 600 ms when there was no error, and refreshes state only while the model
 * is resumed. For a YzCase it first calls getFirmwareInfo.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.app.yzcase.YzCase
import kotlinx.coroutines.delay
import unnamed.CaseManager

suspend fun refreshOnPlayComplete(model: LiveControlViewModel, hasError: Boolean) {
    model.player?.stop()
    if (!hasError) delay(600L)
    model.apply {
        if (isResumed) {
            if (CaseManager.currentCase !is YzCase) {
                refreshState()
            } else {
                CaseManager.currentCase.getFirmwareInfo()
                // 刷新 UI 状态
                refreshState()
            }
        }
    }
}
