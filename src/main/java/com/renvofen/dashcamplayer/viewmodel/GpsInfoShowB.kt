/*
 * Passes the position, speed with its unit, angle and altitude strings straight to the model's
 * device-info display, with no conversion here.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun showGpsInfoB(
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
