package com.renvofen.dashcamplayer.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.core.view.isVisible
import com.drameria.acase.bean.Media
import com.renvofen.dashcamplayer.viewmodel.PlaybackTimeRulerViewModel
import com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.ui.preview.PreviewPlayerFragment
import unnamed.BaseVmFragment
import unnamed.FragmentPlaybackTimeRulerBinding
import unnamed.Recording
import unnamed.RecordingDay
import unnamed.TimelineDay

/**
 * The camera's recordings on a time ruler (ContentActivity start type 19): one lens at a time,
 * by day; the recording the ruler settles on is played from the picked time in the preview
 * player above the ruler, and the selected one can be deleted from the camera.
 */
class PlaybackTimeRulerFragment : BaseVmFragment<PlaybackTimeRulerViewModel>() {

    companion object {
        private const val ARG_LENS_TYPES = "lensTypes"

        fun create(lensTypes: List<Int>): PlaybackTimeRulerFragment = PlaybackTimeRulerFragment().apply {
            arguments = Bundle().apply { putIntegerArrayList(ARG_LENS_TYPES, ArrayList(lensTypes)) }
        }
    }

    private var lensType = 1
    private var timeline: PlaybackTimeRulerViewModel.TimelineData? = null
    private var selectedClipId: String? = null
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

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
        val lensTypes = arguments?.getIntegerArrayList(ARG_LENS_TYPES).orEmpty()
        lensType = lensTypes.firstOrNull() ?: 1
        binding.viewBack.setOnClickListener { navigateBack() }
        // One button a lens; a single lens needs no choice.
        binding.llLensGroup.removeAllViews()
        binding.llLensGroup.isVisible = lensTypes.size > 1
        for (lens in lensTypes) {
            val button = RadioButton(requireContext())
            button.id = View.generateViewId()
            button.tag = lens
            button.text = lens.toString()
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
                binding.fileName.text = selectedMedia()?.mediaItemFileName.orEmpty()
            }

            override fun onAutoTimeChanged(recording: Recording, timeMs: Long) {
                play(recording, timeMs)
            }
        }
        binding.viewActionBottomBarDelete.setOnClickListener {
            selectedMedia()?.let { viewModel.deleteMedia(it.mediaItemPath) }
        }
        observe()
    }

    private fun observe() {
        viewModel.loading.observe(viewLifecycleOwner) { binding.timelineLoadingOverlay.isVisible = it == true }
        viewModel.timelineLiveData.observe(viewLifecycleOwner) { data ->
            timeline = data
            binding.cameraPlaybackTimeRuler.setRecordingDays(data?.days.orEmpty().map(::toRecordingDay))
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
}
