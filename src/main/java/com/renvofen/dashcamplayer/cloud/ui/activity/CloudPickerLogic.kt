package com.renvofen.dashcamplayer.cloud.ui.activity

import unnamed.MediaStoreQuery.MediaItem2

object CloudPickerLogic {
    /** A local file the picker offers, with the category (media type) it is listed under. */
    data class PickerItem(val mediaItem: MediaItem2, val type: Int)
}
