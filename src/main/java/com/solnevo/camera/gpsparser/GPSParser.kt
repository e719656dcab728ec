package com.solnevo.camera.gpsparser

import cn.renvofen.gpsmap.core.RawSpeedUnit
import java.io.File
import java.io.RandomAccessFile
import unnamed.GpsRecordParser

/**
 * Reads the GPS track of a dash-cam video. parse() reads the block a camera appends to its video
 * file: the file ends with a tag "&&&&" or "####" and the block's length (4 bytes, big endian);
 * the block holds 4 bytes, "SKIP", a 15-byte identification, 1 byte, the record count (4 bytes),
 * then records of 132 bytes (a 4-byte index and a 128-byte text record: an RMC sentence as
 * GpsInfo.parser reads it, or the year-first form of GpsRecordParser).
 * parse2() reads the track the app stores next to a downloaded video: toFormatString records
 * joined with "|".
 */
object GPSParser {
    private const val RECORD_SIZE = 132
    private const val HEADER_SIZE = 8 + 20

    fun parse(path: String): List<GpsInfo> {
        val file = File(path)
        if (!file.isFile || file.length() < 8) return emptyList()
        return try {
            RandomAccessFile(file, "r").use { raf ->
                val size = raf.length()
                val tail = ByteArray(8)
                raf.seek(size - 8)
                raf.readFully(tail)
                val tag = String(tail, 0, 4, Charsets.US_ASCII)
                if (tag != "&&&&" && tag != "####") return emptyList()
                val blockLength = readUInt(tail, 4)
                if (blockLength <= HEADER_SIZE || blockLength > size) return emptyList()
                val block = ByteArray((blockLength - 8).toInt())
                raf.seek(size - blockLength)
                raf.readFully(block)
                val skip = String(block, 4, 4, Charsets.US_ASCII)
                if (!skip.equals("SKIP", ignoreCase = true)) return emptyList()
                val list = ArrayList<GpsInfo>()
                var offset = HEADER_SIZE
                while (offset + RECORD_SIZE <= block.size) {
                    val text = String(block, offset + 4, RECORD_SIZE - 4, Charsets.US_ASCII)
                    list.add(if (text.startsWith("$")) GpsInfo.parser(text) else toGpsInfo(GpsRecordParser.parse(text, true)))
                    offset += RECORD_SIZE
                }
                // A track without a single fix is no track.
                if (list.all { it.latitude == 0.0 || it.longitude == 0.0 }) emptyList() else list
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun parse2(text: String): List<GpsInfo> =
        text.split("|").filter { it.isNotBlank() }.map { GpsInfo(it.trim()) }

    private fun toGpsInfo(record: GpsRecordParser.Record): GpsInfo {
        val info = GpsInfo("")
        info.latitude = GpsInfo.toDouble(record.latitude)
        info.longitude = GpsInfo.toDouble(record.longitude)
        info.setNSind(GpsInfo.toChar(record.nSind))
        info.setEWInd(GpsInfo.toChar(record.eWInd))
        info.angle = GpsInfo.toFloat(record.angle)
        info.speed = GpsInfo.toFloat(record.speed)
        info.altitude = GpsInfo.toDouble(record.altitude)
        info.speedUnit = record.speedUnit
        info.rawSpeedUnit = RawSpeedUnit.from(record.speedUnit)
        info.accelerationSpeed = GpsInfo.toDouble(record.accelerationSpeed)
        info.hour = GpsInfo.toInt(record.hour)
        info.minute = GpsInfo.toInt(record.minute)
        info.second = GpsInfo.toInt(record.second)
        info.year = GpsInfo.toInt(record.year)
        info.month = GpsInfo.toInt(record.month)
        info.day = GpsInfo.toInt(record.day)
        return info
    }

    private fun readUInt(bytes: ByteArray, at: Int): Long =
        (bytes[at].toLong() and 0xff shl 24) or (bytes[at + 1].toLong() and 0xff shl 16) or
            (bytes[at + 2].toLong() and 0xff shl 8) or (bytes[at + 3].toLong() and 0xff)
}
