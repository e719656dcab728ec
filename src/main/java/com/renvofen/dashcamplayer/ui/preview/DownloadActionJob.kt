/*
 * Posts a download event for the item's path after any given probe job finishes and one more
 * second passes.
 */
package com.renvofen.dashcamplayer.ui.preview

import com.drameria.acase.bean.MediaItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.FileEvent

suspend fun VideoPlayListFragment.downloadActionJob(probeJob: Job?, mItem: MediaItem) {
    // With a null job there is no wait; join also returns if the job was cancelled.
    probeJob?.join()
    delay(1000)
    appViewModel.events.postValue(
        FileEvent.DownloadEvent(
            pageId,
            mItem.mediaItemPath
        ).apply {
            // This reads the fragment's own isRemote flag, not the event's.
            isRemote = this@downloadActionJob.isRemote
            isDownloading = downloadInProgress
        }
    )
}
