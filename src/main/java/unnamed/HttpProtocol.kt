package unnamed

/**
 * The HTTP client the camera protocols call (CommonProtocol, YzProtocol, AllwinnerAlbumDirectory):
 * Converters' okhttp clients and requests under the name these callers use. The address in each
 * URL is the case's, which CaseManager/CheckDeviceIpTask build through CameraHost.
 */
open class HttpProtocol @JvmOverloads constructor(debug: Boolean = false) : Converters(debug) {
    /** Turns a reply body into the caller's type (Converters.ResponseConverter under this name). */
    fun interface ResponseConverter<T> : Converters.ResponseConverter<T>

    /** Cancels every request still pending on the shared clients. */
    fun cancelAll() = cancelAllCalls()

    /** An asynchronous GET whose reply the converter turns into data. */
    fun <T> requestAsync(url: String, query: String? = null, converter: Converters.ResponseConverter<T>) =
        getAsync(url, query, converter)
}
