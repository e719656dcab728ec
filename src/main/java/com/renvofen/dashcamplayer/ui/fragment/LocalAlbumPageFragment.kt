package com.renvofen.dashcamplayer.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.drameria.acase.bean.MediaItem
import com.renvofen.dashcamplayer.viewmodel.LocalAlbumPageViewModel

/** A page of the local album: the album page over the phone's own files of one type. */
class LocalAlbumPageFragment : CameraAlbumPageFragment<LocalAlbumPageViewModel>() {
    override fun isRemote(): Boolean = false

    /** Picking a video for the edit screen (isOnlyVideo): the tapped video is the result, not a play list. */
    override fun onItemClicked(index: Int, item: MediaItem) {
        if (arguments?.getBoolean("isOnlyVideo") != true || !item.isMediaItemVideo) return super.onItemClicked(index, item)
        val result = Intent().putParcelableArrayListExtra("mediaList", ArrayList(getMediaAdapter().getUnselectedItems())).putExtra("selectedIndex", index)
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    companion object {
        fun newInstance(pageId: Int, isHome: Boolean, isOnlyVideo: Boolean): LocalAlbumPageFragment {
            val fragment = LocalAlbumPageFragment()
            fragment.arguments = Bundle().apply {
                putInt("pageId", pageId)
                putBoolean("isOnlyVideo", isOnlyVideo)
            }
            fragment.setHomePage(isHome)
            return fragment
        }
    }
}
