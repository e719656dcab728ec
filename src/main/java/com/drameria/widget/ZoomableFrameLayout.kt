/*
 * Zooms and pans the first child of a ConstraintLayout by setting that child's scale and
 * translation. Pinches reach a ScaleGestureDetector through onTouchEvent and change scaleFactor,
 * while one-finger moves change posX and posY in onInterceptTouchEvent. Both paths then call
 * updateTextureView, which clamps the pan and writes the transform. Intercepting starts once a
 * second finger is down, and a pinch that ends at scale 1 or below restores the original state.
 */
package com.drameria.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.max
import kotlin.math.min

class ZoomableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A value of -1 means the next move re-anchors at the current point instead of jumping.
     */
    private var lastTouchX: Float = 0.0f
    private var lastTouchY: Float = 0.0f
    /**
     * Pan offset in pixels, added after scaling about this view's centre.
     */
    private var posX: Float = 0.0f
    private var posY: Float = 0.0f

    private var lastFocusX: Float = 0.0f
    private var lastFocusY: Float = 0.0f

    private var focusX: Float = 0f
    private var focusY: Float = 0f

    private val mMatrix = Matrix()
    private val matrixValues = FloatArray(9)

    /**
     * Cumulative zoom, kept within 0.5 to 3.0 by onScale.
     */
    private var scaleFactor = 1f
    private val marginDp = 30f // 边距（单位：dp）

    private val scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
    private val marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, resources.displayMetrics)

    private fun resetToOriginalState() {
        scaleFactor = 1f
        posX = 0f
        posY = 0f
        updateTextureView()
    }

    /**
     * Does not redraw; it only prepares the next single-finger move to start fresh.
     */
    private fun resetTrans(){
        posX = 0f
        posY = 0f
        lastTouchX = -1f
        lastTouchY = -1f
    }

    private fun updateTextureView(isTrans: Boolean = true) {
        // With no child this does nothing.
        val textureView = getChildAt(0) ?: return
        mMatrix.reset()

        val scaledWidth = textureView.width * this.scaleFactor
        val scaledHeight = textureView.height * this.scaleFactor

        val visibleWidth = width
        val visibleHeight = height
        println("================= updateTextureView   111  visibleWidth=$visibleWidth  visibleHeight=$visibleHeight  posX=${posX}  posY=${posY}")

        if (this.scaleFactor >= 1f) {
            // Above scale 1 the pan may reach the scaled content's overhang plus one sixth of this
            // view's height (integer division) on each axis: a 1080×1920 child in an equal-sized
            // view at scale 2 allows X in -860..860 and Y in -1280..1280.
            val minX = (visibleWidth - scaledWidth) / 2f - visibleHeight / 6
            val minY = (visibleHeight - scaledHeight) / 2f - visibleHeight / 6

            posX = max(min(posX, (scaledWidth - visibleWidth) / 2f + visibleHeight / 6), minX)
            posY = max(min(posY, (scaledHeight - visibleHeight) / 2f + visibleHeight / 6), minY)
        }else{
            val contentWidth = scaledWidth / 2f
            val contentHeight = scaledHeight / 2f
            posX = max(min(posX, contentWidth), -contentWidth)
            posY = max(min(posY, contentHeight), -contentHeight)
        }



        // At scale 1 or below the pan is forced to zero, so the content stays centred.
        if (this.scaleFactor <=1f){
            posX = 0f
            posY = 0f
        }

        // With the child's pivot at 0,0, scaling about this view's centre gives translation =
        // centre × (1 − scale) + pan; a width of 1080 at scale 2 gives translationX −540 before
        // the pan.
        mMatrix.postScale(this.scaleFactor, this.scaleFactor,this.width/2f, this.height/2f)
        // During a pinch the pan is left out, though posX and posY still hold their clamped
        // values.
        if (isTrans){
            mMatrix.postTranslate(posX, posY)
        }
        mMatrix.getValues(matrixValues)
        textureView.pivotX = 0f
        textureView.pivotY = 0f
        textureView.translationX = matrixValues[Matrix.MTRANS_X]
        textureView.translationY = matrixValues[Matrix.MTRANS_Y]

        textureView.scaleX = this.scaleFactor
        textureView.scaleY = this.scaleFactor
        invalidate()
    }

    /**
     * Tracks one-finger drags and applies them at once, but returns true only with two or more
     * pointers, so single-finger gestures can still reach the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 处理单指触摸事件
        if (!scaleGestureDetector.isInProgress && ev.pointerCount == 1) {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x
                    lastTouchY = ev.y
                }
                MotionEvent.ACTION_MOVE -> {
                    if (lastTouchX == -1f || lastTouchY == -1f) {
                        lastTouchX = ev.x
                        lastTouchY = ev.y
                    }
                    val currentX = ev.x
                    val currentY = ev.y
                    val deltaX = currentX - lastTouchX
                    val deltaY = currentY - lastTouchY
                    // Moves add up in posX and posY and are clamped by updateTextureView, so
                    // dragging past the limit leaves the child at the edge.
                    posX += deltaX
                    posY += deltaY

                    println("==========  ScaleListener  onTouchEvent updateTextureView()   ")

                    updateTextureView()

                    lastTouchX = currentX
                    lastTouchY = currentY
                }
                MotionEvent.ACTION_UP -> {
                    lastFocusX = 0f
                    lastFocusY = 0f
                }
                MotionEvent.ACTION_CANCEL -> {
                    lastFocusX = 0f
                    lastFocusY = 0f
                }
            }
        } else {
            // 多指触摸事件
            lastTouchX = ev.x
            lastTouchY = ev.y
            // A second finger discards the pan, so a pinch always zooms about the centre.
            posX = 0f
            posY = 0f
        }

        // 如果有两个或更多的触摸点，则执行缩放逻辑
        return ev.pointerCount > 1
    }

    // 手势监听器
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // detector.scaleFactor is the change since the last event, so values multiply: 1.2 ×
            // 1.1 = 1.32; a result of 3.2 is then cut to 3.0.
            scaleFactor *= detector.scaleFactor
            println("=========  ZoomableFrameLayout  onScale  scaleFactor=${scaleFactor} ")

            scaleFactor = scaleFactor.coerceIn(0.5f, 3.0f)

            updateTextureView(isTrans = false)

            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
            resetTrans()
            println("==========  ScaleListener  onScaleEnd=$scaleFactor   ")
            // Ending above 1 keeps the zoom, with only the pan cleared by resetTrans.
            if (scaleFactor <= 1.0f) {
                resetToOriginalState()
            }
        }
    }

    /**
     * Every event is fed to the scale detector first. Returning true keeps the remaining events of
     * the gesture coming here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)

        // Once this view owns the gesture, intercept is no longer called, so single-finger moves pan here.
        if (!scaleGestureDetector.isInProgress && event.pointerCount == 1 && event.actionMasked == MotionEvent.ACTION_MOVE) {
            onInterceptTouchEvent(event)
        }

        return true
    }
}
