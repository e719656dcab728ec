/*
 * Builds one edge of a shape along the x axis, from the current path point to x = length, with a
 * V-shaped notch or point at center whose size scales with interpolation. When inside is true the
 * V bends toward positive y; otherwise it bends toward negative y.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CutEdgeTreatment extends EdgeTreatment {
   public final float depth;
   public final boolean inside;

   public CutEdgeTreatment(float depth, boolean inside) {
      this.depth = depth;
      this.inside = inside;
   }

   @Override
   public void getEdgePath(float length, float center, float interpolation, @NonNull PathBuilder path) {
      // Both branches use the same offset, depth * interpolation. For example, with depth 4,
      // interpolation 0.5 and center 10, the offset is 2, so the V spans x 8 to 12 with its tip at
      // y ±2.
      if (this.inside) {
         path.lineTo(center - this.depth * interpolation, 0.0F);
         path.lineThrough(center, this.depth * interpolation, center + this.depth * interpolation, 0.0F);
         path.lineTo(length, 0.0F);
      } else {
         path.lineThrough(center - this.depth * interpolation, 0.0F, center, -this.depth * interpolation);
         path.lineThrough(center + this.depth * interpolation, 0.0F, length, 0.0F);
      }

   }
}
