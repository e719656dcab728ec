package com.renvofen.dashcamplayer.cloud.provider;

import java.io.IOException;

import unnamed.ConstructorMarker;
import unnamed.NonNull2;

/**
 * The exception message and displayMessage are the same string. authorizationRequired is carried
 * unchanged for callers to branch on.
 */
public final class CloudDriveException extends IOException {
    private final boolean authorizationRequired;
    @NonNull2
    private final String displayMessage;
    public CloudDriveException(@NonNull2 String displayMessage, boolean authorizationRequired) {
        super(displayMessage);
        this.displayMessage = displayMessage;
        this.authorizationRequired = authorizationRequired;
    }

    public CloudDriveException(@NonNull2 String displayMessage) {
        this(displayMessage, false);
    }

    public final boolean getAuthorizationRequired() {
        return authorizationRequired;
    }

    @NonNull2
    public final String getDisplayMessage() {
        return displayMessage;
    }

    // Bit 2 of the mask makes authorizationRequired fall back to false.
    public CloudDriveException(String displayMessage, boolean authorizationRequired, int defaultsMask,
            ConstructorMarker marker) {
        this(displayMessage, (defaultsMask & 2) != 0 ? false : authorizationRequired);
    }
}
