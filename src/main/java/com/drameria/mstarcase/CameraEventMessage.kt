/*
 * Receives event messages from a camera over a TCP connection to host on port 58699, or over UDP
 * on local port 49142, and forwards each received chunk to an OnMessageListener. connectTo and
 * connectToUdp start a read loop in scope; each loop hands raw bytes to process, which turns them
 * into text and a hex copy before calling the listener with the current messageType. switchEDRData
 * writes a checksummed command to the TCP output stream, so it only sends once connectTo has
 * connected. stop and disconnect clear the loop flags and close the sockets, and failures that
 * escape a coroutine are posted to errorLiveData.
 */
package com.drameria.mstarcase

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.HexUtil
import unnamed.LogUtil

/**
 * After disconnect sets listener to null, received data is dropped without notice, because every
 * call goes through a safe call.
 */
class CameraEventMessage(val host: String,private var listener: OnMessageListener?) {
    private var job: Job? = null
    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    var udpSocket: DatagramSocket? = null
    private var receivedLength = 0
    var expectedLength = 0
    var payload:Any? = null

    /**
     * Both flags are volatile because stop and disconnect run on other threads than the read
     * loops. The UDP loop ends only when both are false; the TCP loop keeps running while either
     * is true.
     */
    @Volatile
    private var receiving = true

    @Volatile
    private var active = true

    private val scopeJob = SupervisorJob()
    private val exceptionHandler = ExceptionHandler()
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and ExceptionHandler
     * routes uncaught failures to errorLiveData.
     */
    protected val scope = CoroutineScope(Dispatchers.Main + scopeJob + exceptionHandler)
    val errorLiveData: MutableLiveData<Throwable> by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Throwable>() }

    /**
     * Closing the UDP socket makes a blocked receive throw, and that ends udpPort through its
     * catch. Cancelling the job alone does not interrupt a blocking receive. The TCP socket is
     * left open here.
     */
    fun stop(){
        receiving = false
        active = false
        udpSocket?.close()
        job?.cancel()
    }

    var ready = true

    /**
     * hexBuilder and byteBuffer hold the latest chunk as uppercase hex text and as raw bytes;
     * process refills them, and checkMsgComplete reads them and then resets them.
     */
    private val hexBuilder = StringBuilder()

    private val byteBuffer: MutableList<Byte> = ArrayList()

    var messageType: Int = -1 // 当前消息类型

    /**
     * Runs on IO and decodes the first len bytes with the platform default charset. The listener
     * gets that text, not the hex, tagged with messageType. Exceptions are printed and swallowed
     * so the read loop keeps going.
     */
    private suspend fun process(bytes: ByteArray, len: Int) {
        return withContext(Dispatchers.IO) {
            try {
                val data = String(bytes, 0, len)
                hexBuilder.setLength(0)
                byteBuffer.clear()
                for (i in 0 until len) {
                    hexBuilder.append(String.format("%02X", bytes[i]))
                    byteBuffer.add(bytes[i])
                }
                listener?.onMessage(messageType, data)
            }catch (e: Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * 开关EDR
     */
    fun switchEDRData(open: Boolean) {
        // Until connectTo has opened the TCP stream, outputStream is null and the command is
        // skipped without notice.
        scope.launch(Dispatchers.IO) {
            val output = outputStream?:return@launch
            // The two commands differ only in their last byte: 02 when open is true, 01 when it is
            // false.
            val msg1 = if (open){
                HexUtil.hexToString("DDE26CF53E35EC6D73BA7664A9121111")
                "ff551096050101010102"
            } else {
                "ff551096050101010101"
            }
            val msg2 = HexUtil.hexToString("DDE26CF53E35EC6D73BA7664A9121111")
            val data = HexUtil.hexToBytes("DDE26CF53E35EC6D73BA7664A9121111")
            val sb = StringBuilder()
            data.forEach { byte ->
                sb.append(String.format("%02X", byte))
            }
            LogUtil.logInfo("  switchEDRData  msg2=$msg2")
            LogUtil.logInfo("  switchEDRData  msg1=$sb")
            val command = HexUtil.hexToBytes(msg1)
            // For the closed command the signed byte sum is 4, so the checksum is -4 (0xFC); for
            // the open command the sum is 5, giving 0xFB.
            val checksum = command.calculateChecksum()
            val packetBytes = command + checksum
            val packetHex  = StringBuilder()
            packetBytes.forEach { byteVa ->
                packetHex.append(String.format("%02X", byteVa))
            }

            LogUtil.logInfo("  switchEDRData  msg=$packetHex")

            // Write errors are logged and not rethrown, so they never reach errorLiveData.
            try {
                output.write(packetBytes)
            }catch (e: Exception){
                LogUtil.logInfo("  switchEDRData  error=${e}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Event Message Server UDP
     * port 49142
     */
    private suspend fun udpPort() {
        // Resetting the flags lets a new call after stop receive again.
        ready = true
        receiving = true
        active = true
        val port = 49142
        try {
            LogUtil.logInfo("DSocket.DatagramSocket")
            // Binds the fixed local port; binding again while the port is still open throws, and
            // the catch below handles it.
            udpSocket = withContext(Dispatchers.IO) {
                DatagramSocket(port)
            }
            // A datagram longer than 1024 bytes is cut to the size of the buffer.
            val buffer = ByteArray(1024)
            val packet = DatagramPacket(buffer, buffer.size)
            withContext(Dispatchers.Main) {

            }
            LogUtil.logInfo("sdhfuisdfghusdifgh 11 $receiving $active")
            // Checked once before the first blocking receive.
            if (!receiving && !active) return

            println("sdhfuisdfghusdifgh 00 $receiving $active")
            withContext(Dispatchers.IO) {
                udpSocket!!.receive(packet)
            }
            while (true) {
                println("sdhfuisdfghusdifgh -1 $receiving $active")
                println("sdhfuisdfghusdifgh 22 ${packet.data} ${packet.length}")
                if (packet.length == -1) {
                    LogUtil.logInfo("CameraEventMessage:break")
                    break
                }
                println("sdhfuisdfghusdifgh 33 ${packet.data} ${packet.length}")
                process(packet.data, packet.length)
                // The loop only checks the flags after processing a datagram. stop normally ends
                // the loop sooner by closing the socket, which makes receive throw.
                if (!receiving && !active) break
                println("sdhfuisdfghusdifgh 00 $receiving $active")
                withContext(Dispatchers.IO) {
                    udpSocket!!.receive(packet)
                }
            }
        } catch (e: Exception) {
            // Exceptions here, including the one caused by stop, are only logged and are not
            // posted to errorLiveData.
            e.printStackTrace()
            LogUtil.logInfo("CameraEventMessage:Exception $e")
            withContext(Dispatchers.Main) {

            }
        }
    }

    /**
     * Event Message Server TCP
     * port 58699
     */
    private suspend fun connect() {
        receiving = true
        active = true
        LogUtil.logInfo("CameraEventMessage:connect")
        val host: String = host
        val port = 58699
        try {
            val s = Socket()
            socket = s
            // Waits at most 5000 ms to connect; a timeout or a refused connection goes to the
            // catch, which closes the socket.
            s.connect(InetSocketAddress(host,port),5*1000)
            val `is` = s.getInputStream()
            inputStream = `is`
            // Kept so that switchEDRData can write to the same connection.
            outputStream = s.getOutputStream()
            val bytes = ByteArray(500)
            LogUtil.logInfo("CameraEventMessage:rev...")
            while (receiving || active) {
                if (!receiving) {
                    continue
                }
                // Blocks until data arrives; disconnect closing the stream makes the read throw
                // and end the loop.
                val len = `is`.read(bytes)
                // -1 means the peer closed the stream.
                if (len == -1) {
                    receiving = false
                    LogUtil.logInfo("CameraEventMessage:break")
                    break
                }
                // Each read chunk is passed on as it arrives; messages split across reads are not
                // joined here.
                process(bytes, len)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logInfo("CameraEventMessage:Exception")
            try { socket?.close() } catch (ignored: Exception) { }
        } finally {
            LogUtil.logInfo("CameraEventMessage:clean")
        }
    }

    /**
     * When receivedLength reaches expectedLength, it checks the buffered bytes except the last
     * against that last byte as the checksum. The hex payload reaches the listener on Main only if
     * they match, and the state is reset either way.
     */
    private suspend fun checkMsgComplete() {
        if (receivedLength >= expectedLength) {
            val data = byteBuffer.subList(0, byteBuffer.size - 1).toByteArray()
            val reciveCheck = data.calculateChecksum()
            val last = byteBuffer.last()
            val checkResult = reciveCheck == last
            payload = hexBuilder.toString()
            // 重置变量
            hexBuilder.setLength(0)
            byteBuffer.clear()
            receivedLength = 0
            expectedLength = 0
            return withContext(Dispatchers.Main) {
                if (checkResult) {
                    listener?.onMessage(messageType, payload)
                }
                messageType = -1
            }
        }
    }

    /**
     * The listener is cleared first so that nothing is delivered while the socket closes;
     * outputStream stays set.
     */
    fun disconnect() {
        try {
            listener = null
            inputStream?.close()
            socket?.shutdownInput()
            socket?.close()
            inputStream = null
            socket = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * job keeps only the most recent launch, so stop cancels whichever of connectTo and
     * connectToUdp ran last.
     */
    fun connectTo() {
        job = scope.launch(Dispatchers.IO) {
            connect()
        }
    }

    fun connectToUdp() {
        job = scope.launch(Dispatchers.IO) {
            udpPort()
        }
    }

    /**
     * msg is the decoded text from process, or the hex string from checkMsgComplete.
     */
    interface OnMessageListener {
        fun onMessage(type:Int,msg:Any?)
    }
    /**
     * Returns the two's complement of the signed byte sum, so all bytes plus the checksum add up
     * to 0 modulo 256.
     */
    private fun ByteArray.calculateChecksum(): Byte {
        var sum = 0
        for (byte in this) {
            sum += byte
        }
        val one = sum.inv()
        return (one + 1).toByte()
    }
    /**
     * Runs on Main and inherits the scope's exception handler.
     */
    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(block = block)
    }

    private fun postError(e: Throwable) {
        errorLiveData.value = e
    }
    /**
     * An inner class so that it can call postError on its enclosing instance.
     */
    inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            postError(exception)
        }
    }

    companion object {
        /**
         * Equals the -1 that messageType starts with and is reset to.
         */
        const val UNSET = -1
    }
}
