/*
 * Resolves the theme resources that a view's attributes ask for and wraps a Context so that a
 * Material theme overlay applies to it. wrapWithOverlay first reads the materialThemeOverlay
 * attribute through getMaterialOverlayResourceId. Then, when it wraps, it reapplies the theme that
 * getThemeResourceId finds in the same attributes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class ThemeOverlayHelper {

    /**
     * Index 0 is android:theme and index 1 is the app theme attribute; getThemeResourceId reads
     * them by these positions.
     */
    public static final int[] themeAttrs = {
            android.R.attr.theme, R.attr.theme
    };

    public static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay
    };

    @StyleRes
    public static int getThemeResourceId(@NonNull Context context, AttributeSet set) {
        // No default style is passed, so only theme values set directly in the attribute set are
        // found here.
        TypedArray a = context.obtainStyledAttributes(set, themeAttrs);

        int systemResId = a.getResourceId(0, 0);
        int appResId = a.getResourceId(1, 0);

        // The TypedArray is recycled only after both ids are copied out, since it must not be read
        // after recycle.
        a.recycle();

        // android:theme takes precedence over the app theme attribute.
        return systemResId != 0 ? systemResId : appResId;
    }

    @StyleRes
    public static int getMaterialOverlayResourceId(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay was found in the attributes, the default style attribute or the
        // default style resource.
        int id = a.getResourceId(0, 0);
        a.recycle();
        return id;
    }

    @NonNull
    public static Context wrapWithOverlay(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int materialThemeOverlayId =
                ThemeOverlayHelper.getMaterialOverlayResourceId(context, attrs, defStyleAttr, defStyleRes);
        // Comparing the wrapper's theme id stops the same overlay from being wrapped again each
        // time a context passes through this method.
        boolean isAlreadyWrappedWithCurrentOverlay =
                context instanceof ThemedContext && ((ThemedContext) context).getThemeResId() == materialThemeOverlayId;
        if (materialThemeOverlayId == 0 || isAlreadyWrappedWithCurrentOverlay) {
            // No theme overlay, or the context is already wrapped with the current one, so just return
            // the original context.
            return context;
        } else {
            Context newContext = new ThemedContext(context, materialThemeOverlayId);
            int appOverlayResId = ThemeOverlayHelper.getThemeResourceId(context, attrs);
            if (appOverlayResId != 0) {
                // The view's own theme is applied with force true after the overlay, so values it
                // sets win over the overlay's values.
                newContext.getTheme().applyStyle(appOverlayResId, true);
            }
            return newContext;
        }
    }
}
