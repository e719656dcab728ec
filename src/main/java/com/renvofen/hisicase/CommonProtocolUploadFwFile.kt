/*
 * Uploads one file to a URL as a multipart/form-data POST and returns the server's reply through a
 * CompletableDeferred. uploadFwFile builds the part header and the closing boundary as UTF-8 bytes
 * first, so the exact body length is known. It then streams the file in 4 KB chunks while
 * reporting progress, and completes the deferred with the response body, a failure message or the
 * exception text. It blocks its thread. awaitUploadResult returns only after that same deferred
 * has been completed.
 */
package com.renvofen.hisicase

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.CompletableDeferred

import unnamed.ProgressCallback

internal fun uploadFwFile(name: String, mUrl: String, file: File, listener: ProgressCallback, completableDeferred: CompletableDeferred<String>): Boolean {
    var readerStream: BufferedReader? = null
    var inputStream: InputStreamReader? = null
    var outputStream: OutputStream? = null
    var connection: HttpURLConnection? = null
    var fileInputStream: FileInputStream? = null
    var isComplete = false
    val map = HashMap<String, String>()
    // The suffix is the clock time as digits, so the boundary differs between calls.
    val BOUNDARY = "---------WebKitFormBoundary" + SimpleDateFormat("SSSssmmHHddMMyyyy").format(Date())
    val textEntity = StringBuilder()
    for (key in map.keys) {
        textEntity.append("--" + BOUNDARY + "\r\n")
        textEntity.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n")
        textEntity.append("\r\n")
        textEntity.append(map.get(key) + "\r\n")
    }
    // The file part is named "fileName", and its raw bytes follow the blank line that ends this
    // header.
    textEntity.append("--" + BOUNDARY + "\r\n")
        .append("Content-Disposition: form-data; name=\"fileName\"; filename=\"" + name + "\"\r\n")
        .append("Content-Type: application/octet-stream" + "\r\n\r\n")
    val strBuf = textEntity.toString()
    val headerInfo = strBuf.toByteArray(Charset.forName("UTF-8"))
    val endInfo = "\r\n--" + BOUNDARY + "--\r\n"
    val endInfo_byte = endInfo.toByteArray(Charset.forName("UTF-8"))
    try {
        val mURL = URL(mUrl)
        val mfileSize = file.length()
        println("上传文件： " + mURL + "   文件名=" + name)
        connection = mURL.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
        // The length is header + file + end, e.g. 120 + 5000 + 50 = 5170 bytes, and it must equal
        // what is written below.
        connection.setRequestProperty("Content-Length", (headerInfo.size + mfileSize + endInfo_byte.size).toString())
        // Fixed-length mode streams the body unbuffered, so writing more or fewer bytes than
        // declared fails the request.
        connection.setFixedLengthStreamingMode(headerInfo.size + mfileSize + endInfo_byte.size)
        connection.setDoOutput(true)
        outputStream = connection.getOutputStream()
        fileInputStream = FileInputStream(file)

        //先将多文本数据写流
        outputStream!!.write(headerInfo)

        //实现数据实时更新（流读取）
        val bufferSize = 1024 * 4
        val buffer = ByteArray(bufferSize)
        var len: Int
        var all: Long = 0
        // Only len bytes are written, since the last chunk is usually shorter than 4096.
        while (fileInputStream.read(buffer).also { len = it } != -1) {
            outputStream.write(buffer, 0, len)
            all += len.toLong()
            println("progress   $all")
            // For a 10000-byte file, the progress values are 4096, 8192 and 10000.
            listener.onProgress(all, mfileSize, true)
        }
        //写终止边界
        outputStream!!.write(endInfo_byte)
        // Reading responseCode finishes the request and waits for the reply.
        if (connection.responseCode == 200) {
            inputStream = InputStreamReader(connection.getInputStream(), "UTF-8")
            readerStream = BufferedReader(inputStream)
            val str = StringBuilder()
            var line: String? = null
            // readLine drops line endings, so the lines of a reply are joined with no separator.
            while (readerStream.readLine().also { line = it } != null) {
                str.append(line)
            }
            val audioResultStr = str.toString()
            println("识别结果:" + audioResultStr)
            // complete returns false if the deferred was already set, and that value becomes the
            // function's result.
            isComplete = completableDeferred.complete(audioResultStr)
        } else {
            val message = connection.responseMessage
            println("网络上传失败:" + connection.getResponseCode() + "   message=" + message)
            isComplete = completableDeferred.complete("网络上传失败:" + connection.getResponseCode() + "-" + message)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Failures become a string value too, so awaiting callers get text, not an exception.
        isComplete = completableDeferred.complete("error = $e")
    } finally {
        // Each close has its own try, so one failing close does not skip the others or the
        // disconnect.
        try {
            readerStream?.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        try {
            inputStream?.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        try {
            outputStream?.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        try {
            fileInputStream?.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        connection?.disconnect()
    }
    return isComplete
}

internal suspend fun awaitUploadResult(completableDeferred: CompletableDeferred<String>): String {
    return completableDeferred.await()
}
