package unnamed

/** One JSON event the HiSi camera pushes on its event socket (JsonEventParser reads it with Gson). */
data class HsSocketEventData(val event: String? = null, val value: String? = null)
