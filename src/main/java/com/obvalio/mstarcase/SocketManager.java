/*
 * Keeps a TCP connection to a camera event port open. It reads messages on a pool thread and hands
 * them to a callback on the main thread, with automatic retry and a periodic heartbeat. connect
 * submits doConnectBlocked, which opens the socket, reports true to the listener, starts a
 * heartbeat task and loops reading bytes that a splitter turns into messages. An IOException
 * reports false and calls retryConnect, which sleeps and reconnects up to maxRetries times. close
 * sets stopped, stops the heartbeats, closes the streams and socket and shuts down the pool; after
 * it, connect, send and startHeartbeat do nothing.
 */
package com.obvalio.mstarcase;

import android.os.Handler;
import android.os.Looper;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import unnamed.JsonBlockSplitter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

public final class SocketManager {

    /**
     * Volatile because the pool threads and main-thread posts read it; only close sets it, and
     * nothing shown sets it back.
     */
    public volatile boolean stopped;
    @Nullable
    public volatile Socket socket;
    @Nullable
    public InputStream inputStream;
    @Nullable
    public OutputStream outputStream;
    @Nullable
    public Function1<? super Boolean, Unit> listener;
    /**
     * Reset by connect(false) and by each successful connection. close sets it to 5, equal to
     * maxRetries, so retryConnect schedules nothing more.
     */
    public int retryCount;
    @NotNull
    public final String host;
    public final int port;
    @Nullable
    public CameraEventClient.CommandCallback callback;
    public final int maxRetries;
    public final long retryDelayMs;
    public final ExecutorService executor;
    @NotNull
    public final Handler mainHandler;
    @NotNull
    public final ConcurrentHashMap<String, Boolean> heartbeats;
    @NotNull
    public final String heartbeatMessage;

    public SocketManager(@NotNull String host, int port, @Nullable CameraEventClient.CommandCallback callback) {
        try {
            this.host = host;
            this.port = port;
            this.callback = callback;
            maxRetries = 5;
            retryDelayMs = 2000L;
            // A cached pool gives each blocking job its own thread: the read loop holds one for
            // the whole connection, alongside heartbeat and send jobs.
            executor = Executors.newCachedThreadPool();
            // Posts to the main looper, so the listener and callback always run on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
            heartbeats = new ConcurrentHashMap<>();
            JSONObject object = new JSONObject();
            object.put("cmd_id", "4016");
            heartbeatMessage = object.toString();
        } catch (Throwable thrown) {
            // Rethrows the checked JSONException from put without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs on a pool thread. The string is written as UTF-8 with no delimiter added, and is
     * silently dropped while outputStream is null. A write error is only printed and does not
     * start a reconnect.
     */
    private void sendInternal(String str) {
        try {
            OutputStream stream = outputStream;
            if (stream != null) {
                stream.write(str.getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("CameraEventMessage==============sendMessage msg=" + str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks its pool thread for the life of the connection and ends by returning, by an
     * exception, or by handing off to retryConnect.
     */
    private void doConnectBlocked() {
        try {
            System.out.println("CameraEventMessage ============== to connect");
            Socket previous = socket;
            if (previous != null) {
                try {
                    // Closing the earlier socket makes a read still blocked on it fail, ending
                    // that read loop.
                    previous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Socket newSocket = new Socket();
            // Published before connecting so that close can close it while connect is blocked. The
            // stopped checks on either side cover a close that runs before or during the connect.
            socket = newSocket;
            if (stopped) {
                newSocket.close();
                return;
            }
            // Waits at most 4000 ms; a timeout is an IOException and takes the retry path.
            newSocket.connect(new InetSocketAddress(host, port), 4000);
            if (stopped) {
                newSocket.close();
                return;
            }
            Socket connected = socket;
            if (connected != null) {
                inputStream = connected.getInputStream();
                outputStream = connected.getOutputStream();
                // A successful connection restores the full retry budget for the next drop.
                retryCount = 0;
                if (!connected.isConnected()) {
                    System.out.println("CameraEventMessage ==============is not Connected");
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                mainHandler.post(() -> {
                    Function1<? super Boolean, Unit> current = listener;
                    if (current != null) {
                        current.invoke(Boolean.TRUE);
                    }
                });
                if (connected.isConnected()) {
                    // startHeartbeat marks any heartbeat from an earlier connection as stopped
                    // before starting a new one.
                    startHeartbeat();
                }
                // A new splitter per connection keeps partial data from an old stream out of the
                // new one.
                JsonBlockSplitter splitter = new JsonBlockSplitter();
                byte[] buffer = new byte[1024];
                while (!stopped && !connected.isClosed()) {
                    InputStream input = inputStream;
                    int read;
                    if (input != null) {
                        read = input.read(buffer);
                    } else {
                        read = -1;
                    }
                    // A remote close is turned into an exception so it takes the same
                    // report-and-retry path as any other IO failure.
                    if (read == -1) {
                        throw new EOFException("Camera event socket closed");
                    }
                    // The stream may carry partial or several messages per read; bytes of a character
                    // cut at the end of a read are decoded with the next read.
                    for (String message : splitter.split(buffer, read)) {
                        mainHandler.post(() -> {
                            // Checked again on the main thread so messages queued before close are
                            // not delivered after it.
                            if (!stopped) {
                                CameraEventClient.CommandCallback current = callback;
                                if (current != null) {
                                    current.onMessage(0, message);
                                }
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException reaches this path; any other exception ends the thread without
            // telling the listener or retrying.
            e.printStackTrace();
            mainHandler.post(() -> {
                Function1<? super Boolean, Unit> current = listener;
                if (current != null) {
                    current.invoke(Boolean.FALSE);
                }
            });
            if (!stopped) {
                // The retry sleeps on this same pool thread, submits a fresh attempt and lets this
                // thread finish.
                retryConnect();
            }
        }
    }

    public final void connect() {
        connect(false);
    }

    /**
     * A caller's connect(false) resets the retry count, while retries pass true to keep counting.
     * The stopped check under the shared lock keeps execute from running after close has shut the
     * pool down.
     */
    public final synchronized void connect(boolean retry) {
        if (stopped) {
            return;
        }
        if (!retry) {
            retryCount = 0;
        }
        executor.execute(() -> doConnectBlocked());
    }

    public final synchronized void close() {
        // Set first so read loops, retries and message posts see it before the socket goes away.
        stopped = true;
        // Equal to maxRetries, so a failure racing with close cannot schedule another attempt.
        retryCount = 5;
        for (String key : heartbeats.keySet()) {
            heartbeats.put(key, Boolean.FALSE);
        }
        try {
            InputStream input = inputStream;
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            OutputStream output = outputStream;
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Socket current = socket;
            if (current != null) {
                // Closing the socket unblocks a read in progress, which then fails and leaves its
                // loop.
                current.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mainHandler.post(() -> {
            Function1<? super Boolean, Unit> current = listener;
            if (current != null) {
                current.invoke(Boolean.FALSE);
            }
        });
        callback = null;
        // shutdownNow interrupts pool threads, waking heartbeat and retry sleeps so they exit
        // early.
        executor.shutdownNow();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public final Function1<Boolean, Unit> getListener() {
        return (Function1<Boolean, Unit>) listener;
    }

    /**
     * Not synchronized; called from the connecting thread after a failure. With maxRetries 5 and a
     * 2000 ms delay, the first attempt plus five retries run, each retry after a 2 s pause. On the
     * sixth failure the count is already 5, so false is posted without reconnecting. Together with
     * the catch block in doConnectBlocked, the listener then receives false twice for that
     * failure.
     */
    public final void retryConnect() {
        if (!stopped) {
            int count = retryCount;
            if (count < maxRetries) {
                retryCount = count + 1;
                try {
                    Thread.sleep(retryDelayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // An interrupt, for example from shutdownNow, ends the retry without
                    // reconnecting or notifying the listener.
                    return;
                }
                connect(true);
                return;
            }
        }
        mainHandler.post(() -> {
            Function1<? super Boolean, Unit> current = listener;
            if (current != null) {
                current.invoke(Boolean.FALSE);
            }
        });
    }

    public final synchronized void send(@NotNull String str) {
        if (stopped) {
            return;
        }
        // Each send is a separate pool task, so two sends may run on different threads and their
        // order on the wire is not guaranteed.
        executor.execute(() -> sendInternal(str));
    }

    public final void setListener(@Nullable Function1<? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    public final synchronized void startHeartbeat() {
        if (stopped) {
            return;
        }
        // Flags every older task false so that only the newest heartbeat keeps writing.
        for (String old : heartbeats.keySet()) {
            heartbeats.put(old, Boolean.FALSE);
        }
        // The current time in milliseconds serves as a unique key per heartbeat start.
        String key = String.valueOf(System.currentTimeMillis());
        heartbeats.put(key, Boolean.TRUE);
        executor.execute(new HeartbeatTask(key));
    }

    public final void sendPing() {
        try {
            JSONObject object = new JSONObject();
            object.put("cmd_id", "0");
            // Goes through send, unlike the heartbeat task, which writes heartbeatMessage straight
            // to the stream.
            send(object.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class HeartbeatTask implements Runnable {
        @NotNull
        public final String heartbeatKey;

        public HeartbeatTask(@NotNull String heartbeatKey) {
            this.heartbeatKey = heartbeatKey;
        }

        @Override
        public void run() {
            try {
                // Each pass checks the flag, sleeps 15 s, writes if still flagged and sleeps 15 s
                // again. The first heartbeat goes out about 15 s after start and later ones about
                // every 30 s.
                while (true) {
                    try {
                        if (stopped) {
                            return;
                        }
                        // Objects.equals also covers a null from an entry that has already been
                        // removed.
                        if (!Objects.equals(heartbeats.get(heartbeatKey), Boolean.TRUE)) {
                            return;
                        }
                        Thread.sleep(15000L);
                    } catch (InterruptedException e) {
                        break;
                    }
                    try {
                        System.out.println("CameraEventMessage==============connect isHeartWorking=" + heartbeats.get(heartbeatKey));
                        if (!stopped && Objects.equals(heartbeats.get(heartbeatKey), Boolean.TRUE)) {
                            Socket current = socket;
                            if (current != null && current.isConnected()) {
                                System.out.println("CameraEventMessage==============connect sendHeartMsg msg=" + heartbeatMessage);
                                OutputStream stream = outputStream;
                                if (stream != null) {
                                    // Write errors are only printed and the loop continues; the
                                    // read loop is what notices a dead connection.
                                    stream.write(heartbeatMessage.getBytes(StandardCharsets.UTF_8));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(15000L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Restores the interrupt status consumed when a sleep was interrupted.
                Thread.currentThread().interrupt();
            } finally {
                // Runs on every exit, so finished tasks do not leave stale keys in the map.
                heartbeats.remove(heartbeatKey);
            }
        }
    }
}
