/*
 * Hands each timer tick's recording value, flag and maximum to the model's handler.
 */
package com.renvofen.dashcamplayer.viewmodel

internal suspend fun runChannelTimerTask(
    model: LiveControlViewModel,
    recValue: Int,
    isRec: Boolean,
    max: Int
) {
    model.handleTimerTick(recValue, isRec, max)
}
