package unnamed

/** An album filter: its name and the path listMediaPage takes for it. */
class MediaFilterOption(name: String, path: String) : MediaEntry(name, "", path, 1, "")
