package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.os.Build;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

/** A utility class for scaling bitmaps. */
public final class BitmapScaler {

  /**
   * Scale a portion of {@code bitmap} to the given size.
   *
   * <p>By specifying a non-null {@code srcRect}, this method can be used to perform cropping as well
   * as scaling.
   *
   * @param bitmap- The source {@link Bitmap} to scale.
   * @param dstW- The destination width.
   * @param dstH- The destination height.
   * @param srcRect The source region to scale. Pass {@code null} to scale the entire bitmap.
   * @param useMipMap- whether to scale in linear extended sRGB
   * @return The resized bitmap, or {@code null} if the arguments are invalid.
   */
  @NonNull
  public static Bitmap scaleBitmap(
      @NonNull Bitmap bitmap, int dstW, int dstH, @Nullable Rect srcRect, boolean useMipMap) {
    // Non-positive target sizes are rejected. If Checks.fail returns, the method returns null
    // despite the @NonNull annotation.
    if (dstW <= 0 || dstH <= 0) {
      Checks.fail("dstW and dstH must be > 0!");
      return null;
    }
    // An empty srcRect, or one reaching outside the bitmap, is rejected before any pixel work or
    // allocation.
    if (srcRect != null
        && (srcRect.isEmpty()
            || srcRect.left < 0
            || srcRect.right > bitmap.getWidth()
            || srcRect.top < 0
            || srcRect.bottom > bitmap.getHeight())) {
      Checks.fail("srcRect must be contained by srcBm!");
      return null;
    }

    // The bitmap that the next step draws from.
    Bitmap source = bitmap;
    // A HARDWARE-config bitmap is replaced by a mutable software copy so it can be drawn on a
    // software Canvas. Other configs pass through as the same object.
    if (Build.VERSION.SDK_INT >= 27) {
      source = HardwareBitmapApi27.toSoftware(bitmap);
    }
    int width = srcRect != null ? srcRect.width() : bitmap.getWidth();
    int height = srcRect != null ? srcRect.height() : bitmap.getHeight();

    // Per-axis factor, below 1 when shrinking. For example, a 400-pixel-wide region scaled to 100
    // gives 0.25.
    float scaleX = dstW / (float) width;
    float scaleY = dstH / (float) height;
    // Source coordinates.
    int dstX = srcRect != null ? srcRect.left : 0;
    int dstY = srcRect != null ? srcRect.top : 0;
    // This is a no-op request. The caller never gets its own mutable bitmap back, only a copy. An
    // immutable input, or the software copy, is returned as is.
    if (dstX == 0 && dstY == 0 && width == bitmap.getWidth() && height == bitmap.getHeight()
        && dstW == width && dstH == height) {
      if (bitmap.isMutable() && bitmap == source) {
        return bitmap.copy(bitmap.getConfig(), true);
      }
      return source;
    }
    // FILTER_BITMAP_FLAG makes every draw below filtered rather than nearest-neighbour.
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Replace destination pixels instead of blending with them.
    if (Build.VERSION.SDK_INT >= 29) {
      BlendModeApi29.setSrcBlendMode(paint);
    } else {
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    boolean reusesSelf = false;
    Bitmap scaledBmp = null;
    // When the size already matches, one offset draw copies the region and no stepping is needed.
    if (width == dstW && height == dstH) {
      // Only a crop is needed.
      scaledBmp = Bitmap.createBitmap(dstW, dstH, source.getConfig());
      new Canvas(scaledBmp).drawBitmap(source, -dstX, -dstY, paint);
      return scaledBmp;
    }

    // Calculate the number of steps required to scale by half each iteration.
    double ln2 = Math.log(2);
    // Negative counts halve and positive counts double. For example, 0.25 gives -2, 3 gives
    // ceil(1.58) = 2, 0.3 gives floor(-1.74) = -2, and exactly 1 gives 0, so that axis never
    // steps.
    int stepsScaleX = (int) (scaleX > 1 ? Math.ceil(Math.log(scaleX) / ln2) : Math.floor(
        Math.log(scaleX) / ln2));
    int stepsScaleY = (int) (scaleY > 1 ? Math.ceil(Math.log(scaleY) / ln2) : Math.floor(
        Math.log(scaleY) / ln2));

    // To scale in linear space, first copy the source region into a linear F16 bitmap.
    if (useMipMap && Build.VERSION.SDK_INT >= 27 && !HardwareBitmapApi27.isLinearF16(bitmap)) {
      // When upscaling, the linear buffer is sized for all but the last doubling. For example,
      // width 100 with 2 steps gives 100 * 2 = 200. When shrinking, it keeps the region size.
      int targetWidth = width;
      int targetHeight = height;
      if (stepsScaleX > 0) {
        targetWidth = computeDimension(width, dstW, 1, stepsScaleX);
      }
      if (stepsScaleY > 0) {
        targetHeight = computeDimension(height, dstH, 1, stepsScaleY);
      }

      Bitmap linearBmp = HardwareBitmapApi27.createScratchBitmap(targetWidth, targetHeight, bitmap, true);
      new Canvas(linearBmp).drawBitmap(source, -dstX, -dstY, paint);
      // The former source becomes the spare ping-pong slot. Offsets reset because the linear copy
      // starts at the region's origin.
      scaledBmp = source;
      dstY = 0;
      dstX = 0;
      source = linearBmp;
      reusesSelf = true;
    }
    Rect currSrcRect = new Rect(dstX, dstY, dstX + width, dstY + height);
    Rect currDstRect = new Rect();

    // Scale 'source' into 'scaledBmp' by a factor of 2 per step until the size
    // 'dstW' times 'dstH' is reached.
    int targetResizeByStepX = stepsScaleX;
    int targetResizeByStepY = stepsScaleY;
    // Each pass moves both remaining counts one step toward zero, so the loop runs
    // max(|stepsScaleX|, |stepsScaleY|) times.
    while (targetResizeByStepX != 0 || targetResizeByStepY != 0) {
      if (targetResizeByStepX < 0) {
        targetResizeByStepX++;
      } else if (targetResizeByStepX > 0) {
        targetResizeByStepX--;
      }
      if (targetResizeByStepY < 0) {
        targetResizeByStepY++;
      } else if (targetResizeByStepY > 0) {
        targetResizeByStepY--;
      }

      // Size of this step's result.
      currDstRect.set(
          0,
          0,
          computeDimension(width, dstW, targetResizeByStepX, stepsScaleX),
          computeDimension(height, dstH, targetResizeByStepY, stepsScaleY));

      // sameSize decides whether the spare buffer can be written as the final dstW x dstH result.
      boolean lastStep = targetResizeByStepX == 0 && targetResizeByStepY == 0;
      boolean sameSize = scaledBmp != null &&
          scaledBmp.getWidth() == dstW &&
          scaledBmp.getHeight() == dstH;

      // Allocate a new destination unless the previous one can be reused.
      if (scaledBmp == null ||
          scaledBmp == bitmap ||
          (useMipMap && Build.VERSION.SDK_INT >= 27 && !HardwareBitmapApi27.isLinearF16(scaledBmp)) ||
          (lastStep && (!sameSize || reusesSelf))) {
        // Recycle the previous intermediate bitmap, but never the caller's bitmap.
        if (scaledBmp != bitmap) {
          // The spare may be the software copy made at entry, which is recycled here.
          if (scaledBmp != null) {
            scaledBmp.recycle();
          }
        }

        // Upscaling buffers are sized to hold every remaining step.
        int targetWidth = computeDimension(
            width, dstW, targetResizeByStepX > 0 ? (reusesSelf ? 1 : 0) : targetResizeByStepX, stepsScaleX);
        // Non-positive counts size the buffer for exactly this step. Positive counts size it at
        // the target, or one doubling short when reusesSelf, so later steps fit.
        int targetHeight = computeDimension(
            height, dstH, targetResizeByStepY > 0 ? (reusesSelf ? 1 : 0) : targetResizeByStepY, stepsScaleY);
        if (Build.VERSION.SDK_INT >= 27) {
          // Only intermediate buffers go linear F16. The final buffer follows the input's own
          // config and color space.
          scaledBmp = HardwareBitmapApi27.createScratchBitmap(
              targetWidth,
              targetHeight,
              bitmap,
              useMipMap && !lastStep
          );
        } else {
          scaledBmp = Bitmap.createBitmap(targetWidth, targetHeight, source.getConfig());
        }
      }

      // Filtered draw of the current source into the destination.
      new Canvas(scaledBmp).drawBitmap(source, currSrcRect, currDstRect, paint);
      // The next step reads exactly the area just written, starting at the buffer origin.
      currSrcRect.set(currDstRect);

      // Switch the source and the scaled bitmap for the next iteration.
      Bitmap temp = source;
      // source always holds the latest result, and scaledBmp holds the buffer to overwrite next.
      source = scaledBmp;
      scaledBmp = temp;
    }
    // After the loop scaledBmp is the previous spare. The caller's bitmap is never recycled.
    if (scaledBmp != bitmap) {
      if (scaledBmp != null) {
        scaledBmp.recycle();
      }
    }
    return source;
  }

  /**
   * Get the size in bytes of the specified bitmap.
   *
   * @param value- An {@link Bitmap} from which to get the byte allocation size.
   * @return The size of the allocated memory for this bitmap.
   */
  public static int getAllocationByteCount(@NonNull Bitmap value) {
    return AllocationByteCountApi19.getAllocationByteCount(value);
  }

  /**
   * Query whether mipmap data is available or not.
   *
   * @param value- The source {@link Bitmap}.
   * @return true mean that value has mipmap data.
   */
  public static boolean hasMipMap(@NonNull Bitmap value) {
    return MipMapApi17.hasMipMap(value);
  }

  /**
   * Set the mipmap data for a bitmap.
   *
   * @param value- The source {@link Bitmap}.
   * @param hasMipMap true mean that this bitmap has mipmap data.
   */
  public static void setHasMipMap(@NonNull Bitmap value, boolean hasMipMap) {
    MipMapApi17.setHasMipMap(value, hasMipMap);
  }

  @RequiresApi(27)
  public static class HardwareBitmapApi27 {

    @DoNotInline
    public static Bitmap toSoftware(Bitmap value) {
      // Non-HARDWARE bitmaps are returned unchanged. HARDWARE ones are copied mutable.
      if (value.getConfig() == Bitmap.Config.HARDWARE) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (Build.VERSION.SDK_INT >= 31) {
          config = HardwareConfigApi31.softwareConfigFor(value);
        }
        value = value.copy(config, true);
      }
      return value;
    }

    @DoNotInline
    public static Bitmap createScratchBitmap(int width, int height, Bitmap value, boolean hasMipMap) {
      Bitmap.Config config = value.getConfig();
      ColorSpace colorSpace = value.getColorSpace();
      ColorSpace eSRGB = ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB);

      // Linear extended sRGB in F16 when requested; otherwise the source's config,
      // with HARDWARE replaced by a software config.
      if (hasMipMap && !value.getColorSpace().equals(eSRGB)) {
        config = Bitmap.Config.RGBA_F16;
        colorSpace = eSRGB;
      } else if (value.getConfig() == Bitmap.Config.HARDWARE) {
        config = Bitmap.Config.ARGB_8888;
        if (Build.VERSION.SDK_INT >= 31) {
          config = HardwareConfigApi31.softwareConfigFor(value);
        }
      }
      // The alpha setting of the input is carried over to every scratch buffer.
      return Bitmap.createBitmap(width, height, config, value.hasAlpha(), colorSpace);
    }

    @DoNotInline
    public static boolean isLinearF16(Bitmap value) {
      ColorSpace eSRGB = ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB);
      // True only for the exact pair RGBA_F16 and linear extended sRGB.
      return value.getConfig() == Bitmap.Config.RGBA_F16 && value.getColorSpace().equals(eSRGB);
    }
  }

  @RequiresApi(17)
  public static class MipMapApi17 {

    @DoNotInline
    public static boolean hasMipMap(Bitmap value) {
      return value.hasMipMap();
    }

    @DoNotInline
    public static void setHasMipMap(Bitmap value, boolean hasMipMap) {
      value.setHasMipMap(hasMipMap);
    }
  }

  @RequiresApi(19)
  public static class AllocationByteCountApi19 {

    @DoNotInline
    public static int getAllocationByteCount(Bitmap value) {
      return value.getAllocationByteCount();
    }
  }

  @RequiresApi(29)
  public static class BlendModeApi29 {

    @DoNotInline
    public static void setSrcBlendMode(Paint paint) {
      paint.setBlendMode(BlendMode.SRC);
    }
  }

  @RequiresApi(31)
  public static class HardwareConfigApi31 {

    @DoNotInline
    public static Bitmap.Config softwareConfigFor(Bitmap value) {
      // An FP16 hardware buffer maps to F16 so range is kept. Every other format becomes
      // ARGB_8888.
      if (value.getHardwareBuffer().getFormat() == HardwareBuffer.RGBA_FP16) {
        return Bitmap.Config.RGBA_F16;
      }
      return Bitmap.Config.ARGB_8888;
    }
  }

  /**
   * Size after a step with `step` counts remaining. For example, (100, 300, 0, 2) gives 300, (100,
   * 300, 1, 3) gives 100 * 4 = 400, and (400, 100, -2, -3) gives 100 << 1 = 200.
   */
  @VisibleForTesting
  public static int computeDimension(
      int srcLen, int targetLen, int step, int stepsScale) {
    if (step == 0) {
      return targetLen;
    } else if (step > 0) {
      // The shift and the multiplication are plain int arithmetic, with no overflow check.
      return srcLen * (1 << ((stepsScale - step)));
    } else {
      return targetLen << (-step - 1);
    }
  }
}
