package unnamed

/** How a JL recording is fetched through its playback stream: from offset (seconds) into the recording. */
data class PlaybackOptions(val offset: Int = 0)
