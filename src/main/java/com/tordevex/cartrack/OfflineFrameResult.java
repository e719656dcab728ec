/*
 * Immutable holder for one frame of analysis output, returned by
 * CarTrackResultReader.getFrameAtTimeMs and extended by RealtimeFrameResult. Per-vehicle data
 * arrive as separate arrays, and vehicleCount takes its count from trackIds alone. The full
 * constructor stores every argument as given; the shorter one delegates to it with
 * naturalPlateImages and grayscalePlateImages set to null.
 */
package com.tordevex.cartrack;

public class OfflineFrameResult {
    /**
     * index holds whatever frame position the constructor receives; RealtimeFrameResult fills it
     * with its sequence number.
     */
    public final long index;
    public final long ptsUs;
    public final long durationUs;
    public final int[] trackIds;
    public final int[] vehicleLabels;
    public final float[] vehicleRects;
    public final boolean[] observed;
    public final float[] distancesM;
    public final String[] plateTexts;
    public final float[] plateConfidences;
    public final float[] plateRects;
    public final String[] plateImages;
    public final String[] naturalPlateImages;
    public final String[] grayscalePlateImages;
    public final int[] plateBackgroundColors;
    public final int[] plateTextColors;

    public OfflineFrameResult(long index,
                              long ptsUs,
                              long durationUs,
                              int[] trackIds,
                              int[] vehicleLabels,
                              float[] vehicleRects,
                              boolean[] observed,
                              float[] distancesM,
                              String[] plateTexts,
                              float[] plateConfidences,
                              float[] plateRects,
                              String[] plateImages,
                              String[] naturalPlateImages,
                              String[] grayscalePlateImages,
                              int[] plateBackgroundColors,
                              int[] plateTextColors) {
        // Arrays are stored without copying, so final fixes only the reference: a caller that
        // keeps an argument array and changes it also changes this result.
        this.index = index;
        this.ptsUs = ptsUs;
        this.durationUs = durationUs;
        this.trackIds = trackIds;
        this.vehicleLabels = vehicleLabels;
        this.vehicleRects = vehicleRects;
        this.observed = observed;
        this.distancesM = distancesM;
        this.plateTexts = plateTexts;
        this.plateConfidences = plateConfidences;
        this.plateRects = plateRects;
        this.plateImages = plateImages;
        this.naturalPlateImages = naturalPlateImages;
        this.grayscalePlateImages = grayscalePlateImages;
        this.plateBackgroundColors = plateBackgroundColors;
        this.plateTextColors = plateTextColors;
    }

    public OfflineFrameResult(long index,
                              long ptsUs,
                              long durationUs,
                              int[] trackIds,
                              int[] vehicleLabels,
                              float[] vehicleRects,
                              boolean[] observed,
                              float[] distancesM,
                              String[] plateTexts,
                              float[] plateConfidences,
                              float[] plateRects,
                              String[] plateImages,
                              int[] plateBackgroundColors,
                              int[] plateTextColors) {
        // The two omitted image arrays become null here, so readers must check them for null
        // before use; RealtimeFrameResult always goes through this constructor.
        this(index, ptsUs, durationUs, trackIds, vehicleLabels, vehicleRects,
                observed, distancesM, plateTexts, plateConfidences, plateRects,
                plateImages, null, null, plateBackgroundColors, plateTextColors);
    }

    public int vehicleCount() {
        // A null trackIds counts as zero vehicles; no other array is consulted for the count.
        return trackIds == null ? 0 : trackIds.length;
    }
}
