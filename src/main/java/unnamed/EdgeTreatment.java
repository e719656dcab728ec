package unnamed;

import androidx.annotation.NonNull;

/**
 * Base type for edge treatments that build the path along an edge.
 *
 * <p>The default treatment is a straight line.
 */
public class EdgeTreatment {

  /**
   * Modifies {@code pathBuilder} to create an edge for the given length.
   *
   * @param length The desired length of the edge
   * @param pathBuilder Path builder to modify for this edge
   */
  public void getEdgePath(
      float length, float center, float interpolation, @NonNull PathBuilder pathBuilder) {
    // Ignores center and interpolation and draws a straight line to the far end of the edge at y
    // 0.
    pathBuilder.lineTo(length, 0);
  }

  /** Returns whether this edge treatment requires a shadow; false by default. */
  public boolean requiresShadow() {
    return false;
  }

  /**
   * @deprecated Use {@link #getEdgePath(float, float, float, PathBuilder)}
   */
  @Deprecated
  public void getEdgePathLegacy(
      float length, float interpolation, @NonNull PathBuilder pathBuilder) {
    // Center defaults to the midpoint of the edge: a length of 10 gives a center of 5.
    getEdgePath(length, length / 2, interpolation, pathBuilder);
  }
}
