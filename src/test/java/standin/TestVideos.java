package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mp4parser.boxes.iso14496.part15.AvcConfigurationBox;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.TextTrackImpl;

/**
 * The tests' videos: an MP4 of whole seconds (one text track, a line a second), a camera's MP4 (an H.264 track) and
 * the length of one.
 */
public final class TestVideos {
    private TestVideos() {
    }

    public static File writeMp4(File file, int seconds) throws IOException {
        TextTrackImpl track = new TextTrackImpl();
        for (int i = 0; i < seconds; i++) {
            track.getSubs().add(new TextTrackImpl.Line(i * 1000L, (i + 1) * 1000L, "second " + i));
        }
        Movie movie = new Movie();
        movie.addTrack(track);
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        return file;
    }

    /** A camera's MP4 of whole seconds: a 320x240 H.264 ("avc1") track, 10 frames of 4 KiB a second, a key frame each second (the frames hold no picture). */
    public static File writeAvcMp4(File file, int seconds) throws IOException {
        VisualSampleEntry avc1 = new VisualSampleEntry(VisualSampleEntry.TYPE3);
        avc1.setDataReferenceIndex(1);
        avc1.setWidth(320);
        avc1.setHeight(240);
        AvcConfigurationBox avcC = new AvcConfigurationBox();
        avcC.setConfigurationVersion(1);
        avcC.setAvcProfileIndication(66);
        avcC.setProfileCompatibility(0xc0);
        avcC.setAvcLevelIndication(13);
        avcC.setLengthSizeMinusOne(3);
        // baseline, level 1.3, 20 x 15 macroblocks
        avcC.setSequenceParameterSets(List.of(ByteBuffer.wrap(new byte[]{0x67, 0x42, (byte) 0xc0, 0x0d, (byte) 0xda, 0x05, 0x07, (byte) 0xe4})));
        avcC.setPictureParameterSets(List.of(ByteBuffer.wrap(new byte[]{0x68, (byte) 0xce, 0x3c, (byte) 0x80})));
        avc1.addBox(avcC);
        List<Sample> frames = new ArrayList<>();
        for (int i = 0; i < seconds * 10; i++) {
            byte[] frame = new byte[4096]; // one NAL unit of 4092 bytes: an IDR or a P slice
            frame[2] = 0x0f;
            frame[3] = (byte) 0xfc;
            frame[4] = (byte) (i % 10 == 0 ? 0x65 : 0x41);
            frames.add(new SampleImpl(ByteBuffer.wrap(frame), avc1));
        }
        TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(90_000);
        meta.setWidth(320);
        meta.setHeight(240);
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("camera") {
            @Override public List<SampleEntry> getSampleEntries() { return List.of(avc1); }
            @Override public long[] getSampleDurations() { long[] d = new long[frames.size()]; java.util.Arrays.fill(d, 9_000); return d; }
            @Override public long[] getSyncSamples() { long[] sync = new long[seconds]; for (int i = 0; i < seconds; i++) sync[i] = i * 10 + 1; return sync; }
            @Override public TrackMetaData getTrackMetaData() { return meta; }
            @Override public String getHandler() { return "vide"; }
            @Override public List<Sample> getSamples() { return frames; }
            @Override public void close() { }
        });
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        return file;
    }

    public static double durationSeconds(File file) throws IOException {
        double max = 0;
        for (Track t : MovieCreator.build(file.getAbsolutePath()).getTracks()) {
            max = Math.max(max, (double) t.getDuration() / t.getTrackMetaData().getTimescale());
        }
        return max;
    }

    /**
     * Appends a camera's GPS block to a video (see GPSParser): 4 bytes, "SKIP", a 16-byte identification, the record
     * count, each record as its index and 128 bytes of text, then the tag "&&&&" and the block's length.
     */
    public static File appendGpsBlock(File file, List<String> records) throws IOException {
        ByteBuffer block = ByteBuffer.allocate(28 + records.size() * 132);
        block.put(new byte[4]).put("SKIP".getBytes(StandardCharsets.US_ASCII))
                .put(Arrays.copyOf("LIGOGPSINFO".getBytes(StandardCharsets.US_ASCII), 16)).putInt(records.size());
        for (int i = 0; i < records.size(); i++) {
            block.putInt(i).put(Arrays.copyOf(records.get(i).getBytes(StandardCharsets.US_ASCII), 128));
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(block.array());
            out.write("&&&&".getBytes(StandardCharsets.US_ASCII));
            out.write(ByteBuffer.allocate(4).putInt(block.capacity() + 8).array());
        }
        return file;
    }
}
