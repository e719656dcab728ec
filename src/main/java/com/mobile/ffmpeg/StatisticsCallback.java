package com.mobile.ffmpeg;

/**
 * Receives the progress statistics of a running FFmpeg execution, and is told when it is
 * cancelled.
 */
public interface StatisticsCallback {

    void apply(Statistics newStatistics);

    void onCancel();
}
