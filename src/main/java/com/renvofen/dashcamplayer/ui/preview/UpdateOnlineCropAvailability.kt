/*
 * Runs the crop-support probe on the IO dispatcher, then stores the result and shows or hides the
 * edit view only if the fragment still matches this probe. The token, cropInProgress, the adapter
 * selection and the current camera are read after the suspension, so they reflect the state at
 * completion, not at launch. Each probe carries its own token, so only the latest one can apply.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.os.SystemClock
import android.util.Log
import android.view.View
import com.drameria.acase.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BaseCameraCase
import unnamed.CaseManager
import unnamed.ProbeToken

suspend fun VideoPlayListFragment.updateOnlineCropAvailability(
    probeId: Int,
    probeStartMs: Long,
    probeToken: ProbeToken,
    path: String,
    camera: BaseCameraCase,
    mediaItem: MediaItem,
) {
    val supported = withContext(Dispatchers.IO) {
        probeSupported(mediaItem, probeToken, probeId, probeStartMs)
    }
    Log.d(
        "RemoteVideoCrop",
        "probe result id=$probeId supported=$supported elapsedMs=${SystemClock.elapsedRealtime() - probeStartMs}",
    )
    // The result only applies if no newer probe started and the same item and camera are still selected
    val canApply = cropProbe === probeToken &&
            !cropInProgress &&
            adapter.itemCount > 0 &&
            adapter.getMediaItem(adapter.getSelectPosition()).mediaItemPath == path &&
            CaseManager.getCurrentCase() === camera
    // A stale result is only logged; fields and the view keep their previous values.
    if (!canApply) {
        Log.d(
            "RemoteVideoCrop",
            "entry result discarded id=$probeId sameProbe=${cropProbe === probeToken} opening=$cropInProgress " +
                    "itemCount=${adapter.itemCount} sameCamera=${CaseManager.getCurrentCase() === camera}"
        )
        return
    }
    cropSupported = supported
    // When unsupported, the pending path and source are cleared so no earlier target remains.
    cropPendingPath = if (supported) path else null
    cropPendingSource = if (supported) camera else null
    binding.viewEdit.visibility = if (supported) View.VISIBLE else View.GONE
    Log.d(
        "RemoteVideoCrop",
        "entry applied id=$probeId visible=$supported"
    )
}
