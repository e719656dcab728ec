/*
 * An immutable value pairing a Media with its estimated duration in whole seconds, the
 * YzDurationSource the estimate came from, and a text reason. getMedia is the
 * MediaDurationEstimate accessor.
 */
package unnamed;

import com.app.yzcase.YzDurationSource;
import com.drameria.acase.bean.Media;

/** A video's estimated duration in seconds, where it came from and why (DurationEstimator). */
public final class DurationEstimate implements MediaDurationEstimate {
    private final Media media;
    private final int durationSeconds;
    private final YzDurationSource source;
    private final String reason;

    public DurationEstimate(Media media, int durationSeconds, YzDurationSource source, String reason) {
        this.media = media;
        this.durationSeconds = durationSeconds;
        this.source = source;
        this.reason = reason;
    }

    @Override
    public Media getMedia() {
        return media;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public YzDurationSource getSource() {
        return source;
    }

    public String getReason() {
        return reason;
    }
}
