// Stand-in for the ICatch SDK's camera control client (native); commands and events go to the camera through CameraLink.
package com.evsalor.control.customer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ICatchCameraControl {
    private final CameraLink link;
    private final Map<Integer, List<ICatchIEventListener>> listeners = new ConcurrentHashMap<>();
    private volatile Socket events;

    ICatchCameraControl(CameraLink link) {
        this.link = link;
    }

    public boolean capturePhoto() {
        return link.ok("/ctl", "cmd", "capture");
    }

    public boolean triggerCapturePhoto() {
        return link.ok("/ctl", "cmd", "capture");
    }

    /** 0 when the card was formatted, -1 otherwise. */
    public int formatStorage() {
        return link.ok("/ctl", "cmd", "format") ? 0 : -1;
    }

    public boolean changePreviewMode(int mode) {
        return link.ok("/ctl", "cmd", "mode", "v", mode);
    }

    public int startMovieRecord() {
        return link.ok("/ctl", "cmd", "record", "on", 1) ? 0 : -1;
    }

    public int stopMovieRecord() {
        return link.ok("/ctl", "cmd", "record", "on", 0) ? 0 : -1;
    }

    public boolean startTimeLapse() {
        return link.ok("/ctl", "cmd", "timelapse", "on", 1);
    }

    public boolean stopTimeLapse() {
        return link.ok("/ctl", "cmd", "timelapse", "on", 0);
    }

    public boolean zoomIn() {
        return link.ok("/ctl", "cmd", "zoom", "v", 1);
    }

    public boolean zoomOut() {
        return link.ok("/ctl", "cmd", "zoom", "v", -1);
    }

    public boolean isMovieRecording() {
        return "1".equals(state("recording"));
    }

    public boolean isSDCardExist() {
        return "1".equals(state("sd"));
    }

    public int getCurrentCameraMode() {
        return number(state("mode"));
    }

    public int getFreeSpaceInImages() {
        return number(state("free"));
    }

    private String state(String key) {
        String reply = link.text("/state");
        if (reply == null) return null;
        for (String line : reply.split("\n")) {
            if (line.startsWith(key + "=")) return line.substring(key.length() + 1);
        }
        return null;
    }

    private static int number(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The camera's events come as lines of /events; the first listener opens that stream. */
    public boolean addEventListener(int eventId, ICatchIEventListener listener) {
        listeners.computeIfAbsent(eventId, k -> new CopyOnWriteArrayList<>()).add(listener);
        synchronized (this) {
            if (events == null) follow();
        }
        return true;
    }

    public boolean removeEventListener(int eventId, ICatchIEventListener listener) {
        List<ICatchIEventListener> list = listeners.get(eventId);
        return list != null && list.remove(listener);
    }

    private void follow() {
        try {
            URI uri = URI.create(link.base);
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 3_000);
            OutputStream out = socket.getOutputStream();
            out.write("GET /events HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            events = socket;
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread t = new Thread(() -> {
                try {
                    // The reply's header lines read as no event id.
                    for (String line; (line = in.readLine()) != null; ) {
                        int id = number(line.trim());
                        List<ICatchIEventListener> list = listeners.get(id);
                        if (list != null) for (ICatchIEventListener l : list) l.eventNotify(id);
                    }
                } catch (Exception ignored) {
                }
            }, "icatch-events");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            events = null;
        }
    }

    void close() {
        Socket c = events;
        events = null;
        try {
            if (c != null) c.close();
        } catch (java.io.IOException ignored) {
        }
        listeners.clear();
    }
}
