package unnamed;

/** A curve whose slope can be read at a position (constraintlayout's SplineSet). */
public interface SlopeCurve {
    float getSlope(float position);
}
