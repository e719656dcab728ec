/*
 * Suspends until the deferred download finishes, returning its string or rethrowing its failure.
 */
package com.app.gpcase

import kotlinx.coroutines.Deferred

internal suspend fun GPProtocol.downloadFileAwait(deferred: Deferred<String>): String {
    return deferred.await()
}
