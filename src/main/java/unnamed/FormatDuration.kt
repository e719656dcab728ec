package unnamed

import java.util.Locale

/** Seconds as the live screen shows a recording's length: mm:ss, or HH:mm:ss from an hour on. */
fun formatDuration(seconds: Int): String {
    val s = seconds.coerceAtLeast(0)
    return if (s >= 3600) String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
}
