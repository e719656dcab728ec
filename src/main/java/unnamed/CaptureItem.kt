package unnamed

import com.drameria.acase.bean.Media

/** An album item the JL camera reported (a new photo): its key (the file's path) and its media. */
data class CaptureItem(val key: String, val media: Media)
