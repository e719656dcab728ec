package unnamed

import com.drameria.acase.bean.Media

/**
 * A camera file on the playback time ruler, with the key it is grouped under (TimeRulerGrouping):
 * files recorded together by the lenses share a key.
 */
class DataFile(val media: Media, private val key: Any?) {
    fun groupKey(): Any? = key
}
