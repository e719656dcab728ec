package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

import unnamed.AppUpdateXmlParser;

/**
 * Stand-in for the vendor's app server, which can't be had here. It listens on 127.0.0.1 and
 * serves what AppService asks for: the update XML, an upload token whose endpoint is this server,
 * the log upload (PUT), the feedback and the connected-device records, and the firmware lookup.
 * Each token request gets fresh credentials and its own key; the upload is taken only with a token
 * it issued (header x-oss-security-token), at that token's key. /firmware?model=M answers the newest
 * firmware it holds for M (files "M/version/name", newest by AppUpdateXmlParser.isNewerVersion),
 * "{}" when it holds none. What it receives is kept for inspection. start() points AppService at it
 * through the system property "appservice.base.url".
 */
public final class AppServerStandIn {
    private static final Gson GSON = new Gson();

    /** The update XML served at /app/version.xml. */
    public volatile String versionXml =
            "<android version=\"1.57.20270101.0000\" url=\"http://127.0.0.1/app.apk\" updateen=\"New version\" updatecn=\"新版本\"/>";
    /** Files served at /files/<name>; the firmware it holds is named "model/version/file name". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The upload tokens issued, each with the bucket/key it grants. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public final List<String> feedback = new CopyOnWriteArrayList<>();
    public final List<String> deviceRecords = new CopyOnWriteArrayList<>();
    /** Paths and sizes of the uploaded files, as "path size". */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("appservice.base.url", base());
        return base();
    }

    public void stop() {
        System.clearProperty("appservice.base.url");
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String reply;
        int status = 200;
        if (path.equals("/app/version.xml")) {
            reply = versionXml;
        } else if (path.equals("/oss/token")) {
            String token = UUID.randomUUID().toString();
            String key = "logs/" + GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class).get("mid") + "-" + (tokens.size() + 1) + ".zip";
            tokens.put(token, "bucket/" + key);
            reply = GSON.toJson(Map.of("key", key, "security_token", token, "access_key", UUID.randomUUID().toString(),
                    "access_secret", UUID.randomUUID().toString(), "endpoint", base() + "/oss", "bucket", "bucket",
                    "callback_url", "", "callback_body", ""));
        } else if (path.startsWith("/oss/") && "PUT".equals(exchange.getRequestMethod())) {
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            if (token != null && path.equals("/oss/" + tokens.get(token))) {
                uploads.add(path + " " + body.length);
            } else {
                status = 403;
            }
            reply = "";
        } else if (path.equals("/feedback")) {
            feedback.add(new String(body, StandardCharsets.UTF_8));
            reply = "{}";
        } else if (path.equals("/device-info")) {
            deviceRecords.add(new String(body, StandardCharsets.UTF_8));
            reply = "{}";
        } else if (path.equals("/firmware")) {
            String model = exchange.getRequestURI().getQuery().replaceFirst("^model=", "");
            String newest = null;
            for (String name : files.keySet()) {
                if (name.startsWith(model + "/") && (newest == null
                        || AppUpdateXmlParser.INSTANCE.isNewerVersion(name.split("/")[1], newest.split("/")[1]))) newest = name;
            }
            reply = newest == null ? "{}" : GSON.toJson(Map.of("firmwareModel", newest.split("/")[1], "downloadUrl", base() + "/files/" + newest));
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            byte[] file = files.get(path.substring(7));
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        } else {
            status = 404;
            reply = "";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
