/*
 * Declares the lifecycle callbacks a host forwards to a delegate that manages its own view:
 * creation, view creation and destruction, start, resume, pause, stop, low memory and state
 * saving. onCreateView must return a non-null view, and onSaveInstanceState receives a non-null
 * Bundle to write into.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface LifecycleDelegate  {
    @KeepForSdk
    void onActivityCreated(@NonNull Activity activity, @NonNull Bundle params1, @Nullable Bundle params2);

    @KeepForSdk
    void onCreate(@Nullable  Bundle savedInstances);

    @NonNull
    @KeepForSdk
    View onCreateView(@NonNull LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstances);

    @KeepForSdk
    void onDestroy();

    @KeepForSdk
    void onDestroyView();

    @KeepForSdk
    void onLowMemory();

    @KeepForSdk
    void onPause();

    @KeepForSdk
    void onResume();

    @KeepForSdk
    void onSaveInstanceState(@NonNull Bundle savedInstances);

    @KeepForSdk
    void onStart();

    @KeepForSdk
    void onStop();
}
