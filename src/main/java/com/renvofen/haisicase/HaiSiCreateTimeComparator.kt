/*
 * Orders media by ascending creation time, with null times sorting first.
 */
package com.renvofen.haisicase

import com.drameria.acase.bean.Media

class HaiSiCreateTimeComparator : Comparator<Media> {
    override fun compare(o1: Media, o2: Media): Int {
        return compareValues(o1.mediaItemCreateTime, o2.mediaItemCreateTime)
    }
}
