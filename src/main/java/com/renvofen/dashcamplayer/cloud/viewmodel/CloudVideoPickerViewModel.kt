/*
 * Drives a screen where the user picks local videos to upload to cloud storage. The selection and
 * tab are first seeded from saved state; then init loads the upload history, the categories and
 * the video list off the main thread and merges them into one UI state. User actions go through
 * dispatch, which changes state only via applyState, so every change is also written back to the
 * saved-state handle. A confirmed pick leaves as a Done effect on the events flow. Until loading
 * ends without an error message, dispatch ignores every action.
 */
package com.renvofen.dashcamplayer.cloud.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.renvofen.dashcamplayer.R
import unnamed.CategoryProvider
import com.renvofen.dashcamplayer.cloud.provider.CloudDriveException
import unnamed.PickerList
import unnamed.CloudVideoPickerAction
import unnamed.CloudVideoPickerEffect
import unnamed.CloudVideoPickerUiState
import unnamed.CloudUploadTaskStore
import com.renvofen.dashcamplayer.cloud.upload.uploadedVideoIds
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudVideoPickerViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * State before loading finishes: the tab comes from saved "cloudCategoryType", or 2 when
     * absent, and the paths come from saved "cloudSelectedPaths", or empty.
     */
    private val mutableState = MutableLiveData(
        CloudVideoPickerUiState(
            selection = PickerSelection(
                mediaType = savedStateHandle["cloudCategoryType"] ?: 2,
                selectedUris = savedStateHandle.get<List<String>>(
                    "cloudSelectedPaths"
                ).orEmpty().toSet()
            )
        )
    )
    val state: LiveData<CloudVideoPickerUiState> = mutableState

    /**
     * Unlimited capacity means trySend succeeds while the channel is open, so an effect sent
     * before the UI starts collecting is buffered, not dropped; receiveAsFlow hands each effect to
     * one collector only.
     */
    private val eventChannel = Channel<CloudVideoPickerEffect>(Channel.UNLIMITED)
    val events: Flow<CloudVideoPickerEffect> = eventChannel.receiveAsFlow()

    /**
     * Throws if the LiveData holds null; it is seeded non-null and applyState only assigns
     * non-null states.
     */
    private val currentState: CloudVideoPickerUiState
        get() = checkNotNull(mutableState.value)

    init {
        val historyId = savedStateHandle.get<String>("cloudUploadHistoryKey")
        viewModelScope.launch {
            try {
                val loaded = withContext(Dispatchers.IO) {
                    // A missing history key or any store failure becomes a CloudDriveException
                    // carrying the history error text, while cancellation is rethrown so the
                    // coroutine still stops.
                    val ids = try {
                        uploadedVideoIds(
                            CloudUploadTaskStore(
                                getApplication(),
                                requireNotNull(historyId)
                            ).loadTasks()
                        )
                    } catch (exception: Exception) {
                        if (exception is CancellationException) throw exception
                        throw CloudDriveException(
                            getApplication<Application>().getString(R.string.cloud_history_error)
                        )
                    }
                    val categories = CategoryProvider.INSTANCE.loadCategories(getApplication(), false)
                    val allowed = categories.map { it.mediaType }.toSet()
                    // Items whose type has no loaded category are removed, so no tab can show
                    // them.
                    val all = PickerList(getApplication()).load().filter { it.type in allowed }
                    // Videos whose URI string appears in the upload history start selected; the
                    // set holds paths because selection works on paths.
                    val selected = all.filter { it.mediaItem.uri.toString() in ids }.map { it.mediaItem.path }.toSet()
                    CloudVideoPickerUiState(isLoading = false, items = all, selectedUris = selected, categories = categories)
                }
                val current = currentState
                val type = current.selection.mediaType
                // Keep the saved category if it still exists, otherwise fall back to the first one
                val resolvedType = if (loaded.categories.any { it.mediaType == type }) type else loaded.categories.firstOrNull()?.mediaType ?: 2
                // Drop saved selections whose files are no longer listed
                val savedPaths = if (savedStateHandle.contains("cloudSelectedPaths")) current.selection.selectedUris else loaded.selectedUris
                // Example: saved paths {a, b} and listed paths {b, c} give a selection of {b}.
                applyState(loaded.copy(selection = current.selection.withCategoryAndPaths(resolvedType, savedPaths.intersect(loaded.items.map { it.mediaItem.path }.toSet()))))
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
                // Only a CloudDriveException supplies its own text; any other failure shows the
                // generic source error.
                val message = (exception as? CloudDriveException)?.displayMessage
                    ?: getApplication<Application>().getString(R.string.cloud_source_error)
                applyState(currentState.copy(isLoading = false, message = message))
            }
        }
    }

    fun dispatch(action: CloudVideoPickerAction) {
        // Because message stays set after a load failure, input stays blocked for good in that
        // case.
        if (currentState.isLoading || currentState.message != null) return
        // New selections are limited to paths in visibleItems, so SelectionChanged drops any path
        // outside it.
        val validPaths = currentState.visibleItems.map { it.mediaItem.path }.toSet()
        when (action) {
            is CloudVideoPickerAction.TabSelected -> {
                // Unknown tab types are ignored, so mediaType always matches a loaded category.
                if (currentState.categories.none { it.mediaType == action.mediaType }) return
                applyState(currentState.copy(selection = currentState.selection.copy(mediaType = action.mediaType)))
            }
            is CloudVideoPickerAction.SelectionChanged -> applyState(currentState.copy(selection = currentState.selection.copy(selectedUris = action.paths.intersect(validPaths))))
            CloudVideoPickerAction.SelectAll -> applyState(currentState.copy(selection = currentState.selection.selectAll(validPaths)))
            CloudVideoPickerAction.Upload -> {
                if (!currentState.canUpload) return
                // Walks items rather than the selection set, so URIs come out in list order and
                // paths no longer listed are skipped.
                val selectedUris = currentState.items
                    .filter { it.mediaItem.path in currentState.selection.selectedUris }
                    .map { it.mediaItem.uri.toString() }
                if (selectedUris.isNotEmpty()) {
                    eventChannel.trySend(CloudVideoPickerEffect.Done(selectedUris))
                }
            }
        }
    }

    private fun applyState(newState: CloudVideoPickerUiState) {
        // Writes to saved state before publishing, so a recreated process restores the same tab
        // and selection; the set is copied to an ArrayList for storage.
        savedStateHandle["cloudSelectedPaths"] =
            ArrayList(newState.selection.selectedUris)
        savedStateHandle["cloudCategoryType"] = newState.selection.mediaType
        mutableState.value = newState
    }

    override fun onCleared() {
        // Closing the channel ends the events flow for any remaining collector.
        eventChannel.cancel()
        super.onCleared()
    }
}
