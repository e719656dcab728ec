package unnamed;

import androidx.annotation.RestrictTo;

import com.google.android.material.color.utilities.Variant;

/**
 * Color scheme whose palettes follow the source color's hue and chroma.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FidelityScheme extends DynamicColorScheme {
  public FidelityScheme(HctColor sourceColorHct, boolean isDark, double contrastLevel) {
    // Secondary chroma is max(c - 32, c / 2), neutrals are c / 8 and c / 8 + 4. For chroma 48 that
    // gives 24, 6 and 10; for chroma 80 it gives 48, 10 and 14.
    super(
        sourceColorHct,
        Variant.FIDELITY,
        isDark,
        contrastLevel,
        ColorPalette.fromHueAndChroma(sourceColorHct.getHue(), sourceColorHct.getChroma()),
        ColorPalette.fromHueAndChroma(
            sourceColorHct.getHue(),
            Math.max(sourceColorHct.getChroma() - 32.0, sourceColorHct.getChroma() * 0.5)),
        ColorPalette.fromHct(DislikeFixer.fixIfDisliked(new ColorTemperature(sourceColorHct).getComplement())),
        ColorPalette.fromHueAndChroma(sourceColorHct.getHue(), sourceColorHct.getChroma() / 8.0),
        ColorPalette.fromHueAndChroma(sourceColorHct.getHue(), sourceColorHct.getChroma() / 8.0 + 4.0));
  }
}
