package unnamed

/** HCProtocol's name for an item of the Ly settings menu, which LyMenuResponseConverter gives as MenuItem3. */
typealias MenuItem = MenuItem3
