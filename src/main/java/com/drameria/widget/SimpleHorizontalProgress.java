/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-width track in one color and a
 * left-aligned fill whose width is the view width scaled by a stored fraction. The constructor
 * sets defaults, then overrides them from XML attributes and the theme, reading max before the
 * initial progress so the fraction uses it. setProgress keeps progress and the fraction in step,
 * and the setters for progress, colors and corner radius each trigger a redraw.
 */
package com.drameria.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

public final class SimpleHorizontalProgress extends View {
   @NotNull
   private final Paint paint = new Paint();
   private int color;
   private int colorProgress;
   private int colorDisable;
   private int max;
   private int progress;
   private float percent;
   private float cornerRadius;

   /**
    * The track is painted first so the fill lies on top of it, and the fill switches to the
    * disabled color whenever the view is not enabled.
    */
   private final void drawProgress(Canvas canvas) {
      this.paint.setColor(this.color);
      canvas.drawRoundRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.cornerRadius, this.cornerRadius, this.paint);
      this.paint.setColor(this.isEnabled() ? this.colorProgress : this.colorDisable);
      // With a width of 200 and percent 0.25, the fill spans x from 0 to 50.
      canvas.drawRoundRect(0.0F, 0.0F, this.percent * (float)this.getWidth(), (float)this.getHeight(), this.cornerRadius, this.cornerRadius, this.paint);
   }

   @Override
   public void draw(@NotNull Canvas canvas) {
      super.draw(canvas);
      this.drawProgress(canvas);
   }

   public final int getMax() {
      return this.max;
   }

   /**
    * Changing max leaves percent as it was; the fraction is recomputed only on the next
    * setProgress call.
    */
   public final void setMax(int max) {
      this.max = max;
   }

   public final int getProgress() {
      return this.progress;
   }

   public final float getPercent() {
      return this.percent;
   }

   public final void setProgress(int progress) {
      // Values above max are ignored and the earlier progress is kept; with max 100, progress 40
      // gives percent 0.4.
      if(progress <= this.max) {
         this.progress = progress;
         this.percent = (float)progress / this.max;
         this.invalidate();
      }

   }

   public final void setColor(int color) {
      this.color = color;
      this.invalidate();
   }

   public final void setColorProgress(int colorProgress) {
      this.colorProgress = colorProgress;
      this.invalidate();
   }

   public final void setColor(int color, int colorProgress) {
      this.color = color;
      this.colorProgress = colorProgress;
      this.invalidate();
   }

   public final void setCornerRadius(float cornerRadius) {
      this.cornerRadius = cornerRadius;
      this.invalidate();
   }

   @JvmOverloads
   public SimpleHorizontalProgress(@NotNull Context context) {
      // Mask 6 sets both bits, so attrs becomes null and defStyleAttr becomes 0.
      this(context, null, 0, 6, null);
   }

   @JvmOverloads
   public SimpleHorizontalProgress(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   @JvmOverloads
   public SimpleHorizontalProgress(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.paint.setAntiAlias(true);
      this.color = -1;
      this.colorProgress = -16777216;
      this.colorDisable = -7829368;
      this.max = 100;
      Resources.Theme theme = context.getTheme();
      TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SimpleHorizontalProgress, defStyleAttr, 0);
      this.color = a.getColor(R.styleable.SimpleHorizontalProgress_android_color, this.color);
      this.colorProgress = a.getColor(R.styleable.SimpleHorizontalProgress_colorProgress, this.colorProgress);
      // Read before progress so that setProgress compares and divides against the attribute's max
      // rather than the default.
      this.max = a.getInteger(R.styleable.SimpleHorizontalProgress_android_max, this.max);
      this.setProgress(a.getInteger(R.styleable.SimpleHorizontalProgress_android_progress, this.progress));
      this.cornerRadius = a.getDimension(R.styleable.SimpleHorizontalProgress_cornerRadius, this.cornerRadius);
      // Recycling hands the TypedArray back, so it must not be read after this point.
      a.recycle();
   }

   // Bits in mask mark arguments that take their default value (2: attrs, 4: defStyleAttr).
   public SimpleHorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
