package unnamed

import com.renvofen.hisicase.CommonProtocol.Response

/**
 * The base of the Ly camera's protocol classes (CommonProtocol, HCProtocol): the requests a
 * protocol may answer, each with a neutral default (failure or empty) so that a subclass
 * overrides only what its camera supports; close() ends its pending requests.
 */
abstract class BaseProtocol {
    open suspend fun getBatteryInfo(): ApiResult<Int> = ApiResult(-1, data = -1)

    open suspend fun getCardState(): Int = 0

    open suspend fun getDeviceStates(): String = ""

    open suspend fun sendConfig(cmd: Any, value: Any): ApiResult<Response> = ApiResult(-1, data = Response("", -1))

    open suspend fun setWifi(ssid: String, pws: String): Response = Response("", -1)

    open suspend fun setWifi(oldName: String, name: String, oldPassword: String, password: String): Response = Response("", -1)

    open suspend fun sendControl(cmd: Any): ApiResult<Response> = ApiResult(-1, data = Response("", -1))

    open suspend fun getDeviceInfo(): ApiResult<Response> = ApiResult(-1, data = Response("", -1))

    open suspend fun getParameterValues(): ApiResult<Map<String, String>> = ApiResult(-1, data = emptyMap())

    open suspend fun getRecordTime(): ApiResult<Int> = ApiResult(-1, data = 0)

    open suspend fun getResolution(video: Boolean): String = ""

    open suspend fun getSdcardFreeSpaceSync(): Long = 0L

    open suspend fun getSdcardSpace(): StorageInfo = StorageInfo()

    open suspend fun getVersionSync(): Pair<Response, String> = Response("", -1) to ""

    open suspend fun getWifiInfo(): Pair<String, String> = "" to ""

    open fun close() {
    }
}
