/*
 * Draws a route from (longitude, latitude) pairs plus a marker for the current position. onDraw
 * finds the bounding box with getMinPoint and turns each kept point into offsets from the box's
 * west and north edges with lonToX and latToY. updateWidthScale and updateHeightScale then size
 * those offsets. The result is scaled by the smaller of the two ratios, divided by zoom and
 * centred; the path is drawn with routePaint and the current point as a circle with pointPaint.
 * setPoints and setPoint replace the data and request a redraw.
 */
package m.mifan.mp4.clip.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import kotlin.jvm.JvmOverloads;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import kotlin.TuplesKt;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nTrackView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TrackView.kt\nm/mifan/mp4/clip/ui/TrackView\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,263:1\n1869#2,2:264\n1869#2,2:266\n1869#2,2:268\n*S KotlinDebug\n*F\n+ 1 TrackView.kt\nm/mifan/mp4/clip/ui/TrackView\n*L\n191#1:264,2\n226#1:266,2\n246#1:268,2\n*E\n")
public final class TrackView extends View {
    /**
     * Bounding box of the points, recomputed by getMinPoint at each draw.
     */
    public double minLon;
    public double maxLon;
    public double maxLat;
    public double minLat;
    /**
     * Spans of the converted offsets, not of raw degrees; updateHeightScale and updateWidthScale
     * set them.
     */
    public double latRange;
    public double lonRange;
    @NotNull
    public final Paint routePaint;
    @NotNull
    public final Paint pointPaint;
    /**
     * Divisor applied after fitting; 1.8 leaves the route at about 56% of the fitted size, inside
     * equal margins.
     */
    public double zoom;
    public double widthScale;
    public double heightScale;
    @NotNull
    public Pair<Double, Double> currentPoint;
    @NotNull
    public final List<Pair<Double, Double>> points;

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(@NotNull Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        System.out.println((Object)("onDraw  width=" + (width) + "  height=" + (height)));
        // With no points nothing is drawn, not even the marker.
        if (this.points.isEmpty()) {
        } else {
            this.getMinPoint();
            List<Double> lonFormat = new ArrayList<>();
            List<Double> latFormat = new ArrayList<>();
            int i = 0;
            for (int j = this.points.size(); i < j; ++i) {
                // points that jump too far from the previous one are skipped
                if (i <= 0) {
                    // The first point is always kept, so lonFormat is never empty and
                    // CollectionsKt.last below always has an element.
                    lonFormat.add(this.lonToX(this.points.get(i).getFirst()));
                    latFormat.add(this.latToY(this.points.get(i).getSecond()));
                } else if (Math.abs(this.points.get(i).getFirst() - this.points.get(i - 1).getFirst()) < 3.0D && Math.abs(this.points.get(i).getSecond() - this.points.get(i - 1).getSecond()) < 3.0D) {
                    // A later point is kept only when both coordinates differ by less than 3
                    // degrees from the previous raw point, whether or not that point was kept.
                    lonFormat.add(this.lonToX(this.points.get(i).getFirst()));
                    latFormat.add(this.latToY(this.points.get(i).getSecond()));
                }

                System.out.println((Object)("onDraw  lonFormat.last=" + CollectionsKt.last(lonFormat) + " latFormat.last=" + CollectionsKt.last(latFormat)));
            }

            // Both scales come from the kept offsets only, so dropped points do not affect the
            // fitting.
            this.updateWidthScale(lonFormat);
            this.updateHeightScale(latFormat);
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);
            // lonToX(minLon) and latToY(maxLat) are both 0; the index-0 moveTo in the loop starts
            // a fresh contour, so this start point adds no line.
            path.moveTo((float)this.lonToX(this.minLon), (float)this.latToY(this.maxLat));
            System.out.println((Object)("onDraw widthRate=" + (this.widthScale) + "  heightRate=" + (this.heightScale) + "  minLon=" + (this.minLon) + "  maxLat=" + (this.maxLat)));
            System.out.println((Object)("onDraw maxWidth=" + (this.lonRange) + "  maxHeight=" + (this.latRange) + " "));
            // The smaller ratio fits both axes inside the view at one scale and keeps the route's
            // shape. Example: for a 1000x800 view with lonRange 50 and latRange 40, both ratios
            // are 20. The drawn width is 50*20/1.8 ≈ 555.6, so marginX ≈ 222.2, and marginY = (800
            // - 444.4)/2 ≈ 177.8.
            double rate = this.widthScale < this.heightScale ? this.widthScale : this.heightScale;
            double marginX = ((double)width - this.lonRange * rate / this.zoom) / (double)2.0F;
            double marginY = ((double)height - this.latRange * rate / this.zoom) / (double)2.0F;
            System.out.println((Object)("onDraw marginX=" + marginX + "  marginY=" + marginY + " "));
            int index = 0;

            for (int count = lonFormat.size(); index < count; ++index) {
                double pointX = ((Number)lonFormat.get(index)).doubleValue() * rate / this.zoom;
                double pointY = ((Number)latFormat.get(index)).doubleValue() * rate / this.zoom;
                float realX = (float)(pointX + marginX);
                float realY = (float)(pointY + marginY);
                System.out.println((Object)("onDraw   lonFormat[i]=" + ((Number)lonFormat.get(index)) + "   latFormat[i]=" + ((Number)latFormat.get(index)) + "   pointX=" + (pointX) + "  pointY=" + (pointY) + "   realX=" + (realX) + "  realY=" + (realY)));
                if (index == 0) {
                    path.moveTo(realX, realY);
                } else {
                    path.lineTo(realX, realY);
                }
            }

            canvas.drawPath(path, this.routePaint);
            // The marker uses the same rate, zoom and margins, so it lines up with the route.
            float realX = (float)((this.lonToX(this.currentPoint.getFirst()) * rate) / this.zoom + marginX);
            float realY = (float)((this.latToY(this.currentPoint.getSecond()) * rate) / this.zoom + marginY);
            System.out.println((Object)("onDraw currentPoint  realX=" + (realX) + "  realY=" + (realY)));
            canvas.drawCircle(realX, realY, 10.0F, this.pointPaint);
        }
    }

    /**
     * Starts the box at the first point and widens it with each later point that has no zero
     * coordinate.
     */
    private final void getMinPoint() {
        if (!this.points.isEmpty()) {
            this.minLon = CollectionsKt.first(this.points).getFirst();
            this.maxLon = CollectionsKt.first(this.points).getFirst();
            this.maxLat = CollectionsKt.first(this.points).getSecond();
            this.minLat = CollectionsKt.first(this.points).getSecond();

            for (Pair<Double, Double> item : this.points) {
                // points without a valid coordinate are ignored
                if (item.getFirst() == 0.0D || item.getSecond() == 0.0D) {
                    continue;
                }

                if (item.getFirst() < this.minLon) {
                    this.minLon = item.getFirst();
                }

                if (this.maxLon < item.getFirst()) {
                    this.maxLon = item.getFirst();
                }

                if (item.getSecond() < this.minLat) {
                    this.minLat = item.getSecond();
                }

                if (this.maxLat < item.getSecond()) {
                    this.maxLat = item.getSecond();
                }
            }
        }
    }

    /**
     * Gives the eastward distance from minLon in units of 0.0001, rounded to two decimals: lon
     * 116.4005 with minLon 116.4000 gives 5.0.
     */
    public final double lonToX(double lon) {
        return Math.rint(Math.abs(lon - this.minLon) * 10000.0D * 100.0D) / 100.0D;
    }

    /**
     * Gives the distance below maxLat, so northern points get a small y and appear near the top:
     * lat 39.9000 with maxLat 39.9012 gives 12.0.
     */
    public final double latToY(double lat) {
        return Math.rint(Math.abs(lat - this.maxLat) * 10000.0D * 100.0D) / 100.0D;
    }

    /**
     * Both running bounds start at 0 and the offsets are non-negative, so the minimum stays 0 and
     * lonRange equals the largest offset. A zero range, as with a single point, falls back to a
     * scale of 1.
     */
    public final void updateWidthScale(List<Double> lonFormat) {
        double maxLon = 0.0D;
        double minLon = 0.0D;
        Iterator<Double> iterator = lonFormat.iterator();

        while (iterator.hasNext()) {
            double item = ((Number) iterator.next()).doubleValue();
            if (maxLon < item) {
                maxLon = item;
            }

            if (minLon > item) {
                minLon = item;
            }
        }

        this.lonRange = maxLon - minLon;
        this.widthScale = this.lonRange == 0.0D ? 1.0D : (double) this.getMeasuredWidth() / this.lonRange;
    }

    /**
     * Applies the same scheme as updateWidthScale to the y offsets, against the measured height.
     */
    public final void updateHeightScale(List<Double> latFormat) {
        double maxLat = 0.0D;
        double minLat = 0.0D;
        Iterator<Double> iterator = latFormat.iterator();

        while (iterator.hasNext()) {
            double item = ((Number) iterator.next()).doubleValue();
            if (maxLat < item) {
                maxLat = item;
            }

            if (minLat > item) {
                minLat = item;
            }
        }

        this.latRange = maxLat - minLat;
        this.heightScale = this.latRange == 0.0D ? 1.0D : (double) this.getMeasuredHeight() / this.latRange;
    }

    /**
     * Copies the list into the view's own list and puts the marker on its first element; an empty
     * list throws at get(0) after the old points have been cleared.
     */
    public final void setPoints(@NotNull List<Pair<Double, Double>> points) {
        points.getClass();
        this.points.clear();
        this.points.addAll(points);
        this.currentPoint = points.get(0);
        this.invalidate();
    }

    /**
     * Moves only the marker, although onDraw still redoes all the route fitting on the redraw.
     */
    public final void setPoint(@NotNull Pair<Double, Double> point) {
        point.getClass();
        this.currentPoint = point;
        this.invalidate();
    }

    /**
     * Mask bit 2 replaces attrs with null and bit 4 replaces defStyle with 0; the shorter
     * constructors pass 6 and 4.
     */
    public TrackView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * The route paint strokes a line and the point paint fills, so the marker is a solid dot on an
     * outlined path.
     */
    @JvmOverloads
    public TrackView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.routePaint = new Paint();
        this.pointPaint = new Paint();
        this.points = new ArrayList<>();
        this.zoom = 1.8D;
        this.widthScale = 1.0D;
        this.heightScale = 1.0D;
        this.routePaint.setAntiAlias(true);
        this.routePaint.setStyle(Paint.Style.STROKE);
        this.routePaint.setColor(-16711936);
        this.routePaint.setStrokeWidth(5.0F);
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setStyle(Paint.Style.FILL);
        this.pointPaint.setColor(-65536);
        this.routePaint.setStrokeWidth(5.0F);
        this.currentPoint = TuplesKt.to(0.0D, 0.0D);
    }

    @JvmOverloads
    public TrackView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    @JvmOverloads
    public TrackView(@NotNull Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }
}
