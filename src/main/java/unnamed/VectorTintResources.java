/*
 * Resources wrapper that routes getDrawable through ResourceManager while its context is still
 * reachable. Once the weakly held context has been collected, it falls back to getDrawableDirect.
 * isEnabled returns false whatever the debug flag holds.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VectorTintResources extends ResourcesBase {
    public static boolean debugEnabled;
    public static final int MAX_SDK_VERSION = 20;
    /**
     * Held weakly, so this Resources object does not keep the context alive on its own.
     */
    public final WeakReference<Context> contextRef;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isEnabled() {
        isDebugEnabled();
        return false;
    }

    public VectorTintResources(@NonNull Context context, @NonNull Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int i) throws Resources.NotFoundException {
        Context context = this.contextRef.get();
        if (context != null) {
            return ResourceManager.getInstance().loadDrawable(context, this, i);
        }
        return getDrawableDirect(i);
    }
}
