package unnamed

/** The camera's name as it reports it. */
data class DeviceName(val name: String)
