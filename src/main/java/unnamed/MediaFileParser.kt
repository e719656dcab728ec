/*
 * Turns loosely formatted response text into JSON objects and classifies media files for listing.
 * parseJsonObjectList accepts several response shapes and returns the first non-empty result.
 * resolveFileCategory and classifyPath map a storage path to a camera id string, falling back to
 * the id from the response. The remaining helpers map extensions to media-type codes, parse
 * timestamps, page a list and filter entries by type. No member keeps state, so calls can be made
 * in any order.
 */
package unnamed

import com.drameria.acase.bean.Media
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.text.MatchResult
import kotlin.text.Regex
import kotlin.text.RegexOption

object MediaFileParser {

    // Tries a JSON array, then an object's "file_list", then loose {...} fragments, then a single object.
    fun parseJsonObjectList(response: String): List<JSONObject> {
        val normalized = response.trim()
        // Whitespace-only input yields an empty list without trying any parser.
        if (normalized.isBlank()) return emptyList()

        runCatching { JSONArray(normalized) }
            .getOrNull()
            ?.let { array ->
                val result = mutableListOf<JSONObject>()
                for (index in 0 until array.length()) {
                    array.optJSONObject(index)?.let(result::add)
                }
                // An array with no object elements falls through to the later strategies instead
                // of returning an empty list.
                if (result.isNotEmpty()) {
                    return result
                }
            }

        runCatching { JSONObject(normalized) }
            .getOrNull()
            ?.optJSONArray("file_list")
            ?.let { array ->
                val result = mutableListOf<JSONObject>()
                for (index in 0 until array.length()) {
                    array.optJSONObject(index)?.let(result::add)
                }
                if (result.isNotEmpty()) {
                    return result
                }
            }

        // The lazy match stops at the first closing brace. A flat object like {"x":1} parses, but
        // {"a":{"b":1}} gives the fragment {"a":{"b":1}, which fails and is dropped.
        val fallbackObjects = Regex("""\{[\s\S]*?\}""")
            .findAll(normalized)
            .mapNotNull(::parseJsonObject)
            .toList()
        if (fallbackObjects.isNotEmpty()) {
            return fallbackObjects
        }

        // Reached mainly for nested objects whose fragments all failed to parse.
        return runCatching { JSONObject(normalized) }
            .getOrNull()
            ?.let { listOf(it) }
            ?: emptyList()
    }

    fun resolveFileCategory(
        path: String,
        responseFcameraId: String,
        defaultFcameraId: String,
        contractVersionAtLeast6: Boolean,
    ): String {
        // The path decides first; otherwise ids "1" and "2" are swapped when the flag is set.
        return classifyPath(path)
            ?: when {
                responseFcameraId.trim() == "1" && contractVersionAtLeast6 -> "2"
                responseFcameraId.trim() == "2" && contractVersionAtLeast6 -> "1"
                else -> CameraIdResolver.resolve(responseFcameraId.trim(), defaultFcameraId)
            }
    }

    fun classifyPath(path: String): String? {
        val normalized = normalizePath(path).lowercase(Locale.US)
        // The added leading slash lets a relative path such as "dcim/back/a.mp4" match
        // "/dcim/back/". The first matching branch wins.
        val lookup = "/$normalized"
        return when {
            lookup.contains("/dcim/inside/") -> "2"
            lookup.contains("/dcim/back/") -> "1"
            lookup.contains("/dcim/front/") -> "0"
            lookup.contains("/normal/r/") -> "1"
            lookup.contains("/sos/r/") -> "1"
            lookup.contains("/event/r/") -> "1"
            lookup.contains("/emergency/r/") -> "1"
            lookup.contains("/lock/r/") -> "1"
            lookup.contains("/normal/f/") -> "0"
            lookup.contains("/sos/f/") -> "0"
            lookup.contains("/event/f/") -> "0"
            lookup.contains("/emergency/f/") -> "0"
            lookup.contains("/lock/f/") -> "0"
            else -> null
        }
    }

    fun normalizePath(path: String): String {
        // Only one trailing slash is removed.
        return path.trim().removeSuffix("/")
    }

    fun mapFrontBackToInside(path: String): String? {
        val regex = Regex("/DCIM/(FRONT|BACK)/", RegexOption.IGNORE_CASE)
        // Returning null tells the caller that the path had no FRONT or BACK folder to rewrite.
        if (!regex.containsMatchIn(path)) {
            return null
        }
        return regex.replace(path, "/DCIM/INSIDE/")
    }

    fun getMediaTypeByExtension(extension: String, fileType: Int): Int {
        // The match is case-sensitive, so "JPG" gives -1 unless the caller lowercases it first.
        return when (extension) {
            "jpg", "jpeg", "png" -> 1
            "mp4", "ts", "mov", "avi", "mkv" -> {
                // Video code: fileType 2 gives 3, fileType 3 gives 4, and any other value gives 2.
                when (fileType) {
                    2 -> 3
                    3 -> 4
                    else -> 2
                }
            }

            else -> -1
        }
    }

    fun parseDateToMillis(value: String): Long {
        if (value.isBlank()) {
            return 0L
        }

        val patterns = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyyMMddHHmmss",
        )

        for (pattern in patterns) {
            val date = runCatching {
                // Each failing pattern throws, and runCatching turns that into null so the next
                // pattern is tried. The default locale and time zone apply.
                SimpleDateFormat(pattern, Locale.getDefault()).parse(value)
            }.getOrNull()
            if (date != null) {
                return date.time
            }
        }

        return 0L
    }

    fun paginate(
        values: List<Media>,
        pageId: Int,
        pageSize: Int,
    ): List<Media> {
        // pageId is zero-based and a negative value is clamped to 0. For 25 items with pageSize
        // 10, pageId 2 gives start 20 and end 25, so 5 items are returned.
        val start = (pageId.coerceAtLeast(0) * pageSize)
        if (start >= values.size) {
            return emptyList()
        }
        val end = minOf(start + pageSize, values.size)
        // The returned list is a view backed by values.
        return values.subList(start, end)
    }

    fun filterByType(
        values: List<MediaEntry>,
        fileType: Int,
    ): List<MediaEntry> {
        // Any other fileType keeps every entry.
        return values.filter { media ->
            when (fileType) {
                // Each of the four cases keeps an entry only when details().type equals fileType.
                1 -> media.details().type == 1
                2 -> media.details().type == 2
                3 -> media.details().type == 3
                4 -> media.details().type == 4
                else -> true
            }
        }
    }

    private fun parseJsonObject(result: MatchResult): JSONObject? {
        // Any parse failure yields null, so mapNotNull drops the fragment.
        return runCatching { JSONObject(result.value) }.getOrNull()
    }
}
