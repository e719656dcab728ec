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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor's app server, which can't be had here. It listens on 127.0.0.1 and
 * serves what AppService asks for: the update XML, an upload token whose endpoint is this server,
 * the log upload (PUT), the feedback and the connected-device records, and the firmware lookup.
 * What it receives is kept for inspection. start() points AppService at it through the system
 * property "appservice.base.url".
 */
public final class AppServerStandIn {

    /** The update XML served at /app/version.xml. */
    public volatile String versionXml =
            "<android version=\"1.57.20270101.0000\" url=\"http://127.0.0.1/app.apk\" updateen=\"New version\" updatecn=\"新版本\"/>";
    /** The firmware reply served at /firmware (JSON of FWFileBean); "{}" means none. */
    public volatile String firmwareJson = "{}";
    /** Files served at /files/<name> (the firmware the lookup points at). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public final List<String> feedback = new CopyOnWriteArrayList<>();
    public final List<String> deviceRecords = new CopyOnWriteArrayList<>();
    /** Paths and sizes of the uploaded files, as "path size". */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("appservice.base.url", base);
        return base;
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
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            reply = "{\"key\":\"logs/feedback.zip\",\"security_token\":\"t\",\"access_key\":\"a\",\"access_secret\":\"s\","
                    + "\"endpoint\":\"" + base + "/oss\",\"bucket\":\"bucket\",\"callback_url\":\"\",\"callback_body\":\"\"}";
        } else if (path.startsWith("/oss/") && "PUT".equals(exchange.getRequestMethod())) {
            uploads.add(path + " " + body.length);
            reply = "";
        } else if (path.equals("/feedback")) {
            feedback.add(new String(body, StandardCharsets.UTF_8));
            reply = "{}";
        } else if (path.equals("/device-info")) {
            deviceRecords.add(new String(body, StandardCharsets.UTF_8));
            reply = "{}";
        } else if (path.equals("/firmware")) {
            reply = firmwareJson;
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
