/*
 * An IOException whose message is also kept as displayMessage, together with a flag that says
 * whether authorization is required. The one-argument constructor sets that flag to false.
 */
package com.renvofen.dashcamplayer.cloud.provider;

import java.io.IOException;

import unnamed.ConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class CloudDriveException extends IOException {
    private final boolean authorizationRequired;
    @NotNull
    private final String displayMessage;
    public CloudDriveException(@NotNull String displayMessage, boolean authorizationRequired) {
        super(displayMessage);
        this.displayMessage = displayMessage;
        this.authorizationRequired = authorizationRequired;
    }

    public CloudDriveException(@NotNull String displayMessage) {
        this(displayMessage, false);
    }

    public final boolean getAuthorizationRequired() {
        return authorizationRequired;
    }

    @NotNull
    public final String getDisplayMessage() {
        return displayMessage;
    }

    // Bit 2 of the mask makes authorizationRequired fall back to false.
    public CloudDriveException(String displayMessage, boolean authorizationRequired, int defaultsMask,
            ConstructorMarker marker) {
        // With mask 3 and true, 3 & 2 = 2, so the flag becomes false; with mask 1, 1 & 2 = 0 and
        // the passed true is kept.
        this(displayMessage, (defaultsMask & 2) != 0 ? false : authorizationRequired);
    }
}
