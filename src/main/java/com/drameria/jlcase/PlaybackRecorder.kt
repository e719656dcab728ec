package com.drameria.jlcase

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Writes a recording's streamed blocks of recordType into file, in the order they arrive; other types are skipped. */
class PlaybackRecorder(file: File, private val recordType: Int) {
    private val out = FileOutputStream(file)

    fun write(type: Int, data: ByteArray): Boolean {
        if (type != recordType) return true
        return try {
            out.write(data)
            true
        } catch (e: IOException) {
            false
        }
    }

    fun close() {
        runCatching { out.close() }
    }
}
