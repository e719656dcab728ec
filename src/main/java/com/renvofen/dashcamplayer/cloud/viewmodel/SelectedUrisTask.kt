/*
 * Turns picked URIs into upload tasks by passing them to a PickerList built with the view model's
 * appFrom() value.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import android.net.Uri

import unnamed.PickerList
import unnamed.UploadTask

internal class SelectedUrisTask(
    private val viewModel: CloudUploadViewModel,
    private val uris: List<Uri>,
) {
    /**
     * 将选中的 Uri 列表转换为上传任务列表。
     */
    suspend fun run(): List<UploadTask> =
        PickerList(viewModel.appFrom()).toTasks(uris)

}
