/*
 * Shows the loading dialog by passing true to model.event.showLoadingDialog.
 */
package com.renvofen.dashcamplayer.viewmodel

fun showHeartErrorDialog(model: LiveControlViewModel) {
    println("hasyfgyasufgasyfg dialoagLoad 2")
    model.event.showLoadingDialog(true)
}
