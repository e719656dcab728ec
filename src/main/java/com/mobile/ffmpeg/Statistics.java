package com.mobile.ffmpeg;

/**
 * One progress report of a running FFmpeg execution: the time of the output written so far, in
 * milliseconds.
 */
public class Statistics {

    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
