package com.renvofen.dashcamplayer.ui.crop

import java.util.Locale

/** The part of a camera video to keep, in ms from the start of the file: [start, end). */
data class RemoteCropRange(val start: Long, val end: Long) {

    val durationMs: Long
        get() = end - start

    /** Throws IllegalArgumentException unless 0 <= start < end <= durationMs. */
    fun validate(durationMs: Long) {
        require(start >= 0L && end > start) { "Bad range $start..$end" }
        require(end <= durationMs) { "Range $start..$end beyond duration $durationMs" }
    }

    fun requireWithin(durationMs: Long) = validate(durationMs)

    /**
     * The bytes of a total-byte TS file that hold this time range, taking the bytes as spread evenly
     * over the duration and widening both ends to whole 188-byte TS packets. For example, a
     * 1880000-byte file of 10000 ms with range 2500..5000 gives bytes 470000..939999.
     */
    fun toPacketRange(total: Long, durationMs: Long): LongRange {
        val first = total * start / durationMs / TS_PACKET * TS_PACKET
        val endByte = (total * end + durationMs - 1) / durationMs
        val last = minOf(total, (endByte + TS_PACKET - 1) / TS_PACKET * TS_PACKET) - 1
        return first..last
    }

    /** The containers a remote crop can read. */
    object FileExtensions {
        private val SUPPORTED = setOf("mp4", "mov", "ts")

        fun extensionOf(name: String): String =
            name.substringAfterLast('.', "").lowercase(Locale.ROOT)

        fun isSupported(name: String): Boolean = extensionOf(name) in SUPPORTED
    }

    companion object {
        private const val TS_PACKET = 188L
    }
}
