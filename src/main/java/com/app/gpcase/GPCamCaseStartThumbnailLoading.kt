/*
 * Fetches each camera-hosted thumbnail in list order through the protocol, stores it on the case,
 * and dispatches an event only when the case accepts it.
 */
package com.app.gpcase

import com.drameria.acase.bean.Media
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.CaseEvent
import unnamed.LogFileManager

suspend fun CoroutineScope.startThumbnailLoading(gpCamCase: GPCamCase, mediaList: List<Media>) {
    for (media in mediaList) {
        // Checked before each item, so cancelling the scope stops further fetches.
        if (!isActive) return
        if (!gpCamCase.isGpcamUrl(media.thumbUrl)) continue

        runCatching {
            // Any error is logged and that item skipped; a blank path is skipped too.
            gpCamCase.getProtocol().getFileThumbnail(media.fid, 5_000L)
        }.onFailure {
            LogFileManager.log("GPCamCase thumbnail load error path=${media.path} error=$it")
        }.getOrNull()?.takeIf { !it.isBlank() }?.let { path ->
            LogFileManager.log(
                "GPCamCase thumbnail loaded path=${media.path} thumb=$path exists=${File(path).exists()}",
            )
            if (gpCamCase.setThumbForMedia(media.path, path)) {
                gpCamCase.dispatchEvent(CaseEvent.ThumbnailLoaded(media.path, path))
            }
        }
    }
}
