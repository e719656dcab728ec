// Stands in for the JieLi (JL) dash cam: CTP topic commands on TCP 3333, its SD card's files and lists over HTTP.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain JL camera on 127.0.0.1. Commands come as CTP frames on TCP 3333 ("CTP:", topic length
 * (2, little-endian), topic, payload length (4), JSON {"op","param"}) and each is answered on its
 * topic from the camera's state: its SD card (a folder: DCIM/video/ front videos, DCIM/photo/
 * photos, DCIM/rear/ rear videos), settings (topic -> code -> value), recording, clock, Wi-Fi name
 * and password, locked files. Recording changes, SD format and the state after APP_ACCESS are
 * pushed to every client. HTTP on a free port serves the card's files at /DCIM/... and the file
 * lists FORWARD/BEHIND_MEDIA_FILES_LIST name (JSON, one entry per file: f path, y type, s size,
 * t time, d duration, c lens).
 */
public final class JLCamera {
    public static final int PORT = 3333;
    static final String VERSION = "JL_DV_V2.1.0";
    static final String PRODUCT = "JL-DV";
    static final long CAPACITY_MB = 32 * 1024;
    static final int BLOCK = 8192;

    private HttpServer http;
    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private File sd;
    /** topic -> (code -> value): the settings the camera has. */
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    private final Set<String> locked = new HashSet<>();
    private volatile boolean recording;
    private volatile String ssid = "JL-CAM";
    private volatile String password = "12345678";
    private volatile String clock = "";
    private int clipCount;
    /** The recording TIME_AXIS_PLAY opened, which GET /stream sends (null: none). */
    private volatile File playing;
    /** NET_OTA_SINGLE armed the camera for one firmware (POST /ota); the last one it took. */
    private volatile boolean otaReady;
    private volatile byte[] firmware;
    /** Screen projection: the frames pushed to TCP and UDP 2230 (TcpStreamPush's form), their data in order. */
    private ServerSocket projection;
    private java.net.DatagramSocket projectionUdp;
    private final List<byte[]> projected = new CopyOnWriteArrayList<>();

    public JLCamera() {
        defaults();
    }

    private void defaults() {
        settings.clear();
        setting("VIDEO_MIC", "mic", "1");
        setting("VIDEO_LOOP", "cyc", "1");
        setting("GRA_SEN", "gra", "2");
        setting("LIGHT_FRE", "fre", "50");
        setting("VIDEO_DATE", "dat", "1");
        setting("KEY_VOICE", "kvo", "1");
    }

    private void setting(String topic, String code, String value) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put(code, value);
        settings.put(topic, values);
    }

    /** Starts the camera on 127.0.0.1 with mediaDir as its SD card (created when missing). */
    public synchronized void start(File mediaDir) throws IOException {
        sd = mediaDir;
        for (String folder : new String[]{"DCIM/video", "DCIM/photo", "DCIM/rear"}) {
            new File(sd, folder).mkdirs();
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::serve);
        http.start();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(local, PORT));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    clients.add(client);
                    Thread reader = new Thread(() -> talk(client), "JLCamera-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "JLCamera-accept");
        accept.setDaemon(true);
        accept.start();
        projection = new ServerSocket();
        projection.setReuseAddress(true);
        projection.bind(new InetSocketAddress(local, unnamed.TcpStreamPush.PORT));
        projectionUdp = new java.net.DatagramSocket(new InetSocketAddress(local, unnamed.TcpStreamPush.PORT));
        daemon(() -> {
            while (!projection.isClosed()) {
                try (Socket pusher = projection.accept()) {
                    DataInputStream in = new DataInputStream(pusher.getInputStream());
                    while (true) {
                        in.readByte();
                        projected.add(read(in, 4));
                    }
                } catch (IOException ignored) {
                    // the pusher closed
                }
            }
        });
        daemon(() -> {
            byte[] buffer = new byte[65536];
            while (!projectionUdp.isClosed()) {
                java.net.DatagramPacket packet = new java.net.DatagramPacket(buffer, buffer.length);
                try {
                    projectionUdp.receive(packet);
                    projected.add(Arrays.copyOfRange(buffer, 5, packet.getLength()));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "JLCamera-projection");
        thread.setDaemon(true);
        thread.start();
    }

    /** The data of each projection frame the camera received. */
    public List<byte[]> projected() {
        return projected;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        try {
            if (server != null) server.close();
            if (projection != null) projection.close();
        } catch (IOException ignored) {
        }
        if (projectionUdp != null) projectionUdp.close();
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    /** The address the app reaches the camera at: 127.0.0.1 and the HTTP port. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized String value(String topic) {
        Map<String, String> values = settings.get(topic);
        return values == null ? null : values.values().iterator().next();
    }

    public String wifiName() {
        return ssid;
    }

    public String wifiPassword() {
        return password;
    }

    public String clock() {
        return clock;
    }

    public byte[] firmware() {
        return firmware;
    }

    public synchronized boolean isLocked(String path) {
        return locked.contains(path);
    }

    private void talk(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                if (!"CTP:".equals(new String(head, StandardCharsets.US_ASCII))) {
                    break;
                }
                String topic = new String(read(in, 2), StandardCharsets.UTF_8);
                String payload = new String(read(in, 4), StandardCharsets.UTF_8);
                JSONObject param = new JSONObject();
                if (!payload.isEmpty()) {
                    JSONObject json = new JSONObject(payload);
                    if (json.optJSONObject("param") != null) param = json.getJSONObject("param");
                }
                handle(client, topic, param);
            }
        } catch (IOException | JSONException e) {
            // the client went away or sent what the camera does not read
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] read(DataInputStream in, int lengthBytes) throws IOException {
        byte[] len = new byte[lengthBytes];
        in.readFully(len);
        ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(len, 4)).order(ByteOrder.LITTLE_ENDIAN);
        byte[] data = new byte[buffer.getInt()];
        in.readFully(data);
        return data;
    }

    private synchronized void handle(Socket client, String topic, JSONObject p) throws IOException, JSONException {
        JSONObject r = new JSONObject();
        switch (topic) {
            case "APP_ACCESS":
            case "CTP_KEEP_ALIVE":
                send(client, topic, 0, r);
                if (topic.equals("APP_ACCESS")) {
                    pushState(client);
                }
                return;
            case "PRODUCT_INFO":
                r.put("name", PRODUCT).put("ver", VERSION);
                break;
            case "UUID":
                r.put("uuid", "JL-" + Integer.toHexString(sd.getAbsolutePath().hashCode()));
                break;
            case "SD_STATUS":
                r.put("online", "1");
                break;
            case "TF_CAP":
                r.put("total", CAPACITY_MB).put("left", CAPACITY_MB - used() / (1024 * 1024));
                break;
            case "DATE_TIME":
                clock = p.optString("date", clock);
                r.put("date", clock);
                break;
            case "AP_SSID_INFO":
                if (p.has("ssid")) {
                    ssid = p.getString("ssid");
                    password = p.optString("pwd", password);
                }
                r.put("ssid", ssid).put("pwd", password);
                break;
            case "VIDEO_CTRL":
                if (p.has("status")) {
                    setRecording("1".equals(p.optString("status")));
                    return;
                }
                r.put("status", recording ? "1" : "0");
                break;
            case "PHOTO_CTRL":
                File photo = new File(sd, "DCIM/photo/PHOTO_" + stamp() + ".JPG");
                Files.write(photo.toPath(), new byte[1024]);
                r.put("desc", entry(photo, 3).toString());
                break;
            case "FORWARD_MEDIA_FILES_LIST":
            case "BEHIND_MEDIA_FILES_LIST":
                r.put("type", p.optInt("type", 1));
                r.put("path", topic.startsWith("FORWARD") ? "/list/front.json" : "/list/rear.json");
                break;
            case "FILES_DELETE":
                for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                    String path = p.getString(keys.next());
                    File file = new File(sd, path);
                    if (!file.isFile() || !file.delete()) {
                        send(client, topic, 11, new JSONObject().put("path", path).put("status", "0"));
                        return;
                    }
                    locked.remove(path);
                }
                r.put("status", "1");
                break;
            case "FILE_LOCK":
                String path = p.optString("path");
                if (!new File(sd, path).isFile()) {
                    send(client, topic, 1, r.put("msg", "no such file"));
                    return;
                }
                if ("1".equals(p.optString("status"))) locked.add(path); else locked.remove(path);
                r.put("path", path).put("status", locked.contains(path) ? "1" : "0");
                break;
            case "FORMAT":
                for (String folder : new String[]{"DCIM/video", "DCIM/photo", "DCIM/rear"}) {
                    File[] files = new File(sd, folder).listFiles();
                    if (files != null) for (File f : files) f.delete();
                }
                locked.clear();
                r.put("frm", "1");
                send(client, topic, 0, r);
                broadcast("SD_STATUS", new JSONObject().put("online", "1"));
                return;
            case "TIME_AXIS_PLAY":
                File file = new File(sd, p.optString("path"));
                if (!file.isFile()) {
                    send(client, topic, 1, r.put("msg", "no such file"));
                    return;
                }
                playing = file;
                break;
            case "TIME_AXIS_PLAY_CTRL":
                if (p.optInt("status") == 2) playing = null;
                r.put("status", p.optInt("status"));
                break;
            case "NET_OTA_SINGLE":
                otaReady = "1".equals(p.optString("status"));
                r.put("status", otaReady ? "1" : "0");
                break;
            case "SYSTEM_DEFAULT":
                defaults();
                r.put("def", "1");
                break;
            default:
                Map<String, String> values = settings.get(topic);
                if (values == null) {
                    send(client, topic, 1, r.put("msg", "unsupported topic"));
                    return;
                }
                for (String code : values.keySet()) {
                    if (p.has(code)) values.put(code, p.getString(code));
                    r.put(code, values.get(code));
                }
        }
        send(client, topic, 0, r);
    }

    /** What the camera tells a client that has just joined. */
    private void pushState(Socket client) throws IOException, JSONException {
        send(client, "SD_STATUS", 0, new JSONObject().put("online", "1"));
        send(client, "VIDEO_CTRL", 0, new JSONObject().put("status", recording ? "1" : "0"));
        send(client, "AP_SSID_INFO", 0, new JSONObject().put("ssid", ssid).put("pwd", password));
        for (Map.Entry<String, Map<String, String>> setting : settings.entrySet()) {
            send(client, setting.getKey(), 0, new JSONObject(setting.getValue()));
        }
    }

    /** Starts or stops recording; stopping closes a clip on the card. Every client hears VIDEO_CTRL. */
    private void setRecording(boolean on) throws IOException, JSONException {
        if (recording && !on) {
            Files.write(new File(sd, "DCIM/video/VID_" + stamp() + ".MOV").toPath(), new byte[4096]);
        }
        recording = on;
        broadcast("VIDEO_CTRL", new JSONObject().put("status", on ? "1" : "0"));
    }

    private void broadcast(String topic, JSONObject param) throws IOException, JSONException {
        for (Socket client : clients) {
            try {
                send(client, topic, 0, param);
            } catch (IOException e) {
                clients.remove(client);
            }
        }
    }

    private static void send(Socket client, String topic, int errno, JSONObject param) throws IOException, JSONException {
        byte[] t = topic.getBytes(StandardCharsets.UTF_8);
        byte[] body = new JSONObject().put("errno", errno).put("op", "NOTIFY").put("param", param)
                .toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(4 + 2 + t.length + 4 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put("CTP:".getBytes(StandardCharsets.US_ASCII)).putShort((short) t.length).put(t).putInt(body.length).put(body);
        synchronized (client) {
            OutputStream out = client.getOutputStream();
            out.write(frame.array());
            out.flush();
        }
    }

    private String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + (++clipCount);
    }

    private long used() {
        long sum = 0;
        for (String folder : new String[]{"DCIM/video", "DCIM/photo", "DCIM/rear"}) {
            File[] files = new File(sd, folder).listFiles();
            if (files != null) for (File f : files) sum += f.length();
        }
        return sum;
    }

    /** One list entry: f path on the card, y type (2 video, 3 photo), s size, t time, d duration, c lens (0 front, 1 rear). */
    private JSONObject entry(File file, int type) throws JSONException {
        String path = "/" + sd.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return new JSONObject().put("f", path).put("y", type).put("s", file.length())
                .put("t", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(file.lastModified())))
                .put("d", type == 2 ? 60 : 0).put("c", path.startsWith("/DCIM/rear/") ? 1 : 0);
    }

    private synchronized byte[] list(boolean front) throws JSONException {
        JSONArray files = new JSONArray();
        for (String folder : front ? new String[]{"DCIM/video", "DCIM/photo"} : new String[]{"DCIM/rear"}) {
            File[] found = new File(sd, folder).listFiles(File::isFile);
            if (found == null) continue;
            Arrays.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : found) files.put(entry(f, folder.endsWith("photo") ? 3 : 2));
        }
        return new JSONObject().put("file_list", files).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The playback stream of a recording (our framing for PlaybackStream): blocks of type 1, length (LE) and data. */
    private static byte[] stream(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int blocks = (data.length + BLOCK - 1) / BLOCK;
        ByteBuffer out = ByteBuffer.allocate(data.length + 5 * blocks).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < data.length; i += BLOCK) {
            int n = Math.min(BLOCK, data.length - i);
            out.put((byte) 1).putInt(n).put(data, i, n);
        }
        return out.array();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/list/")) {
                body = list(path.equals("/list/front.json"));
            } else if (path.equals("/stream") && playing != null) {
                body = stream(playing);
            } else if (path.equals("/ota") && "POST".equals(exchange.getRequestMethod())) {
                status = otaReady ? 200 : 403;
                if (otaReady) firmware = exchange.getRequestBody().readAllBytes();
                otaReady = false;
                body = new byte[0];
            } else {
                File file = new File(sd, path);
                if (path.contains("..") || !file.isFile()) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        JLCamera camera = new JLCamera();
        camera.start(new File(args.length > 0 ? args[0] : "jl-sd"));
        System.out.println("JL camera: TCP " + PORT + ", camera.host=" + camera.host());
    }
}
