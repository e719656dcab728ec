/*
 * Orders media newest date first, so null dates sort last.
 */
package com.drameria.mstarcase

import com.drameria.acase.bean.Media

class MStarDateDescComparator : Comparator<Media> {
    override fun compare(o1: Media, o2: Media): Int {
        return compareValues(o2.date, o1.date)
    }
}
