/*
 * Waits for an optional GPS job plus a one-second pause, then builds a queue request and items
 * from one download task and the fragment's selected media and opens the queue dialog; if it is
 * refused, a busy snackbar shows and seeking ends.
 */
package com.renvofen.dashcamplayer.ui.fragment

import com.renvofen.dashcamplayer.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.DownloadQueueDialogFragment
import unnamed.DownloadQueueRequest
import unnamed.DownloadTask
import unnamed.buildQueueItems
import unnamed.showSnackbarOnFragment

private suspend fun confirmDownloadQueueAfterGps(
    gpsJob: Job?,
    supCam: Boolean,
    fragment: PlaybackTimeRulerFragment,
    pageId: Int,
    info: DownloadTask
) {
    gpsJob?.join()
    delay(1_000)

    // Only non-camera downloads have the view model prepared first.
    if (!supCam) fragment.viewModel.prepareDownload()

    val request = DownloadQueueRequest(
        PlaybackTimeRulerFragment.getResultKeyPrefix(fragment),
        pageId,
        info.name,
        true,
        supCam
    )
    val queue = buildQueueItems(
        fragment.requireContext(), listOf(info),
        listOfNotNull(PlaybackTimeRulerFragment.selectedMediaOf(fragment))
    )

    if (!DownloadQueueDialogFragment.showIfAbsent(fragment.requireActivity(), request, queue)) {
        fragment.showSnackbarOnFragment(R.string.download_queue_busy)
        PlaybackTimeRulerFragment.finishSeekNow(fragment)
    }
}
