// Stands in for the Yz dash cam (gateway 192.168.169.1): HTTP /app/<cmd>, its SD card files, events on TCP 5000.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain Yz camera on 127.0.0.1. Its SD card is a folder (loop/, event/, emr/, park/ under
 * mediaDir, seen by the app as /sd/<folder>/<name>); it lists, serves and deletes those files,
 * keeps its settings, recording state, clock and Wi-Fi name and password (in its menu as wifissid
 * and wifipwd), and pushes rec / rec_lock / sd / gps events as JSON to every client of TCP 5000.
 * Every reply is computed from that state.
 * HTTP listens on a free port: point the app at it with -Dcamera.host=127.0.0.1:<httpPort()>.
 */
public final class YzCamera {
    public static final int EVENT_PORT = 5000;
    static final String[] FOLDERS = {"loop", "event", "emr", "park"};
    static final long CAPACITY_KB = 32L * 1024 * 1024;

    private HttpServer http;
    private ServerSocket events;
    private final List<Socket> eventClients = new CopyOnWriteArrayList<>();
    private File sd;

    /** name -> option items; the current value of each is an index into its items. */
    private final Map<String, List<String>> items = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private volatile boolean recording;
    private volatile long recordingSince;
    private volatile int camera;
    private volatile boolean inSettings;
    private volatile boolean inPlayback;
    private volatile boolean cardIn = true;
    private volatile long clockOffset;
    private volatile int timeZone = 8;
    /** The Wi-Fi rate the card's files go out at (bytes a second; 0: as fast as the host allows). */
    public volatile int bytesPerSecond;
    /** The last "Range" a file was served from (a resumed download). */
    public volatile String lastRange;
    private volatile String ssid = "YZ-CAM-5G";
    private String wifiPassword = "12345678";
    private String carNumber = "";

    public YzCamera() {
        reset();
    }

    /** Starts the camera on 127.0.0.1 with mediaDir as its SD card (created when missing). */
    public synchronized void start(File mediaDir) throws IOException {
        sd = mediaDir;
        for (String folder : FOLDERS) {
            new File(sd, folder).mkdirs();
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        events = new ServerSocket();
        events.setReuseAddress(true);
        events.bind(new InetSocketAddress(local, EVENT_PORT));
        Thread acceptor = new Thread(this::acceptEvents, "yz-camera-events");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        try {
            if (events != null) events.close();
        } catch (IOException ignored) {
        }
        for (Socket client : eventClients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        eventClients.clear();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The camera.host value that points the app at this camera. */
    public String host() {
        return "127.0.0.1:" + httpPort();
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean inPlayback() {
        return inPlayback;
    }

    public boolean inSettings() {
        return inSettings;
    }

    /** The camera's own record button (a start or stop made on the camera): its rec event goes to the clients. */
    public void record(boolean on) throws JSONException {
        setParam("rec", on ? "1" : "0");
    }

    /** The SD card pulled out (false) or put back: the sd event goes to the clients. */
    public void card(boolean in) {
        cardIn = in;
        broadcast(event("sd", "status", sdStatus()));
    }

    /** The camera's GPS fix (degrees, knots, metres): sent to the clients as a gps event, NMEA RMC and GGA sentences. */
    public void gps(double lat, double lon, double knots, double altitude) {
        Date now = new Date(System.currentTimeMillis() + clockOffset);
        String time = new SimpleDateFormat("HHmmss").format(now);
        String at = nmea(lat, 'N', 'S') + "," + nmea(lon, 'E', 'W');
        broadcast(event("gps", "value", "$GPRMC," + time + ",A," + at + "," + knots + ",0," + new SimpleDateFormat("ddMMyy").format(now)
                + ",,*00\n$GPGGA," + time + "," + at + ",1,8,1.0," + altitude + ",M,,*00"));
    }

    private static String nmea(double degrees, char positive, char negative) {
        double a = Math.abs(degrees);
        return String.format(java.util.Locale.US, "%d%07.4f,%c", (int) a, (a - (int) a) * 60, degrees < 0 ? negative : positive);
    }

    public String wifiName() {
        return ssid;
    }

    public String value(String name) {
        synchronized (values) {
            return values.get(name);
        }
    }

    private void reset() {
        synchronized (values) {
            items.clear();
            values.clear();
            setting("rec_resolution", "0", "1080P+1080P", "2K+1080P", "4K+1080P");
            setting("rec_split_duration", "0", "1MIN", "3MIN", "5MIN");
            setting("mic", "1", "OFF", "ON");
            setting("speed_unit", "0", "KM/H", "MPH");
            setting("gsr_sensitivity", "2", "OFF", "LOW", "MID", "HIGH");
            setting("park_monitor", "0", "OFF", "ON");
        }
    }

    private void setting(String name, String value, String... options) {
        items.put(name, Arrays.asList(options));
        values.put(name, value);
    }

    // ---- events: TCP 5000 ----

    private void acceptEvents() {
        while (!events.isClosed()) {
            try {
                Socket client = events.accept();
                eventClients.add(client);
                send(client, event("rec", "value", recording ? 1 : 0));
                send(client, event("sd", "status", sdStatus()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void broadcast(String message) {
        for (Socket client : eventClients) {
            send(client, message);
        }
    }

    private void send(Socket client, String message) {
        try {
            OutputStream out = client.getOutputStream();
            out.write(message.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            eventClients.remove(client);
        }
    }

    private static String event(String id, String key, Object value) {
        try {
            return new JSONObject().put("msgid", id).put("info", new JSONObject().put(key, value)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/sd/")) {
                serveFile(exchange, fileFor(path));
            } else if (path.equals("/app/getthumbnail")) {
                File file = fileFor(query.getOrDefault("file", ""));
                // A photo is its own thumbnail; a video's is the .jpg of the same name beside it.
                File thumb = file != null && file.getName().toLowerCase().endsWith(".jpg") ? file
                        : file == null ? null : new File(file.getParentFile(), file.getName().replaceAll("\\.[^.]*$", ".jpg"));
                serveFile(exchange, thumb);
            } else if (path.startsWith("/app/")) {
                JSONObject reply = command(path.substring(5), query);
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        // HEAD tells the size; "Range: bytes=N-" (a resumed download) gets the rest of the file, "bytes=N-M" those bytes.
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        long from = m.matches() ? Long.parseLong(m.group(1)) : 0;
        long to = m.matches() && !m.group(2).isEmpty() ? Math.min(Long.parseLong(m.group(2)), file.length() - 1) : file.length() - 1;
        boolean ranged = from > 0 || to < file.length() - 1;
        if (ranged) {
            lastRange = range;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length());
        }
        exchange.sendResponseHeaders(ranged ? 206 : 200, to - from + 1);
        try (java.io.InputStream in = Files.newInputStream(file.toPath())) {
            in.skipNBytes(from);
            byte[] chunk = new byte[16 * 1024];
            for (long left = to - from + 1, n; left > 0 && (n = in.read(chunk, 0, (int) Math.min(chunk.length, left))) > 0; left -= n) {
                exchange.getResponseBody().write(chunk, 0, (int) n);
                if (bytesPerSecond > 0) {
                    try {
                        Thread.sleep(n * 1000L / bytesPerSecond);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    /** /sd/<folder>/<name> on the camera -> the file in mediaDir; null when it is outside the card. */
    private File fileFor(String cameraPath) {
        if (!cameraPath.startsWith("/sd/") || cameraPath.contains("..")) return null;
        return new File(sd, cameraPath.substring(4));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private JSONObject command(String cmd, Map<String, String> q) throws JSONException, IOException {
        switch (cmd) {
            case "getdeviceattr":
                return ok(new JSONObject().put("uuid", "YZ0001C0FFEE").put("softver", "YZ_DC_V1.2.0")
                        .put("hwver", "YZ-H2").put("ssid", ssid).put("camnum", 2).put("curcamid", camera));
            case "getproductinfo":
                return ok(new JSONObject().put("soc", "YZ8339").put("sp", "DC2").put("model", "YZ-DC2")
                        .put("carnumstr", carNumber));
            case "getsdinfo": {
                long used = usedKb();
                return ok(new JSONObject().put("status", sdStatus()).put("total", CAPACITY_KB).put("free", CAPACITY_KB - used));
            }
            case "getbatteryinfo":
                // The battery is reported as full and charging on every call, whatever has
                // happened, where a real camera reports its own charge.
                return ok(new JSONObject().put("capacity", 100).put("charge", 1));
            case "getmediainfo":
                // The RTSP address points at port 554 on the HTTP host, but this stub opens
                // nothing on that port, so no live video can be played from it, unlike a real
                // camera.
                return ok(new JSONObject().put("rtsp", "rtsp://" + http.getAddress().getHostString() + ":554").put("transport", "tcp"));
            case "capability":
                return ok(new JSONObject().put("value", "111110100"));
            case "getrecduration":
                return ok(new JSONObject().put("duration", recording ? (System.currentTimeMillis() - recordingSince) / 1000 : 0));
            case "getlockvideostatus":
                // The lock status is always 0 here, even right after lockvideo has moved a file to
                // emr/.
                return ok(new JSONObject().put("status", 0));
            case "getparamvalue":
                return paramValue(q.getOrDefault("param", ""));
            case "getparamitems":
                return paramItems(q.getOrDefault("param", ""));
            case "setparamvalue":
                return setParam(q.getOrDefault("param", ""), q.get("value"));
            case "setting":
                inSettings = "enter".equals(q.get("param"));
                return result(0);
            case "playback":
                inPlayback = "enter".equals(q.get("param"));
                return result(0);
            // Entering or leaving the recorder only answers success here, and the recording flag
            // and every other piece of state stay as they were.
            case "enterrecorder":
            case "exitrecorder":
                return result(0);
            case "getfilelist":
                return fileList(q.get("folder"), q.get("start"), q.get("end"));
            case "deletefile": {
                File file = fileFor(q.getOrDefault("file", ""));
                boolean deleted = file != null && file.isFile() && file.delete();
                if (deleted) broadcast(event("sd", "status", sdStatus()));
                return result(deleted ? 0 : -1);
            }
            case "snapshot": {
                // The photo is only the four JPEG start and end marker bytes with no image between
                // them, not a frame from a lens. It is written to event/ and named by the camera
                // clock, which is the host time plus the setsystime offset.
                File photo = new File(new File(sd, "event"), "IMG_" + stamp() + "_F.jpg");
                Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
                return result(0);
            }
            case "lockvideo":
                return lockVideo();
            case "sdformat":
                for (String folder : FOLDERS) {
                    File[] files = new File(sd, folder).listFiles();
                    if (files != null) for (File f : files) f.delete();
                }
                broadcast(event("sd", "status", sdStatus()));
                return result(0);
            case "reset":
                reset();
                return result(0);
            case "setsystime": {
                try {
                    Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(q.getOrDefault("date", ""));
                    clockOffset = date.getTime() - System.currentTimeMillis();
                    return result(0);
                } catch (Exception e) {
                    return result(-1);
                }
            }
            case "settimezone":
                try {
                    // The zone is stored, but nothing in this stub reads it back, so file names,
                    // GPS times and stamps follow only the clock offset.
                    timeZone = Integer.parseInt(q.getOrDefault("timezone", ""));
                    return result(0);
                } catch (NumberFormatException e) {
                    return result(-1);
                }
            case "carnumstr":
                carNumber = q.getOrDefault("carnumstr", "");
                return result(0);
            case "setwifi":
                if (q.containsKey("wifipwd") && q.get("wifipwd").length() >= 8) wifiPassword = q.get("wifipwd");
                else if (q.containsKey("wifissid") && !q.get("wifissid").isEmpty()) ssid = q.get("wifissid");
                else return result(-1);
                return result(0);
            // A Wi-Fi reboot answers success without closing any connection or restarting
            // anything, and the name set by setwifi already shows in replies before this call.
            case "wifireboot":
                return result(0);
            default:
                return result(-1);
        }
    }

    private JSONObject paramValue(String param) throws JSONException {
        if (param.equals("rec")) return ok(new JSONObject().put("value", recording ? 1 : 0));
        synchronized (values) {
            if (param.equals("all")) {
                JSONArray all = new JSONArray();
                for (Map.Entry<String, String> e : values.entrySet()) {
                    all.put(new JSONObject().put("name", e.getKey()).put("value", e.getValue()));
                }
                // The Wi-Fi name and password, which its menu lists with no options (set by setwifi).
                all.put(new JSONObject().put("name", "wifissid").put("value", ssid));
                all.put(new JSONObject().put("name", "wifipwd").put("value", wifiPassword));
                return new JSONObject().put("result", 0).put("info", all);
            }
            String value = values.get(param);
            return value == null ? result(-1) : ok(new JSONObject().put("value", value));
        }
    }

    private JSONObject paramItems(String param) throws JSONException {
        synchronized (values) {
            if (param.equals("all")) {
                JSONArray all = new JSONArray();
                for (String name : items.keySet()) all.put(menu(name).put("name", name));
                for (String name : new String[]{"wifissid", "wifipwd"}) {
                    all.put(new JSONObject().put("index", new JSONArray()).put("items", new JSONArray()).put("name", name));
                }
                return new JSONObject().put("result", 0).put("info", all);
            }
            return items.containsKey(param) ? ok(menu(param)) : result(-1);
        }
    }

    private JSONObject menu(String name) throws JSONException {
        JSONArray index = new JSONArray();
        JSONArray names = new JSONArray();
        List<String> options = items.get(name);
        for (int i = 0; i < options.size(); i++) {
            index.put(i);
            names.put(options.get(i));
        }
        return new JSONObject().put("index", index).put("items", names);
    }

    private JSONObject setParam(String param, String value) throws JSONException {
        if (value == null) return result(-1);
        switch (param) {
            case "rec": {
                boolean on = "1".equals(value);
                if (!on && !"0".equals(value) || on && sdStatus() != 1) return result(-1);
                if (on != recording) {
                    recording = on;
                    recordingSince = System.currentTimeMillis();
                    broadcast(event("rec", "value", on ? 1 : 0));
                }
                return result(0);
            }
            case "switchcam":
                try {
                    camera = Integer.parseInt(value);
                    return result(0);
                } catch (NumberFormatException e) {
                    return result(-1);
                }
            default:
                synchronized (values) {
                    List<String> options = items.get(param);
                    int index;
                    try {
                        index = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        index = options == null ? -1 : options.indexOf(value);
                    }
                    if (options == null || index < 0 || index >= options.size()) return result(-1);
                    values.put(param, String.valueOf(index));
                    return result(0);
                }
        }
    }

    /** Locks the video being recorded: the newest loop file moves to emr/. */
    private JSONObject lockVideo() {
        if (!recording) return result(-1);
        File[] loop = new File(sd, "loop").listFiles(File::isFile);
        if (loop == null || loop.length == 0) return result(-1);
        File newest = loop[0];
        for (File f : loop) if (f.lastModified() > newest.lastModified()) newest = f;
        boolean moved = newest.renameTo(new File(new File(sd, "emr"), newest.getName()));
        if (moved) broadcast(event("rec_lock", "value", 1));
        return result(moved ? 0 : -1);
    }

    /** Files of one folder (or all) newest first, from start to end inclusive. */
    private JSONObject fileList(String folder, String start, String end) throws JSONException {
        JSONArray info = new JSONArray();
        int from = start == null ? 0 : Integer.parseInt(start);
        int to = end == null ? Integer.MAX_VALUE : Integer.parseInt(end);
        for (String name : folder == null ? FOLDERS : new String[]{folder}) {
            File[] files = new File(sd, name).listFiles(f -> f.isFile() && !isVideoThumb(f));
            List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
            list.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            JSONArray out = new JSONArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            for (int i = from; i <= to && i < list.size(); i++) {
                File f = list.get(i);
                out.put(new JSONObject().put("name", "/sd/" + name + "/" + f.getName())
                        .put("size", String.valueOf((f.length() + 1023) / 1024))
                        .put("createtime", f.lastModified() / 1000)
                        .put("createtimestr", format.format(new Date(f.lastModified()))));
            }
            info.put(new JSONObject().put("folder", name).put("count", list.size()).put("files", out));
        }
        return new JSONObject().put("result", 0).put("info", info);
    }

    /** A video's thumbnail (x.jpg beside x.mp4) is not a file of its own on the list. */
    private static boolean isVideoThumb(File f) {
        if (!f.getName().toLowerCase().endsWith(".jpg")) return false;
        String base = f.getName().substring(0, f.getName().length() - 4);
        for (String ext : new String[]{".mp4", ".ts", ".mov", ".avi"}) {
            if (new File(f.getParentFile(), base + ext).exists()) return true;
        }
        return false;
    }

    private int sdStatus() {
        return cardIn && sd != null && sd.isDirectory() ? 1 : 0;
    }

    private long usedKb() {
        long bytes = 0;
        for (String folder : FOLDERS) {
            File[] files = new File(sd, folder).listFiles();
            if (files != null) for (File f : files) bytes += f.length();
        }
        return (bytes + 1023) / 1024;
    }

    private String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis() + clockOffset));
    }

    private static JSONObject ok(JSONObject info) throws JSONException {
        return new JSONObject().put("result", 0).put("info", info);
    }

    private static JSONObject result(int code) {
        try {
            return new JSONObject().put("result", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the camera until killed: java ... standin.camera.YzCamera <mediaDir>. */
    public static void main(String[] args) throws Exception {
        YzCamera camera = new YzCamera();
        camera.start(new File(args.length > 0 ? args[0] : "target/yz-sd"));
        System.out.println("Yz camera on " + camera.host() + " (events on 127.0.0.1:" + EVENT_PORT + "); run the app with -Dcamera.host=" + camera.host());
        Thread.currentThread().join();
    }
}
