/*
 * Converts the raw GPS coordinates with Converter, calls startRecording with true and the
 * altitude, then shows both converted and raw coordinates, speed, unit, angle and altitude as file
 * info.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.solnevo.camera.gpsparser.map.Converter
import unnamed.HaiSiLiveGps

fun onCaseEventChangeGps(gps: HaiSiLiveGps, model: LiveControlViewModel) {
    val convert = Converter.convert(gps.latitude, gps.longitude)
    model.startRecording(true, gps.altitude)

    // Converted coordinates go first, raw device coordinates follow.
    val lat = convert.latitude.toString()
    val lon = convert.longitude.toString()
    val deviceLat = gps.latitude.toString()
    val deviceLon = gps.longitude.toString()
    val speedStr = gps.speed.toString()
    val unitStr = gps.speedUnit
    val angle = gps.angle.toString()
    val alt = gps.altitude

    model.event.showFileInfo(lat, lon, deviceLat, deviceLon, speedStr, unitStr, angle, alt)
}
