// Stands in for the HiSi dash cam: its HTTP CGI (/cgi-bin/hisnet/<name>.cgi?-key=value, answered "OK" + key=value lines).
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A HiSi camera on 127.0.0.1 (any free port; host() gives "127.0.0.1:port" for camera.host). Its card is
 * mediaDir: folders photo, loop, event, parking hold the album types 1..4, served as /<folder>/<name>
 * (thumbnails at /thumb/<folder>/<name>); names carry the time (a shot is photo/IMGyyyyMMdd-HHmmss_SSS.JPG).
 * It keeps its settings, recording on/off, SD state and Wi-Fi, and answers every request from them.
 * Unknown commands get "709". Events: each client of TCP 58699 gets
 * {"event":"recording"|"sdstatus","value":"0|1"} when that state changes, and {"event":"gps","value":"<fix>"}
 * when its GPS fix does (gps(...)). Start: new HaiSiCamera().start(dir).
 */
public class HaiSiCamera {
    public static final int EVENT_PORT = 58699;
    static final String[] FOLDERS = {"photo", "loop", "event", "parking"};

    private HttpServer http;
    private ServerSocket events;
    private final List<Socket> eventClients = new CopyOnWriteArrayList<>();
    private File card;
    private boolean recording = true;
    private boolean sdPresent = true;
    private String wifiSsid = "HS-CAM";
    private String wifiKey = "12345678";
    private long clock;
    private final Map<String, String> settings = new LinkedHashMap<>();

    public synchronized void start(File mediaDir) throws IOException {
        card = mediaDir;
        for (String folder : FOLDERS) new File(card, folder).mkdirs();
        settings.put("Rec_Split_Time", "1");
        settings.put("MEDIAMODE", "1080P30");
        settings.put("OSD", "1");
        settings.put("MIRROR", "0");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        events = new ServerSocket();
        events.setReuseAddress(true);
        events.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EVENT_PORT));
        ServerSocket server = events;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    eventClients.add(server.accept());
                } catch (IOException e) {
                    return;
                }
            }
        }, "hisi-events");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        try {
            if (events != null) events.close();
            for (Socket client : eventClients) client.close();
        } catch (IOException ignored) {
        }
        eventClients.clear();
        events = null;
    }

    public int eventClients() {
        return eventClients.size();
    }

    /** The camera's GPS fix (degrees, km/h, heading, metres): pushed as its live GPS text, "date time N:lat E:lon speed km/h angle altitude". */
    public void gps(double lat, double lon, double speed, double angle, double altitude) {
        push("gps", new java.text.SimpleDateFormat("yyyyMMdd HHmmss").format(new java.util.Date()) + String.format(java.util.Locale.US,
                " %s:%.6f %s:%.6f %.1f km/h %.1f %.1f", lat < 0 ? "S" : "N", Math.abs(lat), lon < 0 ? "W" : "E", Math.abs(lon), speed, angle, altitude));
    }

    private void push(String event, Object value) {
        byte[] json = ("{\"event\":\"" + event + "\",\"value\":\"" + value + "\"}").getBytes(StandardCharsets.UTF_8);
        for (Socket client : eventClients) {
            try {
                client.getOutputStream().write(json);
                client.getOutputStream().flush();
            } catch (IOException e) {
                eventClients.remove(client);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        HaiSiCamera camera = new HaiSiCamera();
        camera.start(new File(args.length > 0 ? args[0] : "hisi-sd"));
        System.out.println("HiSi camera on " + camera.host() + "; run the app with -Dcamera.host=" + camera.host());
        Thread.currentThread().join();
    }

    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized String setting(String key) {
        return settings.get(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/cgi-bin/hisnet/") && path.endsWith(".cgi")) {
                String name = path.substring("/cgi-bin/hisnet/".length(), path.length() - 4);
                reply(exchange, 200, cgi(name, params(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = fileOf(path.startsWith("/thumb/") ? path.substring("/thumb".length()) : path);
            if (file != null && file.isFile()) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String cgi(String name, Map<String, String> p) {
        switch (name) {
            case "getdeviceattr":
                return ok("model=HS-DC01", "softversion=HS_DC01_V1.0.3", "wifissid=" + wifiSsid, "wifikey=" + wifiKey);
            case "getsdstatus":
                return ok("sdstatus=" + (sdPresent ? 1 : 0));
            case "getrecordstate":
                return ok("recording=" + (recording ? 1 : 0));
            case "workmodecmd": {
                String cmd = p.get("cmd");
                if ("start".equals(cmd) || "stop".equals(cmd)) {
                    if (!sdPresent) return "709\n";
                    boolean was = recording;
                    recording = "start".equals(cmd);
                    if (was != recording) push("recording", recording ? 1 : 0);
                    return ok("recording=" + (recording ? 1 : 0));
                }
                if ("trigger".equals(cmd)) {
                    File photo = new File(card, String.format("photo/IMG%1$tY%1$tm%1$td-%1$tH%1$tM%1$tS_%1$tL.JPG", System.currentTimeMillis()));
                    try {
                        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
                    } catch (IOException e) {
                        return "709\n";
                    }
                    return ok("file=/photo/" + photo.getName());
                }
                return "709\n";
            }
            case "getcommparam": {
                List<String> lines = new ArrayList<>();
                for (Map.Entry<String, String> e : settings.entrySet()) lines.add(e.getKey() + "=" + e.getValue());
                lines.add("wifikey=" + wifiKey); // the Wi-Fi row's password (set by setwifi)
                return ok(lines.toArray(new String[0]));
            }
            case "setcommparam": {
                String type = p.get("type");
                if (type == null || !settings.containsKey(type) || p.get("value") == null) return "709\n";
                settings.put(type, p.get("value"));
                return ok(type + "=" + settings.get(type));
            }
            case "getfilelist":
                return fileList(p);
            case "deletefile":
            case "lockfile": {
                String target = p.getOrDefault("name", "");
                // An empty name to lock is the clip being recorded: the newest loop file.
                if (target.isEmpty() && name.equals("lockfile") && recording) target = newestLoopClip();
                File file = fileOf(target);
                if (file == null || !file.isFile()) return "709\n";
                if (name.equals("deletefile") && !file.delete()) return "709\n";
                if (name.equals("lockfile") && !file.setReadOnly()) return "709\n";
                return ok("name=" + p.get("name"));
            }
            case "sdcommand": {
                if (!sdPresent) return "709\n";
                for (String folder : FOLDERS) {
                    File[] files = new File(card, folder).listFiles();
                    if (files != null) for (File f : files) f.delete();
                }
                push("sdstatus", 1);
                return ok("format=1");
            }
            case "reset":
                settings.put("Rec_Split_Time", "1");
                settings.put("MEDIAMODE", "1080P30");
                settings.put("OSD", "1");
                settings.put("MIRROR", "0");
                return ok("reset=1");
            case "setwifi":
                if (p.get("wifissid") == null || p.get("wifikey") == null) return "709\n";
                wifiSsid = p.get("wifissid");
                wifiKey = p.get("wifikey");
                return ok("wifissid=" + wifiSsid);
            case "setsystime":
                if (p.get("time") == null) return "709\n";
                clock = Long.parseLong(p.get("time"));
                return ok("time=" + clock);
            default:
                return "709\n";
        }
    }

    /** A page of one folder: newest first, start/count from the request; more=1 while files follow. */
    private String fileList(Map<String, String> p) {
        int type;
        int start;
        int count;
        try {
            type = Integer.parseInt(p.get("folder"));
            start = Integer.parseInt(p.get("start"));
            count = Integer.parseInt(p.get("count"));
        } catch (RuntimeException e) {
            return "709\n";
        }
        if (type < 1 || type > FOLDERS.length || !sdPresent) return "709\n";
        String folder = FOLDERS[type - 1];
        File[] files = new File(card, folder).listFiles(File::isFile);
        if (files == null) files = new File[0];
        Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        StringBuilder names = new StringBuilder();
        for (int i = start; i < Math.min(files.length, start + count); i++) {
            names.append("/").append(folder).append("/").append(files[i].getName()).append(";");
        }
        return ok("count=" + files.length, "files=" + names, "more=" + (start + count < files.length ? 1 : 0));
    }

    private String newestLoopClip() {
        File[] loop = new File(card, "loop").listFiles(File::isFile);
        if (loop == null || loop.length == 0) return "";
        Arrays.sort(loop, (a, b) -> b.getName().compareTo(a.getName()));
        return "/loop/" + loop[0].getName();
    }

    private File fileOf(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[0].isEmpty() || !Arrays.asList(FOLDERS).contains(parts[1])) return null;
        if (parts[2].isEmpty() || parts[2].contains("..")) return null;
        return new File(new File(card, parts[1]), parts[2]);
    }

    private static String ok(String... lines) {
        StringBuilder sb = new StringBuilder("OK\n");
        for (String line : lines) sb.append(line).append("\n");
        return sb.toString();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.startsWith("-")) key = key.substring(1);
            map.put(key, URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
