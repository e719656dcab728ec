/*
 * Checks how ConvertResponseParser turns a text reply into a Response, that NormRecCmd lookup
 * matches command text exactly, and that HaiSiProtocol requests fail when the camera accepts a
 * connection but never answers or refuses it. The two network cases run the suspend calls through
 * runBlocking and check only the resulting Response.
 */
package com.renvofen.haisicase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules the HiSi jobs rest on (ConvertResponseParser, NormRecCmd) and the failed requests. */
@RunWith(RobolectricTestRunner.class)
public class HaiSiProtocolTest {
    /**
     * One parser serves every parsing test; each convert call is checked only against its own
     * input.
     */
    private final ConvertResponseParser parser = new ConvertResponseParser();

    @Test
    public void okReplyCarriesItsKeyValueLines() {
        // A first line of OK marks success, and each following key=value line becomes an entry; a
        // value holding ';'-separated paths is kept whole.
        HaiSiProtocol.Response r = parser.convert("OK\nrecording=1\nfiles=/loop/a.MP4;/loop/b.MP4;\n");
        assertTrue(r.isSuccess());
        assertEquals("1", r.get("recording"));
        assertEquals("/loop/a.MP4;/loop/b.MP4;", r.get("files"));
    }

    @Test
    public void refusalsAndBadRepliesFail() {
        // Each of these replies gives code -1: 709 before OK, an empty reply, OK with no newline
        // after it, and HTML.
        assertEquals(-1, parser.convert("709\nOK\n").getCode());
        assertEquals(-1, parser.convert("").getCode());
        assertEquals(-1, parser.convert("OK").getCode());
        assertEquals(-1, parser.convert("<html>\n</html>").getCode());
        // A reply whose first line is 3 keeps 3 as its code.
        assertEquals(3, parser.convert("3\nbusy").getCode());
        // OK followed by a line with no '=' gives null data, not an empty map.
        assertNull(parser.convert("OK\nno pairs").getData());
    }

    @Test
    public void normRecCmdFindsExactCommands() {
        assertEquals(NormRecCmd.MEDIA_MODE, NormRecCmd.Companion.findByCmd("MEDIAMODE"));
        // Lower-case text finds nothing.
        assertNull(NormRecCmd.Companion.findByCmd("mediamode"));
    }

    @Test
    public void noCameraOrSilentCameraFails() throws Exception {
        // The operating system completes the connection into the backlog of 1, but nothing ever
        // answers it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            HaiSiProtocol protocol = new HaiSiProtocol("127.0.0.1:" + silent.getLocalPort());
            // Accepted but never answered: the read times out and the request fails.
            HaiSiProtocol.Response r = (HaiSiProtocol.Response) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> protocol.getRecordState(c));
            assertFalse(r.isSuccess());
        }
        // Closing the socket frees the port, so a connect to it is expected to be refused and end
        // in code -1.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        HaiSiProtocol refused = new HaiSiProtocol("127.0.0.1:" + closed);
        HaiSiProtocol.Response r = (HaiSiProtocol.Response) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> refused.getSdStatus(c));
        assertEquals(-1, r.getCode());
    }
}
