/*
 * Holds the picker screen's state with derived views of it, and the actions and one-off effect the
 * screen exchanges with its view model.
 */
package unnamed

import com.renvofen.dashcamplayer.cloud.ui.activity.CloudPickerLogic.PickerItem
import com.renvofen.dashcamplayer.cloud.viewmodel.PickerSelection

/** The cloud video picker's screen: categories as tabs, the local items, the selection, a load message. */
data class CloudVideoPickerUiState(
    val isLoading: Boolean = true,
    val items: List<PickerItem> = emptyList(),
    val selectedUris: Set<String> = emptySet(),
    val categories: List<CategoryProvider.Category> = emptyList(),
    val selection: PickerSelection = PickerSelection(2, emptySet()),
    val message: String? = null,
) {
    /**
     * Shows only the items whose type equals the selected tab's media type.
     */
    val visibleItems: List<PickerItem> get() = items.filter { it.type == selection.mediaType }
    /**
     * Reads the selection's URIs, not the top-level selectedUris field. The default state has
     * isLoading true, so upload stays off until loading ends, no message is set and something is
     * selected.
     */
    val canUpload: Boolean get() = !isLoading && message == null && selection.selectedUris.isNotEmpty()
}

sealed class CloudVideoPickerAction {
    data class TabSelected(val mediaType: Int) : CloudVideoPickerAction()
    data class SelectionChanged(val paths: Set<String>) : CloudVideoPickerAction()
    object SelectAll : CloudVideoPickerAction()
    object Upload : CloudVideoPickerAction()
}

/**
 * Done carries the chosen URIs as strings.
 */
sealed class CloudVideoPickerEffect {
    data class Done(val uris: List<String>) : CloudVideoPickerEffect()
}
