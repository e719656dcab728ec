/*
 * Builds a FIDELITY DynamicScheme from one source color. The primary palette keeps the source hue
 * and full chroma, and the secondary keeps the hue with reduced chroma. The tertiary palette comes
 * from the temperature complement after DislikeAnalyzer adjusts it. Both neutral palettes take
 * small fractions of the chroma.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.google.android.material.color.utilities.DislikeAnalyzer;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;
import com.google.android.material.color.utilities.Variant;

/**
 * Color scheme whose palettes follow the source color's hue and chroma.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FidelityScheme extends DynamicScheme {
  public FidelityScheme(Hct sourceColorHct, boolean isDark, double contrastLevel) {
    // The secondary chroma is the larger of chroma minus 32 and half the chroma: for chroma 48
    // that is max(16, 24) = 24, and for chroma 80 it is max(48, 40) = 48. The neutral palettes get
    // chroma / 8 and chroma / 8 + 4, so chroma 48 gives 6 and 10.
    super(
        sourceColorHct,
        Variant.FIDELITY,
        isDark,
        contrastLevel,
        TonalPalette.fromHueAndChroma(sourceColorHct.getHue(), sourceColorHct.getChroma()),
        TonalPalette.fromHueAndChroma(
            sourceColorHct.getHue(),
            Math.max(sourceColorHct.getChroma() - 32.0, sourceColorHct.getChroma() * 0.5)),
        TonalPalette.fromHct(DislikeAnalyzer.fixIfDisliked(new TemperatureCache(sourceColorHct).getComplement())),
        TonalPalette.fromHueAndChroma(sourceColorHct.getHue(), sourceColorHct.getChroma() / 8.0),
        TonalPalette.fromHueAndChroma(sourceColorHct.getHue(), sourceColorHct.getChroma() / 8.0 + 4.0));
  }
}
