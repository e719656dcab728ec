/*
 * Saves the supplied remaining task list to the given store; the caller decides which tasks to
 * keep.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import unnamed.CloudUploadTaskStore
import unnamed.UploadTask

internal class RemoveCompletedTask(
    private val currentStore: CloudUploadTaskStore,
    private val remaining: List<UploadTask>,
) {
    suspend fun run() {
        currentStore.saveTasks(remaining)
    }
}
