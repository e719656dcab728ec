/*
 * Mutable settings passed to CarTrackLib.analyzeLocalVideo; callers change the public fields
 * directly after construction. Several int fields default to numbers that equal the constants
 * declared at the top. For example, scaleMode 0 is SCALE_AUTO_LIMIT, analysisStyle 1 is
 * STYLE_OFFLINE_OPTIMIZED and plateSnapshotAssociationMode 0 is PLATE_SNAPSHOT_ASSOCIATION_STRICT.
 * The upscale, denoise and contrast modes default to the BICUBIC, OFF and DEFAULT values.
 */
package com.tordevex.cartrack;

public class OfflineAnalysisOptions {
    /**
     * The constants form groups by prefix, and numbering restarts at 0 in each group, so the same
     * number means different things in different fields.
     */
    public static final int SCALE_AUTO_LIMIT = 0;
    public static final int SCALE_ORIGINAL = 1;
    public static final int SCALE_CUSTOM_LIMIT = 2;
    public static final int PLATE_SNAPSHOT_ASSOCIATION_STRICT = 0;
    public static final int PLATE_SNAPSHOT_ASSOCIATION_MODERATE = 1;
    public static final int PLATE_SNAPSHOT_UPSCALE_BICUBIC = 0;
    public static final int PLATE_SNAPSHOT_UPSCALE_ADAPTIVE_PIXEL = 1;
    public static final int PLATE_SNAPSHOT_UPSCALE_NEAREST_PIXEL = 2;
    public static final int PLATE_SNAPSHOT_DENOISE_OFF = 0;
    public static final int PLATE_SNAPSHOT_DENOISE_LIGHT = 1;
    public static final int PLATE_SNAPSHOT_CONTRAST_DEFAULT = 0;
    public static final int PLATE_SNAPSHOT_CONTRAST_LIGHT = 1;
    public static final int DECODER_MODE_AUTO = 0;
    public static final int DECODER_MODE_SOFTWARE = 1;
    public static final int DECODER_MODE_HARDWARE_PREFERRED = 2;
    public static final int DECODER_MODE_HARDWARE_REQUIRED = 3;
    public static final int STYLE_REALTIME_COMPAT = 0;
    public static final int STYLE_OFFLINE_OPTIMIZED = 1;

    public int frameInterval = 1;
    public int ocrFrameInterval = 1;
    public boolean recognitionScalingEnabled = true;
    public int recognitionScaleFilter = 0;
    public int scaleMode = 0;
    public int maxRecognitionWidth = 1920;
    public int maxRecognitionHeight = 1080;
    public int maxInterpolationGapFrames = 15;
    public int analysisStyle = 1;
    public boolean plateProvinceCorrectionEnabled = true;
    public boolean plateHandoffDedupEnabled = true;
    public boolean globalOcrFusionEnabled = true;
    public boolean trackInterpolationEnabled = true;
    public boolean plateRectBackfillEnabled = true;
    public boolean bidirectionalDistanceSmoothingEnabled = true;
    public float distanceSmoothingAlpha = 0.4f;
    public int ocrImageStyle = 0;
    public int ocrImageStrength = 0;
    public int plateImageStyle = 1;
    public int plateImageStrength = 2;
    public boolean plateImageDeskewEnabled = true;
    public boolean generateRecommendedPlateImageVariants = false;
    public int plateSnapshotAssociationMode = 0;
    public boolean plateSnapshotSizeAwareEnabled = false;
    public boolean plateSnapshotDynamicCacheEnabled = false;
    public int plateSnapshotUpscaleMode = 0;
    public int plateSnapshotDenoiseMode = 0;
    public int plateSnapshotContrastMode = 0;
    public double plateSnapshotExposureEv = 0.0;
    /**
     * decoderMode is the only field initialized through its named constant; the other mode fields
     * use bare numbers.
     */
    public int decoderMode = DECODER_MODE_AUTO;
    /**
     * Stays null unless the caller sets it.
     */
    public OnCancellationListener onCancelled;
}
