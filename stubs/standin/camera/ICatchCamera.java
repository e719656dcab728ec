// Stands in for the ICatch dash cam that the ICatch SDK stand-in (com.evsalor.control.customer) talks to, over our own HTTP protocol.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ICatch camera on 127.0.0.1 (the port given, or a free one; host() gives "127.0.0.1:port" for camera.host).
 * Its card is mediaDir: MOVIE/ (loop videos), EMR/ (event videos), PHOTO/ (photos). It keeps its properties
 * (id -> value, with their allowed values), recording on/off, preview mode and SD state, and answers from them:
 * /session, /state, /props, /prop?id, /values?id, /set?id&v ("OK" or "ERR"), /ctl?cmd=record|capture|format|
 * mode|timelapse|zoom, /files (lines "handle|path|size|time|type|width|height"), /file?h, /thumb?h, /delete?h.
 * /events streams one event id a line: 33 photo taken, 35 recording stopped, 36 time-lapse stopped, 20 card ready.
 */
public class ICatchCamera {
    static final String[] FOLDERS = {"MOVIE", "EMR", "PHOTO"};
    static final long CARD_BYTES = 8L << 30;
    static final int PHOTO_BYTES = 1 << 20;

    private HttpServer http;
    private File card;
    private volatile boolean recording = true;
    private volatile boolean timeLapse;
    private volatile int mode = 2;
    private int zoom;
    private final Map<Integer, String> props = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> allowed = new LinkedHashMap<>();
    private final Map<String, Integer> handles = new ConcurrentHashMap<>();
    private final List<OutputStream> eventClients = new CopyOnWriteArrayList<>();

    public void start(File mediaDir) throws IOException {
        start(mediaDir, 0);
    }

    public synchronized void start(File mediaDir, int port) throws IOException {
        card = mediaDir;
        for (String folder : FOLDERS) new File(card, folder).mkdirs();
        defaults();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    private void defaults() {
        props.clear();
        allowed.clear();
        property(55356, "ICATCH-CAM");
        property(55357, "1234567890");
        property(55358, "+00:00");
        property(20497, "20240131T120000");
        property(55360, "ICT_V1.0.3");
        property(55362, "H264?W=1280&H=720&FPS=30&BR=5000000");
        property(55233, "0");
        property(55217, "1", "0", "1");
        property(54789, "1920x1080 30", "3840x2160 30", "1920x1080 60", "1920x1080 30");
        property(55077, "3", "1", "3", "5");
        property(20485, "1", "1", "2", "3", "4");
        property(54791, "1", "0", "1", "2");
        property(54792, "50", "50", "60");
        property(20498, "0", "0", "3", "5", "10");
        property(20504, "1", "1", "3", "5");
    }

    private void property(int id, String value, String... values) {
        props.put(id, value);
        allowed.put(id, Arrays.asList(values));
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        for (OutputStream out : eventClients) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        eventClients.clear();
    }

    public static void main(String[] args) throws Exception {
        ICatchCamera camera = new ICatchCamera();
        camera.start(new File(args.length > 0 ? args[0] : "target/icatch-sd"), args.length > 1 ? Integer.parseInt(args[1]) : 15740);
        System.out.println("ICatch camera on " + camera.host() + "; run the app with -Dcamera.host=" + camera.host());
    }

    private volatile String lastSent;

    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** The name of the last file the camera began to send (a download or a playback stream), or null. */
    public String lastSent() {
        return lastSent;
    }

    public boolean isRecording() {
        return recording;
    }

    public String value(int id) {
        return props.get(id);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        try {
            switch (path) {
                case "/session": reply(ex, "OK"); return;
                case "/state": reply(ex, state()); return;
                case "/props": reply(ex, String.join(",", props.keySet().stream().map(String::valueOf).toArray(String[]::new))); return;
                case "/prop": {
                    String v = props.get(id(q));
                    if (v == null) notFound(ex); else reply(ex, v);
                    return;
                }
                case "/values": reply(ex, String.join(",", allowed.getOrDefault(id(q), List.of()))); return;
                case "/set": reply(ex, set(id(q), q.get("v")) ? "OK" : "ERR"); return;
                case "/ctl": reply(ex, control(q) ? "OK" : "ERR"); return;
                case "/files": reply(ex, String.join("\n", listing())); return;
                case "/file": {
                    File f = fileOf(q.get("h"));
                    if (f == null) notFound(ex);
                    else {
                        lastSent = f.getName();
                        send(ex, Files.readAllBytes(f.toPath()));
                    }
                    return;
                }
                case "/thumb": {
                    File f = fileOf(q.get("h"));
                    File thumb = f == null ? null : f.getName().toUpperCase().endsWith(".JPG") ? f
                            : new File(f.getParentFile(), f.getName().replaceFirst("\\.[^.]*$", ".THM"));
                    if (thumb == null || !thumb.isFile()) notFound(ex); else send(ex, Files.readAllBytes(thumb.toPath()));
                    return;
                }
                case "/delete": {
                    File f = fileOf(q.get("h"));
                    reply(ex, f != null && f.delete() ? "OK" : "ERR");
                    return;
                }
                case "/events": {
                    ex.sendResponseHeaders(200, 0);
                    OutputStream out = ex.getResponseBody();
                    out.flush();
                    eventClients.add(out);
                    return;
                }
                default: notFound(ex);
            }
        } catch (RuntimeException e) {
            notFound(ex);
        }
    }

    private synchronized String state() {
        long used = 0;
        for (File f : files()) used += f.length();
        return "recording=" + (recording ? 1 : 0) + "\nsd=1\nmode=" + mode + "\nfree=" + (CARD_BYTES - used) / PHOTO_BYTES + "\nzoom=" + zoom;
    }

    private synchronized boolean set(int id, String v) {
        if (!props.containsKey(id) || v == null) return false;
        if (id == 55233) {
            defaults();
            return true;
        }
        List<String> values = allowed.get(id);
        if (!values.isEmpty() && !values.contains(v)) return false;
        props.put(id, v);
        return true;
    }

    private synchronized boolean control(Map<String, String> q) throws IOException {
        String cmd = q.getOrDefault("cmd", "");
        switch (cmd) {
            case "record": {
                boolean on = "1".equals(q.get("on"));
                if (on == recording) return true;
                recording = on;
                if (!on) {
                    write(new File(card, "MOVIE/" + stamp() + ".MP4"), 4096);
                    event(35);
                }
                return true;
            }
            case "capture":
                write(new File(card, "PHOTO/" + stamp() + ".JPG"), 2048);
                event(33);
                return true;
            case "format":
                for (File f : files()) f.delete();
                handles.clear();
                event(20);
                return true;
            case "mode":
                mode = Integer.parseInt(q.get("v"));
                return true;
            case "timelapse": {
                boolean on = "1".equals(q.get("on"));
                if (timeLapse && !on) event(36);
                timeLapse = on;
                return true;
            }
            case "zoom":
                zoom += Integer.parseInt(q.get("v"));
                return true;
            default:
                return false;
        }
    }

    private String stamp() {
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new java.util.Date());
    }

    private static void write(File f, int size) throws IOException {
        Files.write(f.toPath(), new byte[size]);
    }

    private void event(int id) {
        byte[] line = (id + "\n").getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : eventClients) {
            try {
                out.write(line);
                out.flush();
            } catch (IOException e) {
                eventClients.remove(out);
            }
        }
    }

    private synchronized List<File> files() {
        List<File> all = new ArrayList<>();
        for (String folder : FOLDERS) {
            File[] list = new File(card, folder).listFiles((d, n) -> !n.toUpperCase().endsWith(".THM"));
            if (list != null) all.addAll(Arrays.asList(list));
        }
        return all;
    }

    /** Each file keeps one handle for as long as it is on the card. */
    private synchronized List<String> listing() {
        List<String> lines = new ArrayList<>();
        for (File f : files()) {
            String rel = "/" + f.getParentFile().getName() + "/" + f.getName();
            int h = handles.computeIfAbsent(rel, k -> handles.size() + 1);
            boolean photo = f.getName().toUpperCase().endsWith(".JPG");
            lines.add(h + "|" + rel + "|" + f.length() + "|" + f.lastModified() + "|" + (photo ? 1 : 2) + "|1920|1080");
        }
        return lines;
    }

    private synchronized File fileOf(String handle) {
        for (Map.Entry<String, Integer> e : handles.entrySet()) {
            if (String.valueOf(e.getValue()).equals(handle)) {
                File f = new File(card, e.getKey());
                return f.isFile() ? f : null;
            }
        }
        return null;
    }

    private static int id(Map<String, String> q) {
        return Integer.parseInt(q.getOrDefault("id", "-1"));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        send(ex, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }
}
