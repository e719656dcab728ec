/*
 * Composes a transparent ARGB overlay the size of the frame, painting a speedometer dial at the
 * bottom right, a GPS track inside a ring at the bottom left, and a coordinate line near the top,
 * all into one shared bitmap through one shared canvas. Callers store a fix with updateFromGpsInfo
 * or the setters, then call drawOverlays or saveWatermark, which draws first and then writes a
 * PNG. Each overlay region is cleared to transparent before its new image is drawn, so earlier
 * pixels do not show through. The dial is skipped when the speed equals the last drawn value,
 * while the track and text are redrawn on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import cn.renvofen.gpsmap.core.SpeedUnit;

import com.solnevo.camera.gpsparser.GpsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

import m.mifan.mp4.clip.R;

/* compiled from: WaterMarkBuilder.kt */
@SourceDebugExtension({"SMAP\nWaterMarkBuilder.kt\nKotlin\n*S Kotlin\n*F\n+ 1 WaterMarkBuilder.kt\nm/mifan/mp4/clip/ui/WaterMarkBuilder\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,307:1\n1563#2:308\n1634#2,3:309\n*S KotlinDebug\n*F\n+ 1 WaterMarkBuilder.kt\nm/mifan/mp4/clip/ui/WaterMarkBuilder\n*L\n178#1:308\n178#1:309,3\n*E\n"})
public final class WatermarkBuilder {

    // Source of resources, display metrics for sp conversion, and the external cache directory
    // used by saveWatermark.
    @NotNull
    public final Context context;

    public final int width;

    // Besides the frame height, height / 3 sets the track bitmap side and the bound each overlay
    // is scaled to fit.
    public final int height;

    // The three show flags select which blocks drawOverlays runs; each is read on every call.
    public final boolean showCompass;

    public final boolean showSpeed;

    public final boolean showCoordinates;

    // The whole list is converted to longitude-latitude pairs and handed to the track renderer on
    // every compass render.
    @NotNull
    public final java.util.List<GpsInfo> gpsInfos;

    // Target unit for speed conversion in updateFromGpsInfo, and the label printed under the dial.
    @NotNull
    public final SpeedUnit speedUnit;

    // Shared by every text and bitmap draw; callers reset its text size before drawing text
    // because the render methods change it.
    @NotNull
    public final Paint textPaint;

    @NotNull
    public final Paint ringPaint;

    // Empty until a fix arrives; renderCompass parses both strings only when both are non-empty,
    // so any other value must parse as a double.
    @NotNull
    public java.lang.String longitude;

    @NotNull
    public java.lang.String latitude;

    public float angle;

    // Whole number in speedUnit; drives both the dial rotation and the printed number.
    public int speed;

    public final float initialOffset;

    // Degrees added to the dial rotation, so speed 0 starts the dial at 270.
    public final float angleOffset;

    // Degrees added to the needle's own rotation, 55 more than angleOffset.
    public final float secondAngleOffset;

    // The output frame; getBitmap and saveWatermark expose it directly.
    @NotNull
    public android.graphics.Bitmap bitmap;

    @NotNull
    public final Canvas canvas;

    // Square template holding the track circle shape; it is copied on each compass render so the
    // template stays unchanged.
    @NotNull
    public android.graphics.Bitmap trackBitmap;

    @NotNull
    public android.graphics.Bitmap compassPointerBitmap;

    @NotNull
    public android.graphics.Bitmap speedometerBitmap;

    @NotNull
    public android.graphics.Bitmap angleArrowBitmap;

    // Starts at -1 so the first drawOverlays paints the dial unless speed is also -1.
    public int lastSpeed;

    public float lastAngle;

    // Pixel padding added around the dial and kept from the frame edges.
    public int margin;

    public WatermarkBuilder(@NotNull Context context, int width, int height, boolean showCompass, boolean showSpeed, boolean showCoordinates, @NotNull java.util.List<GpsInfo> gpsInfos, @NotNull SpeedUnit speedUnit) {
        super();
        this.context = context;
        this.width = width;
        this.height = height;
        this.showCompass = showCompass;
        this.showSpeed = showSpeed;
        this.showCoordinates = showCoordinates;
        this.gpsInfos = gpsInfos;
        this.speedUnit = speedUnit;
        Paint textPaint = new Paint();
        textPaint.setColor(android.graphics.Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        this.textPaint = textPaint;
        Paint ringPaint = new Paint();
        ringPaint.setColor(android.graphics.Color.parseColor("#0E84E2"));
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setAntiAlias(true);
        this.ringPaint = ringPaint;
        this.longitude = "";
        this.latitude = "";
        this.initialOffset = 62.0F;
        this.angleOffset = 270.0F;
        this.secondAngleOffset = 325.0F;
        android.graphics.Bitmap createdBitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        this.bitmap = createdBitmap;
        this.canvas = new Canvas(this.bitmap);
        Drawable trackDrawable = ResourceDrawables.getDrawable(context, R.drawable.shape_track_circle);
        // The drawable resource must be a GradientDrawable, otherwise this cast throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) trackDrawable;
        // For a 1080-pixel frame the track template is 360 by 360; width and height must be
        // positive for createBitmap.
        android.graphics.Bitmap createdTrackBitmap = android.graphics.Bitmap.createBitmap(height / 3, height / 3, android.graphics.Bitmap.Config.ARGB_8888);
        this.trackBitmap = createdTrackBitmap;
        Canvas trackCanvas = new Canvas(this.trackBitmap);
        drawable.setBounds(0, 0, trackCanvas.getWidth(), trackCanvas.getHeight());
        drawable.draw(trackCanvas);
        android.graphics.Bitmap pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_compass_pointer);
        this.compassPointerBitmap = pointerBitmap;
        android.graphics.Bitmap dialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_speedometer_numerical);
        this.speedometerBitmap = dialBitmap;
        android.graphics.Bitmap arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_angle_arrow);
        this.angleArrowBitmap = arrowBitmap;
        this.lastSpeed = -1;
        this.lastAngle = -1.0F;
        this.margin = 45;
    }

    // At a scaled density of 3, 16 sp gives 48 pixels.
    public final float spToPx(float value) {
        // In sp, so text sizes follow the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, this.context.getResources().getDisplayMetrics());
    }

    // Builds a new bitmap each call: the dial centered with margin pixels of extra room, the unit
    // label, a needle rotated by speed, and the speed number on a filled disk at the center.
    public final android.graphics.Bitmap renderSpeedometer() {
        android.graphics.Bitmap original = this.speedometerBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(original.getWidth() + this.margin, original.getHeight() + this.margin, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas speedCanvas = new Canvas(result);
        // With margin 45 the dial's top-left corner lands 22.5 pixels in from each edge of the
        // result.
        speedCanvas.drawBitmap(original, result.getWidth() / 2.0F - original.getWidth() / 2.0F, result.getHeight() / 2.0F - original.getHeight() / 2.0F, this.textPaint);
        int arrowWidth = this.angleArrowBitmap.getWidth();
        this.textPaint.setTextSize(spToPx(16.0F));
        speedCanvas.drawText(this.speedUnit.getLabel(), result.getWidth() / 2.0F, (float) result.getHeight() - this.margin, this.textPaint);
        speedCanvas.save();
        float radius = result.getWidth() / 2.0F;
        int currentSpeed = this.speed;
        // Integer step of the dial, shifted by the dial's start angle
        float dialAngle = currentSpeed * 45 / 40 + this.angleOffset;
        // Speed 40 gives 45 + 270 = 315 for the dial and 45 + 325 = 370, wrapped to 10, for the
        // needle; speed 39 gives 1755 / 40 = 43 because the division is integer.
        float arrowRotation = currentSpeed * 45 / 40 + this.secondAngleOffset;
        // Only one 360 is subtracted, so an angle of exactly 360 is kept as is; speed 80 gives a
        // dial angle of 360.
        if (dialAngle > 360.0F) {
            dialAngle -= 360.0F;
        }
        if (arrowRotation > 360.0F) {
            arrowRotation -= 360.0F;
        }
        double radians = 3.14F * dialAngle / 180.0F;
        String message = "editVideo  r=" + radius + "  lineX=" + ((float) Math.cos(radians) * radius + radius) + " lineY="
                + ((float) Math.sin(radians) * radius + radius) + "  row=" + dialAngle + "  rotate=" + arrowRotation;
        System.out.println((Object) message);
        speedCanvas.rotate(dialAngle, radius, radius);
        Matrix matrix = new Matrix();
        int halfArrowWidth = this.angleArrowBitmap.getWidth() / 2;
        int halfArrowHeight = this.angleArrowBitmap.getHeight() / 2;
        float dx = halfArrowWidth;
        float dy = halfArrowHeight;
        // Moves the needle's center to the origin so postRotate spins it about its own center,
        // then places that center at (dx + 90, dy + 90) with margin 45 in the rotated canvas.
        matrix.postTranslate(-dx, -dy);
        matrix.postRotate(arrowRotation);
        matrix.postTranslate(dx + 45.0F + this.margin, dy + 45.0F + this.margin);
        speedCanvas.drawBitmap(this.angleArrowBitmap, matrix, this.textPaint);
        speedCanvas.save();
        speedCanvas.restore();
        // Undoes the dial rotation so the disk and number are upright, then moves the origin to
        // the center so both are drawn at (0, 0).
        speedCanvas.rotate(-dialAngle, radius, radius);
        speedCanvas.translate(radius, radius);
        speedCanvas.drawCircle(0.0F, 0.0F, radius / 2.0F - 35.0F, this.ringPaint);
        Rect bounds = new Rect();
        this.textPaint.setTextSize(spToPx(16.0F));
        this.textPaint.getTextBounds(String.valueOf(this.speed), 0, String.valueOf(this.speed).length(), bounds);
        int width = bounds.width();
        int height = bounds.height();
        // Baseline at half the glyph height centers the digits vertically on the disk.
        speedCanvas.drawText(String.valueOf(this.speed), 0.0F, height / 2.0F, this.textPaint);
        return result;
    }

    // Copies the track template, writes N at the top center with its baseline at the glyph height
    // so it touches the top edge, then has the track renderer draw the points into the copy.
    public final android.graphics.Bitmap renderCompass() {
        android.graphics.Bitmap original = this.trackBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        Canvas compassCanvas = new Canvas(original);
        float centerX = this.trackBitmap.getWidth() / 2.0F;
        int trackHeight = this.trackBitmap.getHeight();
        compassCanvas.save();
        Rect bounds = new Rect();
        this.textPaint.setTextSize(spToPx(16.0F));
        this.textPaint.getTextBounds("N", 0, 1, bounds);
        int northWidth = bounds.width();
        compassCanvas.drawText("N", centerX, bounds.height(), this.textPaint);
        TrackRenderer renderer = TrackRenderer.INSTANCE;
        java.lang.Iterable<GpsInfo> infos = this.gpsInfos;
        // Pre-sized from the list size so adding the pairs does not grow the list.
        ArrayList points = new ArrayList(IterablesKt.collectionSizeOrDefault(infos, 10));
        for (GpsInfo gps : infos) {
            points.add(TuplesKt.to(gps.getLongitude(), gps.getLatitude()));
        }
        renderer.setPoints(points);
        if (this.longitude.length() > 0 && this.latitude.length() > 0) {
            // Throws NumberFormatException if a setter stored text that is not a number.
            TrackRenderer.INSTANCE.setCurrentPoint(TuplesKt.to(Double.parseDouble(this.longitude), Double.parseDouble(this.latitude)));
        }
        TrackRenderer.INSTANCE.draw(compassCanvas, this.trackBitmap.getWidth(), this.trackBitmap.getHeight());
        return original;
    }

    // For a 1920 by 1080 frame with margin 45 and a 360-pixel scaled dial, the dial goes to (1515,
    // 675) and the compass to (45, 675).
    public final void drawOverlays() {
        if (this.showSpeed && this.speed != this.lastSpeed) {
            android.graphics.Bitmap speedometer = renderSpeedometer();
            android.graphics.Bitmap scaled = scaleBitmap(speedometer, this.height / 3, this.height / 3);
            float x = this.width - scaled.getWidth() - this.margin;
            float y = this.height - scaled.getHeight() - this.margin;
            clearRect(x, y, scaled.getWidth(), scaled.getHeight());
            this.canvas.drawBitmap(scaled, x, y, this.textPaint);
            this.lastSpeed = this.speed;
            // The scaled copy is freed once drawn into the frame.
            scaled.recycle();
        }
        if (this.showCompass) {
            android.graphics.Bitmap compass = renderCompass();
            android.graphics.Bitmap scaled = scaleBitmap(compass, this.height / 3, this.height / 3);
            float x2 = this.margin + 0.0F;
            float y2 = this.height - scaled.getHeight() - this.margin;
            clearRect(x2, y2, scaled.getWidth(), scaled.getHeight());
            this.canvas.drawBitmap(scaled, x2, y2, this.textPaint);
            this.lastAngle = this.angle;
            scaled.recycle();
        }
        if (this.showCoordinates) {
            this.textPaint.setTextSize(spToPx(14.0F));
            // Clears from the top-left corner a band 300 pixels tall and 400 pixels narrower than
            // the frame before the text is redrawn.
            clearRect(0.0F, 0.0F, this.width - 400, 300);
            // Center-aligned text, so 350 is the horizontal middle of the line, for example E
            // 116.4° N 39.9°.
            this.canvas.drawText("E " + this.longitude + "° N " + this.latitude + '°', 350.0F, 125.0F, this.textPaint);
        }
    }

    // Stores the fix without drawing; coordinates become text that renderCompass parses back, and
    // the converted speed is cut toward zero, so 59.9 becomes 59.
    public final void updateFromGpsInfo(@NotNull GpsInfo gpsInfo) {
        this.longitude = String.valueOf(gpsInfo.getLongitude());
        this.latitude = String.valueOf(gpsInfo.getLatitude());
        this.angle = gpsInfo.getAngle();
        this.speed = (int) SpeedConverter.INSTANCE.convert(gpsInfo.getSpeed(), gpsInfo.getRawSpeedUnit(), this.speedUnit);
    }

    // Uses the smaller of the two ratios so the result fits both bounds with its aspect kept; it
    // can also enlarge, so 200 by 100 into 360 by 360 scales by 1.8 to 360 by 180.
    @NotNull
    public final android.graphics.Bitmap scaleBitmap(@NotNull android.graphics.Bitmap source, int maxWidth, int maxHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        float scale = RangesKt.coerceAtMost((float) maxHeight / h, (float) maxWidth / w);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
        return scaled;
    }

    // CLEAR sets every pixel inside the clip to transparent; save and restore keep the clip from
    // limiting later draws.
    public final void clearRect(float left, float top, int width, int height) {
        this.canvas.save();
        this.canvas.clipRect(left, top, width + left, height + top);
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.canvas.restore();
    }

    // The isRecycled checks let this run more than once without error; the fields keep pointing at
    // the recycled bitmaps.
    public final void recycleBitmaps() {
        android.graphics.Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        if (!this.trackBitmap.isRecycled()) {
            this.trackBitmap.recycle();
        }
        if (!this.compassPointerBitmap.isRecycled()) {
            this.compassPointerBitmap.recycle();
        }
        if (!this.speedometerBitmap.isRecycled()) {
            this.speedometerBitmap.recycle();
        }
        if (!this.angleArrowBitmap.isRecycled()) {
            this.angleArrowBitmap.recycle();
        }
    }

    // Draws the overlays, then writes the frame as PNG under the external cache directory,
    // creating parent folders first; PNG is lossless, so the quality value 50 has no effect.
    @NotNull
    public final String saveWatermark(@NotNull String fileName) {
        try {
            drawOverlays();
            File file = new File(this.context.getExternalCacheDir(), fileName);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            java.io.FileOutputStream out = new FileOutputStream(file);
            try {
                this.bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 50, out);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    CloseableUtils.closeFinally(out, error);
                }
            }
            CloseableUtils.closeFinally(out, null);
            String absolutePath = file.getAbsolutePath();
            return absolutePath;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only satisfies the return-type check and
            // any exception reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Returns the live frame, so later draws change the pixels a caller already holds.
    @NotNull
    public final android.graphics.Bitmap getBitmap() {
        return this.bitmap;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final int getSpeed() {
        return this.speed;
    }

    @NotNull
    public final String getLatitude() {
        return this.latitude;
    }

    @NotNull
    public final String getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(@NotNull java.lang.String longitude) {
        this.longitude = longitude;
    }

    public final void setLatitude(@NotNull java.lang.String latitude) {
        this.latitude = latitude;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    // Bypasses unit conversion; the value is taken as already in speedUnit.
    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    // Mode 0 clears a dial-template-sized area at the bottom left, mode 1 a track-sized area at
    // the bottom right, mode 2 a 200-pixel band between them; other modes clear nothing, and a
    // recycled template skips the clear.
    public final void clearOverlayArea(int mode) {
        switch (mode) {
            case 0:
                if (this.speedometerBitmap.isRecycled()) {
                    return;
                }
                clearRect(0.0F, this.height - this.speedometerBitmap.getHeight(), this.speedometerBitmap.getWidth(), this.speedometerBitmap.getHeight());
                break;
            case 1:
                if (this.trackBitmap.isRecycled()) {
                    return;
                }
                clearRect(this.width - this.trackBitmap.getWidth(), this.height - this.trackBitmap.getHeight(), this.trackBitmap.getWidth(), this.trackBitmap.getHeight());
                break;
            case 2:
                if (this.speedometerBitmap.isRecycled() || this.trackBitmap.isRecycled()) {
                    return;
                }
                // With width 1920, a 405-pixel dial and a 360-pixel track, the band starts at x
                // 405 and is 1155 pixels wide.
                clearRect(this.speedometerBitmap.getWidth(), this.height - 200.0F, this.width - (this.trackBitmap.getWidth() + this.speedometerBitmap.getWidth()), 200);
                break;
        }
    }

    // Java: Kotlin synthetic constructor overload chain for default args
    public WatermarkBuilder(Context context, int w, int h, boolean showCompass, boolean showSpeed, boolean showCoords, List gpsInfos, SpeedUnit speedUnit, int mask, DefaultConstructorMarker defaultCtorMarker) {
        // Mask bits 8, 16 and 32 force the three flags to true and bit 128 replaces the unit with
        // the converter default; mask 24 sets compass and speed, leaving coordinates as passed.
        this(context, w, h, (mask & 8) != 0 ? true : showCompass, (mask & 16) != 0 ? true : showSpeed, (mask & 32) != 0 ? true : showCoords, gpsInfos, (mask & 128) != 0 ? SpeedConverter.INSTANCE.getDefaultUnit().resolve() : speedUnit);
    }

    // Kotlin synthetic method for the default file name argument
    public static String saveWatermarkWithDefaults(WatermarkBuilder instance, String fileName, int mask, Object marker) {
        // Bit 0 replaces any passed name with watermark.png.
        final boolean bl = (mask & (1 << 0)) != 0;
        if (bl) {
            fileName = "watermark.png";
        }
        return instance.saveWatermark(fileName);
    }

    // Rethrows checked exceptions without declaring them, as Kotlin does
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the generic type is erased at run time, so the original throwable is thrown
        // whatever its type, and the declared return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
