package unnamed

/**
 * The HTTP client the camera protocols call (CommonProtocol, YzProtocol, AllwinnerAlbumDirectory, ...): the
 * project's Converters under the name these callers use. The address in each URL is the case's, which
 * CaseManager/CheckDeviceIpTask build through CameraHost.
 */
open class HttpProtocol @JvmOverloads constructor(debug: Boolean = false) : Converters(debug) {
    /** Converters' converter under this name; convert("") gives the value of a failed request. */
    fun interface ResponseConverter<T> : Converters.ResponseConverter<T>

    /** Cancels every request still pending on the clients. */
    fun cancelAll() = cancelAllCalls()

    /** An asynchronous GET whose reply the converter turns into data. */
    fun <T> requestAsync(url: String, query: String? = null, converter: Converters.ResponseConverter<T>) =
        getAsync(url, query, converter)
}
