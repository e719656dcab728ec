// Stands in for the Ly dash cam (gateway 192.168.1.254): HTTP CGI (?custom=1&cmd=N), its SD card files, events on TCP 3333.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain Ly camera on 127.0.0.1. Its SD card is a folder (Movie/ loop videos, EMR/ event videos,
 * Park/ parking videos, Photo/ photos under mediaDir, seen by the app as A:\<folder>\<name> and
 * served at /<folder>/<name>); it lists, serves and deletes those files, keeps its settings (its
 * menu, 3036, and their values, 3014), recording state, clock, Wi-Fi name and password, takes
 * photos, and pushes <Cmd>/<Status> events to every client of TCP 3333. Every reply is computed
 * from that state. HTTP listens on a free port: point the app at it with
 * -Dcamera.host=127.0.0.1:<httpPort()>.
 */
public final class LyCamera {
    public static final int EVENT_PORT = 3333;
    /** Album type (the app's 1 photo, 2 loop, 3 event, 4 parking) -> folder. */
    static final String[] FOLDERS = {"", "Photo", "Movie", "EMR", "Park"};
    static final String VERSION = "LY01_V1.2.0";
    static final long CAPACITY = 32L * 1024 * 1024 * 1024;

    private HttpServer http;
    private ServerSocket front;
    private ServerSocket events;
    private final List<Socket> eventClients = new CopyOnWriteArrayList<>();
    private File sd;

    /** cmd -> option names (the index is the value); values: cmd -> current value. */
    private final Map<String, String[]> menu = new LinkedHashMap<>();
    private final Map<String, String> menuNames = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private volatile boolean recording;
    private volatile long clockOffset;
    private volatile String ssid = "LY-CAM";
    private volatile String password = "12345678";
    private volatile long firmwareBytes = -1;
    /** The firmware version it reports (3012). */
    public volatile String version = VERSION;
    private int photoCount;

    public LyCamera() {
        setting("2002", "Movie resolution", "1", "1080P", "1440P", "2160P");
        setting("2003", "Loop recording", "1", "1MIN", "3MIN", "5MIN");
        setting("2007", "Audio", "1", "OFF", "ON");
        setting("2011", "G-sensor", "2", "OFF", "LOW", "MID", "HIGH");
    }

    private void setting(String cmd, String name, String value, String... options) {
        menu.put(cmd, options);
        menuNames.put(cmd, name);
        values.put(cmd, value);
    }

    /** Starts the camera on 127.0.0.1 with mediaDir as its SD card (created when missing). */
    public synchronized void start(File mediaDir) throws IOException {
        sd = mediaDir;
        for (int i = 1; i < FOLDERS.length; i++) {
            new File(sd, FOLDERS[i]).mkdirs();
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        // The app writes camera paths with raw backslashes in its queries (str=A:\Movie\x.MP4),
        // which the JDK's HTTP server refuses as a URI; the camera's own port takes the requests
        // and hands them on with the backslashes escaped.
        front = new ServerSocket();
        front.bind(new InetSocketAddress(local, 0));
        Thread relay = new Thread(this::acceptHttp, "ly-camera-http");
        relay.setDaemon(true);
        relay.start();
        events = new ServerSocket();
        events.setReuseAddress(true);
        // The event port is the code's fixed 3333: another camera on this machine may hold it for a moment.
        for (int attempt = 0; ; attempt++) {
            try {
                events.bind(new InetSocketAddress(local, EVENT_PORT));
                break;
            } catch (java.net.BindException e) {
                if (attempt >= 40) throw e;
                try {
                    Thread.sleep(250);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
        Thread acceptor = new Thread(this::acceptEvents, "ly-camera-events");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        try {
            if (front != null) front.close();
        } catch (IOException ignored) {
        }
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
        return front.getLocalPort();
    }

    /** The camera.host value that points the app at this camera. */
    public String host() {
        return "127.0.0.1:" + httpPort();
    }

    public boolean isRecording() {
        return recording;
    }

    public String value(String cmd) {
        synchronized (values) {
            return values.get(cmd);
        }
    }

    public String wifiName() {
        return ssid;
    }

    public String wifiPassword() {
        return password;
    }

    /** The size of the last firmware file received (-1: none). */
    public long firmwareBytes() {
        return firmwareBytes;
    }

    /** The camera's clock. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public static void main(String[] args) throws Exception {
        LyCamera camera = new LyCamera();
        camera.start(new File(args.length > 0 ? args[0] : "ly-sd"));
        System.out.println("Ly camera on " + camera.host() + " (events on TCP " + EVENT_PORT + "); run the app with -Dcamera.host=" + camera.host());
        Thread.currentThread().join();
    }

    // ---- the HTTP port: request lines with backslashes escaped, then the HTTP server ----

    private void acceptHttp() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread t = new Thread(() -> relay(client), "ly-camera-http-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket server = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
            Thread back = new Thread(() -> {
                try {
                    server.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException ignored) {
                } finally {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }, "ly-camera-http-back");
            back.setDaemon(true);
            back.start();
            InputStream in = client.getInputStream();
            OutputStream out = server.getOutputStream();
            while (true) {
                // One request: its request line (escaped), its headers, then Content-Length bytes of body.
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                out.write((line.replace("\\", "%5C") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("content-length:")) length = Long.parseLong(line.substring(15).trim());
                    out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                byte[] buffer = new byte[8192];
                while (length > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                    if (n < 0) return;
                    out.write(buffer, 0, n);
                    length -= n;
                }
                out.flush();
                if (line == null) return;
            }
        } catch (IOException ignored) {
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int end = sb.length();
                if (end > 0 && sb.charAt(end - 1) == '\r') sb.setLength(end - 1);
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    // ---- events: TCP 3333 ----

    private void acceptEvents() {
        while (!events.isClosed()) {
            try {
                Socket client = events.accept();
                eventClients.add(client);
                send(client, event(3024, sdStatus()));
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

    private static String event(int cmd, int status) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n</Function>\n";
    }

    private int sdStatus() {
        return sd != null && sd.isDirectory() ? 1 : 0;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!"1".equals(query.get("custom")) || !query.containsKey("cmd")) {
                if (path.length() > 1 && "GET".equals(exchange.getRequestMethod())) {
                    serveFile(exchange, fileFor(path));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } else if (path.length() > 1 && "4001".equals(query.get("cmd"))) {
                File file = fileFor(path);
                // A photo is its own thumbnail; a video's is the .JPG of the same name beside it.
                File thumb = file == null || file.getName().toUpperCase().endsWith(".JPG") ? file
                        : new File(file.getParentFile(), file.getName().replaceAll("\\.[^.]*$", ".JPG"));
                serveFile(exchange, thumb);
            } else {
                String reply = command(query.get("cmd"), query, exchange);
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String reply(String cmd, int status, String... tags) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
        sb.append("<Cmd>").append(cmd).append("</Cmd>\n<Status>").append(status).append("</Status>\n");
        for (int i = 0; i + 1 < tags.length; i += 2) {
            sb.append('<').append(tags[i]).append('>').append(tags[i + 1]).append("</").append(tags[i]).append(">\n");
        }
        return sb.append("</Function>\n").toString();
    }

    private String command(String cmd, Map<String, String> q, HttpExchange exchange) throws IOException {
        String par = q.get("par");
        String str = q.get("str");
        switch (cmd) {
            case "3016": // status flag (heartbeat)
                return reply(cmd, 0);
            case "3012":
                return reply(cmd, 0, "String", version);
            case "3029":
                return reply(cmd, 0, "SSID", ssid, "PASSPHRASE", password);
            case "3024":
                return reply(cmd, 0, "Value", String.valueOf(sdStatus()));
            case "3019":
                return reply(cmd, 0, "Value", "100");
            case "3102": {
                long used = used();
                // Total space is a fixed 32 GiB here, whatever disk holds the folder, and free
                // space is that figure minus the bytes in the four media folders, so it goes below
                // zero once they hold more; a real camera reports the size and free space of its
                // actual card.
                return reply(cmd, 0, "FreeValue", String.valueOf(CAPACITY - used), "TotalValue", String.valueOf(CAPACITY), "Value", String.valueOf(CAPACITY - used));
            }
            case "2019":
                return reply(cmd, 0, "MovieLiveViewLink", "rtsp://127.0.0.1/xxxx.mov", "PhotoLiveViewLink", "rtsp://127.0.0.1/xxxx.mov");
            case "3014": {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
                synchronized (values) {
                    for (Map.Entry<String, String> e : values.entrySet()) {
                        sb.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                    }
                }
                sb.append("<Cmd>2103</Cmd>\n<Status>").append(recording ? 1 : 0).append("</Status>\n");
                return sb.append("</Function>\n").toString();
            }
            case "3036":
                return menuXml();
            case "1001": { // recording on (1) / off (0)
                if (!"0".equals(par) && !"1".equals(par)) return reply(cmd, -1);
                if (sdStatus() != 1) return reply(cmd, -3);
                boolean on = "1".equals(par);
                if (on != recording) {
                    recording = on;
                    broadcast(event(2103, on ? 1 : 0));
                }
                return reply(cmd, 0);
            }
            case "3001": { // control: 0 takes a photo
                if (!"0".equals(par)) return reply(cmd, -1);
                File photo = takePhoto();
                return photo == null ? reply(cmd, -3) : reply(cmd, 0, "FPATH", "A:\\Photo\\" + photo.getName());
            }
            case "3005":
            case "3006":
                return setClock(cmd, str) ? reply(cmd, 0) : reply(cmd, -1);
            case "3124": // the new name in str, or (with the old one in id_oldstr) in id_newstr
                str = q.getOrDefault("id_newstr", str);
                if (str == null || str.isEmpty() || str.length() > 32) return reply(cmd, -1);
                ssid = str;
                return reply(cmd, 0);
            case "3105": // the new password in str, or (with the old one in oldstr) in newstr
                str = q.getOrDefault("newstr", str);
                if (str == null || str.length() < 8 || str.length() > 26) return reply(cmd, -1);
                password = str;
                return reply(cmd, 0);
            case "3021": // Wi-Fi restarts with the new name and password
            case "2113":
                return reply(cmd, 0);
            case "3018": // the camera restarts: recording stops, settings stay
                recording = false;
                return reply(cmd, 0);
            case "3010": // format the card (par 1): every file on it goes
                if (!"1".equals(par) || sdStatus() != 1) return reply(cmd, -1);
                for (int i = 1; i < FOLDERS.length; i++) {
                    File[] files = new File(sd, FOLDERS[i]).listFiles();
                    if (files != null) for (File f : files) f.delete();
                }
                return reply(cmd, 0);
            case "3011": // every setting back to its default
                synchronized (values) {
                    values.putAll(new LyCamera().values);
                }
                return reply(cmd, 0);
            case "3015":
                return listXml(allFiles());
            case "4104":
                return listXml(page(str));
            case "4003": {
                File file = fileFor(str == null ? "" : str);
                return file != null && file.isFile() && file.delete() ? reply(cmd, 0) : reply(cmd, -1);
            }
            case "5001": {
                byte[] body = readAll(exchange.getRequestBody());
                firmwareBytes = multipartFileSize(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                return firmwareBytes < 0 ? reply(cmd, -1) : reply(cmd, 0);
            }
            default:
                // A menu setting: its command with the new value as par.
                synchronized (values) {
                    String[] options = menu.get(cmd);
                    if (options == null) return reply(cmd, -256);
                    int index;
                    try {
                        index = Integer.parseInt(par == null ? "" : par);
                    } catch (NumberFormatException e) {
                        return reply(cmd, -1);
                    }
                    if (index < 0 || index >= options.length) return reply(cmd, -1);
                    values.put(cmd, String.valueOf(index));
                    return reply(cmd, 0);
                }
        }
    }

    private String menuXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        synchronized (values) {
            for (Map.Entry<String, String[]> e : menu.entrySet()) {
                sb.append("<Item>\n<Cmd>").append(e.getKey()).append("</Cmd>\n<Name>").append(menuNames.get(e.getKey())).append("</Name>\n<MenuList>\n");
                String[] options = e.getValue();
                for (int i = 0; i < options.length; i++) {
                    sb.append("<Option>\n<Index>").append(i).append("</Index>\n<Id>").append(options[i]).append("</Id>\n</Option>\n");
                }
                sb.append("</MenuList>\n</Item>\n");
            }
        }
        return sb.append("</LIST>\n").toString();
    }

    private boolean setClock(String cmd, String text) {
        if (text == null) return false;
        try {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
            String next = "3005".equals(cmd) ? text + now.substring(10) : now.substring(0, 11) + text;
            long to = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(next).getTime();
            clockOffset = to - System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized File takePhoto() throws IOException {
        if (sdStatus() != 1) return null;
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date(now())) + "_" + String.format("%03d", ++photoCount) + "A.JPG";
        File photo = new File(new File(sd, "Photo"), name);
        // A plain JPEG header and end marker: the camera's picture of the moment.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, (byte) 0xFF, (byte) 0xD9});
        return photo;
    }

    private long used() {
        long total = 0;
        for (File f : allFiles()) total += f.length();
        return total;
    }

    private List<File> folderFiles(String folder) {
        List<File> list = new ArrayList<>();
        File[] files = new File(sd, folder).listFiles(File::isFile);
        if (files != null) list.addAll(Arrays.asList(files));
        // Newest first; thumbnails beside videos are not media of their own.
        list.removeIf(f -> f.getName().toUpperCase().endsWith(".JPG") && !"Photo".equals(folder));
        list.sort(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName, Comparator.reverseOrder()));
        return list;
    }

    private List<File> allFiles() {
        List<File> all = new ArrayList<>();
        for (int i = 1; i < FOLDERS.length; i++) all.addAll(folderFiles(FOLDERS[i]));
        return all;
    }

    /** "T-F-C": album type T, from the F-th file (1-based), C files. */
    private List<File> page(String spec) {
        List<File> result = new ArrayList<>();
        if (spec == null) return result;
        String[] parts = spec.split("-");
        if (parts.length != 3) return result;
        int type, from, count;
        try {
            type = Integer.parseInt(parts[0]);
            from = Integer.parseInt(parts[1]);
            count = Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return result;
        }
        if (type < 1 || type >= FOLDERS.length || from < 1 || count < 1) return result;
        List<File> files = folderFiles(FOLDERS[type]);
        for (int i = from - 1; i < files.size() && result.size() < count; i++) result.add(files.get(i));
        return result;
    }

    private String listXml(List<File> files) {
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<ALLFile>\n");
        for (File f : files) {
            String folder = f.getParentFile().getName();
            String cameraPath = "A:\\" + folder + "\\" + f.getName();
            String thumb = f.getName().toUpperCase().endsWith(".JPG") ? cameraPath : cameraPath.replaceAll("\\.[^.]*$", ".JPG");
            sb.append("<File>\n<name>").append(f.getName()).append("</name>\n<fpath>").append(cameraPath)
                    .append("</fpath>\n<size>").append(f.length()).append("</size>\n<time>").append(time.format(new Date(f.lastModified())))
                    .append("</time>\n<attr>").append("EMR".equals(folder) ? 33 : 32).append("</attr>\n<thumbnail>").append(thumb)
                    .append("</thumbnail>\n</File>\n");
        }
        return sb.append("</ALLFile>\n</LIST>\n").toString();
    }

    /** A camera path (A:\Movie\x.MP4 or A:/Movie/x.MP4) or URL path (/Movie/x.MP4) -> its file on the card. */
    private File fileFor(String path) {
        String p = path.replace('\\', '/');
        if (p.startsWith("A:")) p = p.substring(2);
        while (p.startsWith("/")) p = p.substring(1);
        String[] parts = p.split("/");
        if (parts.length != 2 || parts[1].isEmpty() || parts[1].startsWith(".")) return null;
        for (int i = 1; i < FOLDERS.length; i++) {
            if (FOLDERS[i].equalsIgnoreCase(parts[0])) return new File(new File(sd, FOLDERS[i]), parts[1]);
        }
        return null;
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().toUpperCase().endsWith(".JPG") ? "image/jpeg" : "video/mp4");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The size of the file part of a multipart/form-data body, -1 when there is none. */
    private static long multipartFileSize(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) return -1;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf(boundary);
        int start = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, start);
        if (part < 0 || start < 0 || end < 0) return -1;
        return end - (start + 4);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }
}
