package unnamed

import com.solnevo.camera.gpsparser.GpsInfo

/**
 * One 128-byte text record of a camera's GPS block: comma-separated
 * year,month,day,hour,minute,second,status,N/S,E/W,latitude,longitude,speed,angle,altitude,
 * speed unit,acceleration, padded with NUL or spaces. With nmea set, latitude and longitude are
 * NMEA "(d)ddmm.mmmm" values and come back as signed decimal degrees. A void fix (status "V")
 * comes back with empty coordinates.
 */
object GpsRecordParser {
    data class Record(
        val year: String, val month: String, val day: String,
        val hour: String, val minute: String, val second: String,
        val status: String, val nSind: String, val eWInd: String,
        val latitude: String, val longitude: String,
        val speed: String, val angle: String, val altitude: String,
        val speedUnit: String, val accelerationSpeed: String
    )

    fun parse(text: String, nmea: Boolean): Record {
        val fields = text.trim { it <= ' ' }.split(",").map { it.trim { c -> c <= ' ' } }
        fun field(i: Int) = fields.getOrElse(i) { "" }
        val status = field(6)
        var latitude = field(9)
        var longitude = field(10)
        if (status == "V") {
            latitude = ""; longitude = ""
        } else if (nmea && latitude.isNotEmpty() && longitude.isNotEmpty()) {
            latitude = GpsInfo.convertNMEACoordinate(latitude, field(7)).toString()
            longitude = GpsInfo.convertNMEACoordinate(longitude, field(8)).toString()
        }
        return Record(
            field(0), field(1), field(2), field(3), field(4), field(5),
            status, field(7), field(8), latitude, longitude,
            field(11), field(12), field(13), field(14).ifEmpty { "km/h" }, field(15)
        )
    }
}
