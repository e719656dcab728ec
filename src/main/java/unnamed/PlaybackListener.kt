package unnamed

/** Playback callbacks LiveControlViewModel takes (its .8 piece implements it and overrides nothing of it). */
interface PlaybackListener
