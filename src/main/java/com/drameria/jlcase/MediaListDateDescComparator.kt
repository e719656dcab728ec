/*
 * Sorts Media in descending date order, latest first, by swapped comparison.
 */
package com.drameria.jlcase

import com.drameria.acase.bean.Media
import java.util.Comparator

internal class MediaListDateDescComparator : Comparator<Media> {
    override fun compare(o1: Media, o2: Media): Int {
        return compareValues(o2.date, o1.date)
    }
}
