/*
 * Opens a TCP connection on the IO dispatcher and reads characters in chunks of at most
 * bufferSize. Each chunk goes through decoder, and the result is handed to callback on the Main
 * dispatcher. start launches connectAndReceive, which stays suspended while a separate coroutine
 * does the blocking reads. The socket field is shared between that reader and closeSocket, which
 * cancellation calls to unblock a pending read.
 */
package com.renvofen.hisicase

import android.util.Log
import java.io.InputStream
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers

class SocketEvent<T>(
    private val host: String,
    private val port: Int,
    private val bufferSize: Int = 100,
    private val decoder: StringDecoder<T>,
    private val callback: (data: T) -> Unit
) {

    /**
     * Turns each received text chunk into the value passed to callback.
     */
    interface StringDecoder<T> {
        fun decode(str: String?): T
    }

    /**
     * 套接字数据接收
     */
    @Volatile
    private var socket: Socket? = null

    fun start(scope: CoroutineScope): Job {
        return scope.launch {
            connectAndReceive(scope)
        }
    }

    /**
     * Synchronized on this instance, like the finally block, so clearing the field cannot
     * interleave. Shutting down input first makes a blocked read end.
     */
    @Synchronized
    fun closeSocket() {
        Log.i(this.javaClass.simpleName, "connectAndReceive stopEvent")
        try {
            socket?.shutdownInput()
            socket?.close()
            socket = null
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(this.javaClass.simpleName, "connectAndReceive stopEvent e=$e")
        }
    }

    // Suspends until cancelled; cancellation closes the socket.
    suspend fun connectAndReceive(scope: CoroutineScope) {
        suspendCancellableCoroutine<Unit> { continuation ->

            scope.launch(Dispatchers.IO) {
                // The reader is launched in the outer scope, not as a child here, so cancelling
                // the Job stops it only by closing the socket.
                val connection = Socket()
                try {
                    if (socket != null) {
                        closeSocket()
                    }
                    Log.i(this.javaClass.simpleName, "connectAndReceive")
                    socket = connection
                    connection.connect(InetSocketAddress(host, port))
                    val inputStream: InputStream = connection.getInputStream()
                    // Decodes bytes with the platform default charset.
                    val reader = InputStreamReader(inputStream)
                    val receiveData = CharArray(bufferSize)
                    // read returns -1 at end of stream, which skips or ends the loop.
                    var receiveSize = reader.read(receiveData)
                    // 在这里接收和处理数据

                    // 不断读取数据直到连接关闭或发生异常
                    while (receiveSize > 0) {
                        // Copied into a String before the buffer is reused by the next read. Each
                        // read of up to bufferSize characters (100 by default) is delivered separately,
                        // so one longer message reaches the callback in several pieces.
                        val receiveText = String(receiveData, 0, receiveSize)
                        scope.launch(Dispatchers.Main) {
                            // 处理数据
                            callback(decoder.decode(receiveText))
                        }
                        receiveSize = reader.read(receiveData)
                    }
                    inputStream.close()

                    Log.i(this.javaClass.simpleName, "connectAndReceive:close")
                } catch (e: Exception) {
                    Log.i(this.javaClass.simpleName, "connectAndReceive:exception=$e")
                } finally {
                    // Runs on end of stream and on exceptions, so this connection is always released.
                    synchronized(this@SocketEvent) {
                        // Clears the field only if it still holds this connection, so a newer
                        // connection set by another call is kept.
                        if (socket === connection) socket = null
                    }
                    // runCatching ignores errors from closing a socket that closeSocket may
                    // already have closed.
                    runCatching { connection.close() }
                }
            }
            continuation.invokeOnCancellation {
                closeSocket()
            }
        }
    }
}
