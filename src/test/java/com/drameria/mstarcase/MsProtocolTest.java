/*
 * Checks MsProtocolConverter's reply parsing, and MsProtocol's file-list parsing and path mapping,
 * directly on strings. It then runs MsProtocol against loopback sockets: one thread serves two
 * canned replies in order, and another socket accepts connections but never answers.
 */
package com.drameria.mstarcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.bean.Media;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiResult;

/** The reply rules MsProtocol rests on: the converter's result code and key=value lines, the file list, bad replies and a camera that never answers. */
@RunWith(RobolectricTestRunner.class) // the HTTP client logs through android.util.Log
public class MsProtocolTest {
    private final MsProtocolConverter converter = new MsProtocolConverter();

    @Test
    public void resultCodeRules() {
        // First line a number, second line OK: code 0.
        assertEquals(0, converter.parseResultCode(Arrays.asList("0", "OK")));
        // A final ok in lower case still gives 0, whatever number comes first.
        assertEquals(0, converter.parseResultCode(Arrays.asList("3", "x", "ok")));
        // A nonzero code such as 709 gives -1 even when OK follows.
        assertEquals(-1, converter.parseResultCode(Arrays.asList("709", "OK")));
        // A code with no second line is -1.
        assertEquals(-1, converter.parseResultCode(Arrays.asList("0")));
        // A number followed by something other than OK is returned as it is.
        assertEquals(12, converter.parseResultCode(Arrays.asList("12", "?")));
        // A first line that is not a number gives -1.
        assertEquals(-1, converter.parseResultCode(Arrays.asList("abc", "?")));
    }

    @Test
    public void keyValueLines() {
        // Spaces around the key are trimmed, and a later duplicate key overwrites an earlier one,
        // so A ends as 2; B, without the Camera.Menu. prefix, is not kept.
        MsProtocol.MsProtocolResult r = converter.convert("0\nOK\n Camera.Menu.A =1\nB=x=y\nCamera.Menu.A=2\n");
        assertEquals(0, r.getCode());
        assertEquals("2", r.getMap().get("Camera.Menu.A"));
        assertFalse(r.getMap().containsKey("B"));
        // An empty reply yields no map at all rather than an empty one, and a null reply yields
        // code -1.
        assertNull(converter.convert("").getMap());
        assertEquals(-1, converter.convert(null).getCode());
        // A refused reply drops its key=value lines: the map is null even though A=1 follows.
        assertNull(converter.convert("709\n?\nA=1").getMap());
    }

    @Test
    public void fileListParsing() {
        // Port 1 only shapes the URLs; parseFiles and toCameraPath make no request.
        MsProtocol p = new MsProtocol("127.0.0.1:1");
        // The file name is the last path segment and the path becomes an http URL on the host; an
        // unparsable size becomes 0, and a bad time does not drop the entry.
        List<Media> files = p.parseFiles("<DCIM>\n<file><name>/Normal/F/A.MP4</name><size>42</size><time>2024-01-31 12:00:00</time></file>\n"
                + "<file><name>/Photo/B.JPG</name><size>x</size><time>bad</time></file></DCIM>");
        assertEquals(2, files.size());
        assertEquals("A.MP4", files.get(0).getFileName());
        assertEquals("http://127.0.0.1:1/Normal/F/A.MP4", files.get(0).getPath());
        assertEquals(42L, files.get(0).getSize());
        assertEquals(0L, files.get(1).getSize());
        // toCameraPath strips the scheme and host again, giving back the card path.
        assertEquals("/Normal/F/A.MP4", p.toCameraPath("http://127.0.0.1:1/Normal/F/A.MP4"));
    }

    @Test
    public void badReplyAndRefusalAreFailures() throws Exception {
        // Port 0 picks any free loopback port; the backlog of 4 is enough for the two requests
        // served in order.
        try (ServerSocket server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                // Bodies are served in call order: the non-protocol HTML page answers listFiles,
                // and the 709 refusal answers deleteFile.
                for (String body : new String[]{"<html>busy</html>", "709\n?\n"}) {
                    try (Socket s = server.accept()) {
                        OutputStream out = s.getOutputStream();
                        // Content-Length uses body.length(), which equals the byte count only
                        // because both bodies are ASCII.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes());
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            });
            t.start();
            MsProtocol p = new MsProtocol("127.0.0.1:" + server.getLocalPort());
            ApiResult<List<Media>> list = p.listFiles(0, 10);
            assertFalse(list.isSuccess());
            // A failed listing still carries an empty list, not null.
            assertTrue(list.getData().isEmpty());
            assertFalse(p.deleteFile("/Normal/F/A.MP4").isSuccess());
            // Bounded wait so a stuck accept cannot hang the test.
            t.join(5000);
        }
    }

    /**
     * The 30 s JUnit timeout stops the test if the client's own read timeout never fires.
     */
    @Test(timeout = 30_000)
    public void silentCameraTimesOut() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress())) {
            // Accepts the connection and never answers: the read timeout ends the request.
            MsProtocol p = new MsProtocol("127.0.0.1:" + server.getLocalPort());
            ApiResult<MsProtocol.MsProtocolResult> r = p.getMenu();
            // A request that times out reports code -1.
            assertEquals(-1, r.getCode());
            assertFalse(r.isSuccess());
        }
    }
}
