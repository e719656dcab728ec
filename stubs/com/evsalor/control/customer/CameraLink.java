// Stand-in for the ICatch SDK's native link to the camera: our own HTTP protocol to standin.camera.ICatchCamera.
package com.evsalor.control.customer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** One camera address (host[:port], port 15740 when none is given); each call is one HTTP GET. */
final class CameraLink {
    static final int DEFAULT_PORT = 15740;
    final String base;

    CameraLink(String address) {
        base = "http://" + (address.contains(":") ? address : address + ":" + DEFAULT_PORT);
    }

    /** The reply's bytes, or null when the camera is not reached or refuses (HTTP status other than 200). */
    byte[] bytes(String path, Object... query) {
        try {
            HttpURLConnection c = open(path, query);
            c.setReadTimeout(10_000);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    String text(String path, Object... query) {
        byte[] b = bytes(path, query);
        return b == null ? null : new String(b, StandardCharsets.UTF_8).trim();
    }

    boolean ok(String path, Object... query) {
        return "OK".equals(text(path, query));
    }

    HttpURLConnection open(String path, Object... query) throws IOException {
        StringBuilder url = new StringBuilder(base).append(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(query[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(query[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setConnectTimeout(3_000);
        return c;
    }
}
