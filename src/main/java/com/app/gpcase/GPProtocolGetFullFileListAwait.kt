/*
 * Suspends until the deferred file listing finishes; entries in the list may be null.
 */
package com.app.gpcase

import kotlinx.coroutines.Deferred
import unnamed.FileEntry

internal suspend fun GPProtocol.getFullFileListAwait(deferred: Deferred<List<FileEntry?>>): List<FileEntry?> {
    return deferred.await()
}
