/*
 * Maps an input value t to an interpolated float output value.
 */
package unnamed;

public interface FloatInterpolator {
  float getInterpolation(float t);
}
