/*
 * Runs a playback session, starting it by sending stream command 2.
 */
package com.drameria.jlcase

suspend fun JLCase.playbackSession(): Boolean {
    return runPlaybackSession { cb -> player.sendStreamCommand(2, cb) }
}
