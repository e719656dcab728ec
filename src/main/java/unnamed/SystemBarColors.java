/*
 * Colours a window's status and navigation bars and picks their icon contrast, either edge to edge
 * with transparent bars or with the theme's own bar colours. applyBarColors sets whether content
 * fits inside the system bars and gets each bar colour from statusBarColor and navigationBarColor.
 * It then passes each colour with a lightness flag to isLightIconNeeded, whose answer goes to the
 * two setters.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.annotation.RestrictTo;
import com.google.android.material.color.MaterialColors;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SystemBarColors {
    /**
     * Alpha out of 255, so 128 leaves the scrim about half opaque.
     */
    public static final int SCRIM_ALPHA = 128;

    public static void apply(@NonNull Window window, boolean transparent) {
        applyBarColors(window, transparent, null, null);
    }

    public static void applyBarColors(
            @NonNull Window window,
            boolean transparent,
            @Nullable @ColorInt Integer statusColor,
            @Nullable @ColorInt Integer navColor
    ) {
        // Null and TRANSPARENT both mean "take the theme's colorBackground", with black passed as
        // the fallback, so an explicit transparent color also falls back.
        boolean autoStatus = statusColor == null || statusColor == Color.TRANSPARENT;
        boolean autoNav = navColor == null || navColor == Color.TRANSPARENT;
        if (autoStatus || autoNav) {
            int resolved = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
            if (autoStatus) statusColor = resolved;
            if (autoNav) navColor = resolved;
        }

        // With transparent true, decorFitsSystemWindows is false, so content draws behind the bars
        // and must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, !transparent);

        int resolvedStatus = statusBarColor(window.getContext(), transparent);
        int resolvedNav = navigationBarColor(window.getContext(), transparent);

        window.setStatusBarColor(resolvedStatus);
        window.setNavigationBarColor(resolvedNav);

        // statusColor and navColor feed only this lightness check; the colours set on the bars
        // above come from resolvedStatus and resolvedNav.
        boolean statusLight = MaterialColors.isColorLight(statusColor);
        boolean navLight = MaterialColors.isColorLight(navColor);
        setStatusBarLight(window, isLightIconNeeded(resolvedStatus, statusLight));
        setNavigationBarLight(window, isLightIconNeeded(resolvedNav, navLight));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int statusBarColor(Context context, boolean transparent) {
        return transparent ? Color.TRANSPARENT : MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int navigationBarColor(Context context, boolean transparent) {
        // Example: on API 26 with transparent true, a theme navigationBarColor of 0xFF000000
        // becomes 0x80000000, a half-opaque black.
        if (transparent && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // below API 27 a transparent navigation bar keeps a half-transparent scrim
            int baseColor = MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
            return ColorUtils.setAlphaComponent(baseColor, SCRIM_ALPHA);
        }
        return transparent
                ? Color.TRANSPARENT
                : MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
    }

    public static boolean isLightIconNeeded(int barColor, boolean themeLight) {
        // An opaque bar decides by its own luminance, while a fully transparent one shows the
        // content behind, so themeLight decides. TRANSPARENT is 0, whose luminance is 0, so for it
        // only themeLight counts.
        return MaterialColors.isColorLight(barColor) || (barColor == Color.TRANSPARENT && themeLight);
    }

    public static void setStatusBarLight(@NonNull Window window, boolean light) {
        // Passing true selects the light appearance, which draws dark icons for a light bar;
        // setNavigationBarLight does the same for the navigation bar.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static void setNavigationBarLight(@NonNull Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(light);
    }
}
