/*
 * Sorts media by date in descending order, putting later dates first, because o2 is passed before
 * o1.
 */
package com.renvofen.icatchcase

import com.drameria.acase.bean.Media

import java.util.Comparator

class GetMediaFilesDateComparator : Comparator<Media> {
    override fun compare(o1: Media, o2: Media): Int {
        return compareValues(o2.date, o1.date)
    }
}
