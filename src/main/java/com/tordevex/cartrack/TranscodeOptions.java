package com.tordevex.cartrack;

/**
 * Configuration options for transcoding videos with AI overlay.
 * @property onProgress Callback function to report transcoding progress
 * @property fps Frames per second for the output video (default: 30)
 * @property bitrate Bitrate in bits per second (default: 8000000 = 8 Mbps)
 * @property minQueueSize Minimum number of frames to keep in queue (default: 60)
 * @property maxQueueSize Maximum number of frames allowed in queue (default: 120)
 */

public class TranscodeOptions {
    public int fps = 30;
    public int bitrate = 8000000; // 8 Mbps default
    public int minQueueSize = 60;
    public int maxQueueSize = 120;
    public OnProgress onProgress;
    public OnProgress onTrimProgress;
    public OnCancellationListener onCancelled;

    // Cross-platform parity options
    public boolean useLicenseImages = false;        // false=natural image snapshot, true=license image
    /**
     * Mobile plate render mode.
     * Values: textual(0), image(1), none(2), mask(3).
     * Default -1 = legacy.
     */
    public int plateRenderMode = -1;
    public static final int PLATE_RENDER_TEXT = 0;
    public static final int PLATE_RENDER_IMAGE = 1;
    public static final int PLATE_RENDER_NONE = 2;
    public static final int PLATE_RENDER_MASK = 3;
    public static final int PLATE_RENDER_MODE_LEGACY = -1;
    /** Plate mask style. 0=solid, 1=mosaic blocks. */
    public int plateMaskStyle = 0;
    public static final int PLATE_MASK_STYLE_SOLID = 0;
    public static final int PLATE_MASK_STYLE_MOSAIC = 1;
    /** Mask color RGB (0xRRGGBB). */
    public int plateMaskColorRgb = 0x808080;
    /** Whether the Chinese province prefix is shown in plate text. */
    public boolean plateTextChineseProvinceVisible = true;
    public boolean detectFrameMirrored = false;      // Whether frame data is manually mirrored
    public boolean showDistance = false;             // Whether distance estimation is enabled
    public boolean distanceFilteringEnabled = false;  // Whether distance filtering is enabled
    public boolean distanceConfirmationEnabled = false; // Whether distance confirmation is enabled (default: OFF)
    public boolean distanceDynamicScaleEnabled = true; // Whether dynamic distance scaling is enabled
    public boolean plateImageDynamicScaleEnabled = true; // Render plate image near = larger
    public boolean plateTextDynamicScaleEnabled = true;  // Render plate text near = larger
    public boolean nearObjectsRenderLarger = true;      // near object renders larger when enabled (default true)
    public boolean ocrIntervalEnabled = false;         // Whether OCR interval is enabled (default: OFF)
    public boolean recognitionScalingEnabled = true;   // Whether recognition scaling is enabled
    /**
     * Plate recognition downscale filter.
     * Values: autoLegacy(0), fast(1), box(2).
     */
    public int recognitionScaleFilter = 0;
    public static final int RECOGNITION_SCALE_FILTER_AUTO_LEGACY = 0;
    public static final int RECOGNITION_SCALE_FILTER_FAST = 1;
    public static final int RECOGNITION_SCALE_FILTER_BOX = 2;
    /**
     * Pipeline mode.
     * 0 = legacy, 1 = decoupled.
     */
    public int pipelineMode = 0;
    public static final int PIPELINE_LEGACY = 0;
    public static final int PIPELINE_DECOUPLED = 1;
    /**
     * Export composition mode for offline transcode.
     * 0 = AI + media in single pass, 1 = AI to temp mp4 + media retranscode.
     */
    public int compositionMode = 0;
    public static final int COMPOSITION_AI_AND_MEDIA_SINGLE_PASS = 0;
    public static final int COMPOSITION_AI_THEN_MEDIA_TWO_PASS = 1;
    /**
     * Compose-only path: keep existing AI mp4 and only retranscode media overlays.
     */
    public static final int COMPOSITION_MEDIA_ONLY = 2;
    /**
     * Detect-only FPS for YUV callback stage. 0 = default.
     */
    public int detectFps = 0;
    public int ocrImageStyle = 0;
    public int ocrImageStrength = 0;
    /**
     * The default of 1 is PLATE_IMAGE_STYLE_NATURAL, not PLATE_IMAGE_STYLE_ORIGINAL, so new
     * options render plates in the natural style unless this is set.
     */
    public int plateImageStyle = 1;
    public int plateImageStrength = 2;
    /**
     * Whether OCR image uses tilt correction.
     * true = deskew(tilt correction) on, false = off.
     */
    public boolean plateImageDeskewEnabled = true;

    // Offline bindSnapshot policy (affects plate snapshot association)
    public static final int PLATE_SNAPSHOT_ASSOCIATION_STRICT = 0;
    public static final int PLATE_SNAPSHOT_ASSOCIATION_MODERATE = 1;
    /**
     * The default 0 is PLATE_SNAPSHOT_ASSOCIATION_STRICT.
     */
    public int plateSnapshotAssociationMode = 0;
    /**
     * Whether snapshot binding is size-aware.
     */
    public boolean plateSnapshotSizeAwareEnabled = false;
    /**
     * Offline transcode plate snapshot mode:
     * - false: re-cut from current frame via plateBox (default).
     * - true: use cached AI inference rendition (natural/licence).
     */
    public boolean plateSnapshotDynamicCacheEnabled = false;
    /**
     * Snapshot upscale policy:
     * - bicubic(0): bicubic upscaling (default).
     * - adaptivePixel(1): pixel-friendly upscaling with adaptive reconstruction.
     * - nearestPixel(2): strict nearest-neighbor upscaling.
     */
    public int plateSnapshotUpscaleMode = 0;
    public static final int PLATE_SNAPSHOT_UPSCALE_BICUBIC = 0;
    public static final int PLATE_SNAPSHOT_UPSCALE_ADAPTIVE_PIXEL = 1;
    public static final int PLATE_SNAPSHOT_UPSCALE_NEAREST_PIXEL = 2;
    /**
     * Snapshot denoise policy:
     * - off(0): no denoising (default).
     * - light(1): light denoising.
     */
    public int plateSnapshotDenoiseMode = 0;
    public static final int PLATE_SNAPSHOT_DENOISE_OFF = 0;
    public static final int PLATE_SNAPSHOT_DENOISE_LIGHT = 1;
    /**
     * Snapshot contrast policy:
     * - default(0): no contrast adjustment (default).
     * - light(1): light contrast adjustment.
     */
    public int plateSnapshotContrastMode = 0;
    public static final int PLATE_SNAPSHOT_CONTRAST_DEFAULT = 0;
    public static final int PLATE_SNAPSHOT_CONTRAST_LIGHT = 1;
    /**
     * Snapshot exposure EV value.
     */
    public double plateSnapshotExposureEv = 0.0;

    // Decoder mode for offline transcode.
    // 0=default, 1=force software, 2=prefer hardware, 3=require hardware
    public int decoderMode = 0;
    public static final int DECODER_MODE_AUTO = 0;
    public static final int DECODER_MODE_SOFTWARE = 1;
    public static final int DECODER_MODE_HARDWARE_PREFERRED = 2;
    public static final int DECODER_MODE_HARDWARE_REQUIRED = 3;

    /**
     * 本次离线转码的识别行为策略。
     * - 0=module-default：沿用模块默认识别链路
     * - 1=realtime-compat：尽量贴近实时识别处理（预留入口）
     * - 2=export-strict：离线导出优先稳态（预留入口）
     * - 3=custom-reserved：业务自定义策略（预留入口）
     */
    public int recognitionBehaviorMode = 0;
    public static final int RECOGNITION_BEHAVIOR_MODULE_DEFAULT = 0;
    public static final int RECOGNITION_BEHAVIOR_REALTIME_COMPAT = 1;
    public static final int RECOGNITION_BEHAVIOR_EXPORT_STRICT = 2;
    public static final int RECOGNITION_BEHAVIOR_CUSTOM_RESERVED = 3;

    /**
     * 本次离线转码的车牌渲染去重策略。
     * 0=legacy-default，1=conservative，2=aggressive-reserved，3=custom-reserved。
     *
     * 说明：
     * - legacy-default：不启用额外去重判定。
     * - conservative：启用去重。
     * - aggressive / custom：预留字段。
     */
    public int plateRenderDedupMode = 0;
    public static final int PLATE_RENDER_DEDUP_LEGACY = 0;
    public static final int PLATE_RENDER_DEDUP_CONSERVATIVE = 1;
    public static final int PLATE_RENDER_DEDUP_AGGRESSIVE_RESERVED = 2;
    public static final int PLATE_RENDER_DEDUP_CUSTOM_RESERVED = 3;

    /**
     * 省份前缀修正开关。
     * - true：启用识别结果前缀修正
     * - false：禁用识别结果前缀修正
     */
    public boolean plateProvinceCorrectionEnabled = true;

    /**
     * Handoff 去重开关。
     * - true：启用 duplicate centers 去重策略
     * - false：禁用该去重策略
     */
    public boolean plateHandoffDedupEnabled = true;

    /**
     * 可选离线结果输出路径。
     * - 空字符串：不启用
     */
    public String offlineResultPath = "";

    // Source audio mode for offline transcode.
    public static final int AUDIO_KEEP_SOURCE = 0;
    public static final int AUDIO_MUTE = 1;
    /**
     * Source audio is kept unless this is set to AUDIO_MUTE.
     */
    public int audioMode = AUDIO_KEEP_SOURCE;

    /**
     * Null by default. The overlay arrays inside start empty, but pictureInPicture also starts
     * null.
     */
    public MediaOverlayOptions mediaOverlay;

    /**
     * The arguments are stored as given, with no range check. None of the integer mode fields are
     * checked against their constants anywhere in this class.
     */
    public TranscodeOptions(int fps, int bitrate, OnProgress onProgress) {
        this.fps = fps;
        this.bitrate = bitrate;
        this.onProgress = onProgress;
    }

    /**
     * The bitrate keeps its 8000000 default here, so new TranscodeOptions(24, cb) gives 24 fps at
     * 8 Mbps.
     */
    public TranscodeOptions(int fps, OnProgress onProgress) {
        this.fps = fps;
        this.onProgress = onProgress;
    }

    public TranscodeOptions(OnProgress onProgress) {
        this.onProgress = onProgress;
    }

    /**
     * Every field keeps its declared default. onProgress, onTrimProgress, onCancelled, trimOptions
     * and mediaOverlay stay null until assigned.
     */
    public TranscodeOptions() {
    }

    /**
     * Null by default. No constructor sets it.
     */
    public TrimOptions trimOptions;

    /**
     * Trim options for transcoding.
     * @property startTimeMs Start time in milliseconds (default: 0)
     * @property durationMs Duration in milliseconds (0 means use default)
     */
    public static class TrimOptions {
        public long startTimeMs = 0;
        public long durationMs = 0; // 0 means use default
    }

    /**
     * Offline media overlay composition.
     */
    public static class MediaOverlayOptions {
        public String[] fullFrameImagePaths = new String[0];
        public long fullFrameStartTimeMs = 0;
        public long fullFrameImageDurationMs = 1000;
        /**
         * Null unless assigned, unlike the image arrays, which default to zero-length.
         */
        public PictureInPicture pictureInPicture;
        public ImageOverlayGroup[] imageGroups = new ImageOverlayGroup[0];
    }

    public static class PictureInPicture {
        public String videoPath = "";
        public long startTimeMs = 0;
        public long sourceStartTimeMs = 0;
        public long sourceDurationMs = 0;
        /**
         * The default 0 is PIP_CONTENT_SCALE_TO_FILL, and endBehavior's 0 is
         * PIP_END_HOLD_LAST_FRAME.
         */
        public int contentMode = 0;
        public int endBehavior = 0;
        public OverlayPlacement placement = new OverlayPlacement();
    }

    public static class ImageOverlayGroup {
        public String[] imagePaths = new String[0];
        public long startTimeMs = 0;
        public long imageDurationMs = 1000;
        public OverlayPlacement placement = new OverlayPlacement();
    }

    public static class OverlayPlacement {
        /**
         * The defaults place the overlay at the top-right corner: horizontalEdge 1 is
         * OVERLAY_EDGE_RIGHT and verticalEdge 0 is OVERLAY_EDGE_TOP. It is inset by 0.02 on each
         * axis and sized at 0.25 of each axis.
         */
        public int horizontalEdge = 1;
        public int verticalEdge = 0;
        public float horizontalOffsetRatio = 0.02f;
        public float verticalOffsetRatio = 0.02f;
        public float widthRatio = 0.25f;
        public float heightRatio = 0.25f;
    }

    public static final int PIP_CONTENT_SCALE_TO_FILL = 0;
    public static final int PIP_CONTENT_ASPECT_FIT = 1;
    public static final int PIP_CONTENT_ASPECT_FILL = 2;
    public static final int PIP_END_HOLD_LAST_FRAME = 0;
    public static final int PIP_END_HIDE = 1;
    public static final int OVERLAY_EDGE_LEFT = 0;
    public static final int OVERLAY_EDGE_RIGHT = 1;
    /**
     * Left and top share 0, and right and bottom share 1. Read the value against the field it is
     * stored in, horizontalEdge or verticalEdge.
     */
    public static final int OVERLAY_EDGE_TOP = 0;
    public static final int OVERLAY_EDGE_BOTTOM = 1;

    // Plate mask
    public static final int PLATE_MASK_BLACK = 0;
    /**
     * The mask constants share values with the style constants. PLATE_MASK_SOLID and
     * PLATE_MASK_STYLE_SOLID are both 0, and PLATE_MASK_MOSAIC and PLATE_MASK_STYLE_MOSAIC are
     * both 1. PLATE_MASK_BLACK is also 0.
     */
    public static final int PLATE_MASK_MOSAIC = 1;
    public static final int PLATE_MASK_SOLID = 0;
    /**
     * Gray and white are 0xRRGGBB values for plateMaskColorRgb. Gray matches that field's default,
     * with each channel at 0x80 = 128.
     */
    public static final int PLATE_MASK_GRAY = 0x808080;
    public static final int PLATE_MASK_WHITE = 0xFFFFFF;

    // Plate image style
    public static final int PLATE_IMAGE_STYLE_ORIGINAL = 0;
    public static final int PLATE_IMAGE_STYLE_NATURAL = 1;
    public static final int PLATE_IMAGE_STYLE_GRAYSCALE = 2;
    public static final int PLATE_IMAGE_STYLE_WHITE_BACKGROUND = 3;
    public static final int PLATE_IMAGE_STYLE_BLACK_BACKGROUND = 4;
}
