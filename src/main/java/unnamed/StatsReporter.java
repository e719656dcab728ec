/*
 * Provides one shared reporter whose tracking methods accept intent, event and impression details
 * and return without acting on them. Callers get it through getInstance, and any method can be
 * called with no side effect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import androidx.annotation.NonNull;
import com.google.android.gms.common.annotation.KeepForSdk;

@Deprecated
@KeepForSdk
public class StatsReporter {

    /**
     * Created when the class loads; the field is public and non-final, so reassigning it changes
     * what getInstance returns.
     */
    public static StatsReporter instance = new StatsReporter();

    @NonNull
    @KeepForSdk
    public static StatsReporter getInstance() {
        return instance;
    }

    /**
     * Every argument, including value and label, is accepted as given; none is checked or stored.
     */
    @KeepForSdk
    public void trackIntent(@NonNull Context context,
                            @NonNull Intent fromIntent,
                            @NonNull String type,
                            @NonNull String category,
                            @NonNull String action,
                            int value,
                            @NonNull String label) {

    }

    @KeepForSdk
    public void trackEvent(@NonNull Context context,
                           @NonNull String category,
                           @NonNull String action,
                           @NonNull String label,
                           int value,
                           @NonNull List<String> labels,
                           boolean hitScreenView,
                           long dtRemoteConfigGet) {

    }

    /**
     * Both impression methods take the same item, list, deal, impression and page details; the
     * timed variant adds dtRemoteConfigGet, and neither body does anything.
     */
    @KeepForSdk
    public void trackImpression(@NonNull Context context,
                                @NonNull String itemId,
                                int itemPosition,
                                @NonNull String listType,
                                @NonNull String dealType,
                                @NonNull String impressionId,
                                int page,
                                @NonNull List<String> searchedInsights) {

    }

    @KeepForSdk
    public void trackImpressionWithDuration(@NonNull Context context,
                                            @NonNull String itemId,
                                            int itemPosition,
                                            @NonNull String listType,
                                            @NonNull String dealType,
                                            @NonNull String impressionId,
                                            int page,
                                            @NonNull List<String> searchedInsights,
                                            long dtRemoteConfigGet) {

    }

    /**
     * Its body is empty as well, so passing an intent here has no effect.
     */
    @KeepForSdk
    public void trackIntentOpen(@NonNull Context context,
                                @NonNull Intent fromIntent) {
    }
}
