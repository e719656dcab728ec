/*
 * Turns an FFmpeg argument list into an mp4parser stream-copy cut. Execution snaps the start time
 * back to a key frame, keeps whole samples between start and end, writes the file and leaves a
 * report in lastCommandOutput. Unlike mobile-ffmpeg, the statistics callback fires only once,
 * after the file is written, rather than during the run. A cancel is only noticed between tracks,
 * and it returns 1 rather than the library's cancel code, 255.
 */
package com.arthenica.mobileffmpeg;

import com.mobile.ffmpeg.Statistics;
import com.mobile.ffmpeg.StatisticsCallback;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg), whose native FFmpeg library no
 * registry serves. It runs, in plain Java with the mp4parser library, the one kind of command that
 * needs no codec: a stream-copy cut of an MP4 file ("-ss S -t D -i in.mp4 -c:v copy ... out.mp4"),
 * cut at the video's key frames as FFmpeg does when copying. Every other command (re-encoding,
 * filters, .ts input, metadata rewrites) fails with return code 1 and says so in the output.
 */
public class Config {

    private static volatile int lastReturnCode;
    private static volatile String lastCommandOutput = "";
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile boolean cancelled;

    public static int nativeFFmpegExecute(String[] arguments) {
        cancelled = false;
        String input = null;
        String output = arguments.length > 0 ? arguments[arguments.length - 1] : null;
        double start = 0;
        double duration = -1;
        boolean copy = false;
        for (int i = 0; i < arguments.length - 1; i++) {
            String arg = arguments[i];
            String value = arguments[i + 1];
            switch (arg) {
                case "-y": case "-an": continue;
                case "-ss": start = Double.parseDouble(value); i++; break;
                case "-t": duration = Double.parseDouble(value); i++; break;
                case "-i":
                    if (input != null) return fail("only one input is supported: " + value);
                    input = value; i++; break;
                case "-c": case "-c:v": case "-c:a":
                    if (!"copy".equals(value)) return fail("no encoder for " + arg + " " + value);
                    if (!"-c:a".equals(arg)) copy = true;
                    i++; break;
                default: return fail("option not supported: " + arg);
            }
        }
        if (input == null || output == null || !copy) return fail("only a stream-copy of one input is supported");
        try {
            Movie movie = MovieCreator.build(input);
            List<Track> tracks = new ArrayList<>(movie.getTracks());
            double end = duration < 0 ? Double.MAX_VALUE : start + duration;
            // Like FFmpeg with -c copy, start at the video key frame at or before the start time.
            for (Track track : tracks) {
                long[] sync = track.getSyncSamples();
                if (sync != null && sync.length > 0) {
                    start = keyFrameTimeAtOrBefore(track, start);
                    break;
                }
            }
            Movie clipped = new Movie();
            clipped.setMatrix(movie.getMatrix());
            boolean dropAudio = contains(arguments, "-an");
            long outputMs = 0;
            for (Track track : tracks) {
                if (cancelled) return fail("cancelled");
                if (dropAudio && "soun".equals(track.getHandler())) continue;
                long[] durations = track.getSampleDurations();
                double timescale = track.getTrackMetaData().getTimescale();
                double time = 0;
                int first = -1;
                int last = durations.length;
                for (int s = 0; s < durations.length; s++) {
                    if (first < 0 && time >= start - 1e-6) first = s;
                    if (time >= end - 1e-6) { last = s; break; }
                    time += durations[s] / timescale;
                }
                if (first < 0 || first >= last) continue;
                ClippedTrack part = new ClippedTrack(track, first, last);
                clipped.addTrack(part);
                outputMs = Math.max(outputMs, part.getDuration() * 1000 / part.getTrackMetaData().getTimescale());
            }
            if (clipped.getTracks().isEmpty()) return fail("nothing left between " + start + " and " + end);
            Container container = new DefaultMp4Builder().build(clipped);
            File target = new File(output);
            try (FileOutputStream out = new FileOutputStream(target)) {
                container.writeContainer(out.getChannel());
            }
            StatisticsCallback callback = statisticsCallback;
            if (callback != null) callback.apply(new Statistics((int) outputMs));
            lastCommandOutput = "cut " + input + " to " + output + " (" + outputMs + " ms)";
            return 0;
        } catch (Exception e) {
            return fail(e.toString());
        }
    }

    private static double keyFrameTimeAtOrBefore(Track track, double time) {
        long[] durations = track.getSampleDurations();
        long[] sync = track.getSyncSamples();
        double timescale = track.getTrackMetaData().getTimescale();
        double best = 0;
        double t = 0;
        int next = 0;
        for (int s = 0; s < durations.length && t <= time + 1e-6; s++) {
            // sync sample numbers start at 1
            if (next < sync.length && sync[next] == s + 1) {
                best = t;
                next++;
            }
            t += durations[s] / timescale;
        }
        return best;
    }

    private static boolean contains(String[] arguments, String option) {
        for (String a : arguments) if (option.equals(a)) return true;
        return false;
    }

    private static int fail(String message) {
        lastCommandOutput = "ffmpeg stand-in: " + message;
        return 1;
    }

    public static void nativeFFmpegCancel() {
        cancelled = true;
    }

    public static void setLastReturnCode(int code) {
        lastReturnCode = code;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    public static void resetStatistics() {
        // each execution reports its statistics afresh
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
