/*
 * Immutable result of CarTrackOfflineResultValidator.validate, returned by nativeValidate and
 * passed through unchanged. Every field is final and is either a primitive or a String, so an
 * instance cannot change after construction. It carries the verdict with its code and message, the
 * video properties, and flags and counts for the source and plate image checks.
 */
package com.tordevex.cartrack;

public final class OfflineResultValidation {
    /**
     * valid and code are stored as given; the constructor does not cross-check them.
     */
    public final boolean valid;
    public final int code;
    public final String message;
    public final int schemaVersion;
    public final boolean completionVerified;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoRotation;
    public final long videoDurationUs;
    public final double averageFps;
    public final long frameCount;
    public final boolean sourceChecked;
    public final boolean sourceMatched;
    public final boolean plateImagesChecked;
    public final long referencedPlateImageCount;
    public final long missingPlateImageCount;
    public final long unreadablePlateImageCount;

    /**
     * The parameter order follows the field order, and neighbouring parameters often share a type,
     * such as the three trailing longs or runs of booleans, so a positional swap still compiles
     * but puts values in the wrong fields.
     */
    public OfflineResultValidation(boolean valid,
                                   int code,
                                   String message,
                                   int schemaVersion,
                                   boolean completionVerified,
                                   int videoWidth,
                                   int videoHeight,
                                   int videoRotation,
                                   long videoDurationUs,
                                   double averageFps,
                                   long frameCount,
                                   boolean sourceChecked,
                                   boolean sourceMatched,
                                   boolean plateImagesChecked,
                                   long referencedPlateImageCount,
                                   long missingPlateImageCount,
                                   long unreadablePlateImageCount) {
        this.valid = valid;
        this.code = code;
        this.message = message;
        this.schemaVersion = schemaVersion;
        this.completionVerified = completionVerified;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoRotation = videoRotation;
        this.videoDurationUs = videoDurationUs;
        this.averageFps = averageFps;
        this.frameCount = frameCount;
        this.sourceChecked = sourceChecked;
        this.sourceMatched = sourceMatched;
        this.plateImagesChecked = plateImagesChecked;
        this.referencedPlateImageCount = referencedPlateImageCount;
        this.missingPlateImageCount = missingPlateImageCount;
        this.unreadablePlateImageCount = unreadablePlateImageCount;
    }
}
