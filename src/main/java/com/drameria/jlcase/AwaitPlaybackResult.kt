/*
 * Suspends until the deferred playback result string, possibly null, completes.
 */
package com.drameria.jlcase

import kotlinx.coroutines.Deferred

suspend fun awaitPlaybackResult(result: Deferred<String?>): String? {
    return result.await()
}
