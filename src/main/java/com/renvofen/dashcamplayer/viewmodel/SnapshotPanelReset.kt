/*
 * Resets the snapshot panel by only hiding the loading dialog through the model's events.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun resetSnapshotPanel(model: LiveControlViewModel) {
    model.event.showLoadingDialog(
        false
    )
}
