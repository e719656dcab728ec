/*
 * Keeps every written sample in memory and writes the whole MP4 only in stop, unlike MediaMuxer,
 * which opens its output file when made and writes as samples arrive.
 */
package standin.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.support.Matrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host's MediaMuxer (the platform's native MP4 writer; Robolectric's own shadow writes no MP4), for
 * the Robolectric host: src/test/resources/robolectric.properties names this shadow. It keeps the samples written to
 * each track and, on stop, writes them with mp4parser as an MP4 at the path it was made with: each track with the
 * sample description ShadowMediaExtractor read its format with, the samples' times (in microseconds; the last sample
 * lasts as long as the one before it), their key frames, and the orientation hint on the video track. Only the
 * members RemoteVideoCropper calls.
 */
@Implements(MediaMuxer.class)
public class ShadowMediaMuxer {
    private String path;
    private int orientation;
    private final List<MuxedTrack> tracks = new ArrayList<>();

    /**
     * The format argument is ignored and the output is always MP4, unlike MediaMuxer, which also
     * writes WebM or 3GPP.
     */
    @Implementation
    protected void __constructor__(String path, int format) {
        this.path = path;
    }

    /**
     * Only formats from ShadowMediaExtractor.getTrackFormat are taken; MediaMuxer takes any
     * supported format.
     */
    @Implementation
    protected int addTrack(MediaFormat format) {
        SampleEntry entry;
        synchronized (ShadowMediaExtractor.SAMPLE_ENTRIES) {
            entry = ShadowMediaExtractor.SAMPLE_ENTRIES.get(format);
        }
        if (entry == null) throw new IllegalArgumentException("format not read by the extractor: " + format);
        tracks.add(new MuxedTrack(entry, format));
        return tracks.size() - 1;
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        orientation = degrees;
    }

    /**
     * With no state check, tracks and the orientation hint can still be set after start, which
     * MediaMuxer refuses with IllegalStateException.
     */
    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        ByteBuffer data = byteBuf.duplicate();
        data.position(bufferInfo.offset).limit(bufferInfo.offset + bufferInfo.size);
        MuxedTrack track = tracks.get(trackIndex);
        track.samples.add(new SampleImpl(ByteBuffer.allocate(bufferInfo.size).put(data).flip(), track.entry));
        track.timesUs.add(bufferInfo.presentationTimeUs);
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) track.sync.add((long) track.samples.size());
    }

    @Implementation
    protected void stop() {
        Movie movie = new Movie();
        for (MuxedTrack track : tracks) {
            if (track.getHandler().equals("vide")) {
                track.meta.setMatrix(orientation == 90 ? Matrix.ROTATE_90 : orientation == 180 ? Matrix.ROTATE_180 : orientation == 270 ? Matrix.ROTATE_270 : Matrix.ROTATE_0);
            }
            movie.addTrack(track);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected void release() {
        tracks.clear();
    }

    /** One track's samples as written, timed in microseconds. */
    private static final class MuxedTrack extends AbstractTrack {
        final SampleEntry entry;
        final String handler;
        final TrackMetaData meta = new TrackMetaData();
        final List<Sample> samples = new ArrayList<>();
        final List<Long> timesUs = new ArrayList<>();
        final List<Long> sync = new ArrayList<>();

        MuxedTrack(SampleEntry entry, MediaFormat format) {
            super("muxer");
            this.entry = entry;
            String mime = format.getString(MediaFormat.KEY_MIME);
            handler = mime.startsWith("video/") ? "vide" : mime.startsWith("audio/") ? "soun" : "data";
            meta.setTimescale(1_000_000L);
            if (format.containsKey(MediaFormat.KEY_WIDTH)) meta.setWidth(format.getInteger(MediaFormat.KEY_WIDTH));
            if (format.containsKey(MediaFormat.KEY_HEIGHT)) meta.setHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
            if (handler.equals("soun")) meta.setVolume(1f);
        }

        @Override public List<SampleEntry> getSampleEntries() {
            return List.of(entry);
        }

        @Override public long[] getSampleDurations() {
            long[] durations = new long[timesUs.size()];
            for (int i = 0; i + 1 < durations.length; i++) durations[i] = timesUs.get(i + 1) - timesUs.get(i);
            if (durations.length > 1) durations[durations.length - 1] = durations[durations.length - 2];
            return durations;
        }

        @Override public long[] getSyncSamples() {
            return sync.size() == samples.size() ? null : sync.stream().mapToLong(Long::longValue).toArray();
        }

        @Override public TrackMetaData getTrackMetaData() {
            return meta;
        }

        @Override public String getHandler() {
            return handler;
        }

        @Override public List<Sample> getSamples() {
            return samples;
        }

        @Override public void close() {
        }
    }
}
