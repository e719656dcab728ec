package unnamed

import java.util.TimeZone
import org.json.JSONObject

/**
 * Reads a Yz getfilelist reply as a time-ruler page: the files as MediaListConverter2 reads them
 * under baseUrl; a reply without an "info" list is a failed page.
 */
class TimeRulerRequest(
    private val baseUrl: String,
    private val hx: Boolean,
    private val timeZone: TimeZone,
) : HttpProtocol.ResponseConverter<TimeRulerPage> {
    override fun convert(data: String?): TimeRulerPage {
        val hasList = try {
            JSONObject(data ?: "").optJSONArray("info") != null
        } catch (e: Exception) {
            false
        }
        if (!hasList) return TimeRulerPage(false, if (data.isNullOrEmpty()) "no reply" else "bad reply", emptyList())
        return TimeRulerPage(true, "", MediaListConverter2(baseUrl).convert(data))
    }
}
