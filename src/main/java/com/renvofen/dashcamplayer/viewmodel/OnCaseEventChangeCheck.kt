package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.common.net.wifi.WifiTools
import unnamed.CaseEvent

internal fun DeviceViewModel.onCaseEventChangeCheck(caseEvent: CaseEvent) {
    // Callers must pass CaseEvent.Shutter; any other subtype throws ClassCastException at this
    // cast.
    val (action) = caseEvent as CaseEvent.Shutter
    // Only forward the action when the checked device is the one currently connected over Wi-Fi
    if (action.isSuccess && deviceList.find { it.isChecked }?.let {
            // With no checked device or a null deviceInfo, nothing is sent.
            it.deviceInfo?.matchesConnection(
                WifiTools.getInstance().getBssid(),
                WifiTools.getInstance().getCurrentSsid()
            )
        } == true
    ) {
        event.sendCameraAction(action)
    }
}
