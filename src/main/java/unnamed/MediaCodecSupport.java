/*
 * init walks the regular codec list, skips encoders and codecs that are not hardware accelerated,
 * and sets found when any remaining codec lists the video/avc MIME type. The result is stored for
 * isSupported, which returns false until init has run.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether the device has a hardware H.264 decoder, probed once by init.
 */
public final class MediaCodecSupport {
    public static final MediaCodecSupport INSTANCE = new MediaCodecSupport();

    private boolean supported;

    private MediaCodecSupport() {}

    public final void init() {
        boolean found = false;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() || !info.isHardwareAccelerated()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        found = true;
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure while querying codecs leaves support reported as false, even if
            // a match was found earlier in the loop.
            found = false;
        }
        supported = found;
    }

    public final boolean isSupported() {
        return supported;
    }
}
