package unnamed

import android.content.Context

/** The screen's width and height in pixels. */
fun Context.getScreenSize(): Pair<Int, Int> {
    val metrics = resources.displayMetrics
    return Pair(metrics.widthPixels, metrics.heightPixels)
}
