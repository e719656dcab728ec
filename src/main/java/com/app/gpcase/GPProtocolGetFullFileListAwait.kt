package com.app.gpcase

import kotlinx.coroutines.Deferred
import unnamed.FileItem

/**
 * Suspends until deferred completes, and rethrows the exception it failed with.
 */
internal suspend fun GPProtocol.getFullFileListAwait(deferred: Deferred<List<FileItem>>): List<FileItem> {
    return deferred.await()
}
