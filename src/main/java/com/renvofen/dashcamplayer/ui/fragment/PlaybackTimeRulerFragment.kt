package com.renvofen.dashcamplayer.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.drameria.acase.bean.Media
import com.solnevo.camera.gpsparser.GpsInfo
import com.renvofen.dashcamplayer.viewmodel.PlaybackTimeRulerViewModel
import com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.ui.preview.PreviewPlayerFragment
import unnamed.AbstractMapDelegate
import unnamed.BaseVmFragment
import unnamed.Clip
import unnamed.FeatureFlags
import unnamed.FragmentPlaybackTimeRulerBinding
import unnamed.MapDelegateFactory
import unnamed.Recording
import unnamed.RecordingDay
import unnamed.TimelineDay
import unnamed.TimelineGpsLoader
import unnamed.TimelineTrack
import unnamed.TrackSegment

/**
 * The camera's recordings on a time ruler (ContentActivity start type 19): one lens at a time,
 * by day; the recording the ruler settles on is played from the picked time in the preview
 * player above the ruler, and the selected one can be deleted from the camera.
 */
class PlaybackTimeRulerFragment : BaseVmFragment<PlaybackTimeRulerViewModel>() {

    companion object {
        private const val ARG_LENS_TYPES = "lensTypes"

        /** Loaded tracks are rendered at most once per this many new clips. */
        private const val BATCH = 8

        fun create(lensTypes: List<Int>): PlaybackTimeRulerFragment = PlaybackTimeRulerFragment().apply {
            arguments = Bundle().apply { putIntegerArrayList(ARG_LENS_TYPES, ArrayList(lensTypes)) }
        }
    }

    private var lensType = 1
    private var timeline: PlaybackTimeRulerViewModel.TimelineData? = null
    private var selectedClipId: String? = null
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    /** The GPS tracks loaded so far, by clip id, drawn on the map below the ruler. */
    private val trackMap = HashMap<String, TimelineTrack>()
    private val gpsLoader = TimelineGpsLoader()
    private var highlightedSegment: Clip? = null
    var mapDelegate: AbstractMapDelegate? = null
        private set
    private var trackJob: Job? = null

    private lateinit var binding: FragmentPlaybackTimeRulerBinding
    lateinit var preview: PreviewPlayerFragment
        private set

    override fun getLayoutId(): Int = R.layout.fragment_playback_time_ruler

    override fun initViews(savedInstanceState: Bundle?) {
        binding = FragmentPlaybackTimeRulerBinding.bind(rootView)
        preview = childFragmentManager.findFragmentById(R.id.preview_player_container) as? PreviewPlayerFragment
            ?: PreviewPlayerFragment.newInstance(true, true).also {
                childFragmentManager.beginTransaction().replace(R.id.preview_player_container, it).commit()
            }
        // The album hands its lens filter labels (string ids); each button shows its label and stands for its lens.
        val labels = arguments?.getIntegerArrayList(ARG_LENS_TYPES).orEmpty()
        lensType = labels.firstOrNull()?.let(::lensOf) ?: 1
        binding.viewBack.setOnClickListener { navigateBack() }
        initMapFragmentNow()
        binding.viewRefreshMap.setOnClickListener {
            // The map is set up before the GPS position is cleared and the segments redrawn.
            initMapFragmentNow()
            setCurrentGps(null)
            refreshTrackSegments()
        }
        // One button a lens; a single lens needs no choice.
        binding.llLensGroup.removeAllViews()
        binding.llLensGroup.isVisible = labels.size > 1
        for (label in labels) {
            val lens = lensOf(label)
            val button = RadioButton(requireContext())
            button.id = View.generateViewId()
            button.tag = lens
            button.text = getString(label)
            binding.llLensGroup.addView(button)
            if (lens == lensType) button.isChecked = true
        }
        binding.llLensGroup.setOnCheckedChangeListener { group, checkedId ->
            val lens = group.findViewById<View>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
            if (lens != lensType) {
                lensType = lens
                viewModel.initTimeRulerData(lens)
            }
        }
        binding.cameraPlaybackTimeRuler.listener = object : CameraPlaybackTimeRulerView.TimeRulerListener {
            override fun onRecordingChanged(recording: Recording) {
                selectedClipId = recording.id
                highlightedSegment = Clip(recording.id, recording.startTimeMs, recording.endTimeMs - recording.startTimeMs)
                binding.fileName.text = selectedMedia()?.mediaItemFileName.orEmpty()
            }

            override fun onAutoTimeChanged(recording: Recording, timeMs: Long) {
                setCurrentGps(trackMap[recording.id]?.sampleAt(timeMs))
                play(recording, timeMs)
            }
        }
        binding.viewActionBottomBarDelete.setOnClickListener {
            selectedMedia()?.let { viewModel.deleteMedia(it.mediaItemPath) }
        }
        observe()
    }

    /**
     * The lens of one of the album's lens labels (AlbumLensFilters), 0 for "all"; text_right_tip is
     * the four-lens layout's (4): the tip labels are GPCam's, whose album has no time ruler.
     */
    private fun lensOf(label: Int): Int = when (label) {
        R.string.text_front, R.string.text_front_tip, R.string.text_a -> 1
        R.string.text_in_car, R.string.text_left_tip, R.string.text_b -> 2
        R.string.text_rear, R.string.text_d -> 3
        R.string.text_rear_tip, R.string.text_right_tip, R.string.text_c -> 4
        else -> 0
    }

    private fun observe() {
        viewModel.loading.observe(viewLifecycleOwner) { binding.timelineLoadingOverlay.isVisible = it == true }
        viewModel.timelineLiveData.observe(viewLifecycleOwner) { data ->
            timeline = data
            binding.cameraPlaybackTimeRuler.setRecordingDays(data?.days.orEmpty().map(::toRecordingDay))
            trackJob?.cancel()
            if (data != null) {
                val clips = data.days.flatMap { it.clips }.map { Clip(it.clipId, it.startMillis, it.endMillis - it.startMillis) }
                trackJob = viewLifecycleOwner.lifecycleScope.launch {
                    loadTimelineTracks(clips, selectedClipId.orEmpty(), data, FeatureFlags.firmware)
                }
            }
        }
        viewModel.deleteResultLiveData.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            viewModel.clearDeleteResult()
            if (result.success) {
                timeline?.mediaByClipId?.entries?.firstOrNull { it.value.mediaItemPath == result.path }?.let {
                    viewModel.removeMedia(it.key)
                }
            }
        }
        viewModel.initTimeRulerData(lensType)
    }

    private fun toRecordingDay(day: TimelineDay): RecordingDay = RecordingDay(
        dayFormat.format(Date(day.dayStart)),
        day.clips.map { Recording(it.clipId, it.startMillis, it.endMillis, it.type) }
    )

    private fun selectedMedia(): Media? = selectedClipId?.let { timeline?.mediaByClipId?.get(it) }

    /** Plays the picked recording in the preview, from the picked time. */
    private fun play(recording: Recording, timeMs: Long) {
        val data = timeline ?: return
        val media = data.mediaByClipId[recording.id] ?: return
        val index = data.positionByClipId[recording.id] ?: 0
        binding.previewImage.isVisible = false
        preview.playItemDeferred(media, index, data.mediaByClipId.size, (timeMs - recording.startTimeMs).coerceAtLeast(0L))
    }

    private fun initMapFragmentNow() {
        val delegate = MapDelegateFactory.create()
        childFragmentManager.beginTransaction().replace(R.id.flMapContainer, delegate.getFragment()).commitNow()
        mapDelegate?.onDestroy()
        mapDelegate = delegate
        delegate.init(requireActivity(), R.mipmap.ic_map_angle, R.mipmap.ic_map_angle_bg)
    }

    private fun setCurrentGps(gps: GpsInfo?) {
        mapDelegate?.setCurrentLocation(gps)
    }

    /** Draws every loaded track on the map, in its recording type's colour on the ruler. */
    private fun refreshTrackSegments() {
        val types = timeline?.days.orEmpty().flatMap { it.clips }.associate { it.clipId to it.type }
        mapDelegate?.setTracks(trackMap.values.mapNotNull { track ->
            types[track.clip.id]?.let { TrackSegment(track.samples, binding.cameraPlaybackTimeRuler.getRecordingColor(it)) }
        })
    }

    private suspend fun CoroutineScope.loadTimelineTracks(
        clips: List<Clip>, selectedId: String, data: PlaybackTimeRulerViewModel.TimelineData, firmware: String
    ) {
        // The sort is stable, so clips other than the selected one keep their order.
        val loadOrder = clips.sortedWith(SelectedLastComparator(selectedId))
        val loadedTracks = trackMap
        var pendingRender = 0

        loadOrder.forEachIndexed { index, clip ->
            if (loadedTracks.containsKey(clip.id)) return@forEachIndexed
            val media = data.mediaByClipId[clip.id] ?: return@forEachIndexed
            val samples = try {
                gpsLoader.load(media.mediaItemPath, firmware)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Log.w("TimelineTrack", "GPS load failed for clip ${clip.id}", error)
                // A failed clip still gets a track, with no samples.
                emptyList()
            }
            // Stops before storing a track if the scope was cancelled during the load.
            ensureActive()
            loadedTracks[clip.id] = TimelineTrack(clip, samples)
            pendingRender++
            if (clip.id == highlightedSegment?.id ||
                pendingRender >= BATCH || index == loadOrder.lastIndex
            ) {
                refreshTrackSegments()
                pendingRender = 0
            }
        }
        refreshTrackSegments()
    }
}
