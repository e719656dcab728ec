package unnamed;

import java.util.Map;

import com.google.android.material.color.utilities.QuantizerCelebi;

public final class ColorQuantizer {
    private ColorQuantizer() {}

    /** The image's colors reduced to at most maxColors, each with its pixel count (material's QuantizerCelebi). */
    public static Map<Integer, Integer> quantize(int[] pixels, int maxColors) {
        return QuantizerCelebi.quantize(pixels, maxColors);
    }
}
