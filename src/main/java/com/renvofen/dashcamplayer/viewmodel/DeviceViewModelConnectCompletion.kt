/*
 * Clears connect state when the tracked connect job finishes, and ignores a job that is no longer
 * current.
 */
package com.renvofen.dashcamplayer.viewmodel

import kotlinx.coroutines.Job
import unnamed.LogFileManager

internal fun DeviceViewModel.onConnectCompleted(
    job: Job,
    isEnterPreview: Boolean,
    error: Throwable?
) {
    if (connectJob !== job) return
    connectJob = null
    retryJob = null
    // A reconnect requested in the meantime runs now if resumed, or is deferred through
    // pendingConnect. Without one, an error closes the dialog.
    if (reconnectPending) {
        reconnectPending = false
        if (isResumed) connect2(isEnterPreview = isEnterPreview)
        else pendingConnect = true
    } else error?.let { dismissDialog2() }
    error?.let { LogFileManager.logDebug(it.toString(), true) }
}
