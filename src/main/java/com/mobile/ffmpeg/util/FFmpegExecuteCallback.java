package com.mobile.ffmpeg.util;

/**
 * Stages of an FFmpeg command run by {@link FFmpegAsyncUtils}: start, progress (output time in
 * ms), then exactly one of succeed, failed (with the command's output) or cancel.
 */
public interface FFmpegExecuteCallback {

    void onFFmpegStart();

    void onFFmpegProgress(Integer progress);

    void onFFmpegSucceed(String executeOutput);

    void onFFmpegFailed(String executeOutput);

    void onFFmpegCancel();
}
