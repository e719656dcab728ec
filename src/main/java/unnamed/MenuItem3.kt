package unnamed

/**
 * One item of a Ly camera's settings menu (LyMenuResponseConverter parses it from the camera's
 * XML): its command id, name, type (list, slide, park...), view type, slider range, hint and
 * options. needRefresh tells whether changing it needs the menu read again.
 */
class MenuItem3(
    var id: String = "",
    var name: String = "",
    var type: String = "",
    var viewType: Int = 0,
    var min: String = "",
    var max: String = "",
    var hint: String = "",
    var options: Array<MenuItem4> = emptyArray(),
) {
    var needRefresh: Int = 0

    /** The form compiled Kotlin callers use from Java: bit i of mask takes parameter i's default. */
    constructor(id: String?, name: String?, type: String?, viewType: Int, min: String?, max: String?, hint: String?, options: Array<MenuItem4>?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0 || id == null) "" else id,
        if (mask and 2 != 0 || name == null) "" else name,
        if (mask and 4 != 0 || type == null) "" else type,
        if (mask and 8 != 0) 0 else viewType,
        if (mask and 16 != 0 || min == null) "" else min,
        if (mask and 32 != 0 || max == null) "" else max,
        if (mask and 64 != 0 || hint == null) "" else hint,
        if (mask and 128 != 0 || options == null) emptyArray() else options,
    )

    /** The command sent to the camera: the item's id. */
    val cmd: String get() = id

    /** The key preferences are matched by: the item's id. */
    val key: String get() = id

    /** The text shown for the item: its name. */
    val label: String get() = name

    /** The item's choices. */
    val items: Array<MenuItem4> get() = options

    override fun toString(): String =
        "MenuItem3(id=$id, name=$name, type=$type, viewType=$viewType, min=$min, max=$max, needRefresh=$needRefresh, options=${options.size})"
}
