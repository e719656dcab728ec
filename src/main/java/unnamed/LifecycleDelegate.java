package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment-style lifecycle callbacks. The nullability annotations mark which bundles and
 * containers may be absent.
 */
@KeepApi
public interface LifecycleDelegate  {
    @KeepApi
    void onActivityCreated(@NonNull Activity activity, @NonNull Bundle params1, @Nullable Bundle params2);

    @KeepApi
    void onCreate(@Nullable  Bundle savedInstances);

    /**
     * Must return a view, even when container is null.
     */
    @NonNull
    @KeepApi
    View onCreateView(@NonNull LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstances);

    @KeepApi
    void onDestroy();

    @KeepApi
    void onDestroyView();

    @KeepApi
    void onLowMemory();

    @KeepApi
    void onPause();

    @KeepApi
    void onResume();

    @KeepApi
    void onSaveInstanceState(@NonNull Bundle savedInstances);

    @KeepApi
    void onStart();

    @KeepApi
    void onStop();
}
