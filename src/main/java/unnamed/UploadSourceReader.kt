/*
 * Builds an UploadTask from a picked local file or content uri, and later reopens its bytes from
 * the uri string the task keeps. createTask reads the name, size and modified time from the File
 * for file: uris, or from the first row of a ContentResolver query otherwise, then settles the
 * mime type; openStream takes the same file-or-resolver branch on the parsed task uri.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.renvofen.dashcamplayer.cloud.model.UploadState
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/** Reads a picked local video: an upload task from its uri (name, size, time, type) and its bytes. */
class UploadSourceReader(private val context: Context) {

    fun createTask(uri: Uri): UploadTask {
        var name: String? = null
        var size = -1L
        var modified = 0L
        if (uri.scheme == "file") {
            val file = File(checkNotNull(uri.path))
            name = file.name
            size = if (file.isFile) file.length() else -1L
            modified = file.lastModified()
        } else {
            // The row may lack any column, so each is read only when present and non-null; a null
            // cursor or an empty one keeps the defaults of -1 size and 0 time.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    val modifiedIndex = cursor.getColumnIndex("date_modified")
                    if (nameIndex >= 0) name = cursor.getString(nameIndex)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex)
                    // date_modified is in seconds, so it is multiplied by 1000 to match
                    // File.lastModified in milliseconds; for example, 60 becomes 60000.
                    if (modifiedIndex >= 0 && !cursor.isNull(modifiedIndex)) modified = cursor.getLong(modifiedIndex) * 1000L
                }
            }
        }
        val fileName = name ?: uri.lastPathSegment ?: throw IOException("No name")
        // This refuses both -1 (unknown size, or not a regular file) and 0 (an empty file), so
        // every task it returns has a positive total.
        if (size <= 0L) {
            throw IOException("No size")
        }
        val mime = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
        return UploadTask(uri.toString(), fileName, size, modified, mime, UploadState.WAITING, 0L, "")
    }

    fun openStream(task: UploadTask): InputStream {
        val uri = Uri.parse(task.uri)
        if (uri.scheme == "file") {
            return FileInputStream(checkNotNull(uri.path))
        }
        return context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open ${task.uri}")
    }
}
