@file:JvmName("LyKtHelpers")

package unnamed

import java.io.File

/** Kotlin callers' file.fileMd5(): the MD5 that FileMd5Kt computes for the whole file. */
fun File.fileMd5(): String = FileMd5Kt.fileMd5(this)

/** HCProtocol's formatFileSize(bytes): the size as text (Long.formatFileSize). */
fun formatFileSize(size: Long): String = size.formatFileSize()
