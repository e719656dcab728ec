package unnamed

/** Device event callbacks LiveControlViewModel takes (LiveControlViewModel.kt implements it and overrides nothing of it). */
interface DeviceEventListener
