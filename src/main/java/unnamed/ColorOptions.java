/*
 * Collects an int setting, an activity filter, an applied-listener and an optional default colour
 * from a Builder into one options object. The builder's setResourceId and setBitmap each clear the
 * other field, and the constructor turns whichever is set into defaultColor: the int as given, or
 * the bitmap's dominant colour from ColorQuantizer and ColorScorer. Filter and listener fall back
 * to shared defaults that allow everything and do nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;
import androidx.annotation.StyleRes;
import androidx.annotation.Nullable;

/**
 * Immutable options holding an int resource, a filter, a listener and an optional colour. The
 * colour is either given directly or taken as the dominant colour of a bitmap. Instances are
 * created with a {@link Builder}.
 */
public class ColorOptions {

    /**
     * Shared default that returns true for every activity and request code, so nothing is filtered
     * unless a builder supplies its own filter.
     */
    public static final ColorHooks.Filter defaultFilter = new ColorHooks.Filter() {
        @Override
        public boolean isAllowed(@NonNull Activity activity, int requestCode) {
            return true;
        }
    };
    /**
     * Shared no-op default, so a builder that never calls setListener still hands a usable
     * listener to the options.
     */
    public static final ColorHooks.Listener defaultListener = new ColorHooks.Listener() {
        @Override
        public void onApplied(@NonNull Activity activity) {
        }
    };
    @StyleRes
    public final int maxColorCount;
    @NonNull
    public final ColorHooks.Filter filter;
    @NonNull
    public final ColorHooks.Listener listener;
    /**
     * Stays null when the builder had neither a resourceId nor a bitmap; otherwise the constructor
     * sets it.
     */
    @Nullable
    public Integer defaultColor;

    public ColorOptions(Builder builder) {
        this.maxColorCount = Builder.getMaxColorCount(builder);
        this.filter = Builder.getFilter(builder);
        this.listener = Builder.getListener(builder);
        // resourceId is checked first, so if both builder fields are non-null (possible because
        // they are public and can be assigned directly) the int wins and the bitmap is never
        // scanned.
        if (Builder.getResourceId(builder) != null) {
            this.defaultColor = Builder.getResourceId(builder);
            return;
        }
        if (Builder.getBitmap(builder) != null) {
            // The pixel scan runs on the thread that calls build(), inside the constructor.
            this.defaultColor = calculateDominantColor(Builder.getBitmap(builder));
        }
    }

    public static ColorHooks.Filter getDefaultFilter() {
        return defaultFilter;
    }

    public static ColorHooks.Listener getDefaultListener() {
        return defaultListener;
    }

    /** Quantizes the bitmap's pixels to at most 128 colours and returns the best-scored one. */
    public static int calculateDominantColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; with a stride equal to the width the rows sit back to back, e.g. a
        // 4x3 bitmap fills 12 entries and row 1 starts at index 4.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first element of the scored list is taken and unboxed as the colour; the cast is
        // needed because the list's element type is not declared here.
        return (Integer) ColorScorer.score(ColorQuantizer.quantize(pixels, 128)).get(0);
    }

    @Nullable
    public Integer getDefaultColor() {
        return this.defaultColor;
    }

    @NonNull
    public ColorHooks.Listener getListener() {
        return this.listener;
    }

    @NonNull
    public ColorHooks.Filter getFilter() {
        return this.filter;
    }

    @StyleRes
    public int getMaxColorCount() {
        return this.maxColorCount;
    }

    public static class Builder {
        /**
         * Stays 0 unless setMaxColorCount is called.
         */
        @StyleRes
        public int maxColorCount;
        @Nullable
        public Bitmap bitmap;
        @Nullable
        public Integer resourceId;
        @NonNull
        public ColorHooks.Filter filter = ColorOptions.getDefaultFilter();
        @NonNull
        public ColorHooks.Listener listener = ColorOptions.getDefaultListener();

        public static int getMaxColorCount(Builder builder) {
            return builder.maxColorCount;
        }

        public static ColorHooks.Filter getFilter(Builder builder) {
            return builder.filter;
        }

        public static ColorHooks.Listener getListener(Builder builder) {
            return builder.listener;
        }

        public static Integer getResourceId(Builder builder) {
            return builder.resourceId;
        }

        public static Bitmap getBitmap(Builder builder) {
            return builder.bitmap;
        }

        @NonNull
        public ColorOptions build() {
            return new ColorOptions(this);
        }

        @NonNull
        @ApiMarker2
        public Builder setResourceId(@ColorInt int resourceId) {
            // Clearing bitmap makes the two sources mutually exclusive, so the later of
            // setResourceId and setBitmap decides defaultColor; the int itself becomes the colour,
            // with no lookup.
            this.bitmap = null;
            this.resourceId = resourceId;
            return this;
        }

        @NonNull
        @ApiMarker2
        public Builder setBitmap(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            this.resourceId = null;
            return this;
        }

        @NonNull
        @ApiMarker2
        public Builder setListener(@NonNull ColorHooks.Listener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        @ApiMarker2
        public Builder setFilter(@NonNull ColorHooks.Filter filter) {
            this.filter = filter;
            return this;
        }

        @NonNull
        @ApiMarker2
        public Builder setMaxColorCount(@StyleRes int number) {
            this.maxColorCount = number;
            return this;
        }
    }
}
