/*
 * Orders Media by ascending mediaItemCreateTime; a null Media argument throws because of the !!
 * operator.
 */
package com.renvofen.hisicase

import com.drameria.acase.bean.Media

class MediaCreateTimeComparator<T> : Comparator<Media> {
    override fun compare(o: Media?, t1: Media?): Int {
        return compareValues(o!!.mediaItemCreateTime, t1!!.mediaItemCreateTime)
    }
}
