/*
 * Immutable description of the analysed video, returned by CarTrackResultReader.getVideoInfo. All
 * fields are final primitives or a String, set once by the constructor in declaration order.
 */
package com.tordevex.cartrack;

public final class OfflineVideoInfo {
    public final String name;
    public final int width;
    public final int height;
    public final int rotation;
    public final long durationUs;
    public final double averageFps;
    public final long frameCount;

    public OfflineVideoInfo(String name,
                            int width,
                            int height,
                            int rotation,
                            long durationUs,
                            double averageFps,
                            long frameCount) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.durationUs = durationUs;
        this.averageFps = averageFps;
        this.frameCount = frameCount;
    }
}
