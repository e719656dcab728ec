package com.renvofen.dashcamplayer.viewmodel

import unnamed.GpsDataParser
import unnamed.CaseManager

fun onCaseEventChangeGpsInfo(
    gpsInfo: GpsDataParser.Fix,
    model: LiveControlViewModel
) {
    // The status is updated only in full screen and only when latitude and longitude are both non-empty;
    // device info is shown either way.
    if (gpsInfo.latitude.length > 0 && gpsInfo.longitude.length > 0) {
        if (model.fullScreen) {
            model.startRecording(true, gpsInfo.dateTime)
        }
    }
    val baseCameraCase = CaseManager.currentCase
    model.event.showDeviceInfo(
        gpsInfo.latitude,
        gpsInfo.longitude,
        gpsInfo.altitude,
        baseCameraCase.getCameraKey(),
        gpsInfo.speed,
        gpsInfo.dateTime
    )
}
