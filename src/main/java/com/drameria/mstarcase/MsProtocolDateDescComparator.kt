/*
 * Sorts media by date descending, with null dates placed after all others.
 */
package com.drameria.mstarcase

import com.drameria.acase.bean.Media

class MsProtocolDateDescComparator : Comparator<Media> {
    override fun compare(m1: Media, m2: Media): Int {
        return compareValues(m2.date, m1.date)
    }
}
