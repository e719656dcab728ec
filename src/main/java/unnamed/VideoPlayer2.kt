package unnamed

/** The live-stream player a camera case hands out (CaseRepository.getEventFlow). */
open class VideoPlayer2
