package unnamed;

/** An oscillating curve whose value and slope can be read at a position (constraintlayout's KeyCycleOscillator). */
public interface Oscillator {
    float getValue(float position);

    float getSlope(float position);
}
