// Stands in for the Baidu Netdisk REST server (pan.baidu.com xpan/nas + xpan/file, d.pcs.baidu.com pcs/file and the
// upload host's pcs/superfile2) on 127.0.0.1, for BaiduCloudDriveClient: user info, precreate, locateupload, block
// upload, create. It holds one access token with an expiry, and keeps the bytes of each created file by its path.
// The client reaches it through the system property "cloud.baidu.server" (see BaiduCloudDriveClient.buildApiUrl).
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduPanServer {
    public static final String SERVER_PROPERTY = "cloud.baidu.server";
    private static final int BLOCK = 4 * 1024 * 1024;

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> pending = new ConcurrentHashMap<>();
    private HttpServer http;
    private volatile String token = "";
    private volatile long tokenExpiresAtMs;
    private int nextId = 1000;

    /** Starts on a free port of 127.0.0.1 and points the client at it. */
    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
    }

    public synchronized void stop() {
        System.clearProperty(SERVER_PROPERTY);
        if (http != null) http.stop(0);
        http = null;
    }

    /** What the OAuth page would hand out: a token that the server accepts until expiresAtMs. */
    public void issueToken(String accessToken, long expiresAtMs) {
        this.token = accessToken;
        this.tokenExpiresAtMs = expiresAtMs;
    }

    /** The bytes of a created file, by its remote path (e.g. /apps/App/a.mp4), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public Map<String, byte[]> files() {
        return files;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            JSONObject out;
            if (!token.equals(q.get("access_token")) || System.currentTimeMillis() >= tokenExpiresAtMs) {
                out = new JSONObject().put("errno", 111).put("errmsg", "access token invalid or expired");
            } else {
                out = route(ex.getRequestURI().getPath(), q.get("method"), q, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            send(ex, out == null ? 404 : 200, out == null ? "{}" : out.toString());
        } catch (Exception e) {
            send(ex, 500, "{\"errno\":-1}");
        }
    }

    private JSONObject route(String path, String method, Map<String, String> q, byte[] body, String contentType)
            throws Exception {
        // Any accepted token gets the same fixed user here, where the real service returns the
        // details of the account that owns the token.
        if (path.equals("/rest/2.0/xpan/nas") && "uinfo".equals(method)) {
            return new JSONObject().put("errno", 0).put("uk", "4242").put("netdisk_name", "stand-in user")
                    .put("vip_type", 0);
        }
        if (path.equals("/rest/2.0/xpan/file") && "precreate".equals(method)) {
            Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
            JSONArray md5s = new JSONArray(form.get("block_list"));
            JSONArray need = new JSONArray();
            // Every block index is asked for and return_type is always 1, so nothing is ever taken
            // as already stored. The real service can ask for fewer blocks or answer that the file
            // already exists.
            for (int i = 0; i < md5s.length(); i++) need.put(i);
            String uploadId = "up" + (nextId++);
            pending.put(uploadId, new LinkedHashMap<>());
            return new JSONObject().put("errno", 0).put("return_type", 1).put("uploadid", uploadId)
                    .put("block_list", need);
        }
        if (path.equals("/rest/2.0/pcs/file") && "locateupload".equals(method)) {
            // A fixed single upload host is returned whatever the request holds, and the client
            // still reaches this stub through its server property rather than that host.
            return new JSONObject().put("error_code", 0)
                    .put("servers", new JSONArray().put(new JSONObject().put("server", "https://c3.pcs.baidu.com")));
        }
        if (path.equals("/rest/2.0/pcs/superfile2") && "upload".equals(method)) {
            byte[] part = multipartFile(body, contentType);
            Map<Integer, byte[]> blocks = pending.get(q.get("uploadid"));
            if (blocks == null || part == null) return new JSONObject().put("error_code", 31299);
            blocks.put(Integer.parseInt(q.get("partseq")), part);
            return new JSONObject().put("md5", md5(part));
        }
        if (path.equals("/rest/2.0/xpan/file") && "create".equals(method)) {
            Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
            Map<Integer, byte[]> blocks = pending.remove(form.get("uploadid"));
            JSONArray md5s = new JSONArray(form.get("block_list"));
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (int i = 0; i < md5s.length(); i++) {
                byte[] b = blocks == null ? null : blocks.get(i);
                if (b == null || !md5(b).equals(md5s.getString(i))) return new JSONObject().put("errno", 10);
                whole.write(b);
            }
            if (whole.size() != Long.parseLong(form.get("size"))) return new JSONObject().put("errno", 10);
            // Any file already at this path is replaced outright. No conflict or rename handling
            // is done here, unlike the real service's rtype option.
            files.put(form.get("path"), whole.toByteArray());
            return new JSONObject().put("errno", 0).put("fs_id", nextId++).put("path", form.get("path"));
        }
        return null;
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        byte[] delimiter = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) return null;
        start += 4;
        int end = indexOf(body, delimiter, start);
        if (end < 0) return null;
        byte[] part = new byte[end - start];
        System.arraycopy(body, start, part, 0, part.length);
        return part;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
