/*
 * Updates the snapshot panel by only hiding the loading dialog via model events.
 */
package com.renvofen.dashcamplayer.viewmodel

internal fun updateSnapshotPanel(model: LiveControlViewModel) {
    model.event.showLoadingDialog(
        false
    )
}
