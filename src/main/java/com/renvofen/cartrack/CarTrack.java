package com.renvofen.cartrack;

import android.content.Context;

/**
 * The app's entry to offline AI analysis of one video: starts, watches and cancels the run that
 * {@link OfflineAnalysisRunner} does, with one callback for progress, result, error and cancel.
 */
public final class CarTrack {

    public interface Callback {
        void onProgress(int stage, long stageProgress, long stageTotal, long overallProgress);

        void onCompleted(String message);

        void onError(int code, String message);

        void onCancelled();
    }

    private CarTrack() {
    }

    public static boolean isRunning() {
        return OfflineAnalysisRunner.isAnalysisRunning();
    }

    /**
     * Returns false when the analysis was not started (library not initialised, or another CarTrack
     * task running); the callback has then been told the error.
     */
    public static boolean analyzeOffline(Context context, String videoPath, int decoderMode,
            boolean useAlternatePlateImageStyle, boolean deleteExistingBeforeStart, Callback callback) {
        return OfflineAnalysisRunner.start(context, videoPath, decoderMode, useAlternatePlateImageStyle,
                deleteExistingBeforeStart, new OfflineAnalysisRunner.AnalysisCallback() {
                    @Override
                    public void onProgress(int stage, long done, long total, long eta) {
                        callback.onProgress(stage, done, total, eta);
                    }

                    @Override
                    public void onCompleted(String spzPath) {
                        callback.onCompleted(spzPath);
                    }

                    @Override
                    public void onError(int error, String message) {
                        callback.onError(error, message);
                    }

                    @Override
                    public void onStopped() {
                        callback.onCancelled();
                    }
                });
    }

    public static void cancel() {
        OfflineAnalysisRunner.stop();
    }
}
