/*
 * Builds and shows a bottom popup for editing AI overlay display settings on a video and for
 * starting or stopping an offline analysis of the local video file. show pauses playback, inflates
 * the layout and keeps the editable selections in single-element arrays and local flags that the
 * nested functions and click listeners all capture. updateTabStyles repaints the tabs, and
 * updateEnabledState recomputes which controls are usable and then calls updateStatus, so most
 * state changes end with one or both. Analysis callbacks and the background result lookup change
 * this state only through posts to the root view. Settings reach the caller only through
 * onSettingsChanged, on confirm or when an analysis starts.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.renvofen.cartrack.OfflineAnalysisRunner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import m.mifan.mp4.clip.R
import m.mifan.mp4.clip.ui.AiDisplaySettingsApplyReason
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView

object AiDisplaySettingsDialog {
    /**
     * Returns the popup already shown. Playback is paused here and resumed on dismiss only if it
     * was playing and no analysis is still running. Must run on the UI thread, since it creates
     * and shows views directly.
     */
    fun show(
        context: Context,
        videoView: IjkVideoView?,
        videoPath: String? = videoView?.currentLocalVideoPath,
        currentSettings: AiDisplaySettings,
        onSettingsChanged: (AiDisplaySettings, AiDisplaySettingsApplyReason) -> Unit,
    ): PopupWindow {
        val binding = AiDisplaySettingsBinding.inflate(LayoutInflater.from(context))
        // Read before pause() so the dismiss listener knows whether to resume.
        val wasPlaying = videoView?.isPlaying == true
        val popup: PopupWindow

        videoView?.pause()

        // Read once per popup, so a change to the flag while the popup is open has no effect on
        // it.
        val featureEnabled = FeatureFlags.isEnabled()
        // Single-element arrays let the listener lambdas update the selections. notifyChanged
        // writes toggleMode[0] into the analysisMode field and analysisMode[0] into
        // showOriginalPlate, mirroring how they are read here.
        val toggleMode = intArrayOf(currentSettings.analysisMode)
        val analysisMode = intArrayOf(currentSettings.showOriginalPlate)
        // A saved decodeMode of 2 falls back to 0 when the feature is off, so tabThird is never
        // shown as selected while disabled.
        val presetLevel = intArrayOf(
            if (currentSettings.decodeMode == 2 && !featureEnabled) {
                0
            } else {
                currentSettings.decodeMode
            },
        )
        // analyzed says whether a stored result exists for this video. statusLoaded stays false
        // until that lookup finishes, or is set at once when there is no path.
        var analyzed = false
        var statusLoaded = false
        // A run started earlier keeps this popup in the analyzing state from the start. None of
        // that run's callbacks reach this popup.
        var analyzing = OfflineAnalysisRunner.isAnalysisRunning()
        var earlierRun = analyzing
        // A null or blank path becomes null, which disables analysis and selects the unavailable
        // status text.
        val localVideoPath = if (videoPath != null && !videoPath.isBlank()) videoPath else null

        fun updateTabStyles() {
            setPlateStyle(binding.tabOff, toggleMode[0] == 0)
            setPlateStyle(binding.tabOn, toggleMode[0] == 1)
            setPlateStyle(binding.tabAuto, analysisMode[0] == 0)
            setPlateStyle(binding.tabManual, analysisMode[0] == 1)
            setPlateStyle(binding.tabZero, presetLevel[0] == 0)
            setPlateStyle(binding.tabOne, presetLevel[0] == 1)
            setPlateStyle(binding.tabThird, presetLevel[0] == 2)
        }

        // Builds the settings from the current switches and tab selections each time it is called,
        // so the caller always receives the popup's live values.
        fun notifyChanged(reason: AiDisplaySettingsApplyReason) {
            onSettingsChanged(
                AiDisplaySettings(
                    enableCarTrack = binding.autoSwitch.isChecked,
                    analysisMode = toggleMode[0],
                    showOriginalPlate = analysisMode[0],
                    showOriginalPlateStyle = binding.secondSwitch.isChecked,
                    showDistance = binding.thirdSwitch.isChecked,
                    decodeMode = presetLevel[0],
                ),
                reason,
            )
        }

        // The status precedence is: no path, then analysis running, then lookup pending, then
        // result found or not. While analyzing, the current text is kept, so progress text written
        // by callbacks is not overwritten.
        fun updateStatus() {
            val controlsVisible = toggleMode[0] == 1
            binding.actionRow.isVisible = controlsVisible
            binding.actionButton.isVisible = controlsVisible
            binding.statusText.text = when {
                localVideoPath == null -> context.getString(R.string.ai_analysis_unavailable)
                analyzing -> binding.statusText.text
                !statusLoaded -> context.getString(R.string.ai_not_analyzed)
                analyzed -> context.getString(R.string.ai_analyzed)
                else -> context.getString(R.string.ai_not_analyzed)
            }
            binding.actionButton.text = when {
                analyzing -> context.getString(R.string.ai_stop_analysis)
                analyzed -> context.getString(R.string.ai_reanalyze)
                else -> context.getString(R.string.ai_analyze_now)
            }
            // While analyzing, the button stays enabled so the run can be stopped. Otherwise it
            // needs the main switch on, a path, and a finished result lookup.
            binding.actionButton.isEnabled = analyzing || (
                binding.autoSwitch.isChecked && localVideoPath != null && statusLoaded
                )
        }

        // Rows are locked while an analysis runs or the main switch is off. Dismiss and confirm
        // are also locked during analysis, so the popup cannot be closed with its buttons mid-run.
        fun updateEnabledState() {
            val levelEnabled = binding.autoSwitch.isChecked && !analyzing
            binding.rowOne.setEnabledRecursive(levelEnabled)
            binding.rowTwo.setEnabledRecursive(levelEnabled)
            binding.rowThree.setEnabledRecursive(levelEnabled)
            binding.rowFour.setEnabledRecursive(levelEnabled)
            // rowFive is shown only when analysisMode[0] is 1, that is, when tabManual is
            // selected.
            binding.rowFive.visibility = if (analysisMode[0] == 1) View.VISIBLE else View.GONE
            binding.rowFive.setEnabledRecursive(levelEnabled)

            // tabThird needs both the row enablement and the feature flag. Its alpha reflects only
            // the flag, because the row's own alpha already shows the locked state.
            binding.tabThird.isEnabled = levelEnabled && featureEnabled
            binding.tabThird.alpha = if (featureEnabled) 1f else 0.45f
            binding.dismissButton.isEnabled = !analyzing
            binding.confirmButton.isEnabled = !analyzing
            binding.dismissButton.alpha = if (analyzing) 0.45f else 1f
            binding.confirmButton.alpha = if (analyzing) 0.45f else 1f
            updateStatus()
        }

        binding.autoSwitch.isChecked = currentSettings.enableCarTrack
        binding.secondSwitch.isChecked = currentSettings.showOriginalPlateStyle
        binding.thirdSwitch.isChecked = currentSettings.showDistance
        binding.autoSwitch.tintSwitch()
        binding.secondSwitch.tintSwitch()
        binding.thirdSwitch.tintSwitch()
        // Toggling the switch only refreshes enablement. Its value is read when the settings are
        // sent.
        binding.autoSwitch.setOnCheckedChangeListener { _, _ ->
            updateEnabledState()
        }

        binding.tabOff.setOnClickListener {
            toggleMode[0] = 0
            updateTabStyles()
            updateEnabledState()
        }
        binding.tabOn.setOnClickListener {
            toggleMode[0] = 1
            updateTabStyles()
            updateEnabledState()
        }
        binding.tabAuto.setOnClickListener {
            analysisMode[0] = 0
            updateTabStyles()
            updateEnabledState()
        }
        binding.tabManual.setOnClickListener {
            analysisMode[0] = 1
            updateTabStyles()
            updateEnabledState()
        }
        // The preset tabs change only styling, because presetLevel does not affect which controls
        // are enabled.
        binding.tabZero.setOnClickListener {
            presetLevel[0] = 0
            updateTabStyles()
        }
        binding.tabOne.setOnClickListener {
            presetLevel[0] = 1
            updateTabStyles()
        }
        // The click is ignored when the feature is off, in case the tab receives a click despite
        // being disabled.
        binding.tabThird.setOnClickListener {
            if (featureEnabled) {
                presetLevel[0] = 2
                updateTabStyles()
            }
        }
        // Read by the touch interceptor below. Change it through setPopupOutsideTouchable, which
        // keeps it in sync with the popup's own flag.
        var outsideTouchable = true
        popup = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true,
        ).apply {
            // A background drawable is set so that outside touches can dismiss the focusable
            // popup.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOutsideTouchable(true)
            elevation = context.resources.displayMetrics.density * 8f
            // Swallow outside touches while an analysis keeps the popup open.
            setTouchInterceptor { _, event ->
                event.action == MotionEvent.ACTION_OUTSIDE && !outsideTouchable
            }
            // isAnalysisRunning is checked at dismiss time, so a run still active, whether started
            // here or earlier, keeps playback paused.
            setOnDismissListener {
                if (wasPlaying && !OfflineAnalysisRunner.isAnalysisRunning()) {
                    videoView?.start()
                }
            }
        }
        fun setPopupOutsideTouchable(touchable: Boolean) {
            outsideTouchable = touchable
            popup.isOutsideTouchable = touchable
        }
        // While analyzing, the button asks for confirmation to stop. Otherwise it starts an
        // analysis of localVideoPath and does nothing when that path is null.
        binding.actionButton.setOnClickListener {
            if (analyzing) {
                AlertDialog.Builder(context)
                    .setTitle(R.string.stop_task_confirm_title)
                    .setMessage(R.string.stop_analysis_confirm_message)
                    .setNegativeButton(R.string.text_cancel, null)
                    .setPositiveButton(R.string.text_confirm) { _, _ ->
                        if (OfflineAnalysisRunner.stop()) {
                            // For a run started here, the button stays disabled until onStopped
                            // re-enables it through updateEnabledState.
                            binding.actionButton.isEnabled = false
                            binding.statusText.setText(R.string.task_stopping)
                        }
                        if (earlierRun) {
                            // No callback of an earlier run reaches this popup, so it leaves the
                            // analyzing state here.
                            earlierRun = false
                            analyzing = false
                            updateEnabledState()
                        }
                    }
                    .show()
                return@setOnClickListener
            }
            // Before starting, the mode is forced to 1 and the settings are sent with
            // ANALYSIS_START, so the caller applies them before the run begins. Live recognition
            // on the video view is suspended for the run.
            localVideoPath?.let { path ->
                toggleMode[0] = 1
                notifyChanged(AiDisplaySettingsApplyReason.ANALYSIS_START)
                videoView?.suspendCarTrackRecognition()
                // Clamps presetLevel to the run modes 0, 1 and 2. Any other value maps to 0.
                val mode = when (presetLevel[0]) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                val started = OfflineAnalysisRunner.start(
                    context,
                    path,
                    mode,
                    binding.secondSwitch.isChecked,
                    analyzed,
                    object : OfflineAnalysisRunner.AnalysisCallback {
                        // Stage 2 shows fusing and stage 3 writing. Every other stage shows
                        // analyzing.
                        override fun onProgress(stage: Int, cur: Long, total: Long, percent: Long) {
                            val stageText = when (stage) {
                                2 -> R.string.ai_analysis_stage_fusing
                                3 -> R.string.ai_analysis_stage_writing
                                else -> R.string.ai_analysis_stage_analyzing
                            }
                            // The percent comes from cur and total rather than the percent
                            // argument. For example, cur 30 with total 120 gives 25. Values past
                            // total clamp to 100, and a total of zero or less gives 0.
                            val resolvedPercent = if (total > 0) {
                                ((cur * 100L) / total).coerceIn(0L, 100L).toInt()
                            } else {
                                0
                            }
                            // Callbacks may arrive off the UI thread, so each view update is
                            // posted to the root view.
                            binding.root.post {
                                binding.statusText.text = context.getString(
                                    R.string.ai_analysis_progress,
                                    context.getString(stageText),
                                    resolvedPercent,
                                )
                            }
                        }

                        // Clears the lock on outside touches and refreshes the video overlay so
                        // the new result appears.
                        override fun onCompleted(videoPath: String) {
                            binding.root.post {
                                analyzing = false
                                analyzed = true
                                statusLoaded = true
                                setPopupOutsideTouchable(true)
                                binding.statusText.text = context.getString(R.string.ai_analyzed)
                                videoView?.refreshCarTrackOverlay()
                                updateEnabledState()
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            binding.root.post {
                                analyzing = false
                                statusLoaded = true
                                setPopupOutsideTouchable(true)
                                // updateEnabledState rewrites the status, so the error text is set after it.
                                updateEnabledState()
                                binding.statusText.text =
                                    context.getString(R.string.ai_analysis_failed, code)
                            }
                        }

                        // A stop clears analyzed, so the button then offers a fresh analysis
                        // rather than re-analysis. The cancelled text is set after
                        // updateEnabledState, which would otherwise overwrite it.
                        override fun onStopped() {
                            binding.root.post {
                                analyzing = false
                                analyzed = false
                                statusLoaded = true
                                setPopupOutsideTouchable(true)
                                updateEnabledState()
                                binding.statusText.text =
                                    context.getString(R.string.ai_analysis_cancelled)
                            }
                        }
                    },
                )
                // If start returns false, no state changes and the popup stays editable. On
                // success, outside touches are blocked until a callback ends the run.
                if (started) {
                    analyzing = true
                    setPopupOutsideTouchable(false)
                    val stageText = R.string.ai_analysis_stage_analyzing
                    binding.statusText.text = context.getString(stageText)
                    updateTabStyles()
                    updateEnabledState()
                }
            }
        }
        binding.dismissButton.setOnClickListener {
            popup.dismiss()
        }
        // Settings are sent only here and at analysis start. Dismissing by button or outside touch
        // discards edits.
        binding.confirmButton.setOnClickListener {
            notifyChanged(AiDisplaySettingsApplyReason.CONFIRM)
            popup.dismiss()
        }
        // For a run started earlier, this puts the initial text in place, and updateStatus then
        // keeps it while analyzing stays true.
        if (analyzing) {
            binding.statusText.setText(R.string.ai_analysis_stage_analyzing)
        }
        updateTabStyles()
        updateEnabledState()
        // Anchors to the video view's window when there is one, otherwise to the popup's own root
        // view.
        popup.showAtLocation(videoView ?: binding.root, Gravity.BOTTOM, 0, 0)
        // Dimming is added after showing because the window layout params exist only once the
        // popup is attached. It applies only when they are WindowManager.LayoutParams.
        popup.contentView.rootView.layoutParams?.let { layoutParams ->
            when (layoutParams) {
                is WindowManager.LayoutParams -> {
                    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    layoutParams.dimAmount = 0.45f
                    (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                        ?.updateViewLayout(popup.contentView.rootView, layoutParams)
                }
            }
        }

        // Moves actionButton to the end of actionRow, after a weighted spacer, so the label and
        // status sit left and the button sits right. It returns early, unchanged, when the row's
        // first child is not a TextView.
        fun styleButtonRow() {
            val rootLayout = binding.actionRow
            val statusTextView = binding.statusText
            val actionButton = binding.actionButton
            val staticText = rootLayout.getChildAt(0) as? TextView ?: return
            val density = context.resources.displayMetrics.density
            (actionButton.parent as? ViewGroup)?.removeView(actionButton)
            rootLayout.layoutParams = rootLayout.layoutParams.apply {
                // Sizes are dp values converted to pixels with rounding. For example, 54 dp at
                // density 2.75 gives 148.5 + 0.5 = 149 px.
                height = (54 * density + 0.5f).toInt()
            }
            rootLayout.gravity = Gravity.CENTER_VERTICAL
            staticText.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            statusTextView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                marginStart = (12 * density + 0.5f).toInt()
            }
            statusTextView.setTextColor(Color.BLACK)
            // A zero-width view with weight 1 takes the spare width, pushing the button to the far
            // end.
            rootLayout.addView(
                View(context),
                LinearLayout.LayoutParams(0, 1, 1f),
            )
            actionButton.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (40 * density + 0.5f).toInt(),
            ).apply {
                marginStart = (12 * density + 0.5f).toInt()
            }
            actionButton.minWidth = (92 * density + 0.5f).toInt()
            actionButton.minimumWidth = (92 * density + 0.5f).toInt()
            actionButton.setPadding((14 * density + 0.5f).toInt(), 0, (14 * density + 0.5f).toInt(), 0)
            actionButton.insetTop = 0
            actionButton.insetBottom = 0
            actionButton.cornerRadius = (8 * density + 0.5f).toInt()
            actionButton.strokeWidth = 0
            // The first matching state wins, so the disabled color applies when the enabled state
            // is absent, and the empty state set matches everything else.
            actionButton.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(),
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_ai_analysis_action_disabled),
                    ContextCompat.getColor(context, R.color.color_ai_analysis_action),
                ),
            )
            actionButton.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(),
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.color_ai_analysis_action_text_disabled),
                        Color.WHITE,
                    ),
                ),
            )
            rootLayout.addView(actionButton)
            binding.root.requestLayout()
            // update() only takes effect while the popup is showing, which is why this function
            // runs after showAtLocation.
            popup.update()
        }

        // Runs only in landscape. It turns the full-width bottom sheet into a bounded panel whose
        // scroll area takes the remaining height.
        fun adjustLandscapeLayout() {
            if (context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return
            }
            val density = context.resources.displayMetrics.density
            val rootView = (videoView ?: binding.root).rootView
            // Falls back to display metrics when the root view has not been laid out yet and
            // reports 0.
            val screenWidth = rootView.width.takeIf { it > 0 }
                ?: context.resources.displayMetrics.widthPixels
            val screenHeight = rootView.height.takeIf { it > 0 }
                ?: context.resources.displayMetrics.heightPixels
            val horizontalMargin = (24 * density + 0.5f).toInt()
            val verticalMargin = (12 * density + 0.5f).toInt()
            val maxWidth = (420 * density + 0.5f).toInt()
            val maxHeight = (560 * density + 0.5f).toInt()
            // For example, at density 2 on a 1600 by 720 px screen, the width is min(840, 1600 -
            // 96) = 840 and the height is min(1120, 720 - 48) = 672.
            val panelWidth = minOf(maxWidth, screenWidth - horizontalMargin * 2)
            val panelHeight = minOf(maxHeight, screenHeight - verticalMargin * 2)

            popup.contentView.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                popup.contentView.layoutParams = this
            }

            val root = popup.contentView as? ViewGroup
            val card = root?.getChildAt(0) as? LinearLayout
            if (card != null) {
                card.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    card.layoutParams = this
                }
            }

            // Takes the last NestedScrollView among the card's direct children. If there is none,
            // the weight step below is skipped.
            val scrollView = card?.let { layout ->
                (0 until layout.childCount)
                    .mapNotNull { index -> layout.getChildAt(index) as? NestedScrollView }
                    .lastOrNull()
            }
            // A height of 0 with weight 1 lets the scroll view fill what remains of the bounded
            // panel height instead of wrapping its content.
            val cardParams = scrollView?.layoutParams as? LinearLayout.LayoutParams
            cardParams?.apply {
                height = 0
                weight = 1f
                scrollView?.layoutParams = this
            }

            // Moves the panel to x 0, y verticalMargin, and resizes it. The coercion keeps the
            // size positive on very small screens, where the margins exceed the available space.
            popup.update(
                0,
                verticalMargin,
                panelWidth.coerceAtLeast(1),
                panelHeight.coerceAtLeast(1),
            )
        }

        // Both run after the popup is shown, because they depend on update() affecting a visible
        // popup.
        styleButtonRow()
        adjustLandscapeLayout()
        // Without a path there is no result to look up, so the status is treated as loaded at
        // once.
        if (localVideoPath == null) {
            statusLoaded = true
            updateEnabledState()
            return popup
        }
        // The result store is queried off the UI thread, and the outcome is posted back. Until it
        // arrives, the action button stays disabled and the status shows not analyzed.
        executor.execute {
            val resultPath = CarTrackResultStore(context).getResultPath(localVideoPath)
            binding.root.post {
                statusLoaded = true
                // Any non-null result path counts as already analyzed, so the button offers
                // re-analysis.
                analyzed = resultPath != null
                updateEnabledState()
            }
        }
        return popup
    }

    /**
     * The thumb is white in both states. The track uses color_s2 when checked and color_s1
     * otherwise.
     */
    private fun SwitchCompat.tintSwitch() {
        this.thumbTintList = android.content.res.ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(android.graphics.Color.WHITE, android.graphics.Color.WHITE),
        )
        this.trackTintList = android.content.res.ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(
                androidx.core.content.ContextCompat.getColor(context, R.color.color_s2),
                androidx.core.content.ContextCompat.getColor(context, R.color.color_s1),
            ),
        )
    }

    /**
     * Sets enabled on the group and every descendant. Alpha is set only on the group itself and on
     * nested groups.
     */
    private fun ViewGroup.setEnabledRecursive(enabled: Boolean) {
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.45f
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            child.isEnabled = enabled
            if (child is ViewGroup) {
                child.setEnabledRecursive(enabled)
            }
        }
    }

    /**
     * Background resource 0 clears the selected background from unselected tabs.
     */
    private fun setPlateStyle(view: TextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.bg_ai_plate_style_selected else 0)
        view.setTextColor(if (selected) Color.WHITE else Color.BLACK)
    }

    /**
     * One daemon thread shared by every popup from this object, so result lookups run one at a
     * time and do not keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "cartrack-result-status").apply { isDaemon = true }
    }
}
