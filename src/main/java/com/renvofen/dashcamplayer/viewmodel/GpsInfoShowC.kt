/*
 * Sends the six position and motion strings, in their given order, unchanged to the model's event
 * target for device-info display.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun showGpsInfoC(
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
