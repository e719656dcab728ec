package com.renvofen.dashcamplayer.ui.fragment

import unnamed.Clip

// Orders the clip with the selected id before all others
internal class SelectedLastComparator(private val selectedId: String) : Comparator<Clip> {
    /**
     * false sorts before true, and any other pair compares equal.
     */
    override fun compare(first: Clip, second: Clip) =
        (first.id != selectedId).compareTo(second.id != selectedId)
}
