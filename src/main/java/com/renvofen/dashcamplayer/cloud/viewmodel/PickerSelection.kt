package com.renvofen.dashcamplayer.cloud.viewmodel

/** The picker's open category and the paths picked in it. */
data class PickerSelection(val mediaType: Int, val selectedUris: Set<String>) {
    fun withCategoryAndPaths(mediaType: Int, paths: Set<String>) = PickerSelection(mediaType, paths)

    /** All valid paths, or none when all are already picked. */
    fun selectAll(validPaths: Set<String>) =
        copy(selectedUris = if (selectedUris.containsAll(validPaths)) selectedUris - validPaths else selectedUris + validPaths)
}
