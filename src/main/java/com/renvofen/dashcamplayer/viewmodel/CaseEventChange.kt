/*
 * Turns camera event codes from a case into lock-state changes and video start/stop notifications
 * on a LiveControlViewModel, and ignores every other CaseEvent type. The lock flag is always set
 * first from the code, and then the device type picks a code table. Device type 5 uses "11" to
 * lock and "12" to unlock and stop. Other devices use "1" to start and "2" to stop. Each
 * notification sends a ShutterResult tagged "onCameraEventNotify" together with an integer
 * argument.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import unnamed.CaseEvent
import unnamed.DeviceConfig
import unnamed.DeviceInfo3
import unnamed.ShutterResult
import unnamed.CaseManager

suspend fun handleCaseEventChange(caseEvent: CaseEvent, model: LiveControlViewModel) {
    when (caseEvent) {
        is CaseEvent.CameraEvent -> {
            println("sdohfuisdgbh ${caseEvent.code}")
            // The lock flag is true only for code "20". Any other code clears it here, so for type
            // 5 with "11" the flag goes false and then true again.
            val locked = caseEvent.code == "20"
            model.event.setLocked(locked)
            val info = DeviceConfig
            if (info.detectDeviceType() == 5) {
                when (caseEvent.code) {
                    "11" -> model.event.setLocked(true)
                    "12" -> {
                        model.event.setLocked(false)
                        println("asyfugvauysfgasf 停止录像 11")
                        // Firmware whose version lacks "DC-10" sends the stop notification every
                        // time. A "DC-10" device sends it only when getCurrentIndex().data is 0.
                        if (!info.version.contains("DC-10")) {
                            model.notifyShutterResult(
                                ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                                    .apply { tag = "onCameraEventNotify" },
                                3
                            )
                        } else {
                            val result = CaseManager.currentCase.getCurrentIndex()
                            if (result.data == 0) {
                                model.notifyShutterResult(
                                    ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                                        .apply { tag = "onCameraEventNotify" },
                                    2
                                )
                            }
                        }
                    }
                }
            } else {
                // On devices that are not type 5, codes other than "1" and "2" only change the
                // lock flag.
                if (caseEvent.code == "1") {
                    println("kgdshufigsbdfyugsd isFirstRecordInit ${model.isEnabled}")
                    // The start notification is sent only while model.isEnabled is false.
                    if (!model.isEnabled) {
                        model.apply {
                            println("asyfugvauysfgasf 开始录像 4")
                            notifyShutterResult(
                                ShutterResult(CameraAction.ActionVideoStart, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                                    .apply { tag = "onCameraEventNotify" },
                                4
                            )
                        }
                    }
                } else if (caseEvent.code == "2") {
                    println("sakgfuiasdgfyhs CameraEventNotify 3020")
                    println("asyfugvauysfgasf 停止录像 12")
                    model.apply {
                        notifyShutterResult(
                            ShutterResult(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO, -1)
                                .apply { tag = "onCameraEventNotify" },
                            5
                        )
                        println("sduifgsdyufgsyud 2 ${gpsEnabled}")
                    }
                }
            }
        }
        else -> {}
    }
}
