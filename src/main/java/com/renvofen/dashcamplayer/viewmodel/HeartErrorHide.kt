/*
 * Hides the controls through the model's event object in one delegating call.
 */
package com.renvofen.dashcamplayer.viewmodel

fun hideOnHeartError(model: LiveControlViewModel) = model.event.hideControls()
