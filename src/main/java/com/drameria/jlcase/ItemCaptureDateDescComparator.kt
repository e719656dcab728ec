/*
 * Orders capture items newest first by swapping the arguments when comparing their media dates.
 */
package com.drameria.jlcase

import java.util.Comparator
import unnamed.CaptureItem

internal class ItemCaptureDateDescComparator : Comparator<CaptureItem> {
    override fun compare(o1: CaptureItem, o2: CaptureItem): Int {
        return compareValues(o2.media.date, o1.media.date)
    }
}
