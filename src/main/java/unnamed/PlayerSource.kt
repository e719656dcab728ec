package unnamed

/** The live-stream player a case hands out, as QzCase names it. */
typealias PlayerSource = VideoPlayer2
