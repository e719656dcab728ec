/*
 * Handles a shutter event inside a coroutine. A failed result only shows a message. A video start
 * or stop bumps lastTimestamp, cancels the previous job and stores this coroutine's Job, then
 * shows the camera info. A start resets checkCount, starts the timer if no session runs, syncs the
 * recorded index for socket messages and then updates the battery level. A stop halts the timer
 * and refreshes state. Each ensureActive after a case query ends this handler once a newer event
 * has cancelled it.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import unnamed.CaseEvent
import kotlinx.coroutines.Job
import unnamed.DeviceInfo3
import unnamed.ShutterResult
import unnamed.formatDuration
import unnamed.CaseManager

suspend fun onCaseEventChangeJob(
    scope: CoroutineScope,
    caseEvent: CaseEvent,
    model: LiveControlViewModel
) {
    // Any event other than Shutter throws ClassCastException here.
    val result = (caseEvent as CaseEvent.Shutter).result
    if (!result.isSuccess) {
        model.showResultMessage(result)
        return
    }
    // Taken before anything changes, so the lens check below compares against the state on entry.
    val wasRecording = model.cameraSession?.isRunning == true
    if (result.action == CameraAction.ActionVideoStart || result.action == CameraAction.ActionVideoStop) {
        model.lastTimestamp++
        model.job?.cancel()
        // Storing this Job lets the next start or stop event cancel this handler through the
        // cancel above.
        model.job = scope.coroutineContext[Job]
    }

    model.event.showCameraInfo(result)

    if (result.action == CameraAction.ActionVideoStart) {
        model.checkCount = 0
        if (model.cameraSession == null || model.cameraSession?.isRunning == false) {
            // Negative values clamp, so -1 starts the timer at 0.
            val value = result.value.coerceAtLeast(0)
            model.startTimer(value, -1)
            model.event.showTitle(formatDuration(value))
        }
        if (result.isSocketMsg) {
            val timeResult = CaseManager.currentCase.getCurrentIndex()
            scope.ensureActive()
            // Only a non-negative index overrides result.value, so the replayed start below shows
            // the synced duration.
            if (timeResult.isSuccess && (timeResult.data as Number).toInt() >= 0) {
                result.value = (timeResult.data as Number).toInt()
                model.cameraSession?.setCount((timeResult.data as Number).toInt())
                model.event.showTitle(formatDuration((timeResult.data as Number).toInt()))
            }
            val lastLensNum = DeviceInfo3.instance.port
            CaseManager.currentCase.checkReady()
            scope.ensureActive()
            // The active lens changed while waiting: report a stop, then the running recording again
            if (wasRecording && DeviceInfo3.instance.port != lastLensNum && model.isResumed) {
                model.event.showCameraInfo(
                    ShutterResult(
                        CameraAction.ActionVideoStop,
                        true,
                        CaseWorkMode.CASE_MODE_VIDEO,
                        -1
                    )
                )
                // Leaves a 400 ms gap between the stop and the replayed start.
                delay(400L)
                model.event.showCameraInfo(result)
                model.event.showTitle(formatDuration(result.value.coerceAtLeast(0)))
            }
        }
        val levelResult = CaseManager.currentCase.getBatteryLevel()
        // The safe cast yields null for non-numeric data, which skips the update.
        val batteryLevel = (levelResult.data as? Number)?.toInt()
        scope.ensureActive()
        if (levelResult.isSuccess && batteryLevel != null) {
            model.cameraSession?.setResetTo(batteryLevel)
        }
        return
    }
    if (result.action == CameraAction.ActionVideoStop) {
        model.stopTimer()
        if (result.isSocketMsg) {
            CaseManager.currentCase.checkReady()
        }
        delay(200L)
        model.refreshState()
        return
    }
}
