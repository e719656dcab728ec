/*
 * Applies a ConstraintSet, given directly or loaded from a layout resource, to a ConstraintLayout
 * while keeping the visibility the passed views had beforehand, and copies a layout's current
 * constraints into a new set. Both updateLayoutParams overloads end in applyTox.
 */
package com.drameria.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

//applyTox 用来保持visible or gone
private fun ConstraintSet.applyTox(
    cp: ConstraintLayout,
    views: Array<out View> = arrayOf()
) {
    // Visibility is captured before applyTo, which writes each view's stored set visibility; views
    // sharing an id all restore the last one's value.
    val map = views.associate { i -> i.id to i.visibility }
    applyTo(cp)
    views.forEach { i ->
        map[i.id]?.let { v -> i.visibility = v }
    }
}

/**
 * @receiver ConstraintLayout 外层
 * @param params ConstraintSet 每一部分的尺寸和位置大小
 */
fun ConstraintLayout.updateLayoutParams(
    params: ConstraintSet?,
    vararg views: View = arrayOf()
) {
    val params2 = params ?: return
    params2.applyTox(this, views)
}

/**
 * @receiver ConstraintLayout 外层
 * @param layoutResID 新布局
 */
fun ConstraintLayout.updateLayoutParams(
    layoutResID: Int,
    vararg views: View = arrayOf()
) {
    val constraintSet = ConstraintSet()
    constraintSet.load(context, layoutResID)
    constraintSet.applyTox(this, views)
}

/**
 * @param cp ConstraintLayout 外层
 */
fun cloneConstraintSet(cp: ConstraintLayout): ConstraintSet {
    return ConstraintSet().apply { clone(cp) }
}
