/*
 * Keeps a TCP connection to the camera on port 3333 and hands the text it receives to a listener.
 * connectAsync runs the blocking connect loop on a pool thread. The loop reads up to 100 bytes at
 * a time, decodes them as UTF-8 across chunk boundaries and passes each decoded chunk to the
 * listener as type 1. release stops the loop for good, closes the socket and shuts the pool down,
 * while cleanup closes only the current connection and drops the listener.
 */
package com.obvalio.mstarcase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.Charsets;
import unnamed.LogFileManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraEventClient {
    @NotNull
    public final String host;
    /**
     * The pool has three fixed threads. Each running connect occupies one until its connection
     * ends, so further connectAsync calls wait in the queue.
     */
    public final ExecutorService executor;

    @Nullable
    public Socket socket;

    @Nullable
    public MessageListener listener;

    @Nullable
    public InputStream input;

    @Nullable
    public OutputStream output;
    /**
     * Starts true and is set false only by release or when the socket reports it is not connected.
     * Once false, connect returns at once, and nothing in this class sets it back to true.
     */
    public volatile boolean running;

    /**
     * Decoder state carries over between chunks together with pendingBytes. Malformed or
     * unmappable bytes become the replacement character instead of failing the decode.
     */
    private final CharsetDecoder decoder = Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);

    /**
     * Holds bytes left undecoded at the end of the previous chunk, such as the first two bytes of
     * a three-byte character. It is reset to empty at the start of each connection.
     */
    private ByteBuffer pendingBytes = ByteBuffer.allocate(0);

    public interface MessageListener {
        void onMessage(int type, @Nullable String message);
    }

    /**
     * The receiver of the camera's command-socket messages (SocketManager hands each JSON message
     * to onMessage; it is the event the receiver handles).
     */
    public interface CommandCallback {
        /**
         * Receives exactly what onMessage was given, because the default onMessage forwards type
         * and message unchanged.
         */
        void onEvent(int event, @Nullable String data);

        default void onMessage(int type, @Nullable String message) {
            onEvent(type, message);
        }
    }

    /**
     * No connection is opened here; connectAsync or connect must be called. A null listener means
     * received text is decoded and then dropped.
     */
    public CameraEventClient(@NotNull String host, @Nullable MessageListener listener) {
        host.getClass();
        this.running = true;
        this.executor = Executors.newFixedThreadPool(3);
        this.host = host;
        this.listener = listener;
    }

    @NotNull
    public final String getHost() {
        return this.host;
    }

    /**
     * Clearing running first stops a loop between reads at its next check. Shutting down and
     * closing the socket in cleanup makes a blocked read return or throw, which ends the loop.
     */
    public final void release() {
        LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage:onRelease", false, 2, null);
        this.running = false;
        cleanup();
        this.executor.shutdown();
    }

    /**
     * Input is shut down before the socket is closed so a reader blocked on the stream is
     * released. Errors are printed and ignored so the fields are still cleared.
     */
    public final void cleanup() {
        LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage:clean", false, 2, null);
        this.listener = null;
        try {
            Socket socket = this.socket;
            if (socket != null) {
                socket.shutdownInput();
            }
            Socket socket2 = this.socket;
            if (socket2 != null) {
                socket2.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.socket = null;
        try {
            InputStream inputStream = this.input;
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.input = null;
    }

    public final void connectAsync() {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                CameraEventClient.runConnect(CameraEventClient.this);
            }
        });
    }

    public static void runConnect(CameraEventClient cameraEventClient) {
        System.out.println((Object) "jiksghfuisgyt 2");
        cameraEventClient.connect();
    }

    /**
     * Blocks the calling thread until release, end of stream or an exception. cleanup runs at the
     * end, so the listener is null afterwards, unless a later connect has replaced this connection.
     */
    public final void connect() {
        System.out.println((Object) "jiksghfuisgyt 3");
        if (!this.running) {
            return;
        }
        LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage:connect", false, 2, null);
        Socket socket = this.socket;
        // The socket field is assigned before connecting, so a later connect or release can close it.
        Socket newSocket = new Socket();
        this.socket = newSocket;
        if (socket != null) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage: socket  close", false, 2, null);
                }
            }
        }
        try {
            // Connects with a 5000 ms timeout. A timeout or refusal goes to the catch block, and
            // the finally block still cleans up as long as the socket field holds newSocket.
            newSocket.connect(new InetSocketAddress(this.host, 3333), 5000);
            this.input = newSocket.getInputStream();
            this.output = newSocket.getOutputStream();
            // A message longer than 100 bytes arrives as several chunks, and each chunk is delivered
            // on its own; bytes of a character cut at a chunk's end are decoded with the next chunk.
            byte[] receiveBuffer = new byte[100];
            this.pendingBytes = ByteBuffer.allocate(0);
            LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage:rev...   " + newSocket.isConnected(), false, 2, null);
            while (this.running) {
                if (!newSocket.isConnected()) {
                    this.running = false;
                    LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage:break", false, 2, null);
                    break;
                }
                InputStream inputStream = this.input;
                // A null input stream, as left by cleanup from another thread, counts as end of
                // stream and ends the loop like a read of -1.
                int readLength = inputStream != null ? inputStream.read(receiveBuffer) : -1;
                if (readLength != -1) {
                    handleReceived(receiveBuffer, readLength);
                } else {
                    // End of stream: the peer closed the connection
                    break;
                }
            }
            LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage: done", false, 2, null);
        } catch (Exception e2) {
            e2.printStackTrace();
            LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage:Exception  " + e2, false, 2, null);
        } finally {
            if (this.socket == newSocket) {
                cleanup();
            }
        }
    }

    /**
     * Example: if a chunk ends with the first two bytes of a three-byte character, decode with
     * endOfInput false stops before them. Those two bytes become pendingBytes, and the next call
     * puts them ahead of its count new bytes so the character decodes whole.
     */
    public final void handleReceived(byte[] buffer, int count) {
        try {
            System.out.println((Object) "isdhguoisdghu 1 ");
            ByteBuffer in = ByteBuffer.allocate(this.pendingBytes.remaining() + count);
            in.put(this.pendingBytes).put(buffer, 0, count);
            in.flip();
            // One char per input byte is always enough room, since UTF-8 never yields more UTF-16
            // chars than bytes.
            CharBuffer out = CharBuffer.allocate(in.remaining());
            this.decoder.decode(in, out, false);
            // Keeping in itself, with its position just after the decoded bytes, makes remaining()
            // report exactly the undecoded tail for the next call.
            this.pendingBytes = in;
            out.flip();
            String message = out.toString();
            LogFileManager.log$default(LogFileManager.INSTANCE, "CameraEventMessage: thread " + Thread.currentThread().getId(), false, 2, null);
            System.out.println((Object) ("isdhguoisdghu 2 " + message));
            MessageListener currentListener = this.listener;
            if (currentListener != null) {
                // The listener is read once into a local, so a concurrent cleanup setting the
                // field to null between the check and the call cannot cause a
                // NullPointerException.
                currentListener.onMessage(1, message);
            }
        } catch (Exception ex) {
            // Failures from decoding or from the listener are printed here and do not reach the
            // read loop, which keeps reading.
            System.out.println((Object) ("isdhguoisdghu 3 " + ex));
            ex.printStackTrace();
        }
    }
}
