/*
 * Shows cloud media in a tabbed grid for multi-selection and returns the chosen URIs to the
 * caller. The view model owns the state. Tab clicks, select-all, upload and touch or scroll
 * selection changes are sent to it as actions, and each state it emits comes back through render.
 * Render rebuilds the tabs and list only when they differ, then reconciles each item's selection.
 * A Done effect sets an OK result with the URI list under "cloudSelectedUris" and finishes.
 */
package com.renvofen.dashcamplayer.cloud.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.drameria.acase.bean.Media
import com.drameria.acase.bean.MediaItem
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.adapter.AlbumGridlayoutManager
import unnamed.ItemInputListener
import unnamed.MediaFileItemAdapter
import unnamed.ScrollSelectionListener
import unnamed.SpaceItemDecoration
import unnamed.CloudVideoPickerAction
import unnamed.CloudVideoPickerEffect
import unnamed.CloudVideoPickerUiState
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudVideoPickerViewModel
import unnamed.CloudVideoPickerBinding
import unnamed.FileLocator
import kotlinx.coroutines.launch

class CloudVideoPickerActivity : AppCompatActivity(), ItemInputListener<MediaItem> {

    private lateinit var binding: CloudVideoPickerBinding
    /**
     * Resolved on first access, which happens in onCreate; ViewModelProvider returns the same
     * instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[CloudVideoPickerViewModel::class.java] }
    /**
     * Passes this activity as the listener, so adapter selection changes arrive in
     * onSelectionCountChanged.
     */
    private val adapter = MediaFileItemAdapter(false, R.string.text_loop_video, this)

    // Set while the UI is synced to a new state, so listener callbacks do not feed back into the view model.
    private var isRendering = false
    /**
     * The list last handed to the adapter; render compares it by equality so an unchanged item
     * list skips the clear-and-reload.
     */
    private var lastItems: List<CloudPickerLogic.PickerItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CloudVideoPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Content draws behind the system bars, so the insets listener below supplies the spacing.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = 0
        window.navigationBarColor = -1
        WindowInsetsControllerCompat(window, binding.root).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = true
        }

        // Left, right and bottom insets become padding, top padding stays 0, and the top inset
        // sizes statusBarSpace instead; the insets are returned so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemInsets.left,
                top = 0,
                right = systemInsets.right,
                bottom = systemInsets.bottom
            )
            binding.statusBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = systemInsets.top
            }
            insets
        }

        binding.backButton.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = AlbumGridlayoutManager(this, adapter)
        binding.recyclerView.adapter = adapter
        // 4 dp converted to pixels and truncated, e.g. density 2.75 gives 11 px.
        val spacing = (4 * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(spacing))
        // Reads the view model's current selection at call time; a null state counts as not
        // selected.
        binding.recyclerView.addOnItemTouchListener(ScrollSelectionListener(this, adapter) { uri ->
            viewModel.state.value?.selectedUris?.contains(uri) == true
        })
        // Selection mode is turned on once here and nothing in this activity turns it off.
        adapter.setSelectMode(true)

        binding.selectAllButton.setOnClickListener {
            viewModel.dispatch(CloudVideoPickerAction.SelectAll)
        }
        binding.uploadButton.setOnClickListener {
            viewModel.dispatch(CloudVideoPickerAction.Upload)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Render adds and selects tabs in code, which fires this listener; the guard keeps
                // those from being dispatched. A missing state or an out-of-range position is
                // ignored.
                if (isRendering) return
                viewModel.state.value?.categories?.getOrNull(tab.position)?.let {
                    viewModel.dispatch(CloudVideoPickerAction.TabSelected(it.mediaType))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        // Every LiveData emission is rendered while the activity is at least started.
        viewModel.state.observe(this) { render(it) }

        lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so Done is only acted on
            // in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is CloudVideoPickerEffect.Done -> {
                            setResult(
                                Activity.RESULT_OK,
                                Intent().putStringArrayListExtra(
                                    "cloudSelectedUris",
                                    ArrayList(event.uris)
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onItemClicked(position: Int, item: MediaItem) = Unit

    /**
     * Sends the full set of selected paths rather than a change, and is skipped while render
     * applies the view model's own selection.
     */
    override fun onSelectionCountChanged(count: Int) {
        if (isRendering) return
        viewModel.dispatch(
            CloudVideoPickerAction.SelectionChanged(adapter.selectedItems.map { it.mediaItemPath }.toSet())
        )
    }

    override fun onInputResult(id: Int, text: String, flag: Int, extras: Int): Boolean = false

    private fun render(state: CloudVideoPickerUiState) {
        isRendering = true
        try {
            // Only the category count is compared; tabs are added unselected so adding them does
            // not pick a tab.
            if (binding.tabLayout.tabCount != state.categories.size) {
                binding.tabLayout.removeAllTabs()
                state.categories.forEach {
                    binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.titleRes), false)
                }
            }
            // Returns -1 when no category matches the selected media type, and then the tab
            // selection is left as it is.
            val selectedTabIndex = state.categories.indexOfFirst { it.mediaType == state.selection.mediaType }
            if (selectedTabIndex >= 0 && binding.tabLayout.selectedTabPosition != selectedTabIndex) {
                binding.tabLayout.getTabAt(selectedTabIndex)?.select()
            }

            // A new state carrying an equal item list leaves the adapter untouched.
            if (lastItems != state.items) {
                lastItems = state.items
                adapter.clearAllItems()
                adapter.setItems(state.items.map { it.toLegacyMedia() })
            }

            // The adapter's selection is snapshotted first. Only positions whose selection differs
            // from the state are toggled, and headers and null items are skipped.
            val currentUris = adapter.selectedItems.map { it.mediaItemPath }.toSet()
            for (position in 0 until adapter.itemCount) {
                if (adapter.isHeaderAt(position)) continue
                val uri = adapter.getItem(position)?.mediaItemPath ?: continue
                val shouldSelect = state.selection.selectedUris.contains(uri)
                if (currentUris.contains(uri) != shouldSelect) {
                    adapter.setItemSelected(position, shouldSelect)
                }
            }
            binding.recyclerView.invalidateItemDecorations()

            // Text precedence is the explicit message, then the loading text, then the empty text.
            // With no message, not loading and items present, the text is hidden.
            val message = state.message ?: getString(
                if (state.isLoading) R.string.cloud_picker_loading else R.string.cloud_picker_empty
            )
            binding.messageText.text = message
            binding.messageText.isVisible = state.isLoading || state.message != null || state.items.isEmpty()

            // The selected count fills the label, e.g. three selected URIs put 3 into
            // cloud_picker_upload.
            binding.uploadButton.text = getString(R.string.cloud_picker_upload, state.selection.selectedUris.size)
            binding.uploadButton.isEnabled = state.canUpload

            binding.selectAllButton.apply {
                isEnabled = !state.isLoading && state.message == null && state.items.isNotEmpty()
                // True only when every item's path is selected; an empty list is never selected.
                // The description then names what a tap would do, such as clearing all when all
                // are selected.
                isSelected = state.items.isNotEmpty() &&
                    state.items.all { state.selection.selectedUris.contains(it.mediaItem.path) }
                contentDescription = getString(
                    if (isSelected) R.string.cloud_picker_clear_all else R.string.cloud_picker_select_all
                )
                // A disabled button is dimmed to 40% opacity.
                alpha = if (isEnabled) 1f else 0.4f
            }
        } finally {
            // Reset in finally so a throwing render does not leave user input ignored afterwards.
            isRendering = false
        }
    }
}

/**
 * Converts a picker item into the Media type the adapter displays; path, source and thumbUrl all
 * take the item's path.
 */
private fun CloudPickerLogic.PickerItem.toLegacyMedia(): Media =
    Media().apply {
        path = mediaItem.path
        source = mediaItem.path
        thumbUrl = mediaItem.path
        name = mediaItem.name
        fileName = mediaItem.name
        size = mediaItem.length
        date = mediaItem.date
        // Scaled down by 1000, e.g. 65000 becomes 65.
        duration = mediaItem.duration / 1000
        // The qualified receiver reads the picker item's type rather than the Media's own type
        // inside apply.
        type = this@toLegacyMedia.type
        fileUri = mediaItem.uri
        lensType = FileLocator.getLensType(mediaItem.path)
    }
