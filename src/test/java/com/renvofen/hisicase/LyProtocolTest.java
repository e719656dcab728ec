/*
 * Checks the Ly parsers (ResponseParser for XML function replies, MediaFileResponseConverter for
 * the card listing, LyMenuResponseConverter for the settings menu), then drives LyCase against two
 * local peers. One is an HTTP server that answers HTML to every path; the other is a socket that
 * accepts connections but never replies. Each network test keeps its peer in a field so that
 * tearDown can shut it down even when an assertion fails partway.
 */
package com.renvofen.hisicase;

import standin.camera.CameraCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.bean.Media;
import com.renvofen.common.base.BaseApp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ApiResult;
import unnamed.LyMenuResponseConverter;
import unnamed.MediaFileResponseConverter;
import unnamed.MenuItem3;

/** The Ly protocol's parsing rules and its answers to a bad reply and to a camera that never answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LyProtocolTest {
    /**
     * Set only by the bad-reply test; null in every other test, which tearDown checks.
     */
    private HttpServer server;
    /**
     * Set only by the never-answers test.
     */
    private ServerSocket silent;

    @After
    public void tearDown() throws Exception {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
        if (silent != null) silent.close();
    }

    @Test
    public void replyCodeComesFromANegativeStatusAndNonXmlIsAFailure() {
        // A Status of -3 becomes the code and a Status of 0 means success, with child elements
        // read by name. HTML and null both give -1, and a missing element reads as "" rather than
        // null.
        ResponseParser parser = new ResponseParser();
        assertEquals(-3, parser.convert("<?xml version=\"1.0\"?><Function><Cmd>1001</Cmd><Status>-3</Status></Function>").getCode());
        CommonProtocol.Response ok = parser.convert("<?xml version=\"1.0\"?> <Function> <Cmd>3012</Cmd> <Status>0</Status> <String>V1</String> </Function>");
        assertTrue(ok.getSuccess());
        assertEquals("V1", ok.getValue("String"));
        CommonProtocol.Response html = parser.convert("<html>busy</html>");
        assertEquals(-1, html.getCode());
        assertEquals("", html.getValue("String"));
        assertEquals(-1, parser.convert(null).getCode());
    }

    @Test
    public void mediaListKeepsVideosAndPhotosWithTheirTypes() {
        String xml = "<?xml version=\"1.0\"?>\n<LIST><ALLFile>"
                + "<File><name>A.MP4</name><fpath>A:\\Movie\\A.MP4</fpath><size>10</size><time>2024/01/31 12:00:00</time><attr>32</attr><thumbnail>A:\\Movie\\A.JPG</thumbnail></File>"
                + "<File><name>E.MP4</name><fpath>A:\\EMR\\E.MP4</fpath><size>20</size><time>2024/01/31 12:01:00</time><attr>33</attr><thumbnail>A:\\EMR\\E.JPG</thumbnail></File>"
                + "<File><name>P.JPG</name><fpath>A:\\Photo\\P.JPG</fpath><size>5</size><time></time><attr>32</attr><thumbnail>A:\\Photo\\P.JPG</thumbnail></File>"
                + "<File><name>L.TXT</name><fpath>A:\\Movie\\L.TXT</fpath><size>1</size><time></time><attr>32</attr></File>"
                + "</ALLFile></LIST>";
        List<Media> list = new MediaFileResponseConverter("http://cam").convert(xml);
        assertEquals(3, list.size());
        for (Media media : list) {
            switch (media.getFileName()) {
                case "A.MP4":
                    assertEquals(2, media.getType());
                    assertEquals("http://cam/Movie/A.MP4", media.getPath());
                    assertEquals("http://cam/Movie/A.JPG", media.getThumbUrl());
                    assertEquals(10L, media.getSize());
                    break;
                case "E.MP4":
                    assertEquals(3, media.getType());
                    assertTrue(media.getEmr());
                    break;
                case "P.JPG":
                    assertEquals(1, media.getType());
                    assertEquals(0L, media.getDate());
                    break;
                default:
                    throw new AssertionError(media.getFileName());
            }
        }
        // A time the camera wrote wrong spoils the whole list, as the converter says.
        assertTrue(new MediaFileResponseConverter("http://cam").convert(xml.replace("2024/01/31 12:00:00", "yesterday")).isEmpty());
    }

    @Test
    public void settingsMenuHasItsOptionsAndSlidersTheirRange() {
        // The slide item's min 0 and max 3 expand to four options, 0 through 3. The CHK element
        // becomes an entry keyed 10086 whose name is its text.
        String xml = "<?xml version=\"1.0\"?><LIST>"
                + "<Item><Cmd>2007</Cmd><Name>Audio</Name><MenuList><Option><Index>0</Index><Id>OFF</Id></Option><Option><Index>1</Index><Id>ON</Id></Option></MenuList></Item>"
                + "<Item><Cmd type=\"slide\" min=\"0\" max=\"3\">2050</Cmd><Name>Volume</Name></Item>"
                + "<CHK>abc</CHK></LIST>";
        Map<String, MenuItem3> menu = new LyMenuResponseConverter().convert(xml);
        assertEquals("Audio", menu.get("2007").getName());
        assertEquals(2, menu.get("2007").getOptions().length);
        assertEquals("ON", menu.get("2007").getOptions()[1].getLabel());
        assertEquals(4, menu.get("2050").getOptions().length);
        assertEquals("abc", menu.get("10086").getName());
    }

    @Test
    public void aBadReplyGivesNoSettingsAndNoVersion() throws Exception {
        // Port 0 on loopback takes a free port. Every path answers 200 with an HTML body, so the
        // HTTP call succeeds but the body is not XML.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html><body>busy</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        LyCase ly = new LyCase("127.0.0.1:" + server.getAddress().getPort());
        ApiResult<Map<String, String>> settings = CameraCalls.run((c) -> ly.getProtocol().getParameterValues(c));
        // The non-XML reply gives an empty map with status -1 instead of null or an exception. The
        // device info and the recording state fail the same way.
        assertTrue(settings.getData().isEmpty());
        assertEquals(-1, settings.getStatusCode());
        assertFalse(CameraCalls.<Object>run(ly::getDeviceInfo).isSuccess());
        assertFalse(CameraCalls.<Boolean>run(ly::isRecording2).isSuccess());
        ly.release();
    }

    @Test
    public void aCameraThatNeverAnswersIsNotConnected() throws Exception {
        // Connections queue in the backlog of 50 but are never accepted, so each request can only
        // end by timing out.
        silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        LyCase ly = new LyCase("127.0.0.1:" + silent.getLocalPort());
        // checkConnection must give up within 15 seconds and report false data, not null.
        long start = System.currentTimeMillis();
        ApiResult<Boolean> alive = CameraCalls.run(ly::checkConnection);
        assertFalse(alive.isSuccess());
        assertFalse(alive.getData());
        assertTrue(System.currentTimeMillis() - start < 15_000);
        ly.release();
    }
}
