package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import androidx.annotation.NonNull;

@Deprecated
@SdkApi
public class StatsReporter {

    /**
     * This field is public and not final, so the instance returned by getInstance can be
     * reassigned from outside.
     */
    public static StatsReporter instance = new StatsReporter();

    @NonNull
    @SdkApi
    public static StatsReporter getInstance() {
        return instance;
    }

    /**
     * Returns immediately. The intent and other arguments are neither read nor stored.
     */
    @SdkApi
    public void trackIntent(@NonNull Context context,
                            @NonNull Intent fromIntent,
                            @NonNull String type,
                            @NonNull String category,
                            @NonNull String action,
                            int value,
                            @NonNull String label) {

    }

    @SdkApi
    public void trackEvent(@NonNull Context context,
                           @NonNull String category,
                           @NonNull String action,
                           @NonNull String label,
                           int value,
                           @NonNull List<String> labels,
                           boolean hitScreenView,
                           long dtRemoteConfigGet) {

    }

    @SdkApi
    public void trackImpression(@NonNull Context context,
                                @NonNull String itemId,
                                int itemPosition,
                                @NonNull String listType,
                                @NonNull String dealType,
                                @NonNull String impressionId,
                                int page,
                                @NonNull List<String> searchedInsights) {

    }

    @SdkApi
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

    @SdkApi
    public void trackIntentOpen(@NonNull Context context,
                                @NonNull Intent fromIntent) {
    }
}
