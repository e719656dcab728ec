/*
 * Adapts a timeline view into a function mapping each recording type to the view's color for that
 * type.
 */
package com.renvofen.dashcamplayer.ui.fragment

import com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView
import com.renvofen.playbacktimeruler.timeline.RecordingType

private class RenderSegmentsColorFunction(private val view: CameraPlaybackTimeRulerView) :
    (RecordingType) -> Int {
    override operator fun invoke(type: RecordingType) = view.getRecordingColor(type)
}
