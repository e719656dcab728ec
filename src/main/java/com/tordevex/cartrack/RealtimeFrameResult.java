/*
 * Frame result returned by the CarTrackLib getRealtimeFrameAtTimeUs methods. It adds a generation,
 * a sequence number, the video size and plate bitmaps to OfflineFrameResult.
 */
package com.tordevex.cartrack;

import android.graphics.Bitmap;

public final class RealtimeFrameResult extends OfflineFrameResult {
    public final long generation;
    public final long sequence;
    public final int videoWidth;
    public final int videoHeight;
    public final Bitmap[] plateBitmaps;

    public RealtimeFrameResult(long generation,
                               long sequence,
                               long ptsUs,
                               int videoWidth,
                               int videoHeight,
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
                               int[] plateTextColors,
                               Bitmap[] plateBitmaps) {
        // The superclass gets sequence as its index and 0 as durationUs. Because the shorter super
        // constructor is used, naturalPlateImages and grayscalePlateImages are always null here.
        super(sequence, ptsUs, 0L, trackIds, vehicleLabels, vehicleRects,
                observed, distancesM, plateTexts, plateConfidences, plateRects,
                plateImages, plateBackgroundColors, plateTextColors);
        this.generation = generation;
        // sequence is kept in its own field as well as in index, so both always hold the same
        // value.
        this.sequence = sequence;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.plateBitmaps = plateBitmaps;
    }
}
