package unnamed

/** Callback side of LiveControlViewModel (its .3 piece implements it and overrides nothing of it). */
interface LiveControlCallback
