/*
 * Suspends until the deferred notify parameter map, possibly null, is ready.
 */
package com.drameria.jlcase

import kotlinx.coroutines.Deferred

suspend fun awaitNotifyParams(playbackNotify: Deferred<Map<String, String?>?>): Map<String, String?>? {
    return playbackNotify.await()
}
