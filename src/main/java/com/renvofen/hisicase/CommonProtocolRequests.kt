package com.renvofen.hisicase

import java.io.File
import kotlinx.coroutines.CompletableDeferred
import unnamed.ApiResult
import unnamed.HttpProtocol
import unnamed.ProgressCallback

// The request helpers HCProtocol calls on CommonProtocol: each is one of CommonProtocol's own
// senders under the name and parameters HCProtocol uses (param1 -> par, param2 -> str,
// param3 -> type or old password, param4 -> new password).

suspend fun CommonProtocol.sendHttpRequest(cmd: Any, param1: Any? = null, param2: String? = null): ApiResult<CommonProtocol.Response> =
    asyncSendCommandWith(cmd, par = param1, str = param2)

fun CommonProtocol.sendHttpRequestSync(cmd: Int, param1: String? = null, param2: String? = null): ApiResult<CommonProtocol.Response> =
    sendCommandWith(cmd, par = param1, str = param2)

suspend fun CommonProtocol.sendRequestFull(
    cmd: Any, param1: String? = null, param2: String? = null, param3: String? = null, param4: String? = null
): ApiResult<CommonProtocol.Response> = asyncSendCommandWith1(cmd, oldName = param1, newName = param2, oldPsw = param3, newPsw = param4)

suspend fun <T> CommonProtocol.sendMediaRequest(
    cmd: Any, param2: String? = null, param3: Any? = null, converter: HttpProtocol.ResponseConverter<T>
): ApiResult<T> = asyncSendCommandWith2(cmd, str = param2, type = param3, converter = converter)

suspend fun <T> CommonProtocol.sendWithConverter(cmd: Any, param2: String? = null, converter: HttpProtocol.ResponseConverter<T>): ApiResult<T> =
    asyncSendCommandWith(cmd, str = param2, converter = converter)

fun CommonProtocol.getClient(): HttpProtocol = client

/** The converter of a plain reply (the protocol's own). */
val CommonProtocol.defaultResponse: HttpProtocol.ResponseConverter<CommonProtocol.Response>
    get() = converter

/**
 * Every current setting (3014: Cmd -> Status, 2103 is whether the camera records) with the
 * camera's status flag (3016) under "3016"; the flag is left out when the camera did not answer.
 */
suspend fun CommonProtocol.getAllSettings(): ApiResult<Map<String, String>> {
    val values = getParameterValues()
    val flag = getFlag()
    val all = LinkedHashMap(values.data)
    if (flag.isSuccess && flag.data.success) {
        all["3016"] = flag.data.getValue("Status")
    }
    return ApiResult(code = values.code, statusCode = values.statusCode, data = all)
}

/** CommonProtocol.uploadFwFile's upload: the multipart POST of CommonProtocolUploadFwFile.kt. */
internal fun uploadFwFileAsync(mUrl: String, name: String, file: File, listener: ProgressCallback, deferred: CompletableDeferred<String>): Boolean =
    uploadFwFile(name, mUrl, file, listener, deferred)

/** The text between the first start tag and the following end tag, or "". */
fun substringBetween(text: String, start: String, end: String): String = XmlText.extractBetween(text, start, end)

val CommonProtocol.Response.isSuccess: Boolean
    get() = success

fun CommonProtocol.Response.extractTag(key: String): String = getValue(key)

val CommonProtocol.Element.Attr.rawValue: String
    get() = value
