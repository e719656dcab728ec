/*
 * Clears the view model's history store; skipped when no store exists.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

internal class ClearStoreTask(
    private val viewModel: CloudUploadViewModel,
) {
    suspend fun run() {
        viewModel.getHistoryStore()?.clear()
    }
}
