/*
 * Receives a stream of JSON values over TCP and hands each one, converted by converter, to
 * listener. It works either as a client connected to remoteHost:port or as a server accepting
 * clients on localHost:port. In client mode, connectAndReceive reads on an IO coroutine until the
 * stream ends, and stopEvent closes the shared clientSocket. In server mode, start binds
 * serverSocket and launches the accept loop as job, and each accepted socket gets its own handler
 * coroutine and stays in clients until it finishes. shutdown tears down the server side: it
 * cancels job, closes serverSocket and closes every tracked client.
 */
package com.renvofen.haisicase

import android.util.Log
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import com.google.gson.JsonStreamParser
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope

class HsSocketEvent<T>(
    private val remoteHost: String,
    private val localHost: String,
    private val port: Int,
    private val bufferSize: Int = 100,
    private val converter: Converter2<T>,
    private val listener: (T) -> Unit,
) {

    /**
     * Set by connectAndReceive and cleared by stopEvent after a successful close, so a non-null
     * value means a client connection may still be open.
     */
    var clientSocket: Socket? = null
    var serverSocket: ServerSocket? = null

    var job: Job? = null

    /**
     * Accepted sockets still being handled; a copy-on-write set lets shutdown iterate while
     * handler coroutines remove entries concurrently.
     */
    private val clients = CopyOnWriteArraySet<Socket>()

    // 作为客户端连接，挂起直到协程被取消
    suspend fun connectAndReceive(scope: CoroutineScope) =
        suspendCancellableCoroutine<Unit> { cont ->
            scope.launch(Dispatchers.IO) {  // 指定IO线程
                try {
                    // 先停止已有的连接
                    if (clientSocket != null) {
                        // A repeated call closes the previous connection first, so only one client
                        // socket is held at a time.
                        stopEvent()
                    }
                    Log.i(this.javaClass.simpleName, "connectAndReceive")
                    Socket().also { socket ->
                        clientSocket = socket
                        socket.connect(InetSocketAddress(remoteHost, port))
                        val inputStream: InputStream = socket.getInputStream()
                        val reader = JsonStreamParser(InputStreamReader(inputStream, Charsets.UTF_8))
                        // JsonStreamParser splits the stream into consecutive JSON values, so a
                        // message may span several reads and characters are decoded across reads.
                        while (reader.hasNext()) {
                            // toString re-serializes the parsed element as JSON text, which is
                            // what converter receives.
                            val msg = reader.next().toString()
                            // withContext suspends the read loop, so messages reach the listener
                            // one at a time and in arrival order; failures are caught below.
                            withContext(Dispatchers.Default) {
                                listener.invoke(converter.convert(msg))
                            }
                        }
                        // Reached when hasNext returns false, meaning the remote side ended the
                        // stream.
                        inputStream.close()
                        Log.i(this.javaClass.simpleName, "connectAndReceive:close")
                    }
                } catch (e: Exception) {
                    // Failures from connecting, reading, conversion and the listener all end here
                    // and are only logged.
                    Log.i(this.javaClass.simpleName, "connectAndReceive:exception=$e")
                } finally {
                    stopEvent()  // 确保资源释放
                }
            }

            // 协程取消时关闭连接
            cont.invokeOnCancellation {
                stopEvent()
            }
        }

    // 作为服务器监听客户端连接
    suspend fun start(): Boolean = withContext(Dispatchers.IO) {
        try {
            serverSocket = ServerSocket().apply {
                reuseAddress = true
                bind(InetSocketAddress(localHost, port))
            }
            // The loop runs in its own scope, not the caller's, so start returns true right after
            // binding while accepting continues until shutdown.
            job = CoroutineScope(Dispatchers.IO).launch {
                startSocketServer()
            }
            true
        } catch (e: Exception) {
            Log.i("HsSocketEvent", "Cannot listen: $e")
            false
        }
    }

    suspend fun startSocketServer() {
        coroutineScope {
            val server = serverSocket ?: return@coroutineScope
            try {
                // accept blocks without checking cancellation, so a cancelled job leaves this loop
                // only once serverSocket is closed and accept throws.
                while (isActive) {  // 检查协程是否活跃
                    val client = server.accept()
                    clients.add(client)
                    // Each client gets a child coroutine, so a slow client does not hold up
                    // accepting others, and cancelling job cancels the handlers too.
                    launch(Dispatchers.IO) {
                        handleClient(client)
                    }
                }
            } catch (e: CancellationException) {
                throw e  // 协程取消时传播异常
            } catch (e: Exception) {
                Log.i("HsSocketEvent", "Server closed: $e")
            } finally {
                server.close()
            }
        }
    }

    private suspend fun CoroutineScope.handleClient(client: Socket) {
        try {
            client.use { socket ->
                val reader = JsonStreamParser(
                    InputStreamReader(socket.getInputStream(), Charsets.UTF_8)
                )
                // isActive is checked only between messages; a blocked hasNext waits for data or
                // for the socket to close.
                while (isActive && reader.hasNext()) {
                    val msg = reader.next().toString()
                    withContext(Dispatchers.Default) {
                        listener(converter.convert(msg))
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.i("HsSocketEvent", "Client closed: $e")
        } finally {
            // Removing the socket in finally keeps clients limited to live handlers, however the
            // handler ends.
            clients.remove(client)
        }
    }

    // 安全关闭资源
    fun stopEvent() {
        // Returns immediately when there is no client socket, so repeated calls from the finally
        // block and the cancellation handler do nothing extra.
        val client = clientSocket ?: return
        try {
            client.close()
            // Cleared only after close succeeds; if close throws, the field keeps the socket.
            clientSocket = null
            Log.i(HsSocketEvent::class.java.simpleName, "stopEvent")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shutdown() {
        job?.cancel()
        serverSocket?.close()
        // runCatching keeps one failing close from skipping the remaining sockets.
        clients.forEach { runCatching { it.close() } }
        clients.clear()
    }

    interface Converter2<T> {
        /**
         * Receives the JSON text of one value; the result goes straight to listener.
         */
        fun convert(message: String?): T
    }
}
