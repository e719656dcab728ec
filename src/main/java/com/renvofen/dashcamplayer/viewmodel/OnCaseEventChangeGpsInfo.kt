package com.renvofen.dashcamplayer.viewmodel

import unnamed.GpsInfo
import unnamed.CaseManager

fun onCaseEventChangeGpsInfo(
    gpsInfo: GpsInfo,
    model: LiveControlViewModel
) {
    // The status is updated only in full screen and only when part1 and part2 are both non-empty;
    // device info is shown either way.
    if (gpsInfo.part1().length > 0 && gpsInfo.part2().length > 0) {
        if (model.isFullScreen()) {
            model.updateStatusMessage(true, gpsInfo.part5())
        }
    }
    val baseCameraCase = CaseManager.currentCase
    model.event.showDeviceInfo(
        gpsInfo.part1(),
        gpsInfo.part2(),
        gpsInfo.part3(),
        baseCameraCase.getCameraKey(),
        gpsInfo.part4(),
        gpsInfo.part5()
    )
}
