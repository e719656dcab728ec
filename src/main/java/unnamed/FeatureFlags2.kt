package unnamed

/**
 * Per-build renames of camera menu entries (QzCase.mergeMenuOverrides): menu key -> the title and
 * option labels shown instead of the camera's. This build renames none.
 */
object FeatureFlags2 {
    class MenuOverride(val title: String, val optionNames: Map<String, String>)

    @JvmStatic
    fun getOverrides(): Map<String, MenuOverride> = emptyMap()
}
