package com.renvofen.dashcamplayer.viewmodel

import unnamed.CaseEvent

/**
 * A camera's shutter result (recording started or stopped, photo taken) goes to the device card,
 * which updates its recording status.
 */
internal fun DeviceViewModel.handleShutterEvent(caseEvent: CaseEvent.ShutterEvent) {
    event.sendCameraAction(caseEvent.result)
}
