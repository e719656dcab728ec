package unnamed

/** CommonProtocol's converter of an XML reply into a map (tags by name, Cmd/Status pairs): the repo's XmlResponseParser2. */
typealias MapResponseConverter = XmlResponseParser2
