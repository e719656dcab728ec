package unnamed

/** Hex text and bytes (CameraEventMessage's EDR packets): two hex digits a byte. */
object HexUtil {
    @JvmStatic
    fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** The bytes the hex text stands for, read as text. */
    @JvmStatic
    fun hexToString(hex: String): String = String(hexToBytes(hex))
}
