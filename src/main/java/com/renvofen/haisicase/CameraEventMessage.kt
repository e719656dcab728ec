/*
 * Receives a camera byte stream, either over TCP from host port 58699 or as UDP datagrams on local
 * port 49142, and passes each chunk read to process. process hands the raw chunk to the listener
 * at once. It also gathers the chunk as uppercase hex text and as raw bytes until checkMsgComplete
 * sees receivedLength reach expectedLength, checks a trailing two's-complement checksum and
 * delivers the hex string on the main thread. The read loops run in coroutines of a Main-based
 * supervisor scope. They end when stop clears both flags or the socket fails, and errors that
 * escape launched coroutines are posted to errorData.
 */
package com.renvofen.haisicase

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket

class CameraEventMessage(
    val host: String,
    private var listener: MessageListener?
) {
    companion object {
        const val NONE = -1
    }

    interface MessageListener {
        fun onMessage(type: Int, message: Any?)
    }

    private var job: Job? = null

    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    var datagramSocket: DatagramSocket? = null

    private var receivedLength = 0
    var expectedLength = 0

    var lastMessage: Any? = null

    /**
     * The receive loops exit only when both this and isRev are false; stop clears both, while the
     * end of the TCP stream clears only this one.
     */
    @Volatile
    private var isConnected = true
    @Volatile
    private var isRev = true

    private val supervisorJob = SupervisorJob()
    /**
     * Catches exceptions that escape coroutines started in scope; because scope runs on
     * Dispatchers.Main, setting errorData.value here happens on the main thread.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, error ->
        postError(error)
    }

    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Main + supervisorJob + exceptionHandler
    )
    /**
     * Created without synchronization, so it is expected to be first touched from the main thread.
     */
    val errorData: MutableLiveData<Throwable> by lazy(mode = LazyThreadSafetyMode.NONE) {
        MutableLiveData<Throwable>()
    }
    var ready = true
        get() {
            return field
        }
    /**
     * Hex text of every byte received since the last completed message, two characters per byte.
     */
    private val sb = StringBuilder()
    /**
     * Raw bytes matching sb; checkMsgComplete treats the last byte as the checksum.
     */
    private val byteByteBuffer = mutableListOf<Byte>()
    /**
     * Passed to the listener unchanged; reset to NONE after each completed message.
     */
    var type = NONE

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(block = block)
    }

    fun postError(error: Throwable) {
        errorData.value = error
    }

    /**
     * Closing the datagram socket makes a blocked receive throw, which ends udpPort through its
     * catch; the TCP socket is left to disconnect.
     */
    fun stop() {
        isConnected = false
        isRev = false
        datagramSocket?.close()
        job?.cancel()
    }

    suspend fun udpPort() {
        ready = true
        isConnected = true
        isRev = true
        try {
            println("DSocket.DatagramSocket")
            datagramSocket = withContext(Dispatchers.IO) {
                // Binds a fixed local port; if the port is already in use the constructor throws
                // and the method only logs the exception.
                DatagramSocket(49142)
            }
            //定义缓存以存放读取的数据
            val buffer = ByteArray(1024)
            //创建一个packet用以接收
            val dpk = DatagramPacket(buffer, buffer.size)
            var rev_size = 0
            withContext(Dispatchers.Main) {
            }
            println("sdhfuisdfghusdifgh 11 $isConnected $isRev")
            //通过while一直接收
            while(true){
                if (!(isConnected || isRev)){
                    break
                }
                println("sdhfuisdfghusdifgh 00 $isConnected $isRev")
                //接收是阻塞状态所以用协程
                withContext(Dispatchers.IO) {
                    //会一直阻塞，当接收到服务器发出的包时，dpk里会有数据
                    datagramSocket!!.receive(dpk)
                }
                println("sdhfuisdfghusdifgh -1 $isConnected $isRev")
                // After receive, length holds the size of the datagram just read, so only that
                // prefix of buffer is processed.
                rev_size = dpk.length
                println("sdhfuisdfghusdifgh 22 ${buffer} ${dpk.length}")
                if (rev_size == -1) {
                    AppLogger.log("CameraEventMessage:break")
                    break
                }
                withContext(Dispatchers.Main) {
                }
                println("sdhfuisdfghusdifgh 33 ${dpk.data} ${dpk.length}")
                val temp = dpk.data
                temp.let { process(temp, dpk.length) }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
            AppLogger.log("CameraEventMessage:Exception $exp")
            withContext(Dispatchers.Main) {
            }
        }
    }

    /**
     * Needs at least one buffered byte, since the last byte is split off as the checksum. Example:
     * bytes 01 02 FD give a calculated checksum of FD, which matches the last byte, so the
     * listener gets "0102FD".
     */
    suspend fun checkMsgComplete() {
        if (receivedLength >= expectedLength) {
            val checksum = byteByteBuffer.subList(0, byteByteBuffer.size - 1)
                .toByteArray()
            val calculatedChecksum = computeChecksum(checksum)
            val receivedChecksum = byteByteBuffer[byteByteBuffer.size - 1]
            val isChecksumValid = calculatedChecksum == receivedChecksum
            lastMessage = sb.toString()
            sb.clear()
            byteByteBuffer.clear()
            receivedLength = 0
            expectedLength = 0
            // State is cleared before the switch, so new data may start a fresh message while the
            // listener runs; the listener is called only for a valid checksum, but type is reset
            // either way.
            withContext(Dispatchers.Main) {
                if (isChecksumValid) {
                    listener?.onMessage(type, lastMessage)
                }
                type = NONE
            }
        }
    }

    /**
     * Dropping the listener first stops further callbacks; closing the socket makes a blocked read
     * in connect throw and so ends that loop.
     */
    fun disconnect() {
        try {
            listener = null
            inputStream?.close()
            socket?.shutdownInput()
            socket?.close()
            inputStream = null
            socket = null
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    suspend fun connect() {
        isConnected = true
        isRev = true
        AppLogger.log("CameraEventMessage:connect")
        try {
            Socket().also { socket = it }.apply {
                // Waits at most 5000 ms for the TCP connection before throwing.
                connect(InetSocketAddress(host, 58699), 5000)
                val stream = getInputStream()
                this@CameraEventMessage.inputStream = stream
                this@CameraEventMessage.outputStream = getOutputStream()
                val rev = ByteArray(500)
                AppLogger.log("CameraEventMessage:rev...")
                //通过while一直接收
                while (true) {
                    if (!(isConnected || isRev)) {
                        break
                    }
                    // While isConnected is false but isRev is still true, the loop spins without
                    // reading.
                    if (!isConnected) continue
                    var bytes = stream.read(rev)
                    // -1 means the peer closed the stream.
                    if (bytes == -1) {
                        this@CameraEventMessage.isConnected = false
                        AppLogger.log("CameraEventMessage:break")
                        break
                    }
                    process(rev, bytes)
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
            AppLogger.log("CameraEventMessage:Exception")
        } finally {
            // Runs on every exit path, including cancellation and errors; close failures are
            // ignored.
            runCatching { socket?.close() }
            AppLogger.log("CameraEventMessage:clean")
        }
    }

    fun connectTo() {
        // The job runs on Dispatchers.IO instead of the scope's Main dispatcher, so the blocking
        // connect and reads stay off the main thread; a later call replaces the stored job.
        job = scope.launch(Dispatchers.IO) { connect() }
    }

    fun connectToUdp() {
        job = scope.launch(Dispatchers.IO) { udpPort() }
    }

    // Two's complement of the byte sum
    fun computeChecksum(data: ByteArray): Byte {
        var sum = 0
        for (byte in data) {
            sum += byte.toInt()
        }
        // Negating the sum makes the data plus the checksum add up to a zero low byte; for 01 02
        // the sum is 3, the result is (byte)-3, which is FD, and 01+02+FD = 0x100.
        return (sum.inv() + 1).toByte()
    }

    suspend fun process(it: ByteArray, bytes: Int) {
        withContext(Dispatchers.IO) {
            try {
                // Decoded one chunk at a time, so a multibyte UTF-8 character split across two
                // reads decodes as replacement characters.
                var str = String(it, 0, bytes, Charsets.UTF_8)
                for (i in 0 until bytes) {
                    // Negative bytes print unsigned; for example -1 becomes "FF" and 10 becomes
                    // "0A".
                    sb.append(String.format("%02X", it[i]))
                    byteByteBuffer.add(it[i])
                }
                receivedLength += bytes
                // Called on the IO thread for every chunk with the current type, apart from the
                // completed-message callback in checkMsgComplete.
                listener?.onMessage(type, str)
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
        }
    }
}
