package com.obvalio.mstarcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.bean.Media;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiResult;
import unnamed.CameraHost;

/**
 * The Qz command socket's rules, against a bare TCP 3333 peer: the reply with the command's cmd_id
 * is the answer (events before it are skipped), its status decides success, and a reply that is
 * not JSON, no reply in time or no camera at all come back as failures. The menu and the file list
 * are read as the case uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class QzProtocolTest {
    /**
     * The current peer's socket; tests that switch peers close it first, and tearDown closes
     * whatever is left.
     */
    private ServerSocket server;
    /**
     * Requests in arrival order, added from the peer thread under the list's own lock; tests read
     * them by index after the call has returned.
     */
    private final List<String> received = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(CameraHost.PROPERTY);
        if (server != null) server.close();
    }

    /** A peer on 127.0.0.1:3333 answering each request with what reply gives (null: silence). */
    private QzProtocol peer(Function<String, String> reply) throws Exception {
        // A closed peer's port is freed once its accepting thread has woken up: retry briefly.
        for (int attempt = 0; ; attempt++) {
            server = new ServerSocket();
            // Reuse must be set before bind to take effect; it lets a new socket bind while an
            // earlier connection on the port is still closing.
            server.setReuseAddress(true);
            try {
                server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), QzProtocol.PORT));
                break;
            } catch (java.net.BindException e) {
                server.close();
                // Attempts 0 to 20 make 21 binds with 100 ms sleeps between them, so the
                // BindException surfaces after about 2 s.
                if (attempt == 20) throw e;
                Thread.sleep(100);
            }
        }
        ServerSocket listening = server; // an earlier peer's thread must not take this one's requests
        Thread thread = new Thread(() -> {
            while (!listening.isClosed()) {
                // Each connection is answered from one read of at most 4096 bytes. A client that
                // closes without sending makes read return -1, new String then throws, and the
                // thread ends.
                try (Socket socket = listening.accept()) {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    int read = in.read(buffer);
                    String request = new String(buffer, 0, read, StandardCharsets.UTF_8);
                    synchronized (received) {
                        received.add(request);
                    }
                    String answer = reply.apply(request);
                    if (answer == null) {
                        // Sleeping past the client's timeout means it sees no answer; continue
                        // then waits for the next connection.
                        Thread.sleep(QzProtocol.TIMEOUT_MS + 1000);
                        continue;
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // Keeps the connection open 100 ms after the answer before try-with-resources
                    // closes it.
                    Thread.sleep(100);
                } catch (Exception e) {
                    // Any failure ends the thread, including accept throwing once the server is
                    // closed.
                    return;
                }
            }
        });
        // A thread still blocked in accept or sleep must not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        System.setProperty(CameraHost.PROPERTY, "127.0.0.1");
        return new QzProtocol("192.168.10.1");
    }

    /**
     * Matches the Java shape of a Kotlin suspend function: a Continuation as the last parameter,
     * and the result (or a suspension marker) as the return value.
     */
    interface Call {
        Object invoke(kotlin.coroutines.Continuation<Object> c);
    }

    @SuppressWarnings("unchecked")
    static <T> T run(Call call) throws Exception {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> call.invoke((kotlin.coroutines.Continuation<Object>) c));
    }

    @Test
    public void theReplyWithTheCommandsIdAnswersItAndEventsBeforeItAreSkipped() throws Exception {
        // An event (cmd_id 5001) and the answer arrive in one write with no separator. The client
        // must split the objects and skip any whose cmd_id is not the 3014 it sent.
        QzProtocol protocol = peer(request -> "{\"cmd_id\":\"5001\",\"value\":\"1\"}"
                + "{\"cmd_id\":\"3014\",\"status\":0,\"data\":{\"909\":\"1\",\"ssid\":\"CAM\"}}");
        ApiResult<Map<String, String>> values = run(protocol::getSettingValues);
        assertTrue(values.isSuccess());
        assertEquals("1", values.getData().get("909"));
        assertEquals("CAM", values.getData().get("ssid"));
        // The settings request carries nothing but its cmd_id.
        assertEquals("{\"cmd_id\":\"3014\"}", received.get(0));
    }

    @Test
    public void aCommandCarriesItsParOrStrAndANonZeroStatusIsAFailure() throws Exception {
        // Requests containing "par":"2" succeed and all others get status 1; record(true) is
        // expected to send that par, and the delete is expected not to.
        QzProtocol protocol = peer(request -> request.contains("\"par\":\"2\"")
                ? "{\"cmd_id\":\"1100\",\"status\":0}" : "{\"cmd_id\":\"4003\",\"status\":1}");
        ApiResult<QzProtocol.Reply> start = run((c) -> protocol.record(true, c));
        assertTrue(start.isSuccess());
        assertTrue(start.getData().isSuccess());
        ApiResult<QzProtocol.Reply> delete = run((c) -> protocol.deleteFile("http://192.168.10.1/mnt/extsd/video/a.mp4", c));
        assertFalse(delete.isSuccess());
        // A non-zero status comes back as the result's code, here 1, and the result counts as a
        // failure.
        assertEquals(1, delete.getCode());
        // Only the path after the host is sent as str; both escaped and unescaped slashes are
        // accepted.
        assertTrue(received.get(1).contains("\"str\":\"\\/mnt\\/extsd\\/video\\/a.mp4\"")
                || received.get(1).contains("\"str\":\"/mnt/extsd/video/a.mp4\""));
    }

    @Test
    public void aReplyThatIsNotJsonIsABadReply() throws Exception {
        // An object that never closes ends with code -1.
        QzProtocol protocol = peer(request -> "{cmd_id: 4016, status: ok");
        ApiResult<QzProtocol.Reply> reply = run((c) -> protocol.sendCommand(4016, c));
        assertEquals(-1, reply.getCode());
        // The first peer must release the port before the second can bind it.
        server.close();
        // The braces balance, so a whole object is read, but it does not parse: code -2, a "bad
        // reply" message, and a Reply that still exists but reports failure.
        QzProtocol broken = peer(request -> "{\"cmd_id\":\"4016\",}x}");
        ApiResult<QzProtocol.Reply> bad = run((c) -> broken.sendCommand(4016, c));
        assertEquals(-2, bad.getCode());
        assertTrue(bad.getMessage().startsWith("bad reply"));
        assertFalse(bad.getData().isSuccess());
    }

    @Test
    public void noReplyInTimeOrNoCameraIsAFailure() throws Exception {
        QzProtocol protocol = peer(request -> null);
        long start = System.currentTimeMillis();
        ApiResult<QzProtocol.Reply> reply = run((c) -> protocol.sendCommand(4016, c));
        assertEquals(-1, reply.getCode());
        assertTrue(reply.getMessage().startsWith("timeout"));
        // The call gives up only after the full TIMEOUT_MS.
        assertTrue(System.currentTimeMillis() - start >= QzProtocol.TIMEOUT_MS);
        server.close();
        System.setProperty(CameraHost.PROPERTY, "127.0.0.1");
        Boolean alive = run(new QzProtocol("192.168.10.1")::checkConnected);
        assertFalse(alive);
    }

    @Test
    public void theFileListAndTheMenuAreReadAsTheCaseUsesThem() throws Exception {
        // Requests mentioning 3015 get the file list; every other request gets the 3031 menu.
        QzProtocol protocol = peer(request -> request.contains("3015")
                ? "{\"cmd_id\":\"3015\",\"status\":0,\"file_list\":[{\"path\":\"/mnt/extsd/lock/20240131_120000_R.mp4\","
                + "\"size\":42,\"time\":1706702400,\"type\":3,\"lens\":2},{\"size\":1}]}"
                : "{\"cmd_id\":\"3031\",\"status\":0,\"Menu\":[{\"Cmd\":\"909\",\"Name\":\"Audio\",\"MenuList\":"
                + "[{\"Index\":\"0\",\"Id\":\"Off\"},{\"Index\":\"1\",\"Id\":\"On\"}]},{\"Cmd\":\"2002\",\"Name\":\"Size\","
                + "\"MenuList\":[]},{\"Cmd\":\"909\",\"Name\":\"Mic\",\"MenuList\":[]}]}");
        // The second entry has no path and is dropped, leaving one Media.
        ApiResult<List<Media>> files = run(protocol::fetchMediaList);
        assertEquals(1, files.getData().size());
        Media media = files.getData().get(0);
        assertEquals("http://127.0.0.1/mnt/extsd/lock/20240131_120000_R.mp4", media.getPath());
        assertEquals("20240131_120000_R.mp4", media.getFileName());
        assertEquals(3, media.getType());
        assertEquals(2, media.getLensType());
        // The reply's time is in seconds and Media keeps milliseconds: 1706702400 × 1000 =
        // 1706702400000.
        assertEquals(1_706_702_400_000L, media.getDate());
        assertEquals(42L, media.getSize());

        Map<String, AllwinnerMenuItem> menu = run((c) -> protocol.getSettingMenu(false, c));
        // A repeated Cmd keeps its first place and takes the later entry.
        assertEquals(List.of("909", "2002"), new ArrayList<>(menu.keySet()));
        // The later "Mic" entry replaces "Audio" under key 909, so Audio's two options are gone as
        // well.
        assertEquals("Mic", menu.get("909").getName());
        assertTrue(menu.get("909").getOptions().isEmpty());
    }

    @Test
    public void aFileListLongerThanOneReadKeepsItsNonAsciiNames() throws Exception {
        // 80 entries, 4842 bytes: the first 4096-byte read ends inside a name's Chinese character.
        StringBuilder list = new StringBuilder();
        // i runs from 10 to 89, giving 80 entries whose numbers all have two digits, so every
        // entry has the same byte length.
        for (int i = 10; i < 90; i++) {
            list.append(i == 10 ? "" : ",").append("{\"path\":\"/mnt/extsd/lock/\u884c\u8f66\u8bb0\u5f55_").append(i).append(".mp4\",\"size\":50000}");
        }
        QzProtocol protocol = peer(request -> "{\"cmd_id\":\"3015\",\"status\":0,\"file_list\":[" + list + "]}");
        ApiResult<List<Media>> files = run(protocol::fetchMediaList);
        // Every name must decode whole, although one character's UTF-8 bytes are split between two
        // reads.
        assertEquals(80, files.getData().size());
        for (int i = 0; i < 80; i++) {
            assertEquals("\u884c\u8f66\u8bb0\u5f55_" + (i + 10) + ".mp4", files.getData().get(i).getFileName());
        }
    }

    @Test
    public void theCamerasRecordingEventReachesTheListenerThroughTheEventSocket() throws Exception {
        // The camera from QzCamera serves over a temp directory; its host goes into the property
        // so the client reaches it.
        standin.camera.QzCamera camera = new standin.camera.QzCamera();
        camera.start(java.nio.file.Files.createTempDirectory("qz-sd").toFile());
        try {
            System.setProperty(CameraHost.PROPERTY, camera.host());
            QzProtocol protocol = new QzProtocol("192.168.10.1");
            List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
            // A dynamic Proxy logs every listener call as its name plus its argument list, e.g.
            // onConnectionChanged[true], without implementing each method.
            protocol.setListener((QzProtocol.CaseEventListener) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{QzProtocol.CaseEventListener.class},
                    (proxy, method, args) -> {
                        seen.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                        return null;
                    }));
            // Opens the event socket; the connection and recording events arrive through it, not
            // as command replies.
            protocol.startServer();
            waitFor(() -> seen.contains("onConnectionChanged[true]"));
            // The command goes over the command socket, while the resulting onRecordingChanged
            // comes through the event socket.
            ApiResult<QzProtocol.Reply> start = run((c) -> protocol.record(true, c));
            assertTrue(start.isSuccess());
            waitFor(() -> seen.contains("onRecordingChanged[true]"));
            // Closed before camera.stop in the finally block, so the client is shut down while the
            // camera is still up.
            protocol.stopServer();
        } finally {
            camera.stop();
        }
    }

    /** Runs the main looper (where SocketManager delivers) until the condition holds, at most 5 s. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // A 5 s deadline is checked before each idle; assertTrue fails the test with "timed out"
        // once it has passed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theCardStatusMapsToTheAppsCodes() {
        QzCase qz = new QzCase("192.168.10.1");
        // Camera card codes map as 0→1, 1→0, 2→3, 4→5, and -1→4.
        assertEquals(1, qz.mapSdcardStatus(0));
        assertEquals(0, qz.mapSdcardStatus(1));
        assertEquals(3, qz.mapSdcardStatus(2));
        assertEquals(5, qz.mapSdcardStatus(4));
        assertEquals(4, qz.mapSdcardStatus(-1));
    }
}
