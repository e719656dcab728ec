/*
 * Draws a short recent stretch of a track of coordinate pairs, ending at a selected point, with an
 * arrow at its head. The code names the first value latitude and the second longitude.
 * setGpsPoints stores the list, computes padded bounds over the whole track and projects every
 * point into projectedPoints. selectPoint picks the head index. onDraw fits only the trail window
 * into the view with a 10% margin, draws it as a polyline and adds an arrow along the last
 * segment. Bounds and projection run only for lists of two or more points.
 */
package m.mifan.mp4.clip.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import unnamed.CollectionExtensions;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EmptyLists;
import unnamed.ExceptionUtils;
import unnamed.IterablesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.SourceDebugExtension;

/**
 * GPS路径自定义View
 * 使用 Canvas 绘制简单的路线和箭头
 *
 * @param context  Context
 * @param attrs    AttributeSet
 */
@SourceDebugExtension("SMAP\nGpsPathView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GpsPathView.kt\nm/mifan/mp4/clip/ui/GpsPathView\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,194:1\n1#2:195\n1563#3:196\n1634#3,3:197\n1563#3:200\n1634#3,3:201\n*S KotlinDebug\n*F\n+ 1 GpsPathView.kt\nm/mifan/mp4/clip/ui/GpsPathView\n*L\n92#1:196\n92#1:197,3\n140#1:200\n140#1:201,3\n*E\n")
public final class GpsPathView extends View {
    @NotNull
    public final Paint arrowPaint;
    /**
     * Bounds of the whole track after padding. computeBounds writes them and computeScreenPoints
     * reads them.
     */
    public double maxLatitude;
    public double maxLongitude;
    public double minLatitude;
    public double minLongitude;
    /**
     * Share of each range added at both ends: a span of 0.02 gains 0.001 above and 0.001 below.
     */
    public final double paddingRatio;
    @NotNull
    public List<Pair<Double, Double>> gpsPoints;
    /**
     * View coordinates for gpsPoints, in the same order, rebuilt by computeScreenPoints. The list
     * is empty until the first projection.
     */
    @NotNull
    public List<? extends PointF> projectedPoints;
    @NotNull
    public final Paint routePaint;
    /**
     * How far back from selectedIndex the trail reaches once selectedIndex is at least this value;
     * index 9 draws points 4 to 9.
     */
    public final int trailLength;

    @JvmOverloads
    public GpsPathView(@NotNull Context context) {
        // Mask 2 makes the marker constructor pass a null attrs.
        this(context, null, 2, null);
    }

    @JvmOverloads
    public GpsPathView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.gpsPoints = EmptyLists.emptyList();
        this.projectedPoints = EmptyLists.emptyList();

        this.paddingRatio = 0.05;
        this.trailLength = 5;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6.0f);
        this.routePaint = paint;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.RED);
        paint2.setStyle(Paint.Style.FILL);
        this.arrowPaint = paint2;
    }

    public GpsPathView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    /**
     * Scans the list four times to find the largest and smallest latitude (first value) and
     * longitude (second value). It then widens each range by paddingRatio at both ends. An empty
     * list goes to throwNoSuchElement and no field is written. Example: latitudes from 30.00 to
     * 30.10 give a range of 0.10 and padding of 0.005, so the stored bounds become 29.995 and
     * 30.105.
     */
    public final void computeBounds() {
        Iterable pointsForMaxLat = this.gpsPoints;
        Iterator iterator = pointsForMaxLat.iterator();
        if (!iterator.hasNext()) {
            ExceptionUtils.throwNoSuchElement();
        } else {
            double maxOrNull = ((Number) ((Pair) iterator.next()).getFirst()).doubleValue();
            while (iterator.hasNext()) {
                double v = ((Number) ((Pair) iterator.next()).getFirst()).doubleValue();
                maxOrNull = Math.max(maxOrNull, v);
            }
            this.maxLatitude = maxOrNull;
            Iterable pointsForMinLat = this.gpsPoints;
            Iterator iterator2 = pointsForMinLat.iterator();
            if (!iterator2.hasNext()) {
                ExceptionUtils.throwNoSuchElement();
            } else {
                double minOrNull = ((Number) ((Pair) iterator2.next()).getFirst()).doubleValue();
                while (iterator2.hasNext()) {
                    double v2 = ((Number) ((Pair) iterator2.next()).getFirst()).doubleValue();
                    minOrNull = Math.min(minOrNull, v2);
                }
                this.minLatitude = minOrNull;
                Iterable pointsForMaxLon = this.gpsPoints;
                Iterator iterator3 = pointsForMaxLon.iterator();
                if (!iterator3.hasNext()) {
                    ExceptionUtils.throwNoSuchElement();
                } else {
                    double maxOrNull2 = ((Number) ((Pair) iterator3.next()).getSecond()).doubleValue();
                    while (iterator3.hasNext()) {
                        double v3 = ((Number) ((Pair) iterator3.next()).getSecond()).doubleValue();
                        maxOrNull2 = Math.max(maxOrNull2, v3);
                    }
                    this.maxLongitude = maxOrNull2;
                    Iterable pointsForMinLon = this.gpsPoints;
                    Iterator iterator4 = pointsForMinLon.iterator();
                    if (!iterator4.hasNext()) {
                        ExceptionUtils.throwNoSuchElement();
                    } else {
                        double minOrNull2 = ((Number) ((Pair) iterator4.next()).getSecond()).doubleValue();
                        while (iterator4.hasNext()) {
                            double v4 = ((Number) ((Pair) iterator4.next()).getSecond()).doubleValue();
                            minOrNull2 = Math.min(minOrNull2, v4);
                        }
                        // The longitude minimum is still held only in the local here, because
                        // minLongitude is written last, after padding is applied.
                        double latRange = this.maxLatitude - this.minLatitude;
                        double lonRange = this.maxLongitude - minOrNull2;
                        double latitudePadding = latRange * this.paddingRatio;
                        double longitudePadding = lonRange * this.paddingRatio;
                        this.maxLatitude += latitudePadding;
                        this.minLatitude -= latitudePadding;
                        this.maxLongitude += longitudePadding;
                        this.minLongitude = minOrNull2 - longitudePadding;
                    }
                }
            }
        }
    }

    // 在 tipPoint 处画箭头，方向为 fromPoint -> tipPoint，两翼与方向夹角 30°，长 30px
    public final void drawArrow(Canvas canvas, PointF fromPoint, PointF tipPoint) {
        float dx = tipPoint.x - fromPoint.x;
        float dy = tipPoint.y - fromPoint.y;
        double theta = Math.atan2(dy, dx);
        double angle = theta + 0.5235987755982988;
        double angle1 = theta - 0.5235987755982988;
        Path path = new Path();
        path.moveTo(tipPoint.x, tipPoint.y);
        // Each wing lies 30 px back from the tip, along the direction rotated by plus or minus 30
        // degrees. For an arrow pointing straight right (theta 0), the wings sit at tip.x - 25.98
        // and tip.y plus or minus 15. They close into a filled triangle.
        path.lineTo(((float) (tipPoint.x - (30.0f * Math.cos(angle1)))), (float) (tipPoint.y - (30.0f * Math.sin(angle1))));
        path.lineTo(((float) (tipPoint.x - (30.0f * Math.cos(angle)))), (float) (tipPoint.y - (30.0f * Math.sin(angle))));
        path.close();
        canvas.drawPath(path, this.arrowPaint);
    }

    /**
     * Projects every point into view pixels with one scale for both axes, the smaller of the two
     * fits, and centres the result. While the view has no size or either range is zero, it returns
     * and leaves projectedPoints unchanged; the zero-range check also avoids dividing by zero.
     * Example: a 400 by 300 view with a longitude range of 0.02 and a latitude range of 0.01 gives
     * scales of 20000 and 30000. The scale of 20000 fills the width and leaves 50 px above and
     * below.
     */
    public final void computeScreenPoints() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        double latRange = this.maxLatitude - this.minLatitude;
        double lonRange = this.maxLongitude - this.minLongitude;
        if (latRange == 0.0d) {
            return;
        }
        if (lonRange == 0.0d) {
            return;
        }
        double scaleX = viewWidth / lonRange;
        double scaleY = viewHeight / latRange;
        double scale = Math.min(scaleX, scaleY);
        double offsetX = (viewWidth - (lonRange * scale)) / 2.0d;
        double offsetY = (viewHeight - (latRange * scale)) / 2.0d;
        Iterable<Pair<Double, Double>> points = this.gpsPoints;
        List<PointF> projected = new ArrayList<>(IterablesKt.collectionSizeOrDefault(points, 10));
        for (Pair<Double, Double> point : points) {
            double lat = ((Number) point.component1()).doubleValue();
            double lon = ((Number) point.component2()).doubleValue();
            float px = (float) (offsetX + ((lon - this.minLongitude) * scale));
            // y is measured down from maxLatitude, so larger latitudes appear higher on screen.
            float py = (float) (offsetY + ((this.maxLatitude - lat) * scale));
            projected.add(new PointF(px, py));
        }
        this.projectedPoints = projected;
    }

    public int selectedIndex;
    /**
     * Keeps the head index between 1 and size - 1, because the trail needs a point before it; with
     * ten points, 0 becomes 1 and 15 becomes 9. With fewer than two points the index is set to 0,
     * which onDraw treats as nothing to draw. Each call requests a redraw.
     */
    public final void selectPoint(int index) {
        if (this.gpsPoints.size() < 2) {
            this.selectedIndex = 0;
            invalidate();
            return;
        }
        int coerceIn = RangesKt.coerceIn(index, 1, this.gpsPoints.size() - 1);
        this.selectedIndex = coerceIn;
        invalidate();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        int startIdx;
        int endIdx;
        super.onDraw(canvas);
        // Nothing is drawn without two points, or at index 0, the value that setGpsPoints and
        // selectPoint fall back to.
        if (this.gpsPoints.size() < 2 || this.selectedIndex < 1) {
            return;
        }
        // The window ends at the selected point. Below trailLength it reaches back at most three
        // points: index 2 gives 0 to 2 and index 4 gives 1 to 4. From trailLength on it reaches
        // back five points: index 7 gives 2 to 7.
        if (this.selectedIndex < this.trailLength) {
            startIdx = RangesKt.coerceAtLeast(this.selectedIndex - 3, 0);
            endIdx = this.selectedIndex;
        }
        else {
            startIdx = RangesKt.coerceAtLeast(this.selectedIndex - this.trailLength, 0);
            endIdx = this.selectedIndex;
        }

        // subList excludes its end bound, hence endIdx + 1. The window holds at least two points,
        // because startIdx is below endIdx and endIdx is at least 1.
        Iterable<Pair<Double, Double>> it = this.gpsPoints.subList(startIdx, endIdx + 1);
        Iterator<Pair<Double, Double>> iterator = it.iterator();
        // The next four passes find the trail's own latitude and longitude bounds, so the drawing
        // zooms to the recent stretch rather than to the whole track.
        Double maxOrNull = null;
        if (iterator.hasNext()) {
            Double value = ((Pair<Double, Double>)iterator.next()).getFirst();
            double v = value.doubleValue();
            while (iterator.hasNext()) {
                Double next = iterator.next().getFirst();
                v = Math.max(v, next);
            }
            maxOrNull = Double.valueOf(v);
        }
        Iterator<Pair<Double, Double>> iterator2 = it.iterator();
        Double minOrNull = null;
        if (iterator2.hasNext()) {
            Double value2 = ((Pair<Double, Double>)iterator2.next()).getFirst();
            double v = value2.doubleValue();
            while (iterator2.hasNext()) {
                Double next = iterator2.next().getFirst();
                v = Math.min(v, next);
            }
            minOrNull = Double.valueOf(v);
        }

        Iterator<Pair<Double, Double>> iterator3 = it.iterator();
        Double maxOrNull2 = null;
        if (iterator3.hasNext()) {
            Double value3 = ((Pair<Double, Double>)iterator3.next()).getSecond();
            double v = value3.doubleValue();
            while (iterator3.hasNext()) {
                Double next = iterator3.next().getSecond();
                v = Math.max(v, next);
            }
            maxOrNull2 = Double.valueOf(v);
        }
        // 【是 `it` 数组】中 `getSecond` 的最小值
        Iterator<Pair<Double, Double>> iterator4 = it.iterator();
        Double minOrNull2 = null;
        if (iterator4.hasNext()) {
            Double value4 = ((Pair<Double, Double>)iterator4.next()).getSecond();
            double v = value4.doubleValue();
            while (iterator4.hasNext()) {
                Double next = iterator4.next().getSecond();
                v = Math.min(v, next);
            }
            minOrNull2 = Double.valueOf(v);
        }
        Double latMax = maxOrNull;
        Double latMin = minOrNull;
        Double lonMax = maxOrNull2;
        Double lonMin = minOrNull2;
        if (latMax == null || latMin == null || lonMax == null || lonMin == null) {
            ExceptionUtils.throwNoSuchElement();
            return;
        }
        double latRange = latMax.doubleValue() - latMin.doubleValue();
        double lonRange = lonMax.doubleValue() - lonMin.doubleValue();
        // If every trail point shares one latitude or one longitude, the method returns here
        // before drawing, because a zero range cannot set the scale.
        if (latRange == 0.0d) {
            return;
        }
        if (lonRange == 0.0d) {
            return;
        }
        // Keeps a tenth of each dimension as a margin on every side: a 500 px wide view gets a 400
        // px drawing box starting at x = 50.
        float paddingFactor = 0.1f;
        float widgetWidth = getWidth() * (1.0f - (2 * paddingFactor));
        float widgetHeight = getHeight() * (1.0f - (2 * paddingFactor));
        double scaleX = widgetWidth / lonRange;
        double scaleY = widgetHeight / latRange;
        double scale = Math.min(scaleX, scaleY);
        // Each offset is the margin plus half of the leftover space in the box. For a 500 by 300
        // view, the box is 400 by 240. If the trail spans 400 by 160 px after scaling, offsetX is
        // 50 + 0 = 50 and offsetY is 30 + 40 = 70.
        double offsetX = (getWidth() * paddingFactor) + ((widgetWidth - (lonRange * scale)) / 2.0d);
        double offsetY = (getHeight() * paddingFactor) + ((widgetHeight - (latRange * scale)) / 2.0d);
        List<PointF> trail = new ArrayList<>(IterablesKt.collectionSizeOrDefault(it, 10));
        for (Pair<Double, Double> point : it) {
            double lat = ((Number) point.component1()).doubleValue();
            double lon = ((Number) point.component2()).doubleValue();
            // x counts from lonMin, so larger longitudes land further right. y counts from latMax,
            // so larger latitudes land higher.
            float px = (float) (offsetX + ((lon - lonMin.doubleValue()) * scale));
            float py = (float) (offsetY + ((latMax.doubleValue() - lat) * scale));
            trail.add(new PointF(px, py));
        }
        // Polyline from the oldest window point to the selected one, in list order.
        Path path = new Path();
        path.moveTo(trail.get(0).x, trail.get(0).y);
        int size = trail.size();
        for (int i = 1; i < size; i++) {
            path.lineTo(trail.get(i).x, trail.get(i).y);
        }
        canvas.drawPath(path, this.routePaint);
        if (trail.size() < 2) {
            return;
        }
        // The arrow sits on the selected point, pointing along the final segment from the previous
        // point.
        drawArrow(canvas, trail.get(trail.size() - 2), (PointF) CollectionExtensions.last(trail));
    }

    /**
     * Re-projects the whole track once the view gets a size, because setGpsPoints skips projection
     * while the width or height is zero.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.gpsPoints.size() >= 2) {
            computeScreenPoints();
        }
    }

    /**
     * Stores the given list itself rather than a copy, and resets a selection that no longer fits.
     * For two or more points it computes bounds, and projects them if the view already has a size;
     * otherwise onSizeChanged does the projection later. A redraw is requested in every case.
     */
    public final void setGpsPoints(@NotNull List<Pair<Double, Double>> points) {
        this.gpsPoints = points;
        if (this.selectedIndex >= points.size()) {
            this.selectedIndex = 0;
        }
        if (points.size() >= 2) {
            computeBounds();
            if (getWidth() > 0 && getHeight() > 0) {
                computeScreenPoints();
            }
        }
        invalidate();
    }
}
