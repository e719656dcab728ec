/*
 * Sets the byte count on the task whose id matches the given task and leaves every other item in
 * the state unchanged.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

import unnamed.UploadTask

internal class UploadWaitingUpdate(
    private val transferContext: CoroutineContext,
    private val viewModel: CloudUploadViewModel,
    private val task: UploadTask,
    private val bytes: Long,
) {
    suspend fun run() {
        // Skips the update when the transfer has no job or its job is inactive, so a late value
        // cannot change the state.
        if (transferContext[Job]?.isActive != true) return
        viewModel.getStateLiveData().setValue(
            viewModel.readState().let { current ->
                current.copy(
                    tasks = current.tasks.map { item ->
                        if (item.id == task.id) item.withBytes(bytes) else item
                    },
                )
            },
        )
    }
}
