package unnamed

import org.json.JSONArray

/**
 * Turns a directory reply into its entry names (AllwinnerAlbumDirectory): a JSON array of names,
 * or else one name per non-empty line. An empty or unreadable reply gives an empty list.
 */
class ListConverter : HttpProtocol.ResponseConverter<List<String>> {
    override fun convert(data: String?): List<String> {
        val text = data?.trim().orEmpty()
        if (text.isEmpty()) return emptyList()
        if (text.startsWith("[")) {
            return try {
                val array = JSONArray(text)
                (0 until array.length()).map { array.optString(it) }.filter { it.isNotEmpty() }
            } catch (e: Exception) {
                emptyList()
            }
        }
        return text.lines().map { it.trim() }.filter { it.isNotEmpty() }
    }
}
