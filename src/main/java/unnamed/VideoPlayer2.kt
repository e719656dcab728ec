package unnamed

/** The live-stream player a camera case hands out (CaseRepository.getEventFlow). */
open class VideoPlayer2() {
    /** Whether the RTSP stream goes over TCP, and the player's options (IjkOptionsProvider). */
    var useTcp: Boolean = true
    var options: Map<*, Any?> = emptyMap<Any, Any?>()

    /** QzCase's live player: TCP or UDP, with these player options. */
    constructor(useTcp: Boolean, options: Map<*, Any?>) : this() {
        this.useTcp = useTcp
        this.options = options
    }
}
