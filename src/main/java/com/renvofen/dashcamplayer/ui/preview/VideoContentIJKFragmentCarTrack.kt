package com.renvofen.dashcamplayer.ui.preview

import com.drameria.acase.bean.MediaItem

/**
 * The play list's IJK player as CarTrack's analysis uses it: it pauses (instead of releasing the
 * player) while the file downloads or an offline analysis runs, and plays on afterwards. The
 * vehicle and plate overlays themselves are CarTrack's, on only once its licence was accepted.
 */
class VideoContentIJKFragmentCarTrack : VideoContentIjkFragment() {
    private var pausedForDownload = false

    fun onDownloadStart() {
        pausedForDownload = true
        onPlayerStartInternal()
    }

    /** Plays on after the download this player paused for; false leaves the replay to the host. */
    fun handleDownloadFinished(media: MediaItem, index: Int, total: Int): Boolean {
        if (!pausedForDownload) return false
        pausedForDownload = false
        onPlayerReset()
        return true
    }

    fun onCropStart() = onPlayerRelease()

    fun startRealtimeAnalysis() = onPlayerReset()

    fun onOfflineAnalysisStart() = onPlayerStartInternal()

    fun onOfflineAnalysisCompleted() = onPlayerReset()
}
