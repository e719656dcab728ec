package com.renvofen.dashcamplayer.viewmodel

import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import unnamed.CaseEvent
import unnamed.Coroutines
import unnamed.DeviceInfo3
import unnamed.Ranges
import unnamed.ShutterResult
import unnamed.formatDuration
import unnamed.getDeviceInfo

suspend fun onCaseEventChangeJob(
    scope: CoroutineScope,
    caseEvent: CaseEvent,
    model: LiveControlViewModel
) {
    // Only Shutter events are handled here; any other CaseEvent subtype throws ClassCastException
    // at this cast.
    val result = (caseEvent as CaseEvent.Shutter).result
    if (!result.isSuccessFlag) {
        model.handleEvent(result)
        return
    }
    // Read before showCameraInfo so it reflects the state from before this result is applied.
    val wasRecording = model.event.isAlbumOpen()
    if (result.cameraAction == CameraAction.ActionVideoStart || result.cameraAction == CameraAction.ActionVideoStop) {
        // Only start/stop results replace switchJob, so a newer start/stop cancels an older
        // handler still suspended below.
        model.lastTimestamp++
        model.switchJob?.cancel()
        model.switchJob = Coroutines.getJob(scope.coroutineContext)
    }

    model.event.showCameraInfo(result)

    if (result.cameraAction == CameraAction.ActionVideoStart) {
        model.pendingAction = 0
        if (model.statusHolder == null || model.statusHolder?.isRunning == false) {
            // Negative values are clamped, e.g. -1 is shown as a zero duration.
            val value = Ranges.atLeast(result.value, 0)
            model.setVideoSizeOrDefault(value)
            model.event.showTitle(formatDuration(value))
        }
        if (result.isSocketMsg) {
            val timeResult = getDeviceInfo(model).getCurrentIndex()
            // Checked after every suspending call so a cancelled handler stops before it touches
            // the UI.
            scope.ensureActive()
            // A negative index is ignored, and the duration from the result stays in place.
            if (timeResult.isSuccess && (timeResult.data as Number).toInt() >= 0) {
                result.value = (timeResult.data as Number).toInt()
                model.statusHolder?.setCount((timeResult.data as Number).toInt())
                model.event.showTitle(formatDuration((timeResult.data as Number).toInt()))
            }
            // Captured before awaitReady so a lens change during the wait can be detected.
            val lastLensNum = DeviceInfo3.instance.port
            model.awaitReady()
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
                // Keeps the stop and the restart as two separate updates.
                delay(400L)
                model.event.showCameraInfo(result)
                model.event.showTitle(formatDuration(Ranges.atLeast(result.value, 0)))
            }
        }
        val levelResult = getDeviceInfo(model).getBatteryLevel()
        val batteryLevel = (levelResult.data as Number).toInt()
        scope.ensureActive()
        model.statusHolder?.setResetTo(batteryLevel)
        return
    }
    if (result.cameraAction == CameraAction.ActionVideoStop) {
        model.releaseResources()
        if (result.isSocketMsg) {
            model.awaitReady()
        }
        delay(200L)
        model.refreshOnStart()
        return
    }
}
