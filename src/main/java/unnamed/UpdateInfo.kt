package unnamed

/** An app update found by AppUpdateXmlParser: whether it must be taken, where to get it, its text. */
class UpdateInfo(val isForceUpdate: Boolean, val url: String, val version: String)
