/*
 * Passes the latitude, longitude, speed, speed unit, angle and altitude strings unchanged to the
 * model's device-info display, without parsing them.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun showGpsInfoA(
    model: LiveControlViewModel,
    lat: String,
    lon: String,
    speed: String,
    speedUnit: String,
    angle: String,
    altitude: String,
) {
    model.event.showDeviceInfo(
        lat,
        lon,
        speed,
        speedUnit,
        angle,
        altitude
    )
}
