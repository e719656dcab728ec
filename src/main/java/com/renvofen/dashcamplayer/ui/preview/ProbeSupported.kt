/*
 * Runs the remote crop probe for a media item and turns any thrown failure into false, logging the
 * probe id and the time since the probe started.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.util.Log
import android.os.SystemClock
import com.drameria.acase.bean.MediaItem
import com.renvofen.dashcamplayer.ui.crop.RemoteVideoCropper
import unnamed.ProbeToken

suspend fun VideoPlayListFragment.probeSupported(
    mediaItem: MediaItem,
    probeToken: ProbeToken,
    probeId: Int,
    probeStartMs: Long,
): Boolean {
    // Every Throwable, cancellation included, is caught here and ends as false.
    return runCatching {
        RemoteVideoCropper.probeSupported(mediaItem, probeToken)
    }.onFailure { throwable ->
        Log.w(
            "RemoteVideoCrop",
            "probe failed id=$probeId elapsedMs=${SystemClock.elapsedRealtime() - probeStartMs}",
            throwable,
        )
    }.getOrDefault(false)
}
