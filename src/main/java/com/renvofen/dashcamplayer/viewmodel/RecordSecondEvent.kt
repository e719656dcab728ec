/*
 * Hides the loading dialog by passing false to model.event.showLoadingDialog.
 */
package com.renvofen.dashcamplayer.viewmodel

fun recordSecondEvent(model: LiveControlViewModel) = model.event.showLoadingDialog(false)
