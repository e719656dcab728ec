/*
 * Returns the fileMd5 string of the given file unchanged.
 */
package com.renvofen.hisicase

import java.io.File
import unnamed.fileMd5

suspend fun LyCase.md5Of(file: File): String {
    return file.fileMd5()
}
