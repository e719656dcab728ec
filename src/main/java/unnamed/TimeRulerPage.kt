package unnamed

import com.drameria.acase.bean.Media

/** One getfilelist page for the playback time ruler: its files, or why it could not be read. */
class TimeRulerPage(val success: Boolean, val message: String, val items: List<Media>)
