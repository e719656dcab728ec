/*
 * Sizes a FrameLayout from one measured side and a ratio string in the style of ConstraintLayout's
 * dimension ratio, such as "H,16:9". The string comes from the layout_constraintDimensionRatio
 * attribute at construction, or later through updateDimensionRatio or updateSize. It is parsed
 * into a side and a float ratio, and a layout is requested, after which onMeasure derives the
 * other side. With no H or W prefix the FrameLayout measures as usual.
 */
package com.drameria.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.roundToInt

open class DimensionRatioFrameLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dimensionRatio = 1.0f
    /**
     * HEIGHT means height is computed from width and WIDTH the reverse; UNKNOWN leaves measuring
     * to FrameLayout.
     */
    private var dimensionRatioSide = DIMENSION_RATIO_SIDE_UNKNOWN

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DimensionRatioFrameLayout2, defStyleAttr, 0)
        val ratioStr = a.getString(R.styleable.DimensionRatioFrameLayout2_layout_constraintDimensionRatio)
        updateDimensionRatio(ratioStr)
        a.recycle()
    }

    /**
     * Upper bound applied only to the height given to updateSize; with the default 0, any positive
     * height passed there is stored as 0.
     */
    var maxAllowedHeight: Int = 0

    public override fun onMeasure(
        widthMeasureSpec: Int, heightMeasureSpec: Int
    ) {
        when (dimensionRatioSide) {
            DIMENSION_RATIO_SIDE_HEIGHT -> {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                // With "H,16:9" the ratio is 0.5625, so a width of 300 gives 168.75, rounded to
                // 169.
                val height = (width * dimensionRatio).roundToInt()
                val widthMode = MeasureSpec.getMode(widthMeasureSpec)
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                // Both sizes go to super with the padding in them (FrameLayout takes it off for the
                // children), and the incoming modes are reused unchanged.
                val widthIncludePadding = width
                val heightIncludePadding = height

                val widthSpec = MeasureSpec.makeMeasureSpec(widthIncludePadding, widthMode)
                val heightSpec = MeasureSpec.makeMeasureSpec(heightIncludePadding, heightMode)
                super.onMeasure(widthSpec, heightSpec)
            }

            DIMENSION_RATIO_SIDE_WIDTH -> {
                val height = MeasureSpec.getSize(heightMeasureSpec)
                // With "W,16:9" the ratio is 16/9, so a height of 90 gives a width of 160.
                val width = (height * dimensionRatio).roundToInt()
                val widthMode = MeasureSpec.getMode(widthMeasureSpec)
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                val widthIncludePadding = width
                val heightIncludePadding = height

                val widthSpec = MeasureSpec.makeMeasureSpec(widthIncludePadding, widthMode)
                val heightSpec = MeasureSpec.makeMeasureSpec(heightIncludePadding, heightMode)
                super.onMeasure(widthSpec, heightSpec)
            }

            else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    fun updateDimensionRatio(
        ratioStr: String?
    ) {
        if (ratioStr != null && ratioStr.isNotEmpty()) {
            // Only the first character picks the side, and number parsing starts at index 2, so a
            // two-character prefix like "H," is expected.
            val start = ratioStr.substring(0, 1)
            if (start == "H") {
                dimensionRatioSide = DIMENSION_RATIO_SIDE_HEIGHT
            } else if (start == "W") {
                dimensionRatioSide = DIMENSION_RATIO_SIDE_WIDTH
            } else {
                dimensionRatioSide = DIMENSION_RATIO_SIDE_UNKNOWN
            }

            val colonIndex = ratioStr.indexOf(':')
            // Strings without a colon keep the old ratio. A bad number, e.g. "16:9" with no prefix
            // where substring(2, 2) is empty, throws and is swallowed, so the side is updated but
            // the ratio is not.
            if (colonIndex > 0) {
                try {
                    val firstPart = ratioStr.substring(2, colonIndex).toFloat()
                    val secondPart = ratioStr.substring(colonIndex + 1).toFloat()
                    // For H the ratio is second/first so that height = width × ratio, otherwise
                    // first/second; abs drops signs, and a zero divisor yields Infinity or NaN
                    // rather than an exception.
                    dimensionRatio = if (dimensionRatioSide == DIMENSION_RATIO_SIDE_HEIGHT) {
                        abs(secondPart / firstPart)
                    } else {
                        abs(firstPart / secondPart)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            dimensionRatioSide = DIMENSION_RATIO_SIDE_UNKNOWN
            dimensionRatio = 1.0f
        }

        requestLayout()
    }

    /**
     * Needs layoutParams already set. A null dimensionRatio resets the ratio, and reassigning
     * layoutParams afterwards makes the new width and height take effect.
     */
    fun updateSize(width: Int, height: Int, dimensionRatio: String? = null) {
        val lp = layoutParams
        lp.height = if (height > maxAllowedHeight) maxAllowedHeight else height
        lp.width = width

        this.updateDimensionRatio(dimensionRatio)
        layoutParams = lp
        println("========= DimensionRatioFrameLayout2 updateSize maxAllowedHeight=${maxAllowedHeight}    lp.height=${lp.height}  lp.width=${lp.width}")
    }

    companion object {
        const val DIMENSION_RATIO_SIDE_UNKNOWN = 0
        const val DIMENSION_RATIO_SIDE_HEIGHT = 1
        const val DIMENSION_RATIO_SIDE_WIDTH = 2
    }
}
