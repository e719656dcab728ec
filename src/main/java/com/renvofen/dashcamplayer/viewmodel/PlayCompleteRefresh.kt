package com.renvofen.dashcamplayer.viewmodel

import com.app.yzcase.YzCase
import kotlinx.coroutines.delay
import unnamed.getDeviceInfo

suspend fun refreshOnPlayComplete(model: LiveControlViewModel, hasError: Boolean) {
    model.player?.stop()
    // A clean finish waits 600 ms before refreshing. An error refreshes at once.
    if (!hasError) delay(600L)
    model.apply {
        // Nothing is refreshed unless resumed. YzCase devices call firmwareInfo() first.
        if (isResumed()) {
            if (getDeviceInfo(this) !is YzCase) {
                refreshState()
            } else {
                getDeviceInfo(this).firmwareInfo()
                // 刷新 UI 状态
                refreshState()
            }
        }
    }
}
