package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

@tk2
public interface LifecycleFragment {
    @tk2
    @yr3
    Activity getLifecycleActivity();

    @tk2
    @yr3
    <T extends LifecycleCallback> T getCallbackOrNull(@kq3 String str, @kq3 Class<T> cls);

    @tk2
    boolean X();

    @tk2
    boolean h0();

    /**
     * Takes the same arguments as Activity.startActivityForResult: an Intent and an int request
     * code.
     */
    @tk2
    void startActivityForResult(@kq3 Intent intent, int i);

    @tk2
    void addCallback(@kq3 String str, @kq3 LifecycleCallback lifecycleCallback);
}
