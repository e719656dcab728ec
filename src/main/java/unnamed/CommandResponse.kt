package unnamed

import org.json.JSONObject

/**
 * A Yz camera's reply to an /app/<cmd> request: the body as it came and the camera's "result"
 * code (0 is success; -1 when the body is empty or not JSON).
 */
class CommandResponse(val body: String, val code: Int) {
    val success: Boolean
        get() = code == 0

    override fun toString(): String = "CommandResponse(code=$code, body=$body)"

    companion object {
        @JvmStatic
        fun of(body: String?): CommandResponse {
            val text = body ?: ""
            val code = try {
                JSONObject(text).optInt("result", -1)
            } catch (e: Exception) {
                -1
            }
            return CommandResponse(text, code)
        }
    }
}
