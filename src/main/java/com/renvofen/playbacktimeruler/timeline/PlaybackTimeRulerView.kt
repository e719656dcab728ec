/*
 * Draws a one-hour window of recordings around currentTimeMs and turns horizontal drags into time
 * changes. setRecordings and drags both go through selectTime, which asks positionFor to snap the
 * requested time into a recording. The snapped position goes to timeChanged for user moves or to
 * timeAutoChanged for automatic ones. onDraw reads only days and currentTimeMs, so selectTime and
 * clearRecordings call invalidate after changing them. scrolling marks a drag from ACTION_DOWN
 * until ACTION_UP, ACTION_CANCEL or endDrag.
 */
package com.renvofen.playbacktimeruler.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.Recording
import unnamed.RecordingDay
import unnamed.RulerTimePosition

/**
 * A horizontal time ruler: the centre of the view is the current time, recordings are drawn as
 * coloured bars, and dragging moves the time. A time always lands inside a recording: a time
 * between recordings goes to the nearest one.
 */
class PlaybackTimeRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Changed only by selectTime, which stores a snapped time, or by clearRecordings, which resets
     * it to 0; onDraw centres the view on it.
     */
    var currentTimeMs: Long = 0L
        private set

    private var days: List<RecordingDay> = emptyList()
    private var timeChanged: ((RulerTimePosition) -> Unit)? = null
    private var timeAutoChanged: ((RulerTimePosition) -> Unit)? = null
    private var scrollStateChanged: ((Boolean) -> Unit)? = null
    /**
     * Stays true from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or endDrag; ACTION_MOVE events do
     * nothing while it is false.
     */
    private var scrolling = false
    private var lastX = 0f

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2f }

    fun setOnTimeChangedListener(listener: (RulerTimePosition) -> Unit) { timeChanged = listener }

    fun setOnTimeAutoChangedListener(listener: (RulerTimePosition) -> Unit) { timeAutoChanged = listener }

    fun setOnScrollStateChangedListener(listener: (Boolean) -> Unit) { scrollStateChanged = listener }

    fun colorForType(type: RecordingType): Int = when (type) {
        RecordingType.NORMAL -> Color.rgb(0x2E, 0x9B, 0x5F)
        RecordingType.URGENT -> Color.rgb(0xE5, 0x3E, 0x3E)
        RecordingType.PARKING -> Color.rgb(0x3E, 0x7B, 0xE5)
    }

    fun isScrollInProgress(): Boolean = scrolling

    /** Ends a drag without telling anyone; the next touch starts a new one. */
    fun endDrag() {
        scrolling = false
    }

    fun setRecordings(list: List<RecordingDay>, timeMs: Long) {
        days = list
        // Reported as automatic, so only timeAutoChanged hears of it; with an empty list
        // positionFor returns null and currentTimeMs keeps its old value.
        selectTime(timeMs, false)
    }

    fun clearRecordings() {
        days = emptyList()
        currentTimeMs = 0L
        invalidate()
    }

    /** Moves to timeMs (or the nearest recording) and reports it as a user or an automatic change. */
    fun selectTime(timeMs: Long, fromUser: Boolean) {
        // Null only when no day holds a recording; then neither the time nor any listener changes.
        val position = positionFor(timeMs) ?: return
        currentTimeMs = position.timeMs
        invalidate()
        if (fromUser) timeChanged?.invoke(position) else timeAutoChanged?.invoke(position)
    }

    /**
     * Walks every day and recording in order; a time inside [start, end) returns at once,
     * otherwise the nearest edge wins, ties going to the first met. Example: recordings 1000–2000
     * and 5000–6000 with time 3000 give distance 1001 to 1999 and 2000 to 5000, so 1999 is chosen.
     */
    private fun positionFor(timeMs: Long): RulerTimePosition? {
        var best: RulerTimePosition? = null
        var bestDistance = Long.MAX_VALUE
        days.forEachIndexed { dayIndex, day ->
            for (recording in day.recordings) {
                if (timeMs >= recording.startTimeMs && timeMs < recording.endTimeMs) {
                    return RulerTimePosition(recording, timeMs, dayIndex)
                }
                val distance: Long
                val time: Long
                if (timeMs < recording.startTimeMs) {
                    distance = recording.startTimeMs - timeMs; time = recording.startTimeMs
                } else {
                    // endTimeMs is exclusive, so the last time inside is endTimeMs - 1 and the
                    // distance counts to that point.
                    distance = timeMs - recording.endTimeMs + 1; time = recording.endTimeMs - 1
                }
                if (distance < bestDistance) {
                    bestDistance = distance
                    best = RulerTimePosition(recording, time, dayIndex)
                }
            }
        }
        return best
    }

    /**
     * Width is kept at least 1 so an unmeasured view does not divide by zero; 1080 px gives about
     * 3333 ms per pixel.
     */
    private fun msPerPixel(): Float = VISIBLE_SPAN_MS.toFloat() / width.coerceAtLeast(1)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no recordings the touch is not consumed, since no time could be selected.
        if (days.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                scrolling = true
                scrollStateChanged?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scrolling) return true
                // dx is measured from the previous event, not the down point; at 3333 ms per pixel
                // a 30 px step right moves about 100000 ms earlier.
                val dx = event.x - lastX
                lastX = event.x
                // Dragging to the right shows earlier times.
                selectTime(currentTimeMs - (dx * msPerPixel()).toLong(), true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scrolling = false
                scrollStateChanged?.invoke(false)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0) return
        val scale = msPerPixel()
        val centre = width / 2f
        // left and right are the times at the view's edges, half the visible span on each side of
        // the centre.
        val left = currentTimeMs - (centre * scale).toLong()
        val right = currentTimeMs + (centre * scale).toLong()
        val top = height * 0.35f
        val bottom = height * 0.65f
        for (day in days) for (recording in day.recordings) {
            // Only bars wholly outside the window are skipped; a partly visible bar is drawn past
            // the edge.
            if (recording.endTimeMs < left || recording.startTimeMs > right) continue
            barPaint.color = colorForType(recording.type)
            canvas.drawRect(
                centre + (recording.startTimeMs - currentTimeMs) / scale, top,
                centre + (recording.endTimeMs - currentTimeMs) / scale, bottom, barPaint
            )
        }
        // One tick every ten minutes.
        var tick = left - left % TICK_MS
        // tick starts at the multiple of TICK_MS at or before left (for a non-negative left), so
        // marks fall on whole ten-minute times.
        while (tick <= right) {
            val x = centre + (tick - currentTimeMs) / scale
            canvas.drawLine(x, 0f, x, height * 0.2f, tickPaint)
            tick += TICK_MS
        }
    }

    companion object {
        /**
         * The time covered by the view's full width: one hour.
         */
        private const val VISIBLE_SPAN_MS = 60L * 60L * 1000L
        private const val TICK_MS = 10L * 60L * 1000L
    }
}
