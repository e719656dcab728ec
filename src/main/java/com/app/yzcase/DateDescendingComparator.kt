/*
 * Sorts Media newest first by comparing o2.date against o1.date.
 */
package com.app.yzcase

import com.drameria.acase.bean.Media

import java.util.Comparator

class DateDescendingComparator : Comparator<Media> {
    override fun compare(o1: Media, o2: Media) = compareValues(o2.date, o1.date)
}
