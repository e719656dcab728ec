/*
 * Draws a speedometer dial: by default a 240-degree arc of coloured major and minor ticks with
 * value labels, an inner four-colour ring, a unit caption, a needle with a tail, and the current
 * speed as three seven-segment digits. initialize builds the paint, scratch rectangles, labels and
 * colours. onMeasure then fixes the padding, radius, centre, ring box and needle lengths that
 * onDraw reads, so drawing depends on a prior measure pass. setVelocity stores an in-range speed
 * and requests a redraw, and onDraw turns that speed into a needle angle through polarToPoint and
 * into digits through drawDigit, reconfiguring one shared Paint step by step.
 */
package cn.renvofen.gpsmap.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.renvofen.gpsmap.R;

import androidx.core.content.ContextCompat;

/**
 * Angles follow Canvas conventions: degrees clockwise from the positive x axis, because screen y
 * grows downward. So the default start of 150 sits lower left, and start plus sweep, 390, sits
 * lower right.
 */
public class DashboardView5 extends View {
    // 速度表开始角度
    public int startAngle = 150;

    // 速度表扫过的角度
    public int sweepAngle = 240;

    // 速度表圆心X坐标
    public float centerX;

    // 速度表圆心Y坐标
    public float centerY;

    // 速度表半径
    public int radius;

    // 最小速度
    public int minValue = 0;

    // 最大速度
    public int maxValue = 240;

    // 大刻度数量
    public int tickCount = 12;

    // 每个大刻度有N个小刻度
    public int subTickCount = 10;

    // 统一内边距，防止速度表的内容紧贴View边缘
    public int padding;

    /**
     * Stroke width of the major ticks, 3dp; also the margin kept between the padding and the dial
     * circle when the radius and bounds are derived.
     */
    public int strokeWidth;

    /**
     * Length of a major tick measured inward from the rim: 8dp plus the stroke width. Minor ticks
     * use two thirds of it.
     */
    public int innerInset;

    /**
     * Single Paint shared by onMeasure and every drawing step; each step sets only the style,
     * width, colour, cap, alignment or text size it needs, so later steps inherit whatever earlier
     * ones left.
     */
    public Paint paint;

    /**
     * Square inside the padding and stroke margin, set in onMeasure.
     */
    public RectF bounds;

    /**
     * Box of the inner coloured ring, set in onMeasure.
     */
    public RectF arcRect;

    /**
     * One label per major tick including both ends, built once in initialize.
     */
    public String[] labels;

    // 指针长度
    public int needleLength;

    /**
     * Distance from the rim to the label anchor points: the major tick length plus 4dp, so labels
     * sit just inside the ticks.
     */
    public int textInset;

    // 指针尾部长度
    public int tailLength;

    /**
     * Scratch rectangle reused for text measurements in both onMeasure and onDraw.
     */
    public Rect textBounds;

    /**
     * Caption drawn above the hub; onDraw skips it when null or empty.
     */
    public String unitLabel = "KM/H";

    /**
     * The four dial colours in band order, used as the stops of createSweepGradient.
     */
    public int[] colors;

    // 当前车速
    public int velocity = 0;

    /**
     * Both shorter constructors delegate down to the three-argument one, so every instance runs
     * initialize once.
     */
    public DashboardView5(Context context) {
        this(context, null);
    }

    public DashboardView5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super so getContext is available for the colour lookups inside.
        initialize();
    }

    /**
     * Draws one seven-segment digit centred at centerX plus centerXOffset, starting 40dp below the
     * centre. Segments go top, upper left, upper right, middle, lower left, lower right, bottom;
     * each is dimmed to alpha 25 when number does not use it and drawn at 255 otherwise, so -1
     * renders a fully dim blank. For 7 only top, upper right and lower right are bright. A digit
     * is 14dp wide and 28dp tall, and the last alpha stays on the shared paint.
     */
    public final void drawDigit(Canvas canvas, int number, int centerXOffset) {
        int digitWidth = dpToPx(5);
        int digitHeight = dpToPx(10);
        int digitBreakSpan = dpToPx(2);

        float baseX = centerX + centerXOffset;
        float baseY = centerY + dpToPx(40);

        paint.setAlpha(number == -1 || number == 1 || number == 4 ? 25 : 255);
        canvas.drawLine(baseX - digitWidth, baseY, baseX + digitWidth, baseY, paint);

        paint.setAlpha(number == -1 || number == 1 || number == 2 || number == 3 || number == 7 ? 25 : 255);
        canvas.drawLine(baseX - digitWidth - digitBreakSpan, baseY + digitBreakSpan, baseX - digitWidth - digitBreakSpan, baseY + digitBreakSpan + digitHeight, paint);

        paint.setAlpha(number == -1 || number == 5 || number == 6 ? 25 : 255);
        canvas.drawLine(baseX + digitWidth + digitBreakSpan, baseY + digitBreakSpan, baseX + digitWidth + digitBreakSpan, baseY + digitBreakSpan + digitHeight, paint);

        paint.setAlpha(number == -1 || number == 0 || number == 1 || number == 7 ? 25 : 255);
        canvas.drawLine(baseX - digitWidth, baseY + digitBreakSpan * 2 + digitHeight, baseX + digitWidth, baseY + digitBreakSpan * 2 + digitHeight, paint);

        paint.setAlpha(number == -1 || number == 1 || number == 3 || number == 4 || number == 5 || number == 7 || number == 9 ? 25 : 255);
        canvas.drawLine(baseX - digitWidth - digitBreakSpan, baseY + digitBreakSpan * 3 + digitHeight, baseX - digitWidth - digitBreakSpan, baseY + digitBreakSpan * 3 + digitHeight * 2, paint);

        paint.setAlpha(number == -1 || number == 2 ? 25 : 255);
        canvas.drawLine(baseX + digitWidth + digitBreakSpan, baseY + digitBreakSpan * 3 + digitHeight, baseX + digitWidth + digitBreakSpan, baseY + digitBreakSpan * 3 + digitHeight * 2, paint);

        paint.setAlpha(number == -1 || number == 1 || number == 4 || number == 7 ? 25 : 255);
        canvas.drawLine(baseX - digitWidth, baseY + digitBreakSpan * 4 + digitHeight * 2, baseX + digitWidth, baseY + digitBreakSpan * 4 + digitHeight * 2, paint);
    }

    /**
     * Builds a sweep gradient around the dial centre with the four colours at the given fractions
     * of a full turn, then rotates it so the first stop sits 3 degrees before startAngle. It reads
     * centerX and centerY, so it is only meaningful after onMeasure.
     */
    public final SweepGradient createSweepGradient() {
        SweepGradient sweepGradient = new SweepGradient(
                centerX,
                centerY,
                colors,
                new float[]{0.0f, 0.1388889f, 0.25f, 0.3611111f}
        );

        Matrix matrix = new Matrix();

        // 将渐变起点旋转到起始角度前3度
        matrix.setRotate(startAngle - 3, centerX, centerY);

        sweepGradient.setLocalMatrix(matrix);

        return sweepGradient;
    }

    /**
     * 将极坐标系的半径和角度换算成相对于左上角的坐标点
     * @param length 半径长度
     * @param angle  角度
     * @return 转换结果
     */
    public float[] polarToPoint(int length, float angle) {
        // Each branch works out to centerX plus length times cos(angle) and centerY plus length
        // times sin(angle). For length 100 at 150 degrees: x is centerX minus 86.6 and y is
        // centerY plus 50, lower left of the centre. Angles of 270 or more, including values past
        // 360 such as label and needle angles up to 390 or the tail angle plus 180, fall into the
        // last branch. Its reflected terms still give the same point, so 390 lands where 30 does.
        float[] result = new float[2];

        // Math.cos()与Math.sin()入参为弧度而非角度
        double radian = Math.toRadians(angle);

        if (angle < 90) {
            // 角度小于90度时直接按余弦、正弦计算
            result[0] = (float) (centerX + length * Math.cos(radian));
            result[1] = (float) (centerY + length * Math.sin(radian));
        } else if (angle == 90) {
            // 90度时水平坐标取centerX, 垂直坐标最大
            result[0] = centerX;
            result[1] = (float) (centerY + length);
        } else if (angle > 90 && angle < 180) {
            // 角度在90到180度之间，坐标在圆心左下方
            result[0] = (float) (centerX - length * Math.cos(Math.PI - radian));
            result[1] = (float) (centerY + length * Math.sin(Math.PI - radian));
        } else if (angle == 180) {
            // 180度时水平坐标最小, 垂直坐标取centerY
            result[0] = (float) (centerX - length);
            result[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            // 角度在180到270度之间，坐标在圆心左上方
            result[0] = (float) (centerX - length * Math.cos(radian - Math.PI));
            result[1] = (float) (centerY - length * Math.sin(radian - Math.PI));
        } else if (angle == 270) {
            // 270度时水平坐标取centerX, 垂直坐标最小
            result[0] = centerX;
            result[1] = (float) (centerY - length);
        } else {
            // 其余角度，按与360度的差值计算，坐标在圆心右上方
            result[0] = (float) (centerX + length * Math.cos(2 * Math.PI - radian));
            result[1] = (float) (centerY - length * Math.sin(2 * Math.PI - radian));
        }

        return result;
    }

    public final void initialize() {
        // Order matters: innerInset needs strokeWidth, and textInset needs innerInset.
        this.strokeWidth = dpToPx(3);

        // 刻度内缩量
        this.innerInset = dpToPx(8) + this.strokeWidth;

        // 刻度和文本的内缩量
        this.textInset = this.innerInset + dpToPx(4);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);

        this.bounds = new RectF();
        this.arcRect = new RectF();
        this.textBounds = new Rect();

        // 文本列表：每个大刻度对应一个文本
        this.labels = new String[tickCount + 1];

        // The step uses integer division before multiplying: the defaults give 240 / 12 = 20, so
        // labels are 0, 20, ..., 240, and a range not divisible by tickCount truncates the step.
        // onDraw reads labels[0..tickCount], so tickCount must not grow after construction.
        for (int i = 0; i < labels.length; i++) {
            this.labels[i] = String.valueOf(minValue + (maxValue - minValue) / tickCount * i);
        }

        // 用于绘制渐变色的数组
        this.colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.color_orange),
                ContextCompat.getColor(getContext(), R.color.color_yellow),
                ContextCompat.getColor(getContext(), R.color.color_green),
                ContextCompat.getColor(getContext(), R.color.color_red)
        };
    }

    /**
     * Converts with the system display metrics rather than the view's context and truncates toward
     * zero; for example, 3dp at density 2.75 gives 8.25, returned as 8.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()
        );
    }

    /**
     * Same conversion for sp, which also applies the system font scale.
     */
    public final int spToPx(int sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                Resources.getSystem().getDisplayMetrics()
        );
    }

    public int getVelocity() {
        return velocity;
    }

    /**
     * Draws in a fixed order so later layers cover earlier ones: background, major ticks, minor
     * ticks, labels, inner ring, caption, hub and needle, then the digits. Relies on radius,
     * centre, arcRect, needleLength and tailLength from onMeasure.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画布使用纯色填充
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.color_dark));

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);

        // 刻度起始点
        double tickStartX = Math.cos(Math.toRadians(startAngle - 180));
        // Unit vector of startAngle minus 180. The tick endpoints below subtract it, scaled, from
        // padding + strokeWidth + radius, which is about the centre, landing on the startAngle
        // direction: the outer end at radius and the inner end at radius minus innerInset.
        // Defaults: cos(-30°) = 0.866 and sin(-30°) = -0.5.
        double tickStartY = Math.sin(Math.toRadians(startAngle - 180));

        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
        // save pairs with the restore after the loop so the accumulated rotations do not carry
        // into later drawing.
        canvas.save();
        // Major tick at the start angle, drawn before any rotation.
        canvas.drawLine(
                (float) (this.padding + this.strokeWidth + radius * (1 - tickStartX)),
                (float) (this.padding + this.strokeWidth + radius * (1 - tickStartY)),
                (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset) * tickStartX),
                (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset) * tickStartY),
                paint
        );

        // Degrees between major ticks: 240 / 12 = 20.
        float angle = this.sweepAngle * 1.0f / this.tickCount;

        // Each pass rotates the canvas a further 20 degrees about the centre and redraws the same
        // line, so pass i draws the tick at startAngle + 20 * (i + 1); with the first one that
        // makes 13 ticks.
        for (int i = 0; i < this.tickCount; i++) {
            // 按刻度位置调色
            if (i <= 1) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
            } else if (i > 1 && i <= 3) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
            } else if (i > 3 && i <= 5) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_green));
            } else {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_red));
            }

            canvas.rotate(angle, centerX, centerY);

            canvas.drawLine(
                    (float) (this.padding + this.strokeWidth + radius * (1 - tickStartX)),
                    (float) (this.padding + this.strokeWidth + radius * (1 - tickStartY)),
                    (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset) * tickStartX),
                    (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset) * tickStartY),
                    paint
            );
        }

        // Back to the unrotated canvas before the minor ticks start their own rotation from the
        // start angle.
        canvas.restore();

        canvas.save();

        // Minor ticks use half the stroke width and two thirds of the major tick length, since
        // their inner end is at radius minus innerInset * 2/3.
        this.paint.setStrokeWidth(this.strokeWidth / 2.0f);
        this.paint.setShader(null);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_light));
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));

        canvas.drawLine(
                (float) (this.padding + this.strokeWidth + radius * (1 - tickStartX)),
                (float) (this.padding + this.strokeWidth + radius * (1 - tickStartY)),
                (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset * 2 / 3.0f) * tickStartX),
                (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset * 2 / 3.0f) * tickStartY),
                paint
        );

        // Degrees between minor ticks: 240 / 120 = 2.
        float subAngle = this.sweepAngle * 1.0f / (this.tickCount * this.subTickCount);

        // i runs from 1 to 119, so neither end of the sweep gets a minor tick; the colour bands
        // change at i = 25, 45 and 65.
        for (int i = 1; i < tickCount * subTickCount; i++) {
            if (i < 25) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
            } else if (i >= 25 && i < 45) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
            } else if (i >= 45 && i < 65) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_green));
            } else {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_red));
            }

            // Rotation happens before the skip test so skipped positions still advance the angle:
            // i = 10 shares the major tick 20 degrees past the start and is skipped, yet i = 11
            // still lands at 22 degrees.
            canvas.rotate(subAngle, centerX, centerY);

            // 与大刻度重合的位置不画小刻度
            if (i % this.subTickCount == 0) {
                continue;
            }

            canvas.drawLine(
                    (float) (this.padding + this.strokeWidth + radius * (1 - tickStartX)),
                    (float) (this.padding + this.strokeWidth + radius * (1 - tickStartY)),
                    (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset * 2 / 3.0f) * tickStartX),
                    (float) (this.padding + this.strokeWidth + radius * 1.0f - (this.radius - this.innerInset * 2 / 3.0f) * tickStartY),
                    paint
            );
        }

        // Unrotated again so labels, ring and needle use plain coordinates.
        canvas.restore();

        // 文本相关
        this.paint.setTextSize(spToPx(10));
        this.paint.setStyle(Paint.Style.FILL);

        // 大刻度角度
        float drawAngle = this.sweepAngle * 1.0f / this.tickCount;

        // tickCount为12，绘制的标题数量要13份
        for (int i = 0; i <= this.tickCount; i++) {

            // Thresholds sit one higher than in the tick loop because label i lies where tick pass
            // i - 1 drew, so each label matches its tick's colour.
            if (i <= 2) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
            } else if (i > 2 && i <= 4) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
            } else if (i > 4 && i <= 6) {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_green));
            } else {
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_red));
            }

            // 起始角度在左下角
            // text位置使用极坐标系
            float textAngle = this.startAngle + i * drawAngle;

            // Anchor textInset inside the rim at the label's angle, startAngle + 20 * i, which
            // runs from 150 to 390 with the defaults.
            float[] points = polarToPoint(radius - this.textInset, textAngle);

            // Folds angles past 360 back, so 390 becomes 30 and the alignment test sees the
            // correct side of the dial.
            float absAngle = textAngle % 360;

            // 根据角度调整文字对齐方式
            if (absAngle > 135 && absAngle < 225) {
                // Labels on the left (135 to 225) are left-aligned and those near 0 or 360
                // right-aligned, so the text grows toward the centre: label 0 at 150 is left,
                // label 12 at 30 is right and label 6 at 270 is centred.
                this.paint.setTextAlign(Paint.Align.LEFT);
            } else if ((absAngle < 45 && absAngle >= 0) || (absAngle > 315 && absAngle <= 360)) {
                this.paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                this.paint.setTextAlign(Paint.Align.CENTER);
            }

            this.paint.getTextBounds(this.labels[i], 0, this.labels[i].length(), this.textBounds);

            // Height of this label at 10sp, used as the offset unit below; the halves use integer
            // division.
            int fontHeight = this.textBounds.height();

            // 对部分文字的位置进行微调
            if (i <= 1 || i >= this.tickCount-1) {
                // Labels nearest the two ends drop half a line and the rest a full line; label 4
                // and label tickCount - 4 are also nudged half a line right and left respectively.
                canvas.drawText(this.labels[i], points[0], points[1] + fontHeight/2, this.paint);
            } else if (i == 4) {
                canvas.drawText(this.labels[i], points[0] + fontHeight/2, points[1] + fontHeight, this.paint);
            } else {
                canvas.drawText(this.labels[i], (i == this.tickCount - 4) ? points[0] - fontHeight/2 : points[0], points[1] + fontHeight, this.paint);
            }
        }

        // The inner ring uses 8dp square-capped strokes.
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(dpToPx(8));

        // 绘制内圈彩色圆环
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange));
        // The four arcs use fixed angles, 150–200, 200–240, 240–280 and 280–390, together spanning
        // 240 degrees from 150, which matches the default start and sweep; they do not follow
        // startAngle or sweepAngle.
        canvas.drawArc(
                this.arcRect,
                150,
                50,
                false,
                this.paint
        );

        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
        canvas.drawArc(
                this.arcRect,
                200,
                40,
                false,
                this.paint
        );

        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_green));
        canvas.drawArc(
                this.arcRect,
                240,
                40,
                false,
                this.paint
        );

        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_red));
        canvas.drawArc(
                this.arcRect,
                280,
                110,
                false,
                this.paint
        );

        // Back to round caps and fill for the caption, hub and needle, with no shader.
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setShader(null);

        // 绘制单位
        if (!TextUtils.isEmpty(unitLabel)) {
            this.paint.setTextSize(spToPx(16));
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.getTextBounds(unitLabel, 0, this.unitLabel.length(), this.textBounds);
            this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_light));
            // Baseline one text height above the centre, so the caption sits above the hub.
            canvas.drawText(unitLabel, centerX, centerY - this.textBounds.height(), this.paint);
        }

        // 当前速度角度
        float currentAngle = this.startAngle + this.sweepAngle * (velocity - this.minValue) / (this.maxValue - this.minValue);

        // currentAngle above is computed in int arithmetic and truncated before becoming float;
        // with the defaults, velocity 60 gives 150 + 240 * 60 / 240 = 210 degrees, upper left.
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_light));
        // Hub radius is radius / 8 with integer division; for example, 291 gives 36, and the
        // needle stroke below is a third of that, 12.
        canvas.drawCircle(centerX, centerY, this.radius / 8, this.paint);

        this.paint.setStrokeWidth(this.radius / 8 / 3);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.color_red));

        // 画指针
        float[] point = polarToPoint(needleLength, currentAngle);
        // The needle runs from needleLength out along currentAngle back to the centre; the tail
        // points the opposite way, at currentAngle + 180, for tailLength.
        canvas.drawLine(point[0], point[1], centerX, centerY, this.paint);

        float[] pointTail = polarToPoint(tailLength, currentAngle + 180);
        canvas.drawLine(centerX, centerY, pointTail[0], pointTail[1], this.paint);

        // Digits go at -22dp, 0 and +22dp from the centre.
        int step = this.dpToPx(22);

        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.colorBoard));
        this.paint.setStrokeWidth(dpToPx(2));

        // Splits velocity into hundreds, tens and units, passing -1 for leading positions so they
        // show as dim blanks: 123 shows 1 2 3, 45 shows blank 4 5, and 7 shows blank blank 7.
        if (velocity >= 100) {
            this.drawDigit(canvas, velocity / 100, -step);
            this.drawDigit(canvas, velocity % 100 / 10, 0);
            this.drawDigit(canvas, (velocity % 100) % 10, step);

        } else {
            if (velocity >= 10) {
                this.drawDigit(canvas, -1, -step);
                this.drawDigit(canvas, velocity / 10, 0);
                this.drawDigit(canvas, velocity % 10, step);
            } else {
                this.drawDigit(canvas, -1, -step);
                this.drawDigit(canvas, -1, 0);
                this.drawDigit(canvas, velocity, step);
            }
        }
    }

    /**
     * Width comes from the spec, with 150dp as the wanted size. Height is derived, not taken from
     * the spec: the lowest arc end point plus twice the stroke width plus vertical padding, so the
     * circle below the arc ends is cut off.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 取四边内边距的最大值作为统一内边距
        this.padding = Math.max(
                Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom())
        );

        // Rewrites all four paddings to the largest one, so the getPadding calls below all return
        // this.padding.
        setPadding(this.padding, this.padding, this.padding, this.padding);

        // 默认尺寸
        int desiredSize = this.dpToPx(150);

        // 确定宽度和半径
        int width = View.resolveSize(desiredSize, widthMeasureSpec);

        // Fits the circle plus stroke inside the padded width, using integer division: width 600,
        // padding 0 and strokeWidth 9 give (600 - 18) / 2 = 291.
        radius = (width - this.padding * 2 - this.strokeWidth * 2) / 2;

        // The centre must be known before the arc end points are computed.
        this.centerX = width / 2.0f;
        this.centerY = width / 2.0f;

        float[] pointStart = polarToPoint(radius, startAngle);

        float[] pointEnd = polarToPoint(radius, startAngle + sweepAngle);

        // Continuing the example, 150 and 390 degrees both give y = 300 + 291 * 0.5 = 445.5, so
        // the height is (int) (445.5 + 18) = 463 plus padding.
        setMeasuredDimension(width, (int) Math.max(
                pointStart[1] + this.strokeWidth * 2,
                pointEnd[1] + this.strokeWidth * 2
        )  + getPaddingTop() + getPaddingBottom());

        // centerY also uses the width, so the centre is as far from the top as from the left.
        this.centerX = getMeasuredWidth() / 2.0f;
        this.centerY = getMeasuredWidth() / 2.0f;

        // The bottom uses the measured width, not the height, which keeps the box square.
        this.bounds.set(
                getPaddingLeft() + this.strokeWidth,
                getPaddingTop() + this.strokeWidth,
                getMeasuredWidth() - getPaddingRight() - this.strokeWidth,
                getMeasuredWidth() - getPaddingBottom() - this.strokeWidth
        );

        this.paint.setTextSize(spToPx(16));

        // A 16sp "0" is measured only to size the ring box, which is inset from each padded edge
        // by textInset plus that height minus 30dp; the bottom again uses the width, so the box
        // stays square and centred like the dial.
        this.paint.getTextBounds("0", 0, 1, this.textBounds);

        // 内圈圆环的绘制区域
        this.arcRect.set(
                getPaddingLeft() + this.textInset + this.textBounds.height() - this.dpToPx(30),
                getPaddingTop() + this.textInset + this.textBounds.height() - this.dpToPx(30),
                getMeasuredWidth() - getPaddingRight() - this.textInset - this.textBounds.height() + this.dpToPx(30),
                getMeasuredWidth() - getPaddingBottom() - this.textInset - this.textBounds.height() + this.dpToPx(30)
        );

        // The needle stops 30dp short of the rim; the tail is a fixed 25dp.
        this.needleLength = radius - this.dpToPx(30);

        // 指针尾部长度
        this.tailLength = this.dpToPx(25);
    }

    /**
     * Ignores repeats and values outside minValue..maxValue, leaving the old speed shown; with the
     * defaults, both 250 and -5 are dropped. Only an accepted change triggers a redraw.
     */
    public void setVelocity(int velocity) {
        if (this.velocity == velocity) {
            return;
        }

        if (velocity >= this.minValue && velocity <= this.maxValue) {
            this.velocity = velocity;

            // 在非UI线程可以调用
            postInvalidate();
        }
    }
}
