/*
 * Posts a file to the device's CGI endpoint as one multipart/form-data request and reports the
 * outcome through the given deferred instead of a return value. The body has three pieces: a UTF-8
 * part header, the raw file streamed in 4 KB chunks with progress callbacks, and a closing
 * boundary. Its total length is computed before sending. A 200 response completes the deferred
 * with true and the response text. Any other status, or any exception, completes it with false and
 * a message.
 */
package com.renvofen.hisicase

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CompletableDeferred
import kotlin.Pair
import unnamed.ProgressCallback

/**
 * 上传固件到设备添加识别中
 */
suspend fun LyCase.uploadFwFile(
    file: File,
    listener: ProgressCallback,
    completableDeferred: CompletableDeferred<Pair<Boolean, String>>
) {
    var connection: HttpURLConnection? = null
    try {
        val fileName = file.name
        val params = HashMap<String, String>()
        // The timestamp makes the boundary differ between calls, so it is unlikely to appear
        // inside the file bytes.
        val BOUNDARY =
            "---------" + "WebKitFormBoundary" + SimpleDateFormat("SSSssmmHHddMMyyyy").format(Date())
        val sb = StringBuilder()
        // Each params entry would become its own text part, placed before the file part.
        for (key in params.keys) {
            sb.append("--$BOUNDARY\r\n")
            sb.append("Content-Disposition: form-data; name=\"$key\"\r\n")
            sb.append("\r\n")
            sb.append("${params[key]}\r\n")
        }
        sb.append("--").append(BOUNDARY).append("\r\n")
        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
            .append(fileName)
            .append("\"\r\n")
        sb.append("Content-Type: application/octet-stream\r\n\r\n")
        val starBytes = sb.toString().toByteArray(Charsets.UTF_8)

        val endBytes = ("\r\n--" + BOUNDARY + "--\r\n").toByteArray(Charsets.UTF_8)

        val url: URL = URL(protocol.cgiUrl + "?custom=1&cmd=5001")
        val uploadLength = file.length()
        println("上传文件： $url")
        connection = url.openConnection() as HttpURLConnection

        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$BOUNDARY")
        // Content-Length must equal the exact number of bytes written below. For example, 150
        // header bytes + 10,000 file bytes + 40 trailer bytes gives 10,190.
        connection.setRequestProperty(
            "Content-Length",
            (starBytes.size + uploadLength + endBytes.size).toString()
        )
        connection.connectTimeout = 60000
        connection.readTimeout = 60000
        connection.doOutput = true

        var totalProgress: Long = 0

        connection.outputStream.use { out ->
            out.write(starBytes)

            file.inputStream().use { fin ->
                val temp = ByteArray(1024 * 4)
                var leng: Int
                // read returns at most 4096 bytes, or -1 at end of file, and only the first leng
                // bytes of temp are written.
                while (fin.read(temp).also { leng = it } != -1) {
                    out.write(temp, 0, leng)
                    totalProgress += leng.toLong()

                    println("progress   $totalProgress   fileLength=$uploadLength")
                    // This is called after every chunk with the running total. For a 10,000-byte
                    // file where each read fills the buffer, the totals are 4096, 8192, then
                    // 10000.
                    listener.onProgress(totalProgress, uploadLength, true)
                }
            }
            out.write(endBytes)
        }

        if (connection.responseCode == 200) {
            // Response lines are joined with their line breaks dropped.
            val ret: String = connection.inputStream.use { inputStream ->
                InputStreamReader(inputStream, "UTF-8").use { reader ->
                    BufferedReader(reader).use { bfr ->
                        val b = StringBuilder()
                        var line: String?
                        while (bfr.readLine().also { line = it } != null) {
                            b.append(line)
                        }
                        b.toString()
                    }
                }
            }
            println("识别结果:$ret")

            completableDeferred.complete(true to ret)

        } else {
            val responseMessage = connection.responseMessage
            println("网络上传失败:${connection.responseCode}   message=$responseMessage")
            completableDeferred.complete(false to "网络上传失败:${connection.responseCode}-${responseMessage}")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions also complete the deferred, so a caller waiting in uploadFwFileAwait is
        // resumed instead of hanging.
        completableDeferred.complete(false to "error = $e")
        println("网络上传失败:$e")
    } finally {
        connection?.disconnect()
    }
}
