package unnamed

import com.renvofen.dashcamplayer.net.AppService
import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import java.io.File

/**
 * Reads a recording's GPS track for the timeline map: the block the camera appends to the video
 * (see GPSParser.parse), fetched from the camera through HTTP ranges; a phone file is parsed directly.
 */
class TimelineGpsLoader {
    suspend fun load(path: String, firmware: String): List<GpsInfo> {
        if (!path.startsWith("http", true)) return GPSParser.parse(path)
        val service = AppService.getInstance()
        val size = service.getFileLength(path)
        if (size < 8) return emptyList()
        // The last 8 bytes: the tag and the block's length, which counts these 8 bytes too.
        val tail = service.getFileContent(path, size - 8, size - 1) ?: return emptyList()
        if (tail.size < 8) return emptyList()
        val length = tail.copyOfRange(4, 8).bytesToLong()
        if (length <= 8 || length > size) return emptyList()
        val block = service.getFileContent(path, size - length, size - 1) ?: return emptyList()
        val file = File.createTempFile("timeline", ".gps")
        return try {
            file.writeBytes(block)
            GPSParser.parse(file.path)
        } finally {
            file.delete()
        }
    }
}
