/*
 * Pairs a media item with its time estimate as one immutable value, so a list can carry both
 * together.
 */
package unnamed;

import com.drameria.acase.bean.Media;

/** A media item with its estimated time (DurationEstimator). */
public final class TimedMedia {
    private final Media media;
    private final TimeEstimate estimate;

    public TimedMedia(Media media, TimeEstimate estimate) {
        this.media = media;
        this.estimate = estimate;
    }

    public Media getMedia() {
        return media;
    }

    public TimeEstimate getEstimate() {
        return estimate;
    }
}
