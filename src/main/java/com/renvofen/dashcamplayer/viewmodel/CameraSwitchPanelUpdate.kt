/*
 * Hides the loading dialog through the model's event target and does nothing else.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun updateCameraSwitchPanel(model: LiveControlViewModel) {
    model.event.showLoadingDialog(
        false
    )
}
