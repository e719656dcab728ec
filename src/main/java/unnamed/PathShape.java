package unnamed;

/** Corner of a shape: draws its path into a PathBuilder. The plain corner draws nothing. */
public class PathShape {
    /**
     * @param angle angle of the corner in degrees
     * @param interpolation 0..1, how far the corner treatment is applied
     * @param radius size of the corner
     */
    public void drawArc(PathBuilder pathBuilder, float angle, float interpolation, float radius) {
    }
}
