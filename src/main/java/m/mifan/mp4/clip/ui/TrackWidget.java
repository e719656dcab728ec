/*
 * Wraps an inflated widget_track layout that holds a GpsPathView and an angle label, and forwards
 * data to them. setPoints passes the route to GpsPathView.setGpsPoints, setProgress passes an
 * index to selectPoint, and setAngleText writes the label. currentPoint is only stored and read
 * back; nothing in this class passes it to the path view.
 */
package m.mifan.mp4.clip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import kotlin.Pair;

import m.mifan.mp4.clip.R;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import kotlin.TuplesKt;
import org.jetbrains.annotations.Nullable;

public final class TrackWidget extends FrameLayout {
   @NotNull
   public final GpsPathView gpsPathView;
   @NotNull
   public final TextView angleText;
   @NotNull
   public Pair<Double, Double> currentPoint;

   public final void setPoints(@NotNull List<Pair<Double, Double>> points) {
      points.getClass();
      this.gpsPathView.setGpsPoints(points);
   }

   public final void setAngleText(@NotNull String value) {
      this.angleText.setText(value);
   }

   @NotNull
   public final Pair<Double, Double> getCurrentPoint() {
      return this.currentPoint;
   }

   public final void setCurrentPoint(@NotNull Pair<Double, Double> value) {
      value.getClass();
      this.currentPoint = value;
   }

   /**
    * The value is passed on unchanged, with no clamping or conversion here.
    */
   public final void setProgress(int progress) {
      this.gpsPathView.selectPoint(progress);
   }

   @JvmOverloads
   public TrackWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.currentPoint = TuplesKt.to(0.0D, 0.0D);
      LayoutInflater.from(context).inflate(R.layout.widget_track, this, true);
      // Both lookups assume widget_track contains these ids with these view types; getClass throws
      // if an id is missing, and the cast fails on a wrong type.
      View view = this.findViewById(R.id.viewPointer);
      view.getClass();
      this.gpsPathView = (GpsPathView)view;
      view = this.findViewById(R.id.textAngle);
      view.getClass();
      this.angleText = (TextView)view;
   }

   /**
    * Mask bits 2 and 4 default attrs to null and defStyle to 0, as the shorter constructors
    * request.
    */
   public TrackWidget(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }

   @JvmOverloads
   public TrackWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   @JvmOverloads
   public TrackWidget(@NotNull Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }
}
