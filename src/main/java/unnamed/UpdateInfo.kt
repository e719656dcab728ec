package unnamed

/** An app update found by AppUpdateXmlParser: whether it is newer, where to get it, what changed. */
data class UpdateInfo(val hasNewVersion: Boolean, val downloadUrl: String, val description: String)
