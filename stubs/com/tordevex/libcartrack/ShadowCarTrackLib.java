package com.tordevex.libcartrack;

import android.content.Context;

import com.tordevex.cartrack.CarTrackLib;
import com.tordevex.cartrack.ErrorCodes;
import com.tordevex.cartrack.InitOptions;
import com.tordevex.cartrack.OfflineAnalysisOptions;
import com.tordevex.cartrack.OnAnalysisListener;
import com.tordevex.cartrack.RealtimeFrameResult;
import com.tordevex.cartrack.TranscodeOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "cartrack" behind {@link CarTrackLib} (a vehicle and licence-plate
 * recogniser that no registry serves), for the Robolectric host: src/test/resources/robolectric.properties
 * instruments com.tordevex.cartrack and names this shadow, so CarTrackLib's native methods land here
 * (and its System.loadLibrary is skipped).
 *
 * The library's licence check stays in force: this stand-in holds no vendor key, so it can verify no
 * licence and refuses every one. init therefore ends with CT_INIT_ERR_LICENSE, which switches the AI
 * feature off (AppContext.initCarTrack), and every call that needs an initialised library answers
 * CT_INIT_ERR_UNINIT or no result.
 */
@Implements(value = CarTrackLib.class, isInAndroidSdk = false)
public class ShadowCarTrackLib {

    @Implementation
    protected static int nativeInit(Context context, String resourceDir, InitOptions options) {
        return ErrorCodes.CT_INIT_ERR_LICENSE;
    }

    @Implementation
    protected static int analyzeLocalVideo(String inputPath, String outputPath, OfflineAnalysisOptions options, OnAnalysisListener listener) {
        return ErrorCodes.CT_INIT_ERR_UNINIT;
    }

    @Implementation
    protected static int transcode(String inputPath, String outputPath, TranscodeOptions options) {
        return ErrorCodes.CT_INIT_ERR_UNINIT;
    }

    @Implementation
    protected static RealtimeFrameResult getRealtimeFrameAtTimeUs(long timeUs) {
        return null;
    }

    @Implementation
    protected static RealtimeFrameResult getRealtimeFrameAtTimeUsForDisplay(long timeUs, boolean withPlateImages, boolean withBitmaps, boolean forDisplay) {
        return null;
    }

    @Implementation
    protected static RealtimeFrameResult getRealtimeFrameAtTimeUsOptimized(long timeUs, boolean withPlateImages, boolean withBitmaps) {
        return null;
    }
}
