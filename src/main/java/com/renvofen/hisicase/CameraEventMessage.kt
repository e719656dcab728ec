/*
 * Keeps a TCP connection to port 3333 of host and hands each received chunk, decoded as UTF-8, to
 * the listener with code 1. connectTo runs the blocking read loop on the IO dispatcher and
 * suspends until that loop ends or fails. Each chunk goes to a coroutine on the main-thread scope,
 * which switches back to IO to decode it. release stops the loop, closes the input stream and
 * socket, and cancels every coroutine started on the scope.
 */
package com.renvofen.hisicase

import androidx.lifecycle.MutableLiveData
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LogUtil

class CameraEventMessage(val host: String, private var listener: Listener?) {
    companion object {
        const val INVALID_CODE: Int = -1
    }

    interface Listener {
        fun onMessage(code: Int, message: String?)
    }

    private var job: Job? = null
    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null

    @Volatile
    private var running = true //后续都不再接收

    @Volatile
    private var alive = true
    /**
     * Under this supervisor a failing child coroutine does not cancel its siblings; cancelling it
     * in release ends all work started through scope.
     */
    private val supervisorJob = SupervisorJob()
    val errorLiveData: MutableLiveData<Throwable> by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Throwable>() }

    /**
     * Receives exceptions left uncaught by coroutines launched on scope, including those from
     * launchTask, and posts them to errorLiveData.
     */
    inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            postError(exception)
        }
    }

    private val exceptionHandler = ExceptionHandler()
    private val scope = CoroutineScope(Dispatchers.Main + supervisorJob + exceptionHandler)

    private fun closeSockets() {
        // The listener is cleared first, so a chunk still queued in process is no longer delivered
        // after closing.
        listener = null

        try {
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        inputStream = null

        try {
            socket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        socket = null
    }

    private suspend fun connect() {
        running = true
        LogUtil.log("CameraEventMessage:connect")
        try {
            val open = Socket()

            // The connection attempt gives up after 5000 ms. Failures reach the catch below, which
            // only logs them, and finally still closes everything.
            open.connect(InetSocketAddress(host, 3333), 5000)

            inputStream = open.getInputStream()
            outputStream = open.getOutputStream()

            val bytes = ByteArray(500)
            LogUtil.log("CameraEventMessage:rev...")
            var read: Int
            while (running) {
                if (open.isConnected) {
                    read = inputStream?.read(bytes) ?: -1
                    if (read != -1) {
                        // The buffer is reused by the next read while the launched coroutine may
                        // run later, so each chunk gets its own copy of exactly read bytes; for
                        // example, a 120-byte read yields a 120-byte array.
                        val chunk = bytes.copyOf(read)
                        val size = read
                        scope.launch { process(chunk, size) }
                    }
                } else {
                    running = false
                    LogUtil.log("CameraEventMessage:break")
                }
            }
            socket = open
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log("CameraEventMessage:Exception  $e")
        } finally {
            LogUtil.log("CameraEventMessage:clean")
            closeSockets()
        }
    }

    suspend fun connectTo() {
        withContext(Dispatchers.IO) {
            connect()
        }
    }

    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(block = block)
    }

    private fun postError(it: Throwable) {
        errorLiveData.value = it
    }

    fun release() {
        LogUtil.log("CameraEventMessage:onRelease")
        // The loop checks this flag between reads; closing the stream ends a read that is blocked.
        running = false
        alive = false
        closeSockets()
        supervisorJob.cancel()
    }

    /**
     * Only the first read bytes are decoded, so a UTF-8 character split across two chunks arrives
     * in two separate pieces.
     */
    private suspend fun process(bytes: ByteArray, read: Int) {
        withContext(Dispatchers.IO) {
            try {
                val hoststring = String(bytes, 0, read, Charsets.UTF_8)

                listener?.onMessage(1, hoststring)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
