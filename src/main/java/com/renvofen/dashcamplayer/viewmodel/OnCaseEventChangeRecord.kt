/*
 * Turns a record-state notification into a successful video ShutterResult with value -1, tags it
 * and passes it to notifyShutterResult with 1.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import unnamed.CaseEvent
import unnamed.ShutterResult

fun onCaseEventChangeRecord(caseEvent: CaseEvent.RecordState, model: LiveControlViewModel) {
    // Only "1" means start; any other value, empty included, means stop.
    val isOn = caseEvent.value == "1"
    val text = "CameraEventNotify 2001"
    println("sakgfuiasdgfyhs " + text)
    val actionVideo = if (isOn) {
        println("asyfugvauysfgasf 开始录像 4")
        CameraAction.ActionVideoStart
    } else {
        println("asyfugvauysfgasf 停止录像 10")
        CameraAction.ActionVideoStop
    }
    val mode = CaseWorkMode.CASE_MODE_VIDEO
    val startVideo = ShutterResult(actionVideo, true, mode, -1).apply { tag = "event 2001" }
    model.notifyShutterResult(startVideo, 1)
}
