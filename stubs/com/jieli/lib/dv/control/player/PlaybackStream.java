// Stands in for the JieLi DV SDK's playback stream receiver: it reads what the camera streams after TIME_AXIS_PLAY
// (our own framing, from GET /stream on the camera host: type (1 byte), length (4, little-endian), data) and hands
// each block to its OnDownloadListener, with the progress through the stream.
package com.jieli.lib.dv.control.player;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlaybackStream {
    /** The block type of the recording's own data. */
    public static final int TYPE_VIDEO = 1;

    private final String host;
    private OnDownloadListener listener;
    private volatile HttpURLConnection connection;
    private volatile boolean closed;

    /** host: the camera's address, with the port of its HTTP server. */
    public PlaybackStream(String host) {
        this.host = host;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /** Starts receiving on its own thread. */
    public void start() {
        new Thread(this::receive, "PlaybackStream").start();
    }

    private void receive() {
        try {
            connection = (HttpURLConnection) new URL("http://" + host + "/stream").openConnection();
            if (connection.getResponseCode() != 200) {
                listener.onError(connection.getResponseCode(), "no playback stream");
                return;
            }
            long total = connection.getContentLengthLong();
            DataInputStream in = new DataInputStream(connection.getInputStream());
            listener.onStart();
            long read = 0;
            int type;
            while ((type = in.read()) >= 0) {
                byte[] length = new byte[4];
                in.readFully(length);
                byte[] block = new byte[(length[0] & 0xFF) | (length[1] & 0xFF) << 8 | (length[2] & 0xFF) << 16 | (length[3] & 0xFF) << 24];
                in.readFully(block);
                read += 5 + block.length;
                listener.onReceived(type, block);
                listener.onProgress(total > 0 ? (float) read / total : 0f);
            }
            listener.onStop();
        } catch (IOException e) {
            if (!closed) {
                listener.onError(-1, e.toString());
            }
        }
    }

    public void close() {
        closed = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
