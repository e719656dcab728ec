package standin.media;

import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.FileRandomAccessSourceImpl;
import org.mp4parser.muxer.RandomAccessSource;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.support.Matrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host's MediaExtractor (the platform's native demuxer; Robolectric's own shadow knows no tracks),
 * for the Robolectric host: src/test/resources/robolectric.properties names this shadow, as it names the CarTrack one.
 * It reads an MP4 with mp4parser, from a MediaDataSource or a file: the top-level boxes are walked to the movie box
 * (the media data is not read), and the selected tracks' samples are then read one at a time, in decoding-time order
 * across the tracks. Sample times are decoding times (composition offsets are not applied). A file that is not an MP4
 * (a .ts) has no movie box and fails as unreadable. Only the members RemoteVideoCropper calls.
 */
@Implements(MediaExtractor.class)
public class ShadowMediaExtractor {
    /** The sample description each handed-out track format was read with; ShadowMediaMuxer writes a track with it. */
    static final Map<MediaFormat, SampleEntry> SAMPLE_ENTRIES = new WeakHashMap<>();

    private RandomAccessSource source;
    private List<Track> tracks = new ArrayList<>();
    private long[][] times;
    private int[] next;
    private boolean[] selected;

    @Implementation
    protected void setDataSource(MediaDataSource dataSource) throws IOException {
        open(new RandomAccessSource() {
            @Override public ByteBuffer get(long offset, long size) throws IOException {
                byte[] bytes = new byte[(int) size];
                for (int done = 0, n; done < size; done += n) {
                    n = dataSource.readAt(offset + done, bytes, done, (int) size - done);
                    if (n <= 0) throw new IOException("end of data at " + (offset + done));
                }
                return ByteBuffer.wrap(bytes);
            }

            @Override public void close() {
            }
        }, dataSource.getSize());
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        open(new FileRandomAccessSourceImpl(file), file.length());
    }

    /** Walks the top-level boxes to "moov" and builds the tracks over the source. */
    private void open(RandomAccessSource source, long length) throws IOException {
        this.source = source;
        for (long at = 0; at + 8 <= length; ) {
            ByteBuffer header = source.get(at, 8);
            long size = header.getInt() & 0xffffffffL;
            String type = new String(header.array(), 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (size == 1) size = source.get(at + 8, 8).getLong();
            if (size == 0) size = length - at;
            if (size < 8) break;
            if (type.equals("moov")) {
                byte[] moov = source.get(at, size).array();
                tracks = MovieCreator.build(Channels.newChannel(new ByteArrayInputStream(moov)), source, "extractor").getTracks();
                times = new long[tracks.size()][];
                next = new int[tracks.size()];
                selected = new boolean[tracks.size()];
                for (int i = 0; i < tracks.size(); i++) {
                    long[] durations = tracks.get(i).getSampleDurations();
                    long timescale = tracks.get(i).getTrackMetaData().getTimescale();
                    times[i] = new long[durations.length];
                    long t = 0;
                    for (int s = 0; s < durations.length; t += durations[s++]) {
                        times[i][s] = t * 1_000_000L / timescale;
                    }
                }
                return;
            }
            at += size;
        }
        throw new IOException("Failed to instantiate extractor.");
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        Track track = tracks.get(index);
        SampleEntry entry = track.getSampleEntries().get(0);
        String type = entry.getType();
        String mime = type.startsWith("avc") ? MediaFormat.MIMETYPE_VIDEO_AVC
                : type.equals("hvc1") || type.equals("hev1") ? MediaFormat.MIMETYPE_VIDEO_HEVC
                : type.equals("mp4a") ? MediaFormat.MIMETYPE_AUDIO_AAC
                : (track.getHandler().equals("vide") ? "video/" : track.getHandler().equals("soun") ? "audio/" : "application/") + type;
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        format.setLong(MediaFormat.KEY_DURATION, track.getDuration() * 1_000_000L / track.getTrackMetaData().getTimescale());
        if (track.getHandler().equals("vide")) {
            format.setInteger(MediaFormat.KEY_WIDTH, (int) track.getTrackMetaData().getWidth());
            format.setInteger(MediaFormat.KEY_HEIGHT, (int) track.getTrackMetaData().getHeight());
        }
        Matrix matrix = track.getTrackMetaData().getMatrix();
        int rotation = Matrix.ROTATE_90.equals(matrix) ? 90 : Matrix.ROTATE_180.equals(matrix) ? 180 : Matrix.ROTATE_270.equals(matrix) ? 270 : 0;
        if (rotation != 0) format.setInteger(MediaFormat.KEY_ROTATION, rotation);
        synchronized (SAMPLE_ENTRIES) {
            SAMPLE_ENTRIES.put(format, entry);
        }
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
        selected[index] = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected[index] = false;
    }

    /** Each selected track goes to its last sample at or before the time (a sync one for MediaExtractor.SEEK_TO_PREVIOUS_SYNC). */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (int i = 0; i < tracks.size(); i++) {
            if (!selected[i]) continue;
            next[i] = 0;
            for (int s = 0; s < times[i].length && times[i][s] <= timeUs; s++) {
                if (mode != MediaExtractor.SEEK_TO_PREVIOUS_SYNC || isSync(i, s)) next[i] = s;
            }
        }
    }

    /** The selected track whose next sample comes first, or -1 when every selected track is at its end. */
    @Implementation
    protected int getSampleTrackIndex() {
        int found = -1;
        for (int i = 0; i < tracks.size(); i++) {
            if (selected[i] && next[i] < times[i].length && (found < 0 || times[i][next[i]] < times[found][next[found]])) found = i;
        }
        return found;
    }

    @Implementation
    protected long getSampleTime() {
        int track = getSampleTrackIndex();
        return track < 0 ? -1 : times[track][next[track]];
    }

    @Implementation
    protected int getSampleFlags() {
        int track = getSampleTrackIndex();
        return track >= 0 && isSync(track, next[track]) ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int track = getSampleTrackIndex();
        if (track < 0) return -1;
        ByteBuffer sample = tracks.get(track).getSamples().get(next[track]).asByteBuffer();
        int size = sample.remaining();
        buffer.position(offset);
        buffer.put(sample);
        buffer.position(offset).limit(offset + size);
        return size;
    }

    @Implementation
    protected boolean advance() {
        int track = getSampleTrackIndex();
        if (track < 0) return false;
        next[track]++;
        return getSampleTrackIndex() >= 0;
    }

    @Implementation
    protected void release() {
        try {
            for (Track track : tracks) track.close();
            if (source != null) source.close();
        } catch (IOException ignored) {
            // nothing is left to free
        }
        tracks = new ArrayList<>();
    }

    /** A track without a sync-sample table has only sync samples; the table counts from 1. */
    private boolean isSync(int track, int sample) {
        long[] sync = tracks.get(track).getSyncSamples();
        return sync == null || Arrays.binarySearch(sync, sample + 1) >= 0;
    }
}
