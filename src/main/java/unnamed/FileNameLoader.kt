package unnamed

import com.drameria.acase.bean.Media

/**
 * The camera-side file names of a Yz media list (YzProtocol.newGetFileNames): each item's name as
 * the camera knows it, its source path, else the last part of its URL path.
 */
class FileNameLoader(
    private val httpClient: HttpProtocol,
    private val host: String,
    private val mediaList: List<Media>,
) {
    suspend fun load(): List<String> = mediaList.map { media ->
        media.source.ifEmpty { media.path.substringAfter(host).substringBefore('?').substringAfterLast('/') }
    }
}
