/*
 * Sorts Media by lensType in the order 1, 2, 3, with every other value tied last; each comparison
 * prints the lens id of both items.
 */
package com.app.yzcase

import com.drameria.acase.bean.Media

import java.util.Comparator

class LensTypeComparator : Comparator<Media> {
    override fun compare(o1: Media, o2: Media): Int {
        fun Media.rank(): Int {
            println("SDFASGSGTRSF 镜头id "+lensType)
                return when (this.lensType) {
                1 -> 0
                2 -> 1
                3 -> 2
                else -> 3
            }
        }
        return compareValues(o1.rank(), o2.rank())
    }
}
