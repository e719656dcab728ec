package com.renvofen.playbacktimeruler.timeline

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView.stopScroll under its shrunk name: stops a running fling before the list is moved. */
internal fun RecyclerView.V1() = stopScroll()
