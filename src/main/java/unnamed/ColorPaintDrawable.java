/*
 * Drawable base that owns one antialiased fill Paint, starting opaque gray, and pushes color,
 * alpha and color filter changes into it for subclasses to draw with.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

abstract public class ColorPaintDrawable extends Drawable {

  public Paint paint;

  public ColorPaintDrawable() {
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(0xFFAAAAAA);
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  @Override
  public int getOpacity() {
    // Reported translucent whatever the paint's current alpha or color.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }
}
