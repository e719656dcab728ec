// Stand-in for mobile-ffmpeg's execute callback (com.mobile.ffmpeg.util; no registry serves mobile-ffmpeg).
// Written from its callers: the download dialog's and downloaders' callbacks for a TS to MP4 remux.
package com.mobile.ffmpeg.util;

public interface FFmpegExecuteCallback {
    void onFFmpegStart();

    void onFFmpegProgress(Integer progress);

    void onFFmpegSucceed(String executeOutput);

    void onFFmpegFailed(String executeOutput);

    void onFFmpegCancel();
}
