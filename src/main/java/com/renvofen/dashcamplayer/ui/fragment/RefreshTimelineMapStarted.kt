package com.renvofen.dashcamplayer.ui.fragment

private class RefreshTimelineMapStarted(private val fragment: PlaybackTimeRulerFragment) :
    () -> Unit {
    override fun invoke() {
        // The map is set up before the GPS position is cleared and the segments redrawn.
        PlaybackTimeRulerFragment.initMapFragmentNow(fragment)
        PlaybackTimeRulerFragment.setCurrentGps(fragment, null)
        PlaybackTimeRulerFragment.refreshTrackSegments(fragment)
    }
}
