/*
 * Plain JUnit tests, without Robolectric, of the pieces a remote crop uses. serve() starts an
 * in-process HttpServer on a free loopback port. It answers each request with 206 and the
 * requested slice of a 300,000-byte array, and it logs every Range header in ranges, so the tests
 * can check exactly which requests went out. The range tests check millisecond-to-byte arithmetic
 * and validation, and Samples is an in-memory SampleSource that SampleTiming reads.
 */
package com.renvofen.dashcamplayer.ui.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ranges.LongRange;
import unnamed.ExportTask;
import unnamed.RangeFetcher;
import unnamed.SampleSource;
import unnamed.SampleTiming;

/** The rules remote crop rests on: byte ranges over HTTP, the TS byte span of a time range, the first video sample. */
public class RemoteCropRulesTest {
    private HttpServer server;
    private final byte[] file = new byte[300_000];
    private final List<String> ranges = new ArrayList<>();

    @Before
    public void serve() throws IOException {
        // The pattern (i × 31 + 7, kept to a byte) varies, so a read from the wrong offset
        // compares unequal.
        for (int i = 0; i < file.length; i++) file[i] = (byte) (i * 31 + 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/DCIM/Movie/clip.ts", exchange -> {
            // Every request must carry a Range header of the form bytes=first-last.
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            String[] bounds = range.substring("bytes=".length()).split("-");
            int first = Integer.parseInt(bounds[0]);
            // An end past the file is cut to the last byte, so bytes=0-0 returns one byte with
            // Content-Range bytes 0-0/300000.
            int last = Math.min(Integer.parseInt(bounds[1]), file.length - 1);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + first + "-" + last + "/" + file.length);
            exchange.sendResponseHeaders(206, last - first + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file, first, last - first + 1);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/DCIM/Movie/clip.ts";
    }

    @Test
    public void fetcherLearnsTheLengthAndReadsOneRange() {
        RangeFetcher fetcher = new RangeFetcher(url(), new ExportTask(), message -> kotlin.Unit.INSTANCE);
        // The 300,000 comes from a single one-byte request, whose Content-Range is the only place
        // the total appears.
        assertEquals(300_000L, fetcher.prefetch());
        assertEquals(300_000L, fetcher.getLength());
        // Reading 100 bytes at 131,072 asks for bytes 131072-131171, because the end is inclusive.
        assertArrayEquals(Arrays.copyOfRange(file, 131_072, 131_172), fetcher.read(131_072L, 100));
        assertEquals(Arrays.asList("bytes=0-0", "bytes=131072-131171"), ranges);
    }

    @Test
    public void aCancelledExportStopsBeforeTheNextRead() {
        ExportTask task = new ExportTask();
        RangeFetcher fetcher = new RangeFetcher(url(), task, message -> kotlin.Unit.INSTANCE);
        fetcher.prefetch();
        task.cancel();
        try {
            fetcher.read(0L, 10);
            fail();
        } catch (CancellationException expected) {
        }
        // Only the prefetch request was sent; the cancelled read sends none.
        assertEquals(1, ranges.size());
    }

    @Test
    public void rangeRules() {
        RemoteCropRange range = new RemoteCropRange(2_500L, 5_000L);
        assertEquals(2_500L, range.getDurationMs());
        // 1,880,000 bytes over 10,000 ms is 188 bytes, one packet, per ms. So 2,500 ms gives
        // 470,000, and the end byte is 939,999, one before 5,000 × 188 = 940,000.
        LongRange bytes = range.toPacketRange(1_880_000L, 10_000L);
        assertEquals(470_000L, bytes.getFirst());
        assertEquals(939_999L, bytes.getLast());
        // Both ends are whole 188-byte packets.
        assertEquals(0, bytes.getFirst() % 188);
        assertEquals(0, (bytes.getLast() + 1) % 188);
        // An end equal to the duration is allowed. A zero length, a negative start and an end past
        // the duration each throw IllegalArgumentException.
        range.validate(5_000L);
        for (RemoteCropRange bad : Arrays.asList(new RemoteCropRange(0L, 0L), new RemoteCropRange(-1L, 10L), new RemoteCropRange(0L, 5_001L))) {
            try {
                bad.validate(5_000L);
                fail(bad.toString());
            } catch (IllegalArgumentException expected) {
            }
        }
        assertTrue(RemoteCropRange.FileExtensions.INSTANCE.isSupported("2024_0517_101010_F.MP4"));
        // extensionOf returns the extension in lower case even when the name's is upper case.
        assertEquals("ts", RemoteCropRange.FileExtensions.INSTANCE.extensionOf("clip.TS"));
        assertFalse(RemoteCropRange.FileExtensions.INSTANCE.isSupported("photo.jpg"));
    }

    /** Samples: (track, timeUs, sync). Video is track 0, audio track 1. */
    private static final class Samples implements SampleSource {
        final long[][] samples;
        int index;
        final List<Integer> selected = new ArrayList<>();

        Samples(long[][] samples) { this.samples = samples; }
        /**
         * Returns -1 past the last row, as MediaExtractor does at the end of samples.
         */
        public int trackIndex() { return index < samples.length ? (int) samples[index][0] : -1; }
        public boolean isSyncSample() { return samples[index][2] == 1; }
        public long sampleTime() { return samples[index][1]; }
        public boolean advance() { index++; return index < samples.length; }
        /**
         * Keeps the last video sync row at or before us; if there is none, it falls back to row 0.
         */
        public void seekTo(long us) {
            // previous video sync sample at or before us
            int found = 0;
            for (int i = 0; i < samples.length; i++) if (samples[i][0] == 0 && samples[i][2] == 1 && samples[i][1] <= us) found = i;
            index = found;
        }
        public void selectTrack(int index) { selected.add(index); }
    }

    @Test
    public void firstVideoSampleIsTheKeyFrameBeforeTheRangeStart() {
        Samples source = new Samples(new long[][]{
                {0, 0, 1}, {1, 10_000, 1}, {0, 1_000_000, 0}, {0, 2_000_000, 1}, {1, 2_000_000, 1}, {0, 3_000_000, 0}, {0, 4_000_000, 1}});
        // A start of 3,500 ms is 3,500,000 µs, so the seek lands on the video key frame at
        // 2,000,000; tracks 0 and then 1 are selected.
        long first = SampleTiming.INSTANCE.firstVideoUs(source, 0, 1, new RemoteCropRange(3_500L, 5_000L), false, () -> kotlin.Unit.INSTANCE);
        assertEquals(2_000_000L, first);
        assertEquals(Arrays.asList(0, 1), source.selected);
        assertEquals(2_000_000L, source.sampleTime());
        // A sequential copy starts from the beginning of the copied bytes.
        assertEquals(0L, SampleTiming.INSTANCE.firstVideoUs(source, 0, -1, new RemoteCropRange(3_500L, 5_000L), true, () -> kotlin.Unit.INSTANCE));
    }
}
