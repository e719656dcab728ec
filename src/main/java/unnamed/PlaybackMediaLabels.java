/*
 * Builds display strings for playback media items: a lens label picked from string resources and
 * an HH:mm:ss time from the creation timestamp. It keeps no state and is used through the single
 * INSTANCE.
 */
package unnamed;

import android.content.Context;

import com.drameria.acase.Chip;
import com.drameria.acase.bean.MediaItem;
import com.renvofen.dashcamplayer.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nPlaybackMediaLabels.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PlaybackMediaLabels.kt\ncom/rxt/dashcamplayer/ui/preview/PlaybackMediaLabels\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,59:1\n1#2:60\n*E\n")
public final class PlaybackMediaLabels {

    @NotNull
    public static final PlaybackMediaLabels INSTANCE = new PlaybackMediaLabels();

    /**
     * Picks one of four lens tables, then resolves the chosen resource; an unmapped lens type
     * gives an empty string, never null.
     */
    @NotNull
    public final String getLensLabel(@NotNull Context context, @NotNull MediaItem mediaItem) {
        context.getClass();
        mediaItem.getClass();
        Integer lensTip;
        // Local files and device type 6 use the letter table, in which 3 maps to text_d and 4 to
        // text_c.
        if (FileLocator.INSTANCE.isLocalFile(mediaItem.getMediaItemPath()) || DeviceConfig.instance.detectDeviceType() == 6) {
            int lensType = mediaItem.getMediaItemLensType();
            if (lensType == 1) {
                lensTip = R.string.text_a;
            } else if (lensType == 2) {
                lensTip = R.string.text_b;
            } else if (lensType == 3) {
                lensTip = R.string.text_d;
            } else if (lensType == 4) {
                lensTip = R.string.text_c;
            } else {
                lensTip = null;
            }
        } else {
            // Remote GPCam items: 1 front, 2 left, 3 right, 4 rear.
            if (CaseManager.INSTANCE.getCurrentCase().getChip() == Chip.GPCam) {
                int lensType = mediaItem.getMediaItemLensType();
                if (lensType == 1) {
                    lensTip = R.string.text_front_tip;
                } else if (lensType == 2) {
                    lensTip = R.string.text_left_tip;
                } else if (lensType == 3) {
                    lensTip = R.string.text_right_tip;
                } else if (lensType == 4) {
                    lensTip = R.string.text_rear_tip;
                } else {
                    lensTip = null;
                }
            } else if (CaseManager.INSTANCE.getCurrentCase().getChip() == Chip.Yz && FileTypeChecker.INSTANCE.isEnabled() && StringsKt.startsWith(mediaItem.getMediaItemPath(), "http", true)) {
                // Remote Yz items whose path starts with http (case ignored) while FileTypeChecker
                // is enabled swap 3 and 4 compared with GPCam: 3 rear, 4 right. So lens type 3
                // reads as right on GPCam and as rear here.
                int lensType = mediaItem.getMediaItemLensType();
                if (lensType == 1) {
                    lensTip = R.string.text_front_tip;
                } else if (lensType == 2) {
                    lensTip = R.string.text_left_tip;
                } else if (lensType == 3) {
                    lensTip = R.string.text_rear_tip;
                } else if (lensType == 4) {
                    lensTip = R.string.text_right_tip;
                } else {
                    lensTip = null;
                }
            } else {
                // Every other remote case maps only three types, with 2 meaning in-car; type 4
                // falls through to the empty label.
                int lensType = mediaItem.getMediaItemLensType();
                if (lensType == 1) {
                    lensTip = R.string.text_front_tip;
                } else if (lensType == 2) {
                    lensTip = R.string.text_in_car_tip;
                } else if (lensType == 3) {
                    lensTip = R.string.text_rear_tip;
                } else {
                    lensTip = null;
                }
            }
        }

        String result;
        if (lensTip != null) {
            int stringRes = lensTip;
            result = context.getString(stringRes);
        } else {
            result = null;
        }

        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Formats only positive timestamps, read as epoch milliseconds, in the default locale and time
     * zone; 0 or less gives an empty string. A new formatter is created per call, so callers share
     * no formatter state.
     */
    @NotNull
    public final String formatCreateTime(@NotNull MediaItem mediaItem) {
        String formattedTime;
        mediaItem.getClass();
        if (mediaItem.getMediaItemCreateTime() > 0L) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String timeStr = sdf.format(mediaItem.getMediaItemCreateTime());
            timeStr.getClass();
            formattedTime = timeStr;
        } else {
            formattedTime = "";
        }

        return formattedTime;
    }
}
