package unnamed;

import com.google.android.material.color.utilities.ColorUtils;

/** sRGB <-> CIE XYZ conversions (material's color utilities). */
public final class ColorConversions {
    private ColorConversions() {}

    /** An 8-bit sRGB component made linear, on 0-100. */
    public static double linearized(int rgbComponent) {
        return ColorUtils.linearized(rgbComponent);
    }

    /** The opaque ARGB color of the XYZ coordinates. */
    public static int argbFromXyz(double x, double y, double z) {
        return ColorUtils.argbFromXyz(x, y, z);
    }
}
