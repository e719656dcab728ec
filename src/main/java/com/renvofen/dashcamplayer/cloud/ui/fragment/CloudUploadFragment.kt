/*
 * Shows upload tasks in two tabs, pending and completed, from a shared view model state, and sends
 * user taps back to it as CloudUploadAction values. onViewCreated binds the views and restores the
 * saved tab into the view model. It then builds the tabs and observes state with
 * viewLifecycleOwner, so render redraws the screen on each state change only while the view
 * exists. Rows are cached in itemViews by task id and rebuilt only when the visible id sequence
 * changes; otherwise the existing rows are updated in place. onDestroyView drops the listeners,
 * the cache and the binding together.
 */
package com.renvofen.dashcamplayer.cloud.ui.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.model.UploadState
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudUploadViewModel
import unnamed.CloudUploadAction
import unnamed.CloudUploadUiState
import unnamed.CloudUploadViewModels
import unnamed.FragmentCloudUploadBinding
import unnamed.ItemCloudUploadTaskBinding
import unnamed.UploadTask

class CloudUploadFragment : Fragment(R.layout.fragment_cloud_upload) {
    private var _binding: FragmentCloudUploadBinding? = null
    /**
     * Throws IllegalStateException if read before onViewCreated or after onDestroyView, when
     * _binding is null.
     */
    val binding get() = checkNotNull(_binding)
    /**
     * Looked up again on every read from the hosting activity, so it needs an attached fragment;
     * requireActivity throws otherwise.
     */
    private val viewModel get() = obtainViewModel()
    /**
     * Insertion order matches display order, so the key list can be compared directly with the
     * ordered visible ids in render.
     */
    private val itemViews = linkedMapOf<String, ItemCloudUploadTaskBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentCloudUploadBinding.bind(view)
        // The saved tab is sent to the view model before state is read, so the tabs built below
        // start on the restored tab.
        if (savedInstanceState != null) {
            viewModel.handleAction(CloudUploadAction.SelectTab(savedInstanceState.getBoolean(STATE_SHOW_COMPLETED)))
        }
        // A missing state counts as the pending tab.
        val showCompleted = viewModel.state.value?.showCompleted == true
        with(binding.cloudUploadTabs) {
            // The second addTab argument chooses which of the two tabs starts selected.
            addTab(newTab().setText(R.string.cloud_upload_pending), !showCompleted)
            addTab(newTab().setText(R.string.cloud_upload_completed), showCompleted)
            // The listener is attached after the tabs exist, so the initial selection made by
            // addTab dispatches no SelectTab.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 1 is the completed tab and position 0 is pending.
                    viewModel.handleAction(CloudUploadAction.SelectTab(tab.position == 1))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        binding.cloudClearHistory.setOnClickListener(::showClearHistoryDialog)
        viewModel.state.observe(viewLifecycleOwner, ::render)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores false when no state has arrived yet, which restores to the pending tab.
        outState.putBoolean(STATE_SHOW_COMPLETED, viewModel.state.value?.showCompleted == true)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Runs before _binding is cleared, because binding throws once it is null.
        binding.cloudUploadTabs.clearOnTabSelectedListeners()
        itemViews.clear()
        _binding = null
        super.onDestroyView()
    }

    private fun render(state: CloudUploadUiState) {
        val tasks = state.tasks
        val currentTab = if (state.showCompleted) 1 else 0
        val completedCount = state.completedCount
        with(binding.cloudUploadTabs) {
            // Selecting only on mismatch avoids firing onTabSelected again, and so a repeated
            // SelectTab, when the change came from a tap.
            if (selectedTabPosition != currentTab) {
                getTabAt(currentTab)?.select()
            }
            // Pending is total minus completed; for example, 7 tasks with 3 completed shows 4.
            getTabAt(0)?.setText(
                getString(
                    R.string.cloud_upload_tab_count,
                    getString(R.string.cloud_upload_pending),
                    tasks.size - completedCount,
                ),
            )
            getTabAt(1)?.setText(
                getString(
                    R.string.cloud_upload_tab_count,
                    getString(R.string.cloud_upload_completed),
                    completedCount,
                ),
            )
        }
        // Shown only on the completed tab when at least one completed task exists; dimmed and
        // disabled while a removal is running.
        val clearVisible = currentTab != 0 && completedCount > 0
        binding.cloudClearHistory.apply {
            visibility = if (clearVisible) View.VISIBLE else View.GONE
            isEnabled = !state.isRemoving
            alpha = if (isEnabled) 1f else 0.45f
        }
        val filteredTasks = state.visibleTasks
        binding.cloudEmptyTitle.setText(
            if (currentTab == 0) R.string.cloud_pending_empty else R.string.cloud_completed_empty
        )
        val visibleIds = filteredTasks.map(UploadTask::id)
        // Rows are rebuilt only when the visible tasks or their order change.
        if (itemViews.keys.toList() != visibleIds) {
            binding.cloudTasks.removeAllViews()
            itemViews.clear()
            // Only fixed content is set here: name, icon, divider and click handlers. The
            // state-dependent fields are refreshed for every row in the loop below.
            filteredTasks.forEachIndexed { index, task ->
                val item = ItemCloudUploadTaskBinding.inflate(layoutInflater, binding.cloudTasks, false)
                item.fileNameText.text = task.fileName
                val imageExtensions = setOf("jpg", "jpeg", "png", "heic", "heif", "webp", "gif", "bmp")
                // Takes the text after the last dot, lowercased; a name with no dot yields an
                // empty extension and gets the video icon, while "A.JPG" gets the photo icon.
                val isImage = task.fileName.substringAfterLast('.', "").lowercase() in imageExtensions
                item.fileIcon.setImageResource(
                    if (isImage) R.drawable.ic_cloud_photo else R.drawable.ic_cloud_video,
                )
                // Hides the divider under the last row. Because any change in order triggers a
                // rebuild, the hidden divider stays on the true last row.
                item.divider.visibility = if (index == filteredTasks.lastIndex) View.GONE else View.VISIBLE
                item.retryButton.setOnClickListener { view -> retryItem(task, view) }
                item.deleteButton.contentDescription =
                    getString(R.string.cloud_delete_record_description, task.fileName)
                item.deleteButton.setOnClickListener { view -> deleteItem(task, view) }
                binding.cloudTasks.addView(item.root)
                itemViews[task.id] = item
            }
        }
        filteredTasks.forEach { task ->
            val item = itemViews.getValue(task.id)
            val stateText = when (task.state) {
                UploadState.WAITING -> R.string.cloud_waiting
                UploadState.UPLOADING -> R.string.cloud_uploading
                UploadState.SUCCESS -> R.string.cloud_success
                UploadState.FAILED -> R.string.cloud_failed
            }
            var detail = getString(stateText)
            // The uploaded count is clamped to [0, total] and multiplied by 100 before the Long
            // division; for example, 150 of 400 bytes gives 15000 / 400 = 37. A zero total gives 0
            // instead of dividing by zero.
            val progress = if (task.totalBytes > 0L) {
                (task.uploadedBytes.coerceIn(0L, task.totalBytes) * 100L / task.totalBytes).toInt()
            } else {
                0
            }
            // The percentage is appended only while uploading.
            if (task.state == UploadState.UPLOADING) {
                detail = "$detail · $progress%"
            }
            item.detailText.text = getString(
                R.string.cloud_task_detail,
                Formatter.formatShortFileSize(requireContext(), task.totalBytes),
                detail,
            )
            val detailColor = when (task.state) {
                UploadState.WAITING -> R.color.cloud_muted
                UploadState.UPLOADING -> R.color.cloud_accent
                UploadState.SUCCESS -> R.color.cloud_success_ink
                UploadState.FAILED -> R.color.cloud_error_ink
            }
            item.detailText.setTextColor(ContextCompat.getColor(requireContext(), detailColor))
            item.uploadProgress.visibility = if (task.state == UploadState.UPLOADING) View.VISIBLE else View.GONE
            item.uploadProgress.progress = progress
            // Uploading with no bytes sent yet shows an indeterminate bar instead of a stuck 0%.
            item.uploadProgress.isIndeterminate = task.state == UploadState.UPLOADING && task.uploadedBytes == 0L
            item.errorText.text = task.errorMessage
            // The error text appears only for failed tasks that carry a non-blank message.
            val showError = task.state == UploadState.FAILED && task.errorMessage.isNotBlank()
            item.errorText.visibility = if (showError) View.VISIBLE else View.GONE
            item.retryButton.visibility = if (task.state == UploadState.FAILED) View.VISIBLE else View.GONE
            // Retry is disabled for every row while the state reports an upload in progress.
            item.retryButton.isEnabled = !state.isUploading
            item.retryButton.alpha = if (item.retryButton.isEnabled) 1f else 0.45f
            item.deleteButton.visibility = if (task.state == UploadState.SUCCESS) View.VISIBLE else View.GONE
            item.deleteButton.isEnabled = !state.isRemoving
            item.deleteButton.alpha = if (item.deleteButton.isEnabled) 1f else 0.45f
        }
        // The empty message and the task count never show together.
        binding.cloudEmpty.visibility =
            if (filteredTasks.isEmpty()) View.VISIBLE else View.GONE
        binding.cloudTaskCount.run {
            text = getString(R.string.cloud_task_count, filteredTasks.size)
            visibility = if (filteredTasks.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun deleteItem(task: UploadTask, view: View) {
        // Sends the task id only; render disables this button while a removal is running.
        viewModel.handleAction(CloudUploadAction.Remove(task.id))
    }

    private fun retryItem(task: UploadTask, view: View) {
        viewModel.handleAction(CloudUploadAction.Retry(task.id))
    }

    private fun showClearHistoryDialog(view: View) {
        // Clearing asks for confirmation first; cancel just closes the dialog without sending an
        // action.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cloud_clear_history_title)
            .setMessage(R.string.cloud_clear_history_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.cloud_clear_history) { _, _ ->
                confirmClearHistory()
            }
            .show()
    }

    private fun confirmClearHistory() {
        viewModel.handleAction(CloudUploadAction.ClearCompleted)
    }

    private fun obtainViewModel(): CloudUploadViewModel {
        return CloudUploadViewModels.obtain(requireActivity())
    }

    private companion object {
        /**
         * Key for the selected-tab flag in the saved instance state bundle.
         */
        const val STATE_SHOW_COMPLETED = "completed"
    }
}
