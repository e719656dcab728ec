package unnamed

/** The live GPS text of the KH05/C303 and BP_DC_7080 cameras: NMEA sentences ($GPRMC for the fix, $GPGGA for the altitude). */
object GpsDataParser {
    class Fix {
        var latitude = ""
        var latitudeRef = ""
        var longitude = ""
        var longitudeRef = ""
        var altitude = ""
        var speed = ""
        var dateTime = ""
    }

    fun parse(data: String): Fix {
        val fix = Fix()
        for (line in data.split('\n', '\r')) {
            val f = line.trim().substringBefore('*').split(',')
            when {
                f[0].endsWith("RMC") && f.size > 9 && f[2] == "A" -> {
                    fix.latitude = f[3]; fix.latitudeRef = f[4]; fix.longitude = f[5]; fix.longitudeRef = f[6]
                    fix.speed = f[7]; fix.dateTime = f[9] + f[1]
                }
                f[0].endsWith("GGA") && f.size > 9 -> fix.altitude = f[9]
            }
        }
        return fix
    }

    fun parseRecord(data: String): Fix = parse(data)
}
