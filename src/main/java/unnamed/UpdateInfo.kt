package unnamed

/**
 * An app update found by AppUpdateXmlParser: whether it is newer (shown as forced), where to get it, what changed.
 * The About screen reads the same three under the names isForceUpdate, url and version.
 */
data class UpdateInfo(val hasNewVersion: Boolean, val downloadUrl: String, val description: String) {
    val isForceUpdate: Boolean get() = hasNewVersion
    val url: String get() = downloadUrl
    val version: String get() = description
}
