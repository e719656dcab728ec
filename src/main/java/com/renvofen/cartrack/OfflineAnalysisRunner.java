/*
 * Runs one offline CarTrack analysis of a video file at a time and reports progress, result, error
 * or stop to the caller's callback. start checks that the SDK is initialized, claims the ANALYSIS
 * slot in CarTrackTaskCoordinator, optionally deletes an earlier result and queues runAnalysis on
 * a single daemon thread. runAnalysis collects the SDK listener's output in local holders, stores
 * the produced file through CarTrackResultStore and releases the slot in finally. stop moves the
 * coordinator to STOP_REQUESTED and calls the SDK stop only when the running flag shows the SDK
 * call may be under way.
 */
package com.renvofen.cartrack;

import android.content.Context;

import com.tordevex.cartrack.CarTrackLib;
import com.tordevex.cartrack.OfflineAnalysisOptions;
import com.tordevex.cartrack.OnAnalysisListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.CarTrackResultStore;
import unnamed.CarTrackInit;

/** Runs on-demand analysis for a single video on one background thread. */
public final class OfflineAnalysisRunner {

  /**
   * Each exit path of runAnalysis calls onStopped, onError or onCompleted, and onProgress is
   * forwarded from the SDK listener.
   */
  public interface AnalysisCallback {
    void onProgress(int stage, long done, long total, long eta);

    void onCompleted(String spzPath);

    void onError(int error, String message);

    void onStopped();
  }

  /**
   * One daemon worker runs queued analyses one after another in submission order and does not keep
   * the process from exiting.
   */
  public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "cartrack-offline-analysis");
    thread.setDaemon(true);
    return thread;
  });

  /**
   * This flag is true only between the second stop check in runAnalysis and the end of that run.
   * stop reads it to decide whether the SDK has a run to stop.
   */
  public static final AtomicBoolean running = new AtomicBoolean(false);

  public static boolean isAnalysisRunning() {
    return CarTrackTaskCoordinator.isActive(CarTrackTaskCoordinator.TaskType.ANALYSIS);
  }

  public static boolean start(
      Context context,
      String videoPath,
      int decoderMode,
      boolean useAlternatePlateImageStyle,
      boolean deleteExistingBeforeStart,
      AnalysisCallback callback) {
    if (!CarTrackInit.isInitialized()) {
      callback.onError(-10007, "CarTrack SDK is not initialized");
      return false;
    }

    CarTrackResultStore resultStore = new CarTrackResultStore(context);
    // The slot is claimed before any deletion, so a second caller gets -21001 while this one is
    // still being set up.
    if (!CarTrackTaskCoordinator.tryStart(CarTrackTaskCoordinator.TaskType.ANALYSIS)) {
      callback.onError(-21001, "Another CarTrack task is running");
      return false;
    }
    if (deleteExistingBeforeStart && !resultStore.deleteResult(videoPath)) {
      // The claimed slot must be released here, otherwise every later start would fail.
      CarTrackTaskCoordinator.finish(CarTrackTaskCoordinator.TaskType.ANALYSIS);
      callback.onError(-21002, "Cannot delete the previous analysis result");
      return false;
    }

    // The worker receives the application context instead of the caller's context.
    Context appContext = context.getApplicationContext();
    // The flag is reset before queueing so stop cannot see a true value left over from an earlier
    // run.
    running.set(false);
    EXECUTOR.execute(
        () ->
            runAnalysis(
                appContext,
                videoPath,
                decoderMode,
                useAlternatePlateImageStyle,
                resultStore,
                callback));
    return true;
  }

  public static boolean stop() {
    if (!CarTrackTaskCoordinator.requestStop(CarTrackTaskCoordinator.TaskType.ANALYSIS)) {
      return false;
    }
    // If the worker has not reached the SDK call yet, the STOP_REQUESTED state alone makes
    // runAnalysis return before calling it.
    if (running.get()) {
      CarTrackLib.stopAnalysis();
    }
    return true;
  }

  public static void runAnalysis(
      Context appContext,
      String videoPath,
      int decoderMode,
      boolean useAlternatePlateImageStyle,
      CarTrackResultStore resultStore,
      AnalysisCallback callback) {
    AtomicReference<String> spzPath = new AtomicReference<>();
    AtomicReference<String> errorMessage = new AtomicReference<>();
    AtomicBoolean stopped = new AtomicBoolean(false);
    OfflineAnalysisOptions options =
        createOptions(decoderMode, useAlternatePlateImageStyle);
    // The code treats -21003 as a cancelled run. This flag lets the check after the SDK call
    // report a stop even when the SDK returns a different code.
    options.onCancelled = error -> {
      if (error == -21003) {
        stopped.set(true);
      }
    };
    OnAnalysisListener listener = new OnAnalysisListener() {
      @Override
      public void onProgress(int stage, long done, long total, long etaMs) {
        callback.onProgress(stage, done, total, etaMs);
      }

      @Override
      public void onCompleted(String path) {
        spzPath.set(path);
      }

      @Override
      public void onError(int error, String message) {
        errorMessage.set(message);
      }
    };

    try {
      String outputPath = resultStore.getRootDir().getPath();
      if (CarTrackTaskCoordinator.getState() == CarTrackTaskCoordinator.State.STOP_REQUESTED) {
        CarTrackTaskCoordinator.confirmStop(CarTrackTaskCoordinator.TaskType.ANALYSIS);
        callback.onStopped();
        return;
      }
      // running is set before the second check. A stop() that lands between the first check and
      // this line saw running as false and skipped stopAnalysis, so this recheck catches it.
      running.set(true);
      if (CarTrackTaskCoordinator.getState() == CarTrackTaskCoordinator.State.STOP_REQUESTED) {
        running.set(false);
        CarTrackTaskCoordinator.confirmStop(CarTrackTaskCoordinator.TaskType.ANALYSIS);
        callback.onStopped();
        return;
      }
      int error = CarTrackLib.analyzeLocalVideo(
          videoPath, outputPath, options, listener);
      // A stop signalled by either the return code or onCancelled takes precedence over any
      // result.
      if (error == -21003 || stopped.get()) {
        CarTrackTaskCoordinator.confirmStop(CarTrackTaskCoordinator.TaskType.ANALYSIS);
        callback.onStopped();
        return;
      }

      String sourceResult = spzPath.get();
      // Failure covers three cases: a non-zero code, no path delivered through onCompleted, or a
      // failed store.
      if (error != 0 || sourceResult == null
          || !resultStore.storeResult(videoPath, sourceResult)) {
        if (error == 0) {
          // Example: the SDK returns 0 but storeResult fails, so error becomes -21002 and the
          // caller never receives onError with code 0.
          error = -21002;
        }
        // The SDK's own onError message is preferred; without one a generic text is sent.
        callback.onError(error, errorMessage.get() != null
            ? errorMessage.get() : "Offline analysis failed");
        return;
      }

      callback.onCompleted(sourceResult);
    } catch (IOException | RuntimeException exception) {
      // An IOException or runtime exception from anywhere in the try is reported as -21002 with
      // its message, including one thrown by a callback.
      callback.onError(-21002, exception.getMessage());
    } finally {
      running.set(false);
      // Releasing the slot in finally lets the next start succeed however this run ended.
      CarTrackTaskCoordinator.finish(CarTrackTaskCoordinator.TaskType.ANALYSIS);
    }
  }

  public static OfflineAnalysisOptions createOptions(
      int decoderMode, boolean useAlternateImageStyle) {
    OfflineAnalysisOptions options = new OfflineAnalysisOptions();
    options.frameInterval = 4;
    options.ocrFrameInterval = 1;
    options.analysisStyle = 0;
    options.decoderMode = decoderMode;
    options.recognitionScalingEnabled = false;
    options.recognitionScaleFilter = 1;
    options.scaleMode = 0;
    options.maxRecognitionWidth = 1920;
    options.maxRecognitionHeight = 1080;
    options.maxInterpolationGapFrames = 15;
    options.globalOcrFusionEnabled = false;
    options.trackInterpolationEnabled = false;
    options.plateRectBackfillEnabled = false;
    options.bidirectionalDistanceSmoothingEnabled = false;
    options.distanceSmoothingAlpha = 0.4f;
    options.ocrImageStyle = 0;
    options.ocrImageStrength = 0;
    // Besides decoderMode this is the only caller-driven option: the alternate style selects 1,
    // otherwise 2.
    options.plateImageStyle = useAlternateImageStyle ? 1 : 2;
    options.plateImageStrength = 2;
    options.plateImageDeskewEnabled = true;
    options.generateRecommendedPlateImageVariants = true;
    options.plateSnapshotAssociationMode = 1;
    options.plateSnapshotSizeAwareEnabled = true;
    options.plateSnapshotDynamicCacheEnabled = true;
    options.plateSnapshotUpscaleMode = 0;
    options.plateSnapshotDenoiseMode = 1;
    options.plateSnapshotContrastMode = 1;
    options.plateSnapshotExposureEv = 1.0;
    options.plateProvinceCorrectionEnabled = true;
    options.plateHandoffDedupEnabled = true;
    return options;
  }
}
