package com.renvofen.dashcamplayer.viewmodel

import com.solnevo.camera.gpsparser.map.Converter
import unnamed.HaiSiLiveGps

fun onCaseEventChangeGps(gps: HaiSiLiveGps, model: LiveControlViewModel) {
    // Converted and raw device coordinates are both passed on, so the file info gets both forms.
    val convert = Converter.convert(gps.readLatitude(), gps.readLongitude())
    // The status message gets the raw altitude from the device.
    model.updateStatusMessage(true, gps.readAltitude())

    val lat = convert.latitude.toString()
    val lon = convert.longitude.toString()
    val deviceLat = gps.readLatitude().toString()
    val deviceLon = gps.readLongitude().toString()
    val speedStr = gps.readSpeed().toString()
    val unitStr = gps.readSpeedUnit()
    val angle = gps.readAngle().toString()
    val alt = gps.readAltitude()

    model.event.showFileInfo(lat, lon, deviceLat, deviceLon, speedStr, unitStr, angle, alt)
}
