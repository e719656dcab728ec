/*
 * Checks the Yz camera code against fixed replies and small local servers. The file-list and
 * settings-menu converters are fed fixed JSON. The event socket's splitting and reconnect run over
 * a loopback ServerSocket. YzCase and YzProtocol calls run against an embedded HttpServer that
 * answers every request alike, or against a socket that never answers. Tests that aim YzCase at a
 * server do so through the CameraHost system property. tearDown clears that property and closes
 * whichever server or socket the test opened, so each test starts with no host set.
 */
package com.app.yzcase;

import standin.camera.CameraCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.bean.Media;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiResult;
import unnamed.CameraHost;
import unnamed.MediaListConverter2;
import unnamed.SdcardStatus;

/** The rules the Yz jobs rest on: how replies and events are read, and what a bad or missing reply gives. */
@RunWith(RobolectricTestRunner.class)
public class YzProtocolTest {
    /**
     * Set only by serve(); it stays null in tests that never call it, hence the null check in
     * tearDown.
     */
    private HttpServer server;
    /**
     * Loopback socket that accepts connections but writes nothing unless a test writes to it; used
     * by the event-socket tests and the timeout test.
     */
    private ServerSocket silent;

    @After
    public void tearDown() throws Exception {
        // Cleared first so a later test never inherits a host whose port is closed just below.
        System.clearProperty(CameraHost.PROPERTY);
        // stop(0) ends the server without waiting for open exchanges to finish.
        if (server != null) server.stop(0);
        if (silent != null) silent.close();
    }

    @Test
    public void fileListIsReadByFolderAndName() {
        String reply = "{\"result\":0,\"info\":[{\"folder\":\"loop\",\"files\":[{\"name\":\"/sd/loop/20240131_120000_F.mp4\","
                + "\"size\":\"12\",\"createtime\":1706702400}]},{\"folder\":\"emr\",\"files\":[{\"name\":\"/sd/emr/a_R.mp4\","
                + "\"size\":\"1\",\"createtime\":1706702400}]},{\"folder\":\"event\",\"files\":[{\"name\":\"/sd/event/b.jpg\","
                + "\"size\":\"1\",\"createtime\":1706702400}]},{\"folder\":\"park\",\"files\":[{\"name\":\"/sd/park/c.ts\","
                + "\"size\":\"x\",\"createtime\":1706702400}]}]}";
        List<Media> media = new MediaListConverter2("http://cam/app").convert(reply);
        // One Media per file across all four folders, in reply order.
        assertEquals(4, media.size());
        Media loop = media.get(0);
        // The folder picks the type: loop gives 2, emr 3, event 1 and park 4, as the asserts below
        // check.
        assertEquals(2, loop.getType());
        assertEquals("http://cam/sd/loop/20240131_120000_F.mp4", loop.getPath());
        assertEquals("http://cam/app/getthumbnail?file=/sd/loop/20240131_120000_F.mp4", loop.getThumbUrl());
        // Size "12" is read as 12 × 1024 = 12288, and createtime is in seconds, so 1706702400
        // becomes 1706702400000 ms.
        assertEquals(12 * 1024L, loop.getSize());
        assertEquals(1_706_702_400_000L, loop.getDate());
        assertEquals(1, loop.getLensType());
        assertEquals(3, media.get(1).getType());
        // A file from the emr folder gets "EMR_" before its base name, so /sd/emr/a_R.mp4 becomes
        // EMR_a_R.mp4; this _R name gives lens type 3 where the _F name above gave 1.
        assertEquals("EMR_a_R.mp4", media.get(1).getName());
        assertEquals(3, media.get(1).getLensType());
        assertEquals(1, media.get(2).getType());
        assertEquals(4, media.get(3).getType());
        // A size that is not a number ("x") gives 0 instead of failing the whole list.
        assertEquals(0L, media.get(3).getSize());
        // A reply that is not the list gives no files at all.
        assertTrue(new MediaListConverter2("http://cam/app").convert("<html>busy</html>").isEmpty());
    }

    @Test
    public void settingsMenuIsReadFromItsIndexesAndItems() {
        // Each option pairs the index at a position with the item at the same position; entries
        // keep the reply's order.
        Map<String, YzMenuItem> menu = new MenuItemMapParser().convert("{\"result\":0,\"info\":["
                + "{\"name\":\"mic\",\"index\":[0,1],\"items\":[\"OFF\",\"ON\"]},"
                + "{\"name\":\"rec_split_duration\",\"index\":[0,1,2],\"items\":[\"1MIN\",\"3MIN\",\"5MIN\"]}]}");
        // Comparing the key set as a list also checks order, so the map must keep insertion order.
        assertEquals(List.of("mic", "rec_split_duration"), new ArrayList<>(menu.keySet()));
        YzMenuItem split = menu.get("rec_split_duration");
        assertEquals(3, split.getOptionList().size());
        // Position 2 pairs index 2 with "5MIN"; the index comes back as a string.
        assertEquals("2", split.getOptionList().get(2).getIndexValue());
        assertEquals("5MIN", split.getOptionList().get(2).getNameValue());
        // An empty reply gives an empty map, not an exception.
        assertTrue(new MenuItemMapParser().convert("").isEmpty());
    }

    @Test
    public void eventsAreSplitAndARepeatedRecordStateIsDroppedOnce() throws Exception {
        // Null listener and no connect call: splitMessages is exercised on its own, with no
        // socket.
        CameraEventMessage socket = new CameraEventMessage("127.0.0.1", 5000, null);
        // The stray "x" before the first brace is skipped, the two complete objects come out
        // whole, and the unfinished trailing object is not returned.
        assertEquals(List.of("{\"msgid\":\"rec\",\"info\":{\"value\":1}}", "{\"msgid\":\"sd\",\"info\":{\"status\":0}}"),
                socket.splitMessages("x{\"msgid\":\"rec\",\"info\":{\"value\":1}}{\"msgid\":\"sd\",\"info\":{\"status\":0}}{\"msgid\""));

        List<String> seen = new ArrayList<>();
        // Messages are fed straight to onMessage, so no connection is opened here.
        YzProtocol protocol = new YzProtocol("127.0.0.1");
        protocol.setListener(new YzProtocol.EventListener() {
            public void onRecordModeChanged(CaseWorkMode mode, boolean isRecord) { seen.add("rec " + isRecord); }
            public void onCameraSwitched(int index) { }
            public void onRecordLockChanged(boolean isLocked) { seen.add("lock " + isLocked); }
            public void onGpsChanged(String gpsData) { }
            public void onTimeLapseChanged(int state) { }
            public void onSdStatusChanged(int sdStatus) { seen.add("sd " + sdStatus); }
        });
        protocol.onMessage("{\"msgid\":\"rec\",\"info\":{\"value\":1}}");
        // The second identical rec value 1 is dropped; rec_lock, sd and the later rec value 0 each
        // pass, so five messages give four listener calls.
        protocol.onMessage("{\"msgid\":\"rec\",\"info\":{\"value\":1}}");
        protocol.onMessage("{\"msgid\":\"rec_lock\",\"info\":{\"value\":1}}");
        protocol.onMessage("{\"msgid\":\"sd\",\"info\":{\"status\":0}}");
        protocol.onMessage("{\"msgid\":\"rec\",\"info\":{\"value\":0}}");
        assertEquals(List.of("rec true", "lock true", "sd 0", "rec false"), seen);
    }

    @Test
    public void anEventSplitAcrossTwoReadsArrivesWhole() throws Exception {
        // Port 0 lets the system pick a free port; the socket listens on loopback only, with a
        // backlog of 5.
        silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        CameraEventMessage events = new CameraEventMessage("127.0.0.1", silent.getLocalPort(), seen::add);
        // Connects in the background, so accept below blocks until the event socket dials in.
        events.connectAsync();
        try (Socket camera = silent.accept()) {
            // Only part of the JSON is written first, and the pause makes a separate read likely
            // before the rest arrives, so the event must be buffered across reads.
            camera.getOutputStream().write("{\"msgid\":\"rec\",\"in".getBytes(StandardCharsets.UTF_8));
            Thread.sleep(300);
            camera.getOutputStream().write("fo\":{\"value\":1}}".getBytes(StandardCharsets.UTF_8));
            // poll waits at most 5 s; if nothing arrives it returns null and the equality fails.
            assertEquals("{\"msgid\":\"rec\",\"info\":{\"value\":1}}", seen.poll(5, TimeUnit.SECONDS));
        }
        events.release();
    }

    @Test
    public void aReconnectAfterTheCameraHungUpStillDeliversEvents() throws Exception {
        silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        CameraEventMessage events = new CameraEventMessage("127.0.0.1", silent.getLocalPort(), seen::add);
        events.connectAsync();
        // Accepting and closing at once plays a camera hanging up; the sleep gives the reader time
        // to see the end of stream before connectAsync is called again.
        silent.accept().close();
        Thread.sleep(300);
        // The same callback receives events from the new connection.
        events.connectAsync();
        try (Socket camera = silent.accept()) {
            camera.getOutputStream().write("{\"msgid\":\"sd\",\"info\":{\"status\":0}}".getBytes(StandardCharsets.UTF_8));
            assertEquals("{\"msgid\":\"sd\",\"info\":{\"status\":0}}", seen.poll(5, TimeUnit.SECONDS));
        }
        events.release();
    }

    @Test
    public void aBadReplyIsAFailureNotAnAnswer() throws Exception {
        // Every request gets a 200 with an HTML body, so the HTTP call succeeds and only reading
        // the reply fails.
        serve("<html><body>busy</body></html>", new java.util.concurrent.CopyOnWriteArrayList<>());
        System.setProperty(CameraHost.PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        YzCase yz = new YzCase(null);

        // Each call reports code -1. The SD status still comes back as an SdcardStatus with status
        // -1, and the setting update reports not done.
        assertEquals(-1, CameraCalls.run(yz::isRecording2).getCode());
        assertEquals(-1, CameraCalls.run(yz::getDeviceInfo).getCode());
        SdcardStatus sd = (SdcardStatus) CameraCalls.raw(yz.getProtocol()::getSdcardStatus);
        assertEquals(-1, sd.getStatus());
        assertFalse(CameraCalls.yes((c) -> yz.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "mic", "0", c)));
    }

    @Test
    public void setWifiInfoSendsTheNameAndThePassword() throws Exception {
        // Thread-safe list because the server's handler thread adds to it while the test thread
        // reads it.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        serve("{\"result\":0}", asked);
        // The host and port are given directly here, not through the system property.
        YzProtocol protocol = new YzProtocol("127.0.0.1:" + server.getAddress().getPort());
        assertTrue(CameraCalls.run((c) -> protocol.setWifiInfo("YZ-HOME", "87654321", c)).isSuccess());
        // The name and the password go as two separate setwifi requests, name first, followed by
        // wifireboot; the list records arrival order, so the order is part of the check.
        assertEquals(List.of("/app/setwifi?wifissid=YZ-HOME", "/app/setwifi?wifipwd=87654321", "/app/wifireboot"), asked);
    }

    @Test
    public void aCameraThatDoesNotAnswerTimesOut() throws Exception {
        // Accepts the connection and never replies.
        silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        System.setProperty(CameraHost.PROPERTY, "127.0.0.1:" + silent.getLocalPort());
        YzCase yz = new YzCase(null);
        long start = System.currentTimeMillis();
        ApiResult<Boolean> probe = CameraCalls.run(yz::isRecording2);
        assertEquals(-1, probe.getCode());
        assertFalse(probe.getData());
        // The call blocks until a timeout of at least 5 s, then gives code -1 with data false.
        assertTrue(System.currentTimeMillis() - start >= 5_000);
    }

    /** Answers every request with the given body and records each request's path and query. */
    private void serve(String reply, List<String> asked) throws Exception {
        // Port 0 picks a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count of the body, not the string length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
