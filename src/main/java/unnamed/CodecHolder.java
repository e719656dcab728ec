/*
 * Exposes a fixed array of the two codec types listed as supported.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public final class CodecHolder {
    public static final Codec[] SUPPORTED_CODECS = { CodecTypes.PRIMARY, CodecTypes.SECONDARY };
}
