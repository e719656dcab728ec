/*
 * Each lookup resolves a theme attribute through resolveTypedValue. The typed readers check the
 * value's type and fall back to a caller-supplied default on a mismatch or a missing attribute.
 * The OrThrow paths require the attribute to be present and otherwise call
 * ThrowHelper.throwIllegalArgument with a message that names the caller and the attribute.
 * getAttrData and getViewAttrData return raw data with no type check.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.annotation.Nullable;

/** Retrieves attribute resources on a Material themed component referencing a theme. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeAttributes {

    @Nullable
    public static TypedValue resolveTypedValue(
            @NonNull Context context, @AttrRes int attributeResId) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, attribute references are followed to the final value; a missing
        // attribute gives null rather than an empty TypedValue.
        boolean resolved = context.getTheme().resolveAttribute(attributeResId, value, true);
        if (resolved) {
            return value;
        }
        return null;
    }

    public static boolean getBooleanAttr(
            @NonNull Context context,
            @AttrRes int attributeResId,
            boolean defaultValue) {
        TypedValue value = resolveTypedValue(context, attributeResId);
        // Only TYPE_INT_BOOLEAN counts, and any nonzero data is true; an int or a reference value
        // falls back to defaultValue.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return (value.data != 0);
        }
        return defaultValue;
    }

    public static boolean hasNonZeroAttr(
            @NonNull Context context,
            @AttrRes int attributeResId,
            @NonNull String caller) {
        // An absent attribute goes through the throw path in resolveOrThrow rather than reporting
        // false.
        return getAttrData(context, attributeResId, caller) != 0;
    }

    @Px
    public static int getDimensionAttr(
            @NonNull Context context,
            @AttrRes int attributeResId,
            @DimenRes int defaultDimenResId) {
        TypedValue value = resolveTypedValue(context, attributeResId);
        // A value that is not a dimension, such as a plain int, falls back to the default
        // dimension resource.
        float dimension =
                value != null && value.type == TypedValue.TYPE_DIMENSION
                        ? value.getDimension(context.getResources().getDisplayMetrics())
                        : context.getResources().getDimension(defaultDimenResId);
        // The cast truncates toward zero; for example, 47.9 px becomes 47.
        return (int) dimension;
    }

    public static int getIntAttr(
            @NonNull Context context,
            @AttrRes int attributeResId,
            int defaultValue) {
        TypedValue value = resolveTypedValue(context, attributeResId);
        // Only decimal integers count; a TYPE_INT_HEX value gives defaultValue.
        if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
            return value.data;
        }
        return defaultValue;
    }

    @Px
    public static int getMinTouchTargetSize(@NonNull Context context) {
        return getDimensionAttr(
                context, R.attr.minTouchTargetSize, R.dimen.mtrl_min_touch_target_size);
    }

    public static int getAttrData(
            @NonNull Context context,
            @AttrRes int attributeResId,
            @NonNull String caller) {
        // data is not type-checked, so what it means depends on the attribute's type.
        TypedValue value = resolveOrThrow(context, attributeResId, caller);
        return value.data;
    }

    public static int getViewAttrData(
            @NonNull View view, @AttrRes int attributeResId) {
        return resolveViewOrThrow(view, attributeResId).data;
    }

    @NonNull
    public static TypedValue resolveOrThrow(
            @NonNull Context context,
            @AttrRes int attributeResId,
            @NonNull String caller) {
        TypedValue value = resolveTypedValue(context, attributeResId);
        if (value != null) {
            return value;
        }
        // caller fills %1$s and the attribute's resource name fills %2$s.
        ThrowHelper.throwIllegalArgument(
                "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                new Object[] {caller, context.getResources().getResourceName(attributeResId)});
        return null;
    }

    @NonNull
    public static TypedValue resolveViewOrThrow(
            @NonNull View view, @AttrRes int attributeResId) {
        // The view class's canonical name becomes the caller in the message; getCanonicalName is
        // null for anonymous and local classes.
        return resolveOrThrow(view.getContext(), attributeResId, view.getClass().getCanonicalName());
    }
}
