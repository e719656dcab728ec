/*
 * Maps a file path or URL to a numeric type from a single f, b, l or r marker in its base name.
 * enableFromKey must first switch detection on, and until then detectFileType returns null.
 */
package unnamed

/**
 * 根据文件名中的方向标记（f/b/l/r）识别文件类型
 */
object FileTypeChecker {

    // 文件类型常量
    const val LEFT_TYPE = 2    // l - left
    const val RIGHT_TYPE = 4   // r - right

    // 开关控制变量
    @Volatile
    private var enabled = false

    // 路径模式正则表达式
    private val EXTENSION_PATTERN = Regex("(?:^|_)([fblr])(?:_|$)")

    /**
     * 获取当前启用状态
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * 检测文件类型
     * @param path 文件路径或URL
     * @return 文件类型常量，未启用时返回 null
     */
    fun detectFileType(path: String): Int? {
        if (!isEnabled()) return null
        // The query, directories and extension are stripped and case is ignored, so
        // "C:\x\clip_R.mp4?t=1" becomes "clip_r" and yields RIGHT_TYPE. A name whose marker is not
        // bounded by underscores or an end yields 0.
        val maxType = path
            .substringBefore('?')
            .replace('\\', '/')
            .substringAfterLast('/')
            .substringBeforeLast('.')
            .lowercase()
            .let { EXTENSION_PATTERN.find(it)?.groupValues?.get(1) }
            ?.let {
                when(it) {
                    "l" -> LEFT_TYPE
                    "r" -> RIGHT_TYPE
                    "f" -> 1
                    "b" -> 3
                    else -> 0
                }
            } ?: 0
        return maxType
    }

    /**
     * 根据key设置启用状态
     * @param key 验证密钥
     */
    fun enableFromKey(key: String) {
        // Whitespace is trimmed and case ignored; any other key turns detection off again.
        enabled = key.trim().equals("FREEXAR_OMNI_4", ignoreCase = true)
    }
}
