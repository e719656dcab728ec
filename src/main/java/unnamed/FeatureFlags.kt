package unnamed

/**
 * Build feature switches the code reads. isYzSingleRecMode: the Yz camera reports its recording
 * duration in milliseconds (single-recording firmware); off in this build.
 */
object FeatureFlags {
    @JvmStatic
    fun isYzSingleRecMode(): Boolean = false
}
