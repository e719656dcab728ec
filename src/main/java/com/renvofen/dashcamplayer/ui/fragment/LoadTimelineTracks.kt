package com.renvofen.dashcamplayer.ui.fragment

import android.util.Log
import com.renvofen.dashcamplayer.viewmodel.PlaybackTimeRulerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import unnamed.Clip
import unnamed.TimelineTrack

/**
 * Loaded tracks are rendered at most once per this many new clips.
 */
private const val BATCH = 8

private suspend fun CoroutineScope.loadTimelineTracks(
    clips: List<Clip>, fragment: PlaybackTimeRulerFragment, selectedId: String,
    data: PlaybackTimeRulerViewModel.TimelineData, firmware: String
) {
    // The sort is stable, so clips other than the selected one keep their order.
    val loadOrder = clips.sortedWith(SelectedLastComparator(selectedId))
    val loadedTracks = PlaybackTimeRulerFragment.getTrackMap(fragment)
    var pendingRender = 0

    loadOrder.forEachIndexed { index, clip ->
        if (loadedTracks.containsKey(clip.id)) return@forEachIndexed
        val media = data.mediaByClipId[clip.id] ?: return@forEachIndexed
        val samples = try {
            PlaybackTimeRulerFragment.getGpsLoader(fragment).load(media.mediaItemPath, firmware)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.w("TimelineTrack", "GPS load failed for clip ${clip.id}", error)
            // A failed clip still gets a track, with no samples.
            emptyList()
        }
        // Stops before storing a track if the scope was cancelled during the load.
        ensureActive()
        loadedTracks[clip.id] = TimelineTrack(clip, samples)
        pendingRender++
        if (clip.id == PlaybackTimeRulerFragment.getHighlightedSegment(fragment)?.id ||
            pendingRender >= BATCH || index == loadOrder.lastIndex
        ) {
            PlaybackTimeRulerFragment.refreshTrackSegments(fragment)
            pendingRender = 0
        }
    }
    PlaybackTimeRulerFragment.refreshTrackSegments(fragment)
}
