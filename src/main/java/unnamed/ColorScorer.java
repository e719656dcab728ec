package unnamed;

import java.util.List;
import java.util.Map;

import com.google.android.material.color.utilities.Score;

public final class ColorScorer {
    private ColorScorer() {}

    /** The colors best suited to a theme, best first (material's Score). */
    public static List<Integer> score(Map<Integer, Integer> colorsToPopulation) {
        return Score.score(colorsToPopulation);
    }
}
