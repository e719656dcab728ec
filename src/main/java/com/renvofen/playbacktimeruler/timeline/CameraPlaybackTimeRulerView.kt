/*
 * A compound view that pairs a horizontal strip of recording days with a time ruler and turns
 * ruler movement into debounced seek requests. Ruler callbacks go through applyTimeInfo, which
 * updates the time label, tints, current recording and selected day. For user-driven changes the
 * preview is sought at once, and the listener's onAutoTimeChanged runs only after PREVIEW_DELAY_MS
 * with no newer position and no scroll in progress. callbackPending then stays set until
 * flushPendingCallback reports onSeekCompleted, before the next seek or date change.
 */
package com.renvofen.playbacktimeruler.timeline

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvofen.playbacktimeruler.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.PlaybackDateAdapter
import unnamed.Recording
import unnamed.RecordingDay
import unnamed.RulerTimePosition

class CameraPlaybackTimeRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only onAutoTimeChanged must be implemented; the other callbacks default to doing nothing.
     * onTimeChanged fires on every ruler change, while onAutoTimeChanged fires only for the
     * delayed, user-driven position.
     */
    interface TimeRulerListener {
        fun onTimeChanged(recording: Recording, timeMs: Long) {
        }

        fun onAutoTimeChanged(recording: Recording, timeMs: Long)

        fun onRecordingChanged(recording: Recording) {
        }

        fun onSeekCompleted() {
        }
    }

    interface PreviewBinding {
        fun setPreviewRecording(recording: Recording)

        fun seekPreview(recording: Recording, timeMs: Long)

        fun clearPreview()

        fun showPreview(recording: Recording?)

        fun hidePreviewView()
    }

    /**
     * Bound to the main looper, so the delayed delivery runs on the UI thread alongside the ruler
     * callbacks that post and cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Hands the last requested position to the listener once the delay has passed.
    private val pendingSeekRunnable = Runnable {
        val seek = pendingSeek
        if (seek == null) {
            return@Runnable
        }
        // Cleared before delivery so a later scroll-end cannot deliver the same position again.
        pendingSeek = null
        val currentListener = listener
        // With no listener, the drag is ended here. Otherwise the flag records that
        // onSeekCompleted is still owed.
        if (currentListener == null) {
            timeRuler.endDrag()
        } else {
            callbackPending = true
            currentListener.onAutoTimeChanged(seek.recording, seek.timeMs)
        }
    }

    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    var listener: TimeRulerListener? = null
    var playbackEnabled: Boolean = true
    private var recordingDays: List<RecordingDay> = emptyList()
    /**
     * -1 means no day is selected, and scheduleScrollToSelected ignores it.
     */
    private var selectedIndex: Int = -1
    private var callbackPending: Boolean = false
    /**
     * The latest user-chosen position that has not yet been delivered, or null when nothing is
     * waiting.
     */
    private var pendingSeek: RulerTimePosition? = null
    private var currentRecording: Recording? = null
    /**
     * Remembers the posted scroll so that a newer request replaces it instead of queuing a second
     * scroll.
     */
    private var scrollRunnable: Runnable? = null
    private val dateAdapter = PlaybackDateAdapter { index, day ->
        onDateClicked(index, day)
    }
    private val dateList: RecyclerView
    private val timeRuler: PlaybackTimeRulerView
    private val timeText: TextView
    private val timeTriangle: View
    private val anchorLine: View

    var previewBinding: PreviewBinding? = null

    fun hidePreview() {
        previewBinding?.hidePreviewView()
        timeRuler.endDrag()
    }

    /**
     * Resets callbackPending without reporting completion, so callers that owe onSeekCompleted
     * must flush first, as onDateClicked does.
     */
    private fun stopPlaybackPreview() {
        callbackPending = false
        previewBinding?.showPreview(currentRecording)
        timeRuler.endDrag()
    }

    private fun flushPendingCallback() {
        if (callbackPending) {
            callbackPending = false
            listener?.onSeekCompleted()
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_camera_playback_time_ruler, this, true)
        dateList = findViewById<RecyclerView>(R.id.playback_dates)
        timeRuler = findViewById<PlaybackTimeRulerView>(R.id.playback_time_ruler)
        timeText = findViewById<TextView>(R.id.playback_time)
        timeTriangle = findViewById<View>(R.id.time_triangle)
        anchorLine = findViewById<View>(R.id.anchor_line)
        dateList.layoutManager = LinearLayoutManager(context, 0, false)
        dateList.adapter = dateAdapter
        dateList.clipToPadding = false
        // Padding needs the list's measured width. If no layout has happened yet, a one-shot
        // listener applies it after the first layout and then removes itself.
        if (ViewCompat.isLaidOut(dateList) && !dateList.isLayoutRequested) {
            updateDatePadding()
        } else {
            val listener = object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateDatePadding()
                }
            }
            dateList.addOnLayoutChangeListener(listener)
        }
        timeRuler.setOnTimeChangedListener(this::onRulerTimeChanged)
        timeRuler.setOnTimeAutoChangedListener(this::onRulerTimeAutoChanged)
        timeRuler.setOnScrollStateChangedListener(this::onRulerScrollStateChanged)
    }

    fun getRecordingColor(type: RecordingType): Int {
        return timeRuler.colorForType(type)
    }

    /**
     * Recordings in each day are sorted by start, empty days are dropped, and days are sorted by
     * date. The recording with the largest endTimeMs decides the selected day. Example: day 0 ends
     * at 10:00 and day 1 at 18:00, so index 1 is selected. The ruler keeps its previous time if
     * that time is positive; otherwise it starts at that recording's start.
     */
    fun setRecordingDays(days: List<RecordingDay>) {
        val previousTime = timeRuler.currentTimeMs
        val sorted = days.map { day ->
            val sortedRecordings =
                day.recordings.sortedWith { a, b -> compareValues(a.startTimeMs, b.startTimeMs) }
            day.copy(recordings = sortedRecordings)
        }.filter { it.recordings.isNotEmpty() }
            .sortedWith { a, b -> compareValues(a.date, b.date) }
        recordingDays = sorted
        if (recordingDays.isEmpty()) {
            clearRecordings()
            return
        }
        val latestEntry = recordingDays.withIndex()
            .flatMap { (dayIndex, day) ->
                day.recordings.map { recording -> dayIndex to recording }
            }
            .maxBy { it.second.endTimeMs }
        val desiredTime = if (previousTime > 0L) {
            previousTime
        } else {
            latestEntry.second.startTimeMs
        }
        selectedIndex = latestEntry.first
        dateAdapter.submitDays(recordingDays, selectedIndex)
        timeRuler.setRecordings(recordingDays, desiredTime)
        scheduleScrollToSelected()
    }

    /**
     * Same call as moveRulerTo; only the default of fromUser differs.
     */
    fun seekRulerTo(positionMs: Long, fromUser: Boolean = true) {
        timeRuler.selectTime(positionMs, fromUser)
    }

    fun selectDate(date: String) {
        dateAdapter.selectDate(date)
    }

    fun moveRulerTo(timeMs: Long, fromUser: Boolean = false) {
        timeRuler.selectTime(timeMs, fromUser)
    }

    /**
     * On leaving fullscreen the date strip is scrolled back to the selected day.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        visibility = if (isFullscreen) View.GONE else View.VISIBLE
        if (!isFullscreen) {
            scheduleScrollToSelected()
        }
    }

    /**
     * Clicks on the already-selected day or on a day with no recordings are ignored. Otherwise any
     * pending delivery is dropped and the ruler jumps to the day's first recording.
     */
    private fun onDateClicked(index: Int, item: RecordingDay) {
        if (index == selectedIndex) {
            return
        }
        if (item.recordings.isEmpty()) {
            return
        }
        handler.removeCallbacks(pendingSeekRunnable)
        pendingSeek = null
        // Completion is reported here only if a delivery was outstanding, then the flag is
        // reset.
        flushPendingCallback()
        stopPlaybackPreview()
        selectedIndex = index
        dateAdapter.setSelectedPosition(selectedIndex)
        scheduleScrollToSelected()
        timeRuler.selectTime(item.recordings.first().startTimeMs, true)
    }

    private fun onRulerTimeChanged(info: RulerTimePosition) {
        applyTimeInfo(info, true)
    }

    private fun onRulerTimeAutoChanged(info: RulerTimePosition) {
        applyTimeInfo(info, false)
    }

    private fun applyTimeInfo(info: RulerTimePosition, requestSeek: Boolean) {
        setTimeIndicatorsVisible(true)
        timeText.text = timeFormat.format(Date(info.timeMs))
        listener?.onTimeChanged(info.recording, info.timeMs)
        val recordingColor = timeRuler.colorForType(info.recording.type)
        timeText.background.setTint(recordingColor)
        timeTriangle.background.setTint(recordingColor)
        // A recording change is detected by id, so the preview and the listener hear about it once
        // per recording, not on every tick.
        if (currentRecording?.id != info.recording.id) {
            currentRecording = info.recording
            previewBinding?.setPreviewRecording(info.recording)
            listener?.onRecordingChanged(info.recording)
        }
        // Keeps the date strip following the ruler when a scroll crosses into another day.
        if (selectedIndex != info.dayIndex) {
            selectedIndex = info.dayIndex
            dateAdapter.setSelectedPosition(selectedIndex)
            scheduleScrollToSelected()
        }
        // Only user-driven changes request a seek. While the ruler is still scrolling, the
        // position is only stored, and onRulerScrollStateChanged schedules it when the scroll
        // ends.
        if (requestSeek) {
            if (playbackEnabled) {
                flushPendingCallback()
                pendingSeek = info
                handler.removeCallbacks(pendingSeekRunnable)
                if (!timeRuler.isScrollInProgress()) {
                    schedulePreviewSeek(info)
                }
            } else {
                timeRuler.endDrag()
            }
        }
    }

    /**
     * Any change of scroll state cancels the timer. When scrolling stops with a stored position,
     * that position is scheduled, or the drag is ended if playback is disabled.
     */
    private fun onRulerScrollStateChanged(isScrolling: Boolean) {
        handler.removeCallbacks(pendingSeekRunnable)
        if (!isScrolling && pendingSeek != null) {
            if (playbackEnabled) {
                pendingSeek?.let { schedulePreviewSeek(it) }
            } else {
                timeRuler.endDrag()
            }
        }
    }

    /**
     * The preview seeks right away, but reposting the runnable restarts the delay. Example:
     * positions at 0, 200 and 400 ms lead to a single delivery of the last one at about 900 ms.
     */
    private fun schedulePreviewSeek(info: RulerTimePosition) {
        previewBinding?.seekPreview(info.recording, info.timeMs)
        handler.removeCallbacks(pendingSeekRunnable)
        handler.postDelayed(pendingSeekRunnable, PREVIEW_DELAY_MS)
    }

    /**
     * Returns every field to its empty state and hides the indicators, so no stale recording or
     * pending delivery survives.
     */
    private fun clearRecordings() {
        handler.removeCallbacks(pendingSeekRunnable)
        recordingDays = emptyList()
        selectedIndex = -1
        currentRecording = null
        pendingSeek = null
        callbackPending = false
        dateAdapter.submitDays(emptyList(), -1)
        timeRuler.clearRecordings()
        timeText.text = ""
        previewBinding?.clearPreview()
        setTimeIndicatorsVisible(false)
    }

    private fun setTimeIndicatorsVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the layout from shifting when the indicators appear.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        timeText.visibility = visibility
        timeTriangle.visibility = visibility
        anchorLine.visibility = visibility
    }

    /**
     * Posting defers the scroll until after pending layout, so it uses current sizes.
     */
    private fun scheduleScrollToSelected() {
        if (selectedIndex < 0 || selectedIndex >= recordingDays.size) {
            return
        }
        scrollRunnable?.let(dateList::removeCallbacks)
        val runnable = Runnable { scrollDatesToSelection() }
        scrollRunnable = runnable
        dateList.post(runnable)
    }

    private fun scrollDatesToSelection() {
        val layoutManager = dateList.layoutManager as? LinearLayoutManager
            ?: return
        dateList.stopScroll()
        val centerOffset = 0
        // Offset 0 puts the item at the start padding, which updateDatePadding sizes so the item
        // sits centred. Example: a width of 1080 with items 200 wide gives 440 of padding.
        layoutManager.scrollToPositionWithOffset(selectedIndex, centerOffset)
        scrollRunnable = null
    }

    private fun updateDatePadding() {
        val itemWidth = resources.getDimensionPixelSize(R.dimen.date_item_width)
        // Clamped at zero for lists narrower than one item.
        val padding = ((dateList.width - itemWidth) / 2).coerceAtLeast(0)
        dateList.setPadding(padding, 0, padding, 0)
    }

    override fun onDetachedFromWindow() {
        // Cancels a delayed delivery so it cannot reach the listener after the view is detached.
        handler.removeCallbacks(pendingSeekRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Quiet period a user position must survive before it is delivered through
         * onAutoTimeChanged.
         */
        private const val PREVIEW_DELAY_MS: Long = 500L
    }
}
