/*
 * Suspends until the deferred thumbnail command finishes, returning its result or rethrowing its
 * failure.
 */
package com.app.gpcase

import kotlinx.coroutines.Deferred

internal suspend fun GPProtocol.getFileThumbnailAwait(deferred: Deferred<GPProtocol.CommandResult>): GPProtocol.CommandResult {
    return deferred.await()
}
