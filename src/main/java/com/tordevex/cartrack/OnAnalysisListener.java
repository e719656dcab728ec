/*
 * Callback handed to CarTrackLib.analyzeLocalVideo, with progress, completion and error methods
 * and three stage constants numbered 1 to 3.
 */
package com.tordevex.cartrack;

public interface OnAnalysisListener {
    int STAGE_DECODING = 1;
    int STAGE_FUSING = 2;
    int STAGE_WRITING = 3;

    void onProgress(int stage, long current, long total, long elapsedMs);
    void onCompleted(String resultPath);
    void onError(int code, String message);
}
