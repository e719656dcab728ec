/*
 * Holds one TCP link to host on port 3333 and hands each block of received text to a listener.
 * connectInBackground runs the blocking connect on a pool thread, and connect reads UTF-8 text
 * until running is false or the peer ends the stream, passing each chunk to dispatchChunk. Every
 * exit from connect goes through closeConnection. release stops the loop, closes the socket to end
 * a blocked read, and shuts the pool down.
 */
package com.renvofen.hisicase;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.Charsets;
import unnamed.LogFileManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraEventClient {
    @Nullable
    public MessageListener listener;
    @NotNull
    public final String host;
    /**
     * Volatile because release writes it from another thread while the read loop checks it between
     * reads.
     */
    public volatile boolean running;
    @Nullable
    public Socket socket;
    @Nullable
    public InputStream inputStream;
    @Nullable
    public OutputStream outputStream;
    public final ExecutorService executor;

    public CameraEventClient(@NotNull String host, @Nullable MessageListener listener) {
        super();
        this.host = host;
        this.listener = listener;
        this.running = true;

        this.executor = Executors.newFixedThreadPool(3);
    }

    public final static void runConnect(CameraEventClient cameraEventClient) {
        System.out.println("jiksghfuisgyt 2");
        cameraEventClient.connect();
    }

    /**
     * Tears down the current link and logs and swallows any failure, so socket and inputStream are
     * nulled either way.
     */
    public final void closeConnection() {
        LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage:clean", false, 2, null);

        // Cleared first, so no chunk read during teardown, or after a later connect, reaches the
        // old listener until the field is set again.
        listener = null;
        try {
            Socket currentSocket = this.socket;
            if (currentSocket != null) {
                // Shutting input first makes a read blocked on this socket see end of stream.
                currentSocket.shutdownInput();
            }

            currentSocket = this.socket;
            if (currentSocket != null) {
                currentSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.socket = null;

        try {
            InputStream currentInput = this.inputStream;
            if (currentInput != null) {
                currentInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.inputStream = null;
    }

    public final void connect() {
        System.out.println("jiksghfuisgyt 3");
        this.running = true;
        LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage:connect", false, 2, null);
        Socket previous = this.socket;
        if (previous != null && previous != null) {
            try {

                previous.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage: socket  close", false, 2, null);

            }
        }

        try {
            Socket client = new Socket();
            // Set before connecting, so release can close the socket and end a blocked read.
            this.socket = client;
            // Waits at most 5000 ms for the connection; a timeout or refusal throws, is logged
            // below, and still ends in closeConnection.
            client.connect(new InetSocketAddress(host, 3333), 5000);
            this.inputStream = client.getInputStream();
            this.outputStream = client.getOutputStream();

            InputStream clientInput = client.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(clientInput, Charsets.UTF_8);
            char[] buffer = new char[1024];

            int len;

            LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage:rev...   " + client.isConnected(), false, 2, null);

            // Read until stopped or the peer closes the stream
            while (this.running && (len = inputStreamReader.read(buffer)) != -1) {
                if (len > 0) {
                    // Chunks follow read boundaries, not message boundaries: a 1500-char message
                    // arrives as at least two calls, 1024 chars and then up to 476.
                    dispatchChunk(buffer, len);
                }
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();

            LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage:Exception  " + e, false, 2, null);

        } finally {
            // Runs on a normal end, on an exception and after release stops the loop, so the
            // socket is closed and the listener cleared whenever connect returns.
            this.closeConnection();
        }

    }

    public final void connectInBackground() {
        Runnable runnable = () -> {
            runConnect(CameraEventClient.this);
        };
        this.executor.execute(runnable);
    }

    @NotNull
    public final String getHost() {
        return this.host;
    }

    /**
     * Closing the socket ends a read that is blocked. This also clears the listener and socket
     * fields.
     */
    public final void release() {
        LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage:onRelease", false, 2, null);
        // Cleared before closing, so when the closed socket makes the pending read fail or return,
        // the loop does not start another read.
        this.running = false;
        this.closeConnection();
        this.executor.shutdown();
    }

    public final void dispatchChunk(char[] buffer, int length) {

        try {
            // Copies the first length chars, so the next read into the shared buffer does not
            // change the delivered message.
            String message = new String(buffer, 0, length);

            LogFileManager.appendLogDefault(LogFileManager.INSTANCE, "CameraEventMessage: thread " + Thread.currentThread().getId(), false, 2, null);

            String printMessage = "isdhguoisdghu 2 " + message;

            System.out.println(printMessage);
            MessageListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onMessage(1, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface MessageListener {
        void onMessage(int code, @Nullable String message);
    }
}
