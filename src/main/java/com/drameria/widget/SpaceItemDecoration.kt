package com.drameria.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the given space (px) round each item of a RecyclerView. */
class SpaceItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    /** Default arguments as Java callers pass them: mask bits 1, 2, 4, 8 leave left, top, right, bottom at 0. */
    constructor(left: Int, top: Int, right: Int, bottom: Int, mask: Int, marker: Nothing?) : this(
        if (mask and 1 != 0) 0 else left,
        if (mask and 2 != 0) 0 else top,
        if (mask and 4 != 0) 0 else right,
        if (mask and 8 != 0) 0 else bottom
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
