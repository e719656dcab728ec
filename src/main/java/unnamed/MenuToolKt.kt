package unnamed

import java.io.InputStream
import java.io.OutputStream

/** Kotlin library functions as MenuTool calls them from Java (with the default-argument mask). */
object ByteStreams {
    @JvmStatic
    fun copyTo(input: InputStream, output: OutputStream, bufferSize: Int, mask: Int, marker: Any?): Long =
        input.copyTo(output, if (mask and 2 != 0) DEFAULT_BUFFER_SIZE else bufferSize)
}

object StringsHelper {
    @JvmStatic
    fun equals(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}

object StringNumbers {
    @JvmStatic
    fun toIntOrNull(text: String): Int? = text.toIntOrNull()
}

object CollectionOps {
    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}

object CollectionFactory {
    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
}
