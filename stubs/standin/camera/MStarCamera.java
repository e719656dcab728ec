// Stands in for the MStar dash cam (gateway 192.168.77.12 / 192.72.1.1): HTTP CGI (/cgi-bin/Config.cgi), its SD card files, events on TCP 58699 / UDP 49142.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain MStar camera on 127.0.0.1. Its SD card is a folder (mediaDir; Normal, Event, Parking and
 * Photo, with F and R folders for the lenses): it lists a folder's files or the card's (action=dir,
 * property=<folder>|DCIM, newest first, paged by from/count), serves them at /<relative path>, deletes them
 * (action=del, "/" written "$"), keeps its Camera.Menu.* settings, recording on/off, clock, Wi-Fi name
 * and password, takes photos (Video=capture), formats the card (SD0=format), resets (FactoryReset),
 * and sends "Video=recordon|recordoff" / "SD0=..." lines to TCP 58699 clients and to UDP 49142 on
 * 127.0.0.1. Replies are "0\nOK\n" plus key=value lines, or "709\n?\n" when it refuses.
 * HTTP listens on a free port: point the app at it with -Dcamera.host=127.0.0.1:<httpPort()>.
 */
public final class MStarCamera {
    public static final int EVENT_PORT = 58699;
    public static final int UDP_PORT = 49142;
    static final String VERSION = "MS01V202121101";
    static final long CAPACITY = 32L * 1024 * 1024 * 1024;

    private HttpServer http;
    private ServerSocket events;
    private final List<Socket> eventClients = new CopyOnWriteArrayList<>();
    private File sd;
    private final Map<String, String> menu = new LinkedHashMap<>();
    private volatile long clockOffset;
    private int photoCount;

    public synchronized void start(File mediaDir) throws IOException {
        sd = mediaDir;
        sd.mkdirs();
        defaults();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        try {
            events = new ServerSocket(EVENT_PORT, 8, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::acceptEvents, "MStarCamera-events");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            System.err.println("MStarCamera: event port " + EVENT_PORT + " busy: " + e);
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        try {
            if (events != null) events.close();
        } catch (IOException ignored) {
        }
        for (Socket s : eventClients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        eventClients.clear();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at (camera.host). */
    public String host() {
        return "127.0.0.1:" + httpPort();
    }

    public synchronized boolean isRecording() {
        return "Recording".equals(menu.get("Camera.Menu.Record"));
    }

    /** A Camera.Menu.* value by its short name. */
    public synchronized String value(String name) {
        return menu.get("Camera.Menu." + name);
    }

    private void defaults() {
        menu.clear();
        menu.put("Camera.Menu.FWversion", VERSION);
        menu.put("Camera.Menu.Model", "MStar-DVR");
        menu.put("Camera.Menu.SSID", "MSTAR-CAM");
        menu.put("Camera.Menu.CryptoKey", "12345678");
        menu.put("Camera.Menu.Record", "Standby");
        menu.put("Camera.Menu.sysworkmode", "VIDEO");
        menu.put("Camera.Menu.video_resolution", "1080P@30");
        menu.put("Camera.Menu.rec_split_duration", "3MIN");
        menu.put("Camera.Menu.gsensor", "LEVEL2");
        menu.put("Camera.Menu.movie_audio", "ON");
    }

    private void acceptEvents() {
        while (!events.isClosed()) {
            try {
                eventClients.add(events.accept());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void sendEvent(String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        for (Socket s : eventClients) {
            try {
                s.getOutputStream().write(bytes);
                s.getOutputStream().flush();
            } catch (IOException e) {
                eventClients.remove(s);
            }
        }
        try (DatagramSocket udp = new DatagramSocket()) {
            udp.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), UDP_PORT));
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/cgi-bin/Config.cgi")) {
                reply(ex, 200, "text/plain", cgi(query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File f = fileOf(path);
            if (f != null && f.isFile()) {
                reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static final String OK = "0\nOK\n";
    private static final String FAIL = "709\n?\n";

    private synchronized String cgi(Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", "");
        String property = q.getOrDefault("property", "");
        String value = q.getOrDefault("value", "");
        switch (action) {
            case "get":
                return get(property);
            case "set":
                return set(property, value);
            case "del": {
                File f = fileOf(property.replace('$', '/'));
                return f != null && f.isFile() && f.delete() ? OK : FAIL;
            }
            case "dir":
                return dir(property, parseInt(q.get("from"), 0), parseInt(q.get("count"), 100));
            default:
                return FAIL;
        }
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private String get(String property) {
        Map<String, String> all = new LinkedHashMap<>(menu);
        long used = 0;
        for (File f : files()) used += f.length();
        // Card state is fixed in this stub: SD0 always reads Ready, and the total is the constant
        // CAPACITY, with the remainder taken from the sizes of the files in the folder. A real
        // camera reports the card that is actually inserted.
        all.put("Camera.Menu.CardInfo.SD0", "Ready");
        all.put("Camera.Menu.CardInfo.LifeTimeTotal", String.valueOf(CAPACITY));
        all.put("Camera.Menu.CardInfo.RemainLifeTime", String.valueOf(CAPACITY - used));
        all.put("Camera.Menu.Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + clockOffset)));
        String prefix = property.endsWith("*") ? property.substring(0, property.length() - 1) : null;
        StringBuilder sb = new StringBuilder(OK);
        for (Map.Entry<String, String> e : all.entrySet()) {
            boolean card = e.getKey().startsWith("Camera.Menu.CardInfo.");
            boolean match = prefix == null ? e.getKey().equals(property)
                    : e.getKey().startsWith(prefix) && (card == prefix.startsWith("Camera.Menu.CardInfo."));
            if (match) sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.length() == OK.length() ? FAIL : sb.toString();
    }

    private String set(String property, String value) throws IOException {
        switch (property) {
            case "Video":
                if (value.equals("recordon") || value.equals("recordoff")) {
                    String state = value.equals("recordon") ? "Recording" : "Standby";
                    boolean changed = !state.equals(menu.put("Camera.Menu.Record", state));
                    if (changed) sendEvent("Video=" + value);
                    return OK;
                }
                if (value.equals("capture")) {
                    File dir = new File(sd, "Photo");
                    dir.mkdirs();
                    String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(System.currentTimeMillis() + clockOffset));
                    // The photo saved is four fixed bytes, not an image taken through the lens as
                    // a real camera would save.
                    Files.write(new File(dir, name + "_" + (++photoCount) + ".JPG").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
                    return OK;
                }
                return FAIL;
            case "SD0":
                if (!value.equals("format")) return FAIL;
                for (File f : files()) f.delete();
                // Formatting here only deletes the files under the folder and at once reports
                // Ready. The folders and the card itself stay as they are.
                sendEvent("SD0=Ready");
                return OK;
            case "FactoryReset":
                defaults();
                return OK;
            case "TimeSettings": {
                try {
                    Date d = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss", Locale.US).parse(value);
                    clockOffset = d.getTime() - System.currentTimeMillis();
                    return OK;
                } catch (Exception e) {
                    return FAIL;
                }
            }
            case "Net.WIFI_AP.SSID":
                if (value.isEmpty()) return FAIL;
                menu.put("Camera.Menu.SSID", value);
                return OK;
            case "Net.WIFI_AP.CryptoKey":
                if (value.length() < 8) return FAIL;
                menu.put("Camera.Menu.CryptoKey", value);
                return OK;
            case "StreamStatus":
                return OK;
            default: {
                String key = "Camera.Menu." + property;
                if (!menu.containsKey(key) || value.isEmpty() || key.equals("Camera.Menu.FWversion") || key.equals("Camera.Menu.Record")) return FAIL;
                menu.put(key, value);
                return OK;
            }
        }
    }

    /** A page of one folder of the card (DCIM: the whole card). */
    private String dir(String folder, int from, int count) throws IOException {
        File top = folder.equals("DCIM") ? sd : fileOf(folder);
        if (top == null) return FAIL;
        List<File> all = new ArrayList<>();
        collect(top, all);
        all.sort(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (int i = Math.max(0, from); i < all.size() && i < from + count; i++) {
            File f = all.get(i);
            String name = "/" + sd.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
            String format = name.toUpperCase(Locale.ROOT).endsWith(".JPG") ? "jpeg" : "mov";
            sb.append("<file><name>").append(name).append("</name><format>").append(format)
                    .append("</format><size>").append(f.length()).append("</size><attr>RW</attr><time>")
                    .append(fmt.format(new Date(f.lastModified()))).append("</time></file>\n");
        }
        return sb.append("</DCIM>\n").toString();
    }

    private List<File> files() {
        List<File> out = new ArrayList<>();
        collect(sd, out);
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, out);
            else out.add(f);
        }
    }

    /** The card file at a camera path, or null when the path leaves the card. */
    private File fileOf(String path) throws IOException {
        File f = new File(sd, path.startsWith("/") ? path.substring(1) : path);
        return f.getCanonicalPath().startsWith(sd.getCanonicalPath() + File.separator) ? f : null;
    }

    /** Start command: java standin.camera.MStarCamera <mediaDir>. */
    public static void main(String[] args) throws Exception {
        MStarCamera cam = new MStarCamera();
        cam.start(new File(args.length > 0 ? args[0] : "mstar-sd"));
        System.out.println("MStar stand-in: -Dcamera.host=127.0.0.1:" + cam.httpPort());
        Thread.currentThread().join();
    }
}
