package com.renvofen.playbacktimeruler.timeline

/** Kind of a camera recording on the time ruler; each kind has its own colour. */
enum class RecordingType {
    NORMAL,
    URGENT,
    PARKING
}
