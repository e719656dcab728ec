package unnamed

/** The live player with its default options. */
class DefaultVideoPlayer : VideoPlayer2()
