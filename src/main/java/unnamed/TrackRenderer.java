/*
 * Draws a track of (longitude, latitude) pairs as a polyline on an Android Canvas, with a filled
 * circle at the current point. All state is static and shared: setPoints and setCurrentPoint store
 * the data, and draw recomputes the bounds, projects each kept point to offsets from the smallest
 * longitude and largest latitude, derives pixel rates from the view size and the projected spread,
 * and centers the result. With an empty point list draw only records the view size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* compiled from: TrackViewUtils.kt */
@SourceDebugExtension("SMAP\nTrackViewUtils.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TrackViewUtils.kt\nm/mifan/mp4/clip/ui/TrackViewUtils\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,201:1\n1869#2,2:202\n1869#2,2:204\n1869#2,2:206\n*S KotlinDebug\n*F\n+ 1 TrackViewUtils.kt\nm/mifan/mp4/clip/ui/TrackViewUtils\n*L\n130#1:202,2\n165#1:204,2\n185#1:206,2\n*E\n")
public final class TrackRenderer {
    /**
     * The point marked by the circle; setPoints resets it to the first point.
     */
    @NotNull
    public static Pair<Double, Double> currentPoint;

    @NotNull
    public static final Paint fillPaint;
    /**
     * heightRate and widthRate hold pixels per projected unit, each 1.0 until draw computes it or
     * when its projected range is zero.
     */
    public static double heightRate;
    @NotNull
    public static final TrackRenderer INSTANCE = new TrackRenderer();

    @NotNull
    public static final List<Pair<Double, Double>> points;
    /**
     * Divides the fitted scale, so the track fills 1/1.8 of the tighter view dimension.
     */
    public static double scaleFactor;

    @NotNull
    public static final Paint strokePaint;
    public static int viewHeight;
    public static int viewWidth;
    public static double widthRate;
    /**
     * Projected spread of the kept points, set by computeHeightRate and computeWidthRate.
     */
    public static double maxHeightRange = 0.0d;
    public static double maxWidthRange = 0.0d;
    /**
     * Bounds of the raw coordinates, filled by updateBounds; minLon and maxLat are the origin of
     * the projection.
     */
    public static double minLon = 0.0d;
    public static double maxLon = 0.0d;
    public static double minLat = 0.0d;
    public static double maxLat = 0.0d;

    static {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-16711936);
        paint.setStrokeWidth(5.0f);
        strokePaint = paint;
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(-65536);
        paint.setStrokeWidth(5.0f);
        fillPaint = paint2;
        currentPoint = TuplesKt.to(Double.valueOf(0.0d), Double.valueOf(0.0d));
        points = new ArrayList<>();
        scaleFactor = 1.8d;
        widthRate = 1.0d;
        heightRate = 1.0d;
    }

    /**
     * Requires a non-empty list, since its first point becomes the current point; the elements are
     * added to the shared list after it is emptied.
     */
    public final void setPoints(@NotNull List<Pair<Double, Double>> points) {

        TrackRenderer.points.clear();
        TrackRenderer.points.addAll(points);
        currentPoint = points.get(0);
    }

    /*计算高度比率*/
    public final void computeHeightRate(List<Double> latFormat) {
        // min and max start at zero; projected values are never negative, so min stays 0 and the
        // range equals the largest value.
        double min = 0.0d;
        double max = 0.0d;
        for (Number lat : latFormat) {
            double lat2 = lat.doubleValue();
            if (max < lat2) {
                max = lat2;
            }
            if (min > lat2) {
                min = lat2;
            }
        }
        maxHeightRange = max - min;
        double d = maxHeightRange;
        // A zero range, as with a single kept point, falls back to 1.0 instead of dividing by
        // zero; otherwise height 800 over range 200 gives 4.
        double d2 = d == 0.0d ? (double) 1.0f : viewHeight / d;
        heightRate = d2;
    }

    /*计算宽度比率*/
    public final void computeWidthRate(List<Double> lonFormat) {
        double min = 0.0d;
        double max = 0.0d;
        for (Number lon : lonFormat) {
            double lon2 = lon.doubleValue();
            if (max < lon2) {
                max = lon2;
            }
            if (min > lon2) {
                min = lon2;
            }
        }
        maxWidthRange = max - min;
        double d = maxWidthRange;
        // Same as the height case with viewWidth; width 1000 over range 500 gives 2.
        double d2 = d == 0.0d ? (double) 1.0f : viewWidth / d;
        widthRate = d2;
    }

    /*更新边界值*/
    public final void updateBounds() {
        // Does nothing on an empty list, leaving the previous bounds in place.
        List<Pair<Double, Double>> points = TrackRenderer.points;
        if (!points.isEmpty()) {
            // Bounds are seeded from the first point even if one of its coordinates is zero, while
            // later points with either coordinate exactly zero are skipped.
            minLon = ((Number) CollectionsKt.first(points).getFirst()).doubleValue();
            maxLon = ((Number) CollectionsKt.first(points).getFirst()).doubleValue();
            maxLat = ((Number) CollectionsKt.first(points).getSecond()).doubleValue();
            minLat = ((Number) CollectionsKt.first(points).getSecond()).doubleValue();
            for (Pair<Double, Double> pair : points) {
                if (!(pair.getFirst().doubleValue() == 0.0d) && !(pair.getSecond().doubleValue() == 0.0d)) {
                    if (pair.getFirst().doubleValue() < minLon) {
                        minLon = pair.getFirst().doubleValue();
                    }
                    if (maxLon < pair.getFirst().doubleValue()) {
                        maxLon = pair.getFirst().doubleValue();
                    }
                    if (pair.getSecond().doubleValue() < minLat) {
                        minLat = pair.getSecond().doubleValue();
                    }
                    if (maxLat < pair.getSecond().doubleValue()) {
                        maxLat = pair.getSecond().doubleValue();
                    }
                }
            }
        }
    }

    public final double latToY(double lat) {
        // Distance below maxLat times 10000, rounded to two decimals, so larger latitudes give
        // smaller y; 0.0012346 below maxLat gives 12.35.
        return Math.rint(Math.abs(lat - maxLat) * 10000.0d * 100.0d) / 100.0d;
    }


    public final double lonToX(double lon) {
        // Distance from minLon with the same factor and rounding, so minLon itself maps to 0.
        return Math.rint(Math.abs(lon - minLon) * 10000.0d * 100.0d) / 100.0d;
    }

    /*绘制*/
    public final void draw(@Nullable Canvas canvas, int width, int height) {
        // The view size is stored before computeWidthRate and computeHeightRate read it, and
        // updateBounds runs next because lonToX and latToY measure from minLon and maxLat.
        viewHeight = height;
        viewWidth = width;
        System.out.println((Object) ("onDraw  width=" + width + "  height=" + height));
        if (!points.isEmpty()) {
            updateBounds();
            List<Double> latFormat = new ArrayList<>();
            List<Double> lonFormat = new ArrayList<>();
            int length = points.size();
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    // After the first point, a point is kept only when both coordinates differ
                    // from the previous raw point by less than 3.0; the first point is always
                    // kept.
                    if (Math.abs(points.get(i).getFirst().doubleValue() - points.get(i - 1).getFirst().doubleValue()) < 3.0d && Math.abs(points.get(i).getSecond().doubleValue() - points.get(i - 1).getSecond().doubleValue()) < 3.0d) {
                        lonFormat.add(Double.valueOf(lonToX(points.get(i).getFirst().doubleValue())));
                        latFormat.add(Double.valueOf(latToY(points.get(i).getSecond().doubleValue())));
                    }
                } else {
                    lonFormat.add(Double.valueOf(lonToX(points.get(i).getFirst().doubleValue())));
                    latFormat.add(Double.valueOf(latToY(points.get(i).getSecond().doubleValue())));
                }
                // lonFormat is never empty here because the first iteration always adds to it, so
                // last does not throw.
                Object lastLon = CollectionsKt.last(lonFormat);
                Object lastLat = CollectionsKt.last(latFormat);
                System.out.println((Object) ("onDraw  lonFormat.last=" + lastLon + " latFormat.last=" + lastLat));
            }
            computeWidthRate(lonFormat);
            computeHeightRate(latFormat);
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);
            path.moveTo((float) lonToX(minLon), (float) latToY(maxLat));
            System.out.println((Object) ("onDraw widthRate=" + widthRate + "  heightRate=" + heightRate + "  minLon=" + minLon + "  maxLat=" + maxLat));
            System.out.println((Object) ("onDraw maxWidth=" + maxWidthRange + "  maxHeight=" + maxHeightRange + " "));
            // The smaller rate is used for both axes, keeping the aspect ratio and fitting the
            // tighter dimension.
            double scale = widthRate;
            double d = heightRate;
            if (!(scale < d)) {
                scale = d;
            }
            // Centers the scaled track: with width 1000, range 500 and scale 2 the track spans
            // 500*2/1.8, about 555.6, so marginX is about 222.2.
            double marginX = (((double) width) - ((maxWidthRange * scale) / scaleFactor)) / 2.0d;
            double marginY = (((double) height) - ((maxHeightRange * scale) / scaleFactor)) / 2.0d;
            System.out.println((Object) ("onDraw marginX=" + marginX + "  marginY=" + marginY + " "));
            int length2 = lonFormat.size();
            for (int i2 = 0; i2 < length2; i2++) {
                // Each kept point is scaled like the ranges and shifted by the margins; the first
                // opens the path and the rest add line segments.
                double pointX = (lonFormat.get(i2).doubleValue() * scale) / scaleFactor;
                double pointY = (latFormat.get(i2).doubleValue() * scale) / scaleFactor;
                float realX = (float) (pointX + marginX);
                float realY = (float) (pointY + marginY);
                System.out.println((Object) ("onDraw   lonFormat[i]=" + lonFormat.get(i2) + "   latFormat[i]=" + latFormat.get(i2) + "   pointX=" + pointX + "  pointY=" + pointY + "   realX=" + realX + "  realY=" + realY));
                if (i2 == 0) {
                    path.moveTo(realX, realY);
                } else {
                    path.lineTo(realX, realY);
                }
            }
            // A null canvas still runs every computation and log line but draws nothing.
            if (canvas != null) {
                canvas.drawPath(path, strokePaint);
            }
            // The current point goes through the same projection but not the 3.0 filter, so it is
            // drawn even when the same raw point would have been dropped from the path.
            float realX2 = (float) ((((lonToX(currentPoint.getFirst().doubleValue()) * scale) / scaleFactor) + marginX));
            float realY2 = (float) ((((latToY(currentPoint.getSecond().doubleValue()) * scale) / scaleFactor) + marginY));
            System.out.println((Object) ("onDraw currentPoint  realX=" + realX2 + "  realY=" + realY2));
            if (canvas != null) {
                canvas.drawCircle(realX2, realY2, 10.0f, fillPaint);
            }
        }
    }

    public final void setCurrentPoint(@NotNull Pair<Double, Double> currentPoint) {
        TrackRenderer.currentPoint = currentPoint;
    }
}
