/*
 * Keeps a TCP connection to a camera at host:port and turns its byte stream into JSON object
 * strings for a listener. connectAsync queues the blocking connect on a pool thread. connect opens
 * the socket and reads 500-byte chunks until end of stream, an exception, or running turning
 * false, and its finally block closes the connection. Each chunk goes to handleData, which joins
 * it to the tail kept in pending and lets splitMessages cut out complete brace-balanced objects
 * and store the new tail. release stops the loop, drops the listener and shuts the pool down.
 */
package com.app.yzcase

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONException

import unnamed.LogUtil

class CameraEventMessage(
    private val host: String,
    private val port: Int,
    private var listener: MessageListener?
) {

    private var socket: Socket? = null
    private var input: InputStream? = null
    private var output: OutputStream? = null

    /**
     * Each connectAsync queues one blocking connect, and a pool of three lets up to three of them
     * run at once.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    /**
     * Written by connectAsync and release on the caller's thread and read by the loop on a pool
     * thread, hence volatile; the loop checks it only between reads.
     */
    @Volatile
    private var running = true

    /**
     * Holds the unclosed tail of the previous read, set by splitMessages and put in front of the
     * next chunk; connect clears it so a new connection never starts with old bytes.
     */
    private var pending = ""

    private val messageRegex = Regex("\\{\"msgid\":\".*?\"\\}")

    /**
     * Closing input also closes the socket, so a read blocked in connect fails and that loop ends
     * through its catch. Each close has its own try, so a failure in one does not skip the other.
     */
    fun closeConnection() {
        try {
            input?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        input = null

        try {
            socket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        socket = null
    }

    fun connect() {
        pending = ""
        LogUtil.log("CameraEventMessage:connect")
        if (socket != null) {
            try {
                socket!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log("CameraEventMessage: socket  close")
            }
        }
        try {
            val socket = Socket()
            socket.connect(InetSocketAddress(host, port), 5000)
            input = socket.getInputStream()
            output = socket.getOutputStream()
            // 监听相机返回的消息
            val buffer = ByteArray(500)
            LogUtil.log("CameraEventMessage:rev...")
            while(running) {
                if (!socket.isConnected) {
                    running = false
                    LogUtil.log("CameraEventMessage:break")
                    break
                }
                // read blocks until data arrives; -1 means the peer closed the stream, and a zero
                // count is skipped.
                val bytesRead = input?.read(buffer) ?: -1
                if (bytesRead < 0) break
                if (bytesRead > 0) {
                    handleData(buffer, bytesRead)
                }
            }
            LogUtil.log("CameraEventMessage: done")
            // the field only takes the socket once the read loop has ended
            this.socket = socket
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log("CameraEventMessage:Exception  $e")
        }finally {
            LogUtil.log("CameraEventMessage:clean")
            // This runs on every exit, including a failed connect; the listener stays for the next
            // connectAsync.
            closeConnection()
        }
    }

    fun connectAsync() {
        running = true
        executor.execute() { connect() }
    }

    /**
     * After shutdown the pool accepts no more tasks, so a later connectAsync on this instance
     * throws instead of reconnecting.
     */
    fun release() {
        LogUtil.log("CameraEventMessage:onRelease")
        running = false
        listener = null
        closeConnection()
        executor.shutdown()
    }

    /**
     * pending is updated before any delivery. An exception from decoding or from the listener,
     * such as JSONException, is caught, so reading goes on but the rest of that chunk's messages
     * are not delivered. Example: reads {"a":1}{"b": and then 2} deliver {"a":1}, then {"b":2}.
     */
    private fun handleData(data:ByteArray,len:Int) {
        try{
            val messageString = pending + String(data, 0, len) // 转换为字符串
            LogUtil.log("CameraEventMessage: thread ${Thread.currentThread().id}  data=" + messageString)

            // 提取消息体
            val messages = splitMessages(messageString)
            messages.forEach { message ->
                listener?.onMessage(message)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    /**
     * Returns each top-level brace-balanced object and ignores text outside them. Braces inside
     * strings count too. Example: x{"a":{}}{"b":1} yields {"a":{}} and {"b":1}. An unclosed
     * trailing object yields nothing; it is kept in pending, to be joined to the next read.
     */
    fun splitMessages(data: String): List<String> {
        val messages = mutableListOf<String>()
        // 默认标志
        var braceCount = 0
        var start = -1

        for (i in data.indices) {
            when (data[i]) {
                '{' -> {
                    if (braceCount == 0) start = i // 找到一个新 JSON 对象的起始
                    braceCount++
                }

                '}' -> if (braceCount > 0) {
                    braceCount--
                    if (braceCount == 0 && start != -1) {
                        val jsonMessage = data.substring(start, i + 1)
                        messages.add(jsonMessage)
                        start = -1
                    }
                }
            }
        }
        // Overwrites pending as a side effect, so each call replaces the tail left by the previous
        // call.
        pending = if (start != -1) data.substring(start) else ""
        return messages
    }

    /**
     * Matches only text that starts with {"msgid":" and runs to the first "} after it.
     */
    private fun findMessages(data: String): List<String> {
        val messages = mutableListOf<String>()
        messageRegex.findAll(data).forEach { matchResult ->
            messages.add(matchResult.value)
        }
        return messages
    }

    /**
     * onMessage may throw JSONException, and handleData catches it.
     */
    interface MessageListener {
        @Throws(JSONException::class)
        fun onMessage(message: String?)
    }


}
