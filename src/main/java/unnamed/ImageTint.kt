package unnamed

import android.widget.ImageView

/** The tintImage extension Kotlin callers import (GaoDeOfflineMapActivity, GpsPlayerFragment); ViewUtilsKt does the work. */
fun ImageView.tintImage(colorRes: Int) = ViewUtilsKt.tintImage(this, colorRes)
