/*
 * Loads and returns the saved upload tasks from the given task store.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import unnamed.CloudUploadTaskStore
import unnamed.UploadTask

internal class HistoryLoader(
    private val nextStore: CloudUploadTaskStore,
) {
    suspend fun run(): List<UploadTask> = nextStore.loadTasks()
}
