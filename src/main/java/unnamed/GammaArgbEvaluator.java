/*
 * Blends two ARGB colors given as Integers in linear light: RGB channels are scaled to 0..1 and
 * raised to 2.2, mixed linearly along with alpha, then raised to 1/2.2 and rescaled to 0..255. One
 * shared instance is exposed.
 */
package unnamed;

import android.animation.TypeEvaluator;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class GammaArgbEvaluator implements TypeEvaluator {
   public static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

   public static GammaArgbEvaluator getInstance() {
      return INSTANCE;
   }

   @Override
   public Object evaluate(float fraction, Object startValue, Object endValue) {
      int start = (Integer)startValue;
      // Masking with 255 after the signed shift keeps alpha within 0..255 even when the packed int
      // is negative.
      float startA = (float)(start >> 24 & 255) / 255.0F;
      float startR = (float)Math.pow((double)((float)(start >> 16 & 255) / 255.0F), 2.2D);
      float startG = (float)Math.pow((double)((float)(start >> 8 & 255) / 255.0F), 2.2D);
      float startB = (float)Math.pow((double)((float)(start & 255) / 255.0F), 2.2D);
      int end = (Integer)endValue;
      float endA = (float)(end >> 24 & 255) / 255.0F;
      float endR = (float)Math.pow((double)((float)(end >> 16 & 255) / 255.0F), 2.2D);
      float endG = (float)Math.pow((double)((float)(end >> 8 & 255) / 255.0F), 2.2D);
      float endB = (float)Math.pow((double)((float)(end & 255) / 255.0F), 2.2D);
      float a = startA + fraction * (endA - startA);
      float r = startR + fraction * (endR - startR);
      float g = startG + fraction * (endG - startG);
      float b = startB + fraction * (endB - startB);
      a *= 255.0F;
      // Example: black to white at fraction 0.5 gives 0.5 here, 0.5^(1/2.2) ≈ 0.73, times 255 ≈
      // 186, so the midpoint is 0xFFBABABA rather than 0xFF808080.
      r = (float)Math.pow((double)r, 0.45454545454545453D) * 255.0F;
      g = (float)Math.pow((double)g, 0.45454545454545453D) * 255.0F;
      b = (float)Math.pow((double)b, 0.45454545454545453D) * 255.0F;
      return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
   }
}
