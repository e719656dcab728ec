/*
 * Calls model.event.showLoadingDialog(false) to hide the loading dialog.
 */
package com.renvofen.dashcamplayer.viewmodel

fun recordThirdEvent(model: LiveControlViewModel) = model.event.showLoadingDialog(false)
