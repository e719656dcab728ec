package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.TextTrackImpl;

/** The tests' phone videos: an MP4 of whole seconds (one text track, a line a second) and the length of one. */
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

    public static double durationSeconds(File file) throws IOException {
        double max = 0;
        for (Track t : MovieCreator.build(file.getAbsolutePath()).getTracks()) {
            max = Math.max(max, (double) t.getDuration() / t.getTrackMetaData().getTimescale());
        }
        return max;
    }
}
