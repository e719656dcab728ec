package unnamed

import java.util.TimeZone

/** How the playback time ruler reads camera times: the time zone the camera's clock runs in. */
fun interface TimeRulerPolicy {
    fun timeZone(): TimeZone
}
