package com.drameria.widget

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many dp in pixels on the screen. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("dpOf")
fun Int.getDp(): Int = dp
