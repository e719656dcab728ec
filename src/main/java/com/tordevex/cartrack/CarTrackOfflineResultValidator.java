/*
 * Static front end to a native validator for offline result paths. It loads the cartrack library
 * itself, so it can be used without touching CarTrackLib first.
 */
package com.tordevex.cartrack;

public final class CarTrackOfflineResultValidator {
    public static final int VALID = 0;
    public static final int INVALID_ARGUMENT = 1;
    public static final int RESULT_INVALID = 2;
    public static final int SOURCE_UNREADABLE = 3;
    public static final int SOURCE_MISMATCH = 4;
    public static final int PLATE_IMAGE_INVALID = 5;

    static {
        System.loadLibrary("cartrack");
    }

    private CarTrackOfflineResultValidator() {}

    public static OfflineResultValidation validate(String resultPath) {
        // Checks the result alone: no source path is compared and plate images are not checked.
        return validate(resultPath, null, false);
    }

    public static OfflineResultValidation validate(String resultPath,
                                                   String sourcePath,
                                                   boolean validatePlateImages) {
        // Arguments pass through unchanged, and sourcePath may be null, as the one-argument
        // overload shows.
        return nativeValidate(resultPath, sourcePath, validatePlateImages);
    }

    private static native OfflineResultValidation nativeValidate(String resultPath,
                                                                 String sourcePath,
                                                                 boolean validatePlateImages);
}
