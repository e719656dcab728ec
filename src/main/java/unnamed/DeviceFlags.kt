package unnamed

/**
 * Build variant switches of the Yz file list: hide()/ShowTwo() select the older list converter
 * (MediaListConverter). This build is neither variant.
 */
object DeviceFlags {
    @JvmStatic
    fun hide(): Boolean = false

    @JvmStatic
    fun ShowTwo(): Boolean = false
}
