package unnamed;

import android.os.Build;

import java.util.Arrays;

/**
 * Which optional features this device can have. CarTrack's native library is built for 64-bit
 * ARM only, so the AI analysis is offered only on such devices.
 */
public final class FeatureConfig {
    public static final FeatureConfig INSTANCE = new FeatureConfig();

    public static final int PROFILE_BASIC = 0;
    public static final int PROFILE_CAR_TRACK = 1;

    private FeatureConfig() {}

    public final boolean isCarTrackSupported() {
        return Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains("arm64-v8a");
    }

    /** The feature profile the app runs with: with or without the AI analysis. */
    public final int getProfile() {
        return isCarTrackSupported() ? PROFILE_CAR_TRACK : PROFILE_BASIC;
    }
}
