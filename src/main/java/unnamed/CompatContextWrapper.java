/*
 * Wraps a Context so that getResources and getAssets come from a replacement Resources object, and
 * so does the theme when ResourcesWrapper is enabled. wrap is the entry point. shouldWrap refuses
 * a context that is already a wrapper or already uses ContextResources or ResourcesWrapper;
 * otherwise it follows ResourcesWrapper.isEnabled. Created wrappers go into a static list of weak
 * references guarded by WRAPPER_CACHE_LOCK, so repeated wrap calls for the same base context
 * return the same wrapper while it is still reachable.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class CompatContextWrapper extends ContextWrapper {
    public final Resources wrappedResources;
    public final Resources.Theme wrappedTheme;
    public static final Object WRAPPER_CACHE_LOCK = new Object();
    public static ArrayList<WeakReference<CompatContextWrapper>> wrapperCache;

    // When enabled, a fresh theme is built from the wrapped resources and copied from the base
    // theme, so later setTheme calls change only this copy; otherwise theme handling stays with
    // ContextWrapper.
    public CompatContextWrapper(@NonNull Context baseContext) {
        super(baseContext);
        if (ResourcesWrapper.isEnabled()) {
            this.wrappedResources = new ResourcesWrapper(this, baseContext.getResources());
            this.wrappedTheme = this.wrappedResources.newTheme();
            this.wrappedTheme.setTo(baseContext.getTheme());
        } else {
            this.wrappedResources = new ContextResources(this,baseContext.getResources());
            this.wrappedTheme = null;
        }

    }

    public static boolean shouldWrap(@NonNull Context context) {
        if (!(context instanceof CompatContextWrapper)
                && !(context.getResources() instanceof ContextResources) &&
                !(context.getResources() instanceof ResourcesWrapper)) {
            return ResourcesWrapper.isEnabled();
        } else {
            return false;
        }
    }

    public static Context wrap(@NonNull Context context) {
        if (!shouldWrap(context)) {
            return context;
        } else {
            // The lock makes pruning, lookup and insertion one step, so two threads wrapping the
            // same context at once end up with a single wrapper.
            synchronized (WRAPPER_CACHE_LOCK) {
                if (wrapperCache != null) {
                    int i;
                    // drop entries whose wrapper has been collected
                    for (i = wrapperCache.size() - 1; i >= 0; --i) {
                        WeakReference<CompatContextWrapper> ref = wrapperCache.get(i);
                        if (ref == null || ref.get() == null) {
                            wrapperCache.remove(i);
                        }
                    }

                    for (i = wrapperCache.size() - 1; i >= 0; --i) {
                        WeakReference<CompatContextWrapper> ref = wrapperCache.get(i);
                        CompatContextWrapper wrapper = ref != null ? ref.get() : null;
                        // Matching is by identity on the base context, not by equals.
                        if (wrapper != null && wrapper.getBaseContext() == context) {
                            return wrapper;
                        }
                    }
                } else {
                    wrapperCache = new ArrayList();
                }

                // The cache keeps only a weak reference, so the wrapper lives only as long as a
                // caller holds it.
                CompatContextWrapper wrapper = new CompatContextWrapper(context);
                wrapperCache.add(new WeakReference<>(wrapper));
                return wrapper;
            }
        }
    }

    @Override
    public AssetManager getAssets() {
        return this.wrappedResources.getAssets();
    }

    @Override
    public Resources getResources() {
        return this.wrappedResources;
    }

    @Override
    public Resources.Theme getTheme() {
        // Without a theme of its own, ContextWrapper's theme is used.
        return this.wrappedTheme == null ? super.getTheme() : this.wrappedTheme;
    }

    @Override
    public void setTheme(int resid) {
        if (this.wrappedTheme == null) {
            super.setTheme(resid);
        } else {
            // The true flag forces the style's attributes over values already in the copied theme.
            this.wrappedTheme.applyStyle(resid, true);
        }

    }
}
