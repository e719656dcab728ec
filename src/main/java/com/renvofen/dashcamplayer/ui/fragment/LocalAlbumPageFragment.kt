package com.renvofen.dashcamplayer.ui.fragment

import android.os.Bundle
import com.renvofen.dashcamplayer.viewmodel.LocalAlbumPageViewModel

/** A page of the local album: the album page over the phone's own files of one type. */
class LocalAlbumPageFragment : CameraAlbumPageFragment<LocalAlbumPageViewModel>() {
    override fun isRemote(): Boolean = false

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
