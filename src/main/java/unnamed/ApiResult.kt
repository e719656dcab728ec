package unnamed

/**
 * Result of a camera request: code 0 is success; message/body carry the reply or the error text;
 * statusCode is the protocol's own status; data the parsed value (callers also pass it as result).
 * data reads as the value type itself, as callers use it; it is null when no value came back.
 */
class ApiResult<T> @JvmOverloads constructor(
    var code: Int = 0,
    message: String? = null,
    var body: String? = null,
    var statusCode: Int = 0,
    data: T? = null,
    result: T? = null,
    /** The page's title, its item total and any extra value the reply carries (Yz time-ruler pages). */
    var title: String = "",
    var total: Int = 0,
    var extra: Any? = null,
) {
    private var value: T? = data ?: result

    /** The reply's or the error's text; "" when none (callers test it with isEmpty()). */
    var message: String = message ?: ""

    /** The form compiled Kotlin callers use from Java: bit i of mask takes parameter i's default. */
    constructor(code: Int, message: String?, body: String?, statusCode: Int, data: T?, result: T?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) 0 else code,
        if (mask and 2 != 0) null else message,
        if (mask and 4 != 0) null else body,
        if (mask and 8 != 0) 0 else statusCode,
        if (mask and 16 != 0) null else data,
        if (mask and 32 != 0) null else result,
    )

    @Suppress("UNCHECKED_CAST")
    var data: T
        get() = value as T
        set(newValue) {
            value = newValue
        }

    val result: T
        get() = data

    /** The value, as Kotlin callers read it (getCurrentIndex()!!.value()). */
    fun value(): T = data

    val isSuccess: Boolean
        @JvmName("getSuccess") get() = code == 0

    fun isSuccess(): Boolean = code == 0

    /** Kotlin callers' other name for isSuccess (YzTimeRulerFileList: result.ok). */
    val ok: Boolean
        get() = code == 0

    /** Kotlin callers' name for isSuccess (YzProtocol: reply.success). */
    val success: Boolean
        @JvmName("success") get() = code == 0

    /** This result with some fields replaced (YzProtocol forces code -1 and picks the message). */
    fun copy(code: Int = this.code, message: String = this.message, body: String? = this.body,
             statusCode: Int = this.statusCode, data: T? = value): ApiResult<T> =
        ApiResult(code, message, body, statusCode, data)

    override fun toString(): String =
        "ApiResult(code=$code, message=$message, body=$body, statusCode=$statusCode, data=$value)"
}
