package unnamed;

import com.app.yzcase.YzDurationSource;

import java.util.Set;
import java.util.TimeZone;

/**
 * How DurationEstimator reads a list: the loop-recording length set on the camera (seconds, 0 when
 * unknown: 60 s is assumed), the time zone of the camera's clock, the lengths a loop video can
 * have and how far a gap may stray from one of them.
 */
public class ModeConfig {
    private final int settingSeconds;
    private final TimeZone timeZone;
    private final Set<Integer> durationOptions;
    private final int toleranceSeconds;

    public ModeConfig(int settingSeconds, TimeZone timeZone, Set<Integer> durationOptions, int toleranceSeconds) {
        this.settingSeconds = settingSeconds;
        this.timeZone = timeZone;
        this.durationOptions = durationOptions;
        this.toleranceSeconds = toleranceSeconds;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public int getDefaultDurationSeconds() {
        return settingSeconds > 0 ? settingSeconds : 60;
    }

    public YzDurationSource getDefaultSource() {
        return settingSeconds > 0 ? YzDurationSource.CURRENT_SETTING : YzDurationSource.DEFAULT_60;
    }

    public Set<Integer> getDurationOptions() {
        return durationOptions;
    }

    public int getToleranceSeconds() {
        return toleranceSeconds;
    }

    /** True when the gap (ms) is one of the loop lengths, give or take the tolerance. */
    public boolean matchesCadence(long gap) {
        for (int seconds : durationOptions) {
            if (Math.abs(gap - seconds * 1000L) <= toleranceSeconds * 1000L) {
                return true;
            }
        }
        return false;
    }
}
