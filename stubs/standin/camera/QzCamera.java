// Stands in for the Allwinner V536 (Qz) dash cam (gateway 192.168.10.1): JSON commands and events on TCP 3333, its card's files over HTTP.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain Qz camera on 127.0.0.1. Its card is a folder: video/ (type 2), photo/ (type 1) and lock/
 * (type 3) under mediaDir, seen by the app as /mnt/extsd/<folder>/<name> (a name ending in _R is the
 * rear lens). It answers the JSON commands of QzProtocol on TCP 3333 from its state (settings,
 * recording, mode, lens, clock, Wi-Fi name and password, the files on the card), records a video
 * file when recording stops and a photo on a snapshot, and pushes {"cmd_id":"5001","value":..}
 * to every client when recording starts or stops. HTTP (a free port, or the one given) serves the
 * card's files: point the app at it with -Dcamera.host=127.0.0.1:<httpPort()>.
 */
public final class QzCamera {
    public static final int COMMAND_PORT = 3333;
    static final String CARD = "/mnt/extsd/";
    static final String[] FOLDERS = {"video", "photo", "lock"};
    static final long CAPACITY_MB = 30 * 1024;

    private HttpServer http;
    private ServerSocket commands;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private File sd;

    /** Menu key -> its title and option labels (index = option value); the values are indexes. */
    private final Map<String, String> titles = new LinkedHashMap<>();
    private final Map<String, List<String>> options = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private volatile boolean recording;
    private volatile long recordingSince;
    private volatile int mode;
    private volatile int lens;
    private volatile boolean inAlbum;
    private volatile long clockOffset;
    private String ssid = "QZ-V536-CAM";
    private String password = "12345678";

    public QzCamera() {
        defaults();
    }

    private synchronized void defaults() {
        titles.clear();
        options.clear();
        values.clear();
        setting("909", "Audio", "1", "Off", "On");
        setting("2002", "Video Resolution", "0", "1080P", "720P");
        setting("2003", "Loop Recording", "1", "Off", "1 min", "3 min");
        setting("2005", "G-Sensor", "2", "Off", "Low", "Middle", "High");
        setting("3028", "Lens", "0", "Front", "Rear");
    }

    private void setting(String key, String title, String value, String... labels) {
        titles.put(key, title);
        options.put(key, Arrays.asList(labels));
        values.put(key, value);
    }

    public synchronized void start(File mediaDir) throws IOException {
        start(mediaDir, 0);
    }

    public synchronized void start(File mediaDir, int httpPort) throws IOException {
        sd = mediaDir;
        for (String folder : FOLDERS) {
            new File(sd, folder).mkdirs();
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        // A just-closed listener frees the port once its accepting thread wakes up: retry briefly.
        for (int attempt = 0; ; attempt++) {
            commands = new ServerSocket();
            commands.setReuseAddress(true);
            try {
                commands.bind(new InetSocketAddress(local, COMMAND_PORT));
                break;
            } catch (java.net.BindException e) {
                commands.close();
                if (attempt == 20) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
        Thread acceptor = new Thread(this::acceptCommands, "QzCamera-3333");
        acceptor.setDaemon(true);
        acceptor.start();
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this::serveFile);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        try {
            if (commands != null) {
                commands.close();
            }
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The camera host the app is pointed at. */
    public String host() {
        return "127.0.0.1:" + httpPort();
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized String value(String key) {
        return values.get(key);
    }

    // ---- the command socket ----

    private void acceptCommands() {
        while (!commands.isClosed()) {
            try {
                Socket client = commands.accept();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "QzCamera-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the client's JSON objects one by one (by brace depth) and answers each. */
    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            StringBuilder pending = new StringBuilder();
            byte[] buffer = new byte[2048];
            int read;
            while ((read = in.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
                String block;
                while ((block = nextObject(pending)) != null) {
                    JSONObject reply;
                    try {
                        reply = answer(new JSONObject(block));
                    } catch (JSONException e) {
                        reply = new JSONObject().put("cmd_id", "").put("status", 2);
                    }
                    send(socket, reply);
                }
            }
        } catch (IOException | JSONException ignored) {
        } finally {
            clients.remove(client);
        }
    }

    private static String nextObject(StringBuilder text) {
        int start = text.indexOf("{");
        if (start < 0) {
            text.setLength(0);
            return null;
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                String block = text.substring(start, i + 1);
                text.delete(0, i + 1);
                return block;
            }
        }
        return null;
    }

    private static void send(Socket socket, JSONObject message) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(message.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** An event to every client of the command socket. */
    private void event(String id, String value) {
        for (Socket client : clients) {
            try {
                send(client, new JSONObject().put("cmd_id", id).put("value", value));
            } catch (IOException | JSONException e) {
                clients.remove(client);
            }
        }
    }

    synchronized JSONObject answer(JSONObject command) throws JSONException, IOException {
        String id = command.optString("cmd_id");
        String par = command.optString("par");
        String str = command.optString("str");
        JSONObject reply = new JSONObject().put("cmd_id", id);
        int status = 0;
        switch (id) {
            case "0":
            case "4016":
            case "3032":
                break;
            case "1001":
                status = snapshot() ? 0 : 1;
                break;
            case "1013":
                for (String folder : FOLDERS) {
                    File[] files = new File(sd, folder).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
                break;
            case "1014":
                defaults();
                break;
            case "1100":
                if (par.equals("2")) {
                    if (!recording) {
                        recording = true;
                        recordingSince = System.currentTimeMillis();
                        event("5001", "1");
                    }
                } else if (par.equals("0")) {
                    if (recording) {
                        recording = false;
                        writeVideo();
                        event("5001", "0");
                    }
                } else {
                    status = 1;
                }
                break;
            case "2016":
                reply.put("value", recording ? Math.max(1, (System.currentTimeMillis() - recordingSince) / 1000) : 0);
                break;
            case "2017":
                reply.put("value", recording ? 1 : 0);
                break;
            case "3001":
                if (par.equals("0") || par.equals("5")) {
                    mode = Integer.parseInt(par);
                } else {
                    status = 1;
                }
                break;
            case "3003":
                if (str.isEmpty()) {
                    status = 1;
                } else {
                    ssid = str;
                }
                break;
            case "3004":
                if (str.length() < 8) {
                    status = 1;
                } else {
                    password = str;
                }
                break;
            case "3005":
                try {
                    Date set = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(str);
                    clockOffset = set.getTime() - System.currentTimeMillis();
                } catch (java.text.ParseException e) {
                    status = 1;
                }
                break;
            case "3014": {
                JSONObject data = new JSONObject();
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
                data.put("ssid", ssid);
                data.put("software", "V536_QZ_V1.0.3");
                data.put("device_name", "QZ-V536");
                reply.put("data", data);
                break;
            }
            case "3015":
                reply.put("file_list", fileList());
                break;
            case "3024": {
                long used = 0;
                for (String folder : FOLDERS) {
                    File[] files = new File(sd, folder).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            used += file.length();
                        }
                    }
                }
                long usedMb = (used + 1024 * 1024 - 1) / (1024 * 1024);
                // Card status and capacity are computed in this stub: the status is 1 only when
                // the folder is missing, and 4 once the used size, rounded up to whole megabytes,
                // reaches the fixed CAPACITY_MB. A real camera reports the card that is actually
                // inserted.
                reply.put("sd_status", sd.isDirectory() ? (usedMb >= CAPACITY_MB ? 4 : 0) : 1);
                reply.put("total", CAPACITY_MB);
                reply.put("free", Math.max(0, CAPACITY_MB - usedMb));
                break;
            }
            case "3028":
                if (str.equals("0") || str.equals("1")) {
                    lens = Integer.parseInt(str);
                    values.put("3028", str);
                } else {
                    status = 1;
                }
                break;
            case "3029":
                reply.put("lens_num", 2);
                break;
            case "3031": {
                JSONArray menu = new JSONArray();
                for (Map.Entry<String, List<String>> entry : options.entrySet()) {
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < entry.getValue().size(); i++) {
                        list.put(new JSONObject().put("Index", String.valueOf(i)).put("Id", entry.getValue().get(i)));
                    }
                    menu.put(new JSONObject().put("Cmd", entry.getKey()).put("Name", titles.get(entry.getKey())).put("MenuList", list));
                }
                reply.put("Menu", menu);
                break;
            }
            case "3033":
                inAlbum = par.equals("1");
                break;
            case "4003": {
                File file = cardFile(str);
                status = file != null && file.isFile() && file.delete() ? 0 : 1;
                break;
            }
            default: {
                List<String> labels = options.get(id);
                int index = parseIndex(par);
                if (labels != null && index >= 0 && index < labels.size()) {
                    values.put(id, par);
                } else {
                    status = 1;
                }
            }
        }
        return reply.put("status", status);
    }

    private static int parseIndex(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(System.currentTimeMillis() + clockOffset));
    }

    private void writeVideo() throws IOException {
        long seconds = Math.max(1, (System.currentTimeMillis() - recordingSince) / 1000);
        String suffix = lens == 1 ? "_R" : "_F";
        // The recorded video is zero-filled, a thousand bytes per second of recording, not footage
        // from the lens. For example, five seconds of recording gives a 5000-byte file of zeros.
        Files.write(new File(new File(sd, "video"), stamp() + suffix + ".mp4").toPath(), new byte[(int) (seconds * 1000)]);
    }

    private boolean snapshot() throws IOException {
        if (sd == null || !sd.isDirectory()) {
            return false;
        }
        String suffix = lens == 1 ? "_R" : "_F";
        // The snapshot is 512 zero bytes, not an image captured by the lens as a real camera would
        // save.
        Files.write(new File(new File(sd, "photo"), stamp() + suffix + ".jpg").toPath(), new byte[512]);
        return true;
    }

    private JSONArray fileList() throws JSONException {
        JSONArray list = new JSONArray();
        for (int type = 0; type < FOLDERS.length; type++) {
            File[] files = new File(sd, FOLDERS[type]).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                list.put(new JSONObject()
                        .put("path", CARD + FOLDERS[type] + "/" + name)
                        .put("size", file.length())
                        .put("time", file.lastModified() / 1000)
                        .put("type", type == 0 ? 2 : type == 1 ? 1 : 3)
                        .put("lens", name.contains("_R.") ? 2 : 1));
            }
        }
        return list;
    }

    /** The file of a card path (/mnt/extsd/<folder>/<name>), or null outside the card's folders. */
    private File cardFile(String path) {
        if (!path.startsWith(CARD)) {
            return null;
        }
        String[] parts = path.substring(CARD.length()).split("/");
        if (parts.length != 2 || !Arrays.asList(FOLDERS).contains(parts[0]) || parts[1].contains("..")) {
            return null;
        }
        return new File(new File(sd, parts[0]), parts[1]);
    }

    // ---- HTTP: the card's files ----

    private void serveFile(HttpExchange exchange) throws IOException {
        try {
            File file = cardFile(exchange.getRequestURI().getPath());
            if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".jpg") ? "image/jpeg" : "video/mp4");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            exchange.close();
        }
    }

    /** Starts the stand-in on a card folder: QzCamera <mediaDir> [httpPort]. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "qz-card");
        QzCamera camera = new QzCamera();
        camera.start(dir, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Qz stand-in camera: commands on 127.0.0.1:" + COMMAND_PORT + ", files on http://" + camera.host()
                + "/ (run the app with -Dcamera.host=" + camera.host() + ")");
        Thread.currentThread().join();
    }
}
