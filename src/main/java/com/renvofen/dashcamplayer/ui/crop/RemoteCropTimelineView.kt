/*
 * Draws a crop timeline and turns touches on it into range and seek callbacks. Callers push the
 * duration, range and position in with setRange and setPositionMs. onTouchEvent decides on
 * ACTION_DOWN what is being dragged, and move applies each touch to that target and notifies the
 * Listener. Every change invalidates, so onDraw repaints from the same state. The listener sees
 * onDragStart, then onRangeChanged or onSeek for each move, then onDragEnd.
 */
package com.renvofen.dashcamplayer.ui.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The crop bar: the whole file from left to right, the kept range between two handles and the
 * play position as a line. Dragging a handle changes the range (never shorter than MIN_RANGE_MS);
 * dragging elsewhere moves the position, when seeking is enabled.
 */
class RemoteCropTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDragStart()
        fun onSeek(ms: Long)
        fun onRangeChanged(startMs: Long, endMs: Long)
        fun onDragEnd(ms: Long, rangeHandle: Boolean)
    }

    private var listener: Listener? = null
    private var durationMs = 0L
    private var startMs = 0L
    private var endMs = 0L
    private var positionMs = 0L
    private var seekEnabled = true
    /** 0 nothing, 1 start handle, 2 end handle, 3 position. */
    private var dragging = 0

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xFF, 0xB3, 0x00) }
    private val positionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 4f }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setRange(durationMs: Long, startMs: Long, endMs: Long) {
        this.durationMs = durationMs
        this.startMs = startMs
        this.endMs = endMs
        invalidate()
    }

    fun setPositionMs(positionMs: Long) {
        this.positionMs = positionMs
        invalidate()
    }

    fun setSeekEnabled(enabled: Boolean) {
        seekEnabled = enabled
    }

    /**
     * Maps a time linearly onto the padded width: 2500 ms of 10000 on a 1000-pixel track with no
     * padding is x 250. With no duration, every time sits at 0.
     */
    private fun xOf(ms: Long): Float =
        if (durationMs <= 0) 0f else paddingLeft + (width - paddingLeft - paddingRight) * (ms.toFloat() / durationMs)

    private fun msOf(x: Float): Long {
        // At least 1, so a view not yet laid out does not divide by zero; the result is clamped to
        // the file.
        val span = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        return ((x - paddingLeft) / span * durationMs).toLong().coerceIn(0L, durationMs)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || durationMs <= 0) return false
        val ms = msOf(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Handles are hit within 24 dp. The start handle is tested first, so when both
                // handles are that close, it wins.
                val slop = 24 * resources.displayMetrics.density
                dragging = when {
                    abs(event.x - xOf(startMs)) <= slop -> 1
                    abs(event.x - xOf(endMs)) <= slop -> 2
                    seekEnabled -> 3
                    else -> 0
                }
                // Refusing the down event means no further events of this gesture reach the view.
                if (dragging == 0) return false
                listener?.onDragStart()
                move(ms)
            }
            MotionEvent.ACTION_MOVE -> move(ms)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging == 0) return false
                move(ms)
                val rangeHandle = dragging != 3
                dragging = 0
                listener?.onDragEnd(ms, rangeHandle)
            }
        }
        return true
    }

    private fun move(ms: Long) {
        when (dragging) {
            1 -> {
                // Keeps the range at least MIN_RANGE_MS long: with the end at 5000, dragging the
                // start to 4500 stops at 4000. The lower bound of 0 applies last.
                startMs = ms.coerceAtMost(endMs - MIN_RANGE_MS).coerceAtLeast(0L)
                listener?.onRangeChanged(startMs, endMs)
            }
            2 -> {
                // Likewise, the end stays at least MIN_RANGE_MS past the start and never passes
                // the duration.
                endMs = ms.coerceAtLeast(startMs + MIN_RANGE_MS).coerceAtMost(durationMs)
                listener?.onRangeChanged(startMs, endMs)
            }
            3 -> {
                positionMs = ms
                listener?.onSeek(ms)
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track and range fill the middle 40% of the height, while the position line spans all
        // of it.
        val top = height * 0.3f
        val bottom = height * 0.7f
        canvas.drawRect(xOf(0L), top, xOf(durationMs), bottom, trackPaint)
        canvas.drawRect(xOf(startMs), top, xOf(endMs), bottom, rangePaint)
        val x = xOf(positionMs)
        canvas.drawLine(x, 0f, x, height.toFloat(), positionPaint)
    }

    companion object {
        const val MIN_RANGE_MS = 1_000L
    }
}
