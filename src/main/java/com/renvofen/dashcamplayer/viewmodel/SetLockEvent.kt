/*
 * Hides the loading dialog through model.event.showLoadingDialog with false.
 */
package com.renvofen.dashcamplayer.viewmodel

fun setLockEvent(model: LiveControlViewModel) = model.event.showLoadingDialog(false)
