package unnamed;

import java.util.Set;
import java.util.TimeZone;

/**
 * MediaLensKt's form of ModeConfig, with Kotlin's default-argument mask: bit 2 takes the device's
 * time zone, bit 4 the preset loop lengths (60, 180, 300 s), bit 8 a 5 s tolerance.
 */
public final class EstimateConfig extends ModeConfig {
    public EstimateConfig(int settingSeconds, TimeZone timeZone, Set<Integer> durationOptions, int toleranceSeconds, Object unused, int mask, Object marker) {
        super(settingSeconds,
                (mask & 2) != 0 ? TimeZone.getDefault() : timeZone,
                (mask & 4) != 0 ? DurationEstimator.PRESET_DURATIONS : durationOptions,
                (mask & 8) != 0 ? 5 : toleranceSeconds);
    }
}
