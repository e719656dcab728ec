/*
 * Keeps one TCP socket to a device for sending packed command frames: a background thread opens
 * the socket, and a ReaderThread is started on it. The state inherited from BaseConnection is 2
 * while connecting and 0 once the stream and reader are up. It becomes 3 after five failed connect
 * attempts, 4 when getting the stream or writing fails, and 1 after disconnect. sendCommand hands
 * a message with what 100 to the dispatcher, and sendMessage turns such a message into a written
 * frame. destroy ends the connection, calls notifyError(-1), clears the listeners and quits the
 * dispatcher.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpCommandConnection extends BaseConnection {
    public Socket socket;

    /**
     * Volatile because the connect thread sets it while other threads write through it.
     */
    public volatile OutputStream outputStream = null;

    /**
     * Counts consecutive failed writes; reset on success and when it reaches 3.
     */
    public int retryCount;

    /**
     * Cleared by disconnect to stop a connect loop that is still retrying.
     */
    public volatile boolean running = false;

    public ReaderThread readerThread;

    @Override
    public boolean connect(String address, int port) {
        host = address;
        // true only means an attempt was started; the outcome shows later in the state.
        return tryConnect(host, port);
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void removeConnectionListener(ConnectionListener connectionListener) {
        if (connectionListeners == null || connectionListener == null)
            return;
        connectionListeners.remove(connectionListener);
    }

    @Override
    public void close() {
        Logger3.error(tag, "close:" + getState());
        disconnect();
    }

    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        if (connectionListeners == null || connectionListener == null)
            return;
        // Duplicates are skipped, so a listener is added at most once.
        if (!connectionListeners.contains(connectionListener)) {
            connectionListeners.add(connectionListener);
        }
    }

    @Override
    public void removeResponseListener(ResponseListener responseListener) {
        if (responseListeners == null || responseListener == null)
            return;
        responseListeners.remove(responseListener);
    }

    @Override
    public void sendCommand(CmdInfo cmdInfo, IntCallback intCallback) {
        // Each early failure reports -1 to the callback instead of throwing.
        if (cmdInfo == null) {
            notifyCallback(-1, intCallback);
            Logger3.error(tag, "cmdInfo is null");
            return;
        }
        // state 0 means connected
        if (getState() != 0) {
            notifyCallback(-1, intCallback);
            Logger3.error(tag, "Not connected:" + getState());
            return;
        }
        Bundle data = new Bundle();
        // The key must match the one sendMessage reads.
        data.putParcelable("extra.cmd.info", cmdInfo);
        Message message = Message.obtain();
        message.setData(data);
        message.obj = intCallback;
        message.what = 100;
        if (dispatcher != null) {
            dispatcher.post(message);
        } else {
            notifyCallback(-1, intCallback);
        }
    }

    @Override
    public void addResponseListener(ResponseListener responseListener) {
        if (responseListeners == null || responseListener == null)
            return;
        if (!responseListeners.contains(responseListener)) {
            responseListeners.add(responseListener);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void destroy() {
        Logger3.info(tag, "destroy");
        disconnect();
        // notifyError runs after the socket is closed and before the listener lists are cleared.
        notifyError(-1);
        if (responseListeners != null) {
            responseListeners.clear();
        }
        if (connectionListeners != null) {
            connectionListeners.clear();
        }
        if (dispatcher != null) {
            dispatcher.quit();
        }
    }

    @Override
    public void disconnect() {
        // Cleared first so a connect loop still retrying exits at its next check.
        running = false;
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                outputStream = null;
                socket = null;
            }
        }
        // state 1 means disconnected
        setState(1);
        if (readerThread != null) {
            readerThread.cancel();
            readerThread = null;
        }
        // Clears the topic registrations made in sendMessage so none carry over to a later
        // connection.
        TopicCallbackRegistry.getInstance().clear();
    }

    @Override
    public boolean isConnected() {
        return getState() == 0;
    }

    @Override
    public synchronized void sendMessage(Message message) {
        // message.obj must be an IntCallback or null, or this cast throws.
        IntCallback callback = (IntCallback) message.obj;
        Bundle data = message.getData();
        CmdInfo cmdInfo = data.getParcelable("extra.cmd.info");
        if (cmdInfo == null) throw new NullPointerException("cmdInfo is null");
        byte[] cmdBuf = BaseCmd.packCmdToBinary(cmdInfo);
        try {
            if (outputStream != null) {
                outputStream.write(cmdBuf, 0, cmdBuf.length);
                // 1 means the bytes were written, not that the device answered; Publishable
                // callbacks are then registered under the command's topic.
                notifyCallback(1, callback);
                if (callback instanceof Publishable) {
                    TopicCallbackRegistry.getInstance().register(cmdInfo.getTopic(), (Publishable) callback);
                }
                retryCount = 0;
            } else {
                Logger3.error(tag, "OutputStream is null");
            }
        } catch (IOException e) {
            notifyCallback(-1, callback);
            // The retry recurses under the same lock, and each failure reports -1: three failed
            // writes in a row give three -1 results and then state 4, while a success on the
            // second try gives -1 then 1.
            retryCount++;
            // after three failed writes the connection is reported as broken
            if (retryCount >= 3) {
                Logger3.debug(tag, "Send Error:retry=" + retryCount);
                retryCount = 0;
                setState(4);
            } else {
                sendMessage(message);
            }
        }
    }

    public final void startReaderThread() {
        // Uses the current socket, so it must run only after tryConnect has set one.
        readerThread = new ReaderThread(socket, messageHandler);
        readerThread.start();
    }

    @Override
    public void release() {
        destroy();
    }

    public final synchronized boolean tryConnect(final String ip, final int port) {
        // state 2 means a connection attempt is running
        if (getState() == 2) {
            // A second call while an attempt is running is refused.
            Logger3.error(tag, "It is connecting ...");
            return false;
        }
        if (readerThread != null) {
            readerThread.cancel();
            readerThread = null;
        }
        setState(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int retry = 0;
                running = true;
                while (running) {
                    try {
                        socket = new Socket(ip, port);
                    } catch (IOException e) {
                        // Failures one to four each wait one second before the next try; the fifth
                        // sets state 3 and ends the loop without waiting.
                        retry++;
                        socket = null;
                        // give up after five failed attempts
                        if (retry >= 5) {
                            setState(3);
                            Logger3.error(tag, "ERROR_CONNECTION_EXCEPTION： tryToConnect " + retry);
                            break;
                        }
                    }
                    if (socket == null) {
                        SystemClock.sleep(1000);
                        continue;
                    }
                    try {
                        outputStream = socket.getOutputStream();
                    } catch (IOException e) {
                        Logger3.error(tag, "getOutputStream exception： 4");
                        setState(4);
                    }
                    if (outputStream == null) {
                        Logger3.error(tag, "ERROR_CONNECTION_EXCEPTION： mOutputStream is null");
                        setState(4);
                    } else {
                        startReaderThread();
                        // The reader is started before state 0 is set, so the connection is
                        // reported up only once reading has begun.
                        setState(0);
                    }
                    // The loop ends once a socket exists, whatever happened to the stream; there
                    // is no retry after that.
                    break;
                }
            }
        }).start();
        return true;
    }
}
