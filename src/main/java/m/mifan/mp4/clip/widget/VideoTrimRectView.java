/*
 * Draws an adjustable trim window over a horizontal strip and turns drags into trim, seek and
 * playback-line events. The cursor fractions cursorLeftX and cursorRightX (0 to 1 of the view
 * width) are the source state. onDraw turns them into the pixel edges mX1 and mX2, which
 * setProgress, the hit tests and onScroll then read, so those methods see positions as of the last
 * draw. Touches pass through dispatchTouchEvent, which reports times in seconds, and then a
 * GestureDetector whose onDown picks what is held and whose onScroll moves it. setMaxTrimInSecond
 * should precede setVideoDuration.
 */
package m.mifan.mp4.clip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DisplayUtils;
import androidx.annotation.RequiresApi;

public class VideoTrimRectView extends View implements GestureDetector.OnGestureListener {

    /**
     * Receives the window edges in seconds (cursor fraction times duration, capped at the
     * duration) and which handle drag produced them. ignoreUpdate is true for any event other than
     * down or move, and for the call made by setVideoDuration.
     */
    public interface onTrimPositionListener {
        /**
         * start and end position callback
         *
         * @param start the trim start position.
         * @param end   the trim end position.
         */
        void onTrimPositionUpdated(float start, float end, boolean isCursorLeftTriggeredScroll, boolean isCursorRightTriggeredScroll, boolean ignoreUpdate);
    }

    private VideoTrimView.OnLineSeekListener mOnLineSeekListener;
    private GestureDetector gestureDetector;

    public void setOnLineSeekListener(VideoTrimView.OnLineSeekListener onLineSeekListener) {
        mOnLineSeekListener = onLineSeekListener;
    }


    private Paint mOvlPaint;
    private Paint mRectPaint;
    private Paint mCentenLinePaint;
    private Paint mSeekBarPaint;
    private Paint mThumbPaint;

    /**
     * Shortest allowed window in seconds: 15 when trimming is enabled, else 1. It only takes
     * effect once setVideoDuration or setMaxTrimInSecond turns it into minBetweenCursorInPercent.
     */
    private float minTrimInSecond = 1;
    /**
     * Longest allowed window in seconds; any negative value turns off the upper clamp in every
     * clamping path.
     */
    private int maxTrimInSecond = -1;
    private float mVideoDuration;
    /**
     * Minimum window as a fraction of the duration, used by setTrimRectPositionWithLen and
     * getTrimRectPoint; handle drags use blockWidth instead.
     */
    private float minBetweenCursorInPercent = 1 / 1f;
    /**
     * Window edges as fractions of the view width, with left kept below right; reset restores 0
     * and 1.
     */
    private float cursorLeftX = 0;
    private float cursorRightX = 1;
    private float cursorMidX = 0;

    private int centenWidth = 5;
    private int centenPointRadius = 10;
    private int rectStorkWidth = 2;
    /**
     * Pixel edges of the window, rewritten from the cursor fractions on every onDraw.
     */
    private int mX1;
    private int mX2;
    /**
     * Pixel x of the playback line; zero hides it, because onDraw draws the line only when it is
     * positive.
     */
    private int mX3;

    /**
     * Set in onDown for the whole gesture; when both handles are within reach, onScroll moves only
     * the left one.
     */
    private boolean isCursorLeftTriggeredScroll;
    private boolean isCursorRightTriggeredScroll;
    private boolean mIsCursorCentenTouch;

    private onTrimPositionListener onTrimPositionListener;
    private int thumbHeight = 20;
    private boolean trimEnable = false;
    /**
     * Cleared while a handle is dragged so setProgress leaves the line alone, and set again on any
     * ACTION_UP.
     */
    private boolean progressEnable = true;

    /**
     * Changes only the minimum length; the clamping fraction keeps its old value until
     * setVideoDuration or setMaxTrimInSecond runs.
     */
    public void setTrimEnable(boolean trimEnable) {
        this.trimEnable = trimEnable;
        minTrimInSecond = trimEnable ? 15f : 1;
    }

    /**
     * Written by onDraw: rectX is the left pixel edge of the area between the handles and rectR is
     * that area's width, read through VideoTrimView.getRectX and getRectR.
     */
    public float rectX = 0;
    public float rectR = 0;

    private SeekChangeEvent mSeekChangeEvent;

    public interface SeekChangeEvent {
        void onStartSeek(float position);

        void onEndSeek(float position);

        void onEndSeekFinish();

        void onSeek();
    }

    public void setSeekChangeEvent(SeekChangeEvent mSeekChangeEvent) {
        this.mSeekChangeEvent = mSeekChangeEvent;
    }

    public VideoTrimRectView(Context context) {
        super(context);
        init();
    }

    public VideoTrimRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTrimRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float thumbSize = 5;
    private int thumbColor = Color.WHITE;

    private void init() {
        minTrimInSecond = trimEnable ? 15f : 1;
        thumbSize = DisplayUtils.dpToPx(this, thumbSize);
        cornerRadius = DisplayUtils.dpToPx(this, cornerRadius);
        rectStorkWidth = DisplayUtils.dpToPxInt(this, rectStorkWidth);
        centenWidth = DisplayUtils.dpToPxInt(this, centenWidth);
        centenPointRadius = DisplayUtils.dpToPxInt(this, centenPointRadius);
        thumbHeight = DisplayUtils.dpToPxInt(this, thumbHeight);
        gestureDetector = new GestureDetector(getContext(), this);
        mRectPaint = new Paint();
        mCentenLinePaint = new Paint();
        mOvlPaint = new Paint();
        mSeekBarPaint = new Paint();
        mThumbPaint = new Paint();
        mThumbPaint.setStrokeWidth(DisplayUtils.dpToPxInt(this, 3));
        mThumbPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setAntiAlias(true);
        mSeekBarPaint.setColor(Color.parseColor("#379AE5"));
        mOvlPaint.setColor(Color.parseColor("#70ffffff"));
        mCentenLinePaint.setColor(Color.parseColor("#379AE5"));
        mCentenLinePaint.setAntiAlias(true);
        mRectPaint.setColor(Color.parseColor("#379AE5"));
        mRectPaint.setStrokeWidth(rectStorkWidth);
        mRectPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns a width by height rect centred in rect. For example, a 10-wide rect from 100 to 110
     * with width 4 gives left 100 + (10 - 4) / 2 = 103 and right 107; integer division rounds odd
     * gaps down.
     */
    private Rect centerRect(Rect rect, int width, int height) {
        int left = (rect.width() - width) / 2;
        int top = (rect.height() - height) / 2;
        left += rect.left;
        top += rect.top;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Draws a chevron from the top and bottom centre to the vertical middle of one side, the left
     * side when direction is true, so the left handle points left and the right handle points
     * right.
     */
    private void drawArrow(Canvas canvas, Rect rect, boolean direction) {
        int x = direction ? rect.left : rect.right;
        canvas.drawLine(rect.left + rect.width() / 2f, rect.top, x, rect.top + rect.height() / 2f, mThumbPaint);
        canvas.drawLine(rect.left + rect.width() / 2f, rect.bottom, x, rect.top + rect.height() / 2f, mThumbPaint);
    }

    /**
     * Places the playback line at a 0 to 1 fraction of the width, kept between the last drawn
     * edges. With width 1000, mX1 100, mX2 900 and a 15 px line, 0.5 gives min(885, max(100, 500)
     * + 15) = 515. Ignored while a handle is dragged.
     */
    public void setProgress(float progress) {
        if (progressEnable) {
            mX3 = Math.min(mX2 - centenWidth, Math.max(mX1, (int) (progress * getWidth())) + centenWidth);
            invalidate();
        }
    }


    /**
     * Draws the trim rectangle, the dimmed areas outside it, the two drag handles and the playback thumb.
     *
     * @param canvas The canvas to draw on.
     */
    @Override
    @SuppressLint("DrawAllocation")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) return;
        // Recomputed on each draw so the pixel edges follow the current width; other methods read
        // these cached values.
        mX1 = Math.round(cursorLeftX * getWidth());
        mX2 = Math.round(cursorRightX * getWidth());
        // Insetting by half the stroke width keeps the outline stroke inside the window edges.
        int strokeW = rectStorkWidth / 2;
        if (mX3 > 0) {
            canvas.drawRect(mX3, 0f, mX3 + centenWidth, getHeight(), mCentenLinePaint);
        }
        canvas.drawRect(mX1 + strokeW, strokeW, mX2 - strokeW, getHeight() - strokeW, mRectPaint);
        // Dims the strips outside the window, leaving a centenPointRadius margin at both outer
        // ends of the view.
        canvas.drawRect(centenPointRadius, 0f, mX1, getHeight(), mOvlPaint);
        canvas.drawRect(mX2, 0f, getWidth() - centenPointRadius, getHeight(), mOvlPaint);
        rectX = mX1 + centenPointRadius;
        rectR = (mX2 - centenPointRadius) - (mX1 + centenPointRadius);
        // Filled handles centenPointRadius wide sit just inside each window edge, and the arrows
        // are drawn centred within them.
        canvas.drawRect(mX1, 0f, mX1 + centenPointRadius, getHeight(), mSeekBarPaint);
        canvas.drawRect(mX2 - centenPointRadius, 0f, mX2, getHeight(), mSeekBarPaint);

        Rect rectL = this.centerRect(new Rect(mX1, 0, mX1 + centenPointRadius, getHeight()), centenWidth, thumbHeight);
        Rect rectR = this.centerRect(new Rect(mX2 - centenPointRadius, 0, mX2, getHeight()), centenWidth, thumbHeight);
        mThumbPaint.setColor(Color.BLACK);
        drawArrow(canvas, rectL, true);
        drawArrow(canvas, rectR, false);

        // Thumb travel is the inner width minus the thumb size, so progress 0 to maxLength (100)
        // runs it between the handles' inner edges. With mX1 100, mX2 900, radius 30 and thumb 15,
        // max is 725, and progress 40 puts the thumb at 130 + 0.4 * 725 = 420.
        float max = mX2 - centenPointRadius - (mX1 + centenPointRadius) - thumbSize;
        float progress = mX1 + centenPointRadius + this.progress / maxLength * max;
        mThumbPaint.setColor(thumbColor);
        canvas.drawRoundRect(progress, 0, progress + thumbSize, getHeight(), cornerRadius, cornerRadius, mThumbPaint);
    }

    private float cornerRadius = 5;
    private float maxLength = 100;
    private float progress = 0f;

    /**
     * Stores min as a percentage of part for the thumb drawn by onDraw; for example, min 30 and
     * part 120 give 25.
     */
    public void updateProgress(long min, long part) {
        this.progress = (float) ((min * 100f) / part);
        System.out.println("=========progress:" + this.progress);
        invalidate();
    }

    public float getCursorLeftX() {
        return cursorLeftX * getWidth();
    }

    public float getCursorRightX() {
        return cursorRightX * getWidth();
    }

    /**
     * Applies the same clamping as setTrimRectPositionWithLen to a start and length in seconds,
     * but returns the pixel x of both edges and leaves the cursors as they are. With duration 60,
     * no maximum and a 1/60 minimum, min 10 and part 20 give 1/6 and 1/2 of the width.
     */
    public PointF getTrimRectPoint(float min, float part) {
        float toPercent = (min + part) / mVideoDuration;
        float fromPercent = min / mVideoDuration;
        float start = Math.max(Math.min(fromPercent, toPercent - minBetweenCursorInPercent), 0);
        if (maxTrimInSecond >= 0) {
            start = Math.max(start, toPercent - maxTrimInSecond / mVideoDuration);
        }
        float end = Math.min(Math.max(toPercent, start + minBetweenCursorInPercent), 1);
        if (maxTrimInSecond >= 0) {
            end = Math.min(end, start + maxTrimInSecond / mVideoDuration);
        }
        return new PointF(start * getWidth(), end * getWidth());

    }

    /**
     * Hit slops are raw pixels, not dp: 20 either side of the line and 50 either side of each
     * handle edge.
     */
    private boolean isCursorCentenTouch(float eventX) {
        return eventX > mX3 - 20 && eventX < (mX3 + centenWidth + 20);
    }

    private boolean isCursorLeftTouch(float eventX) {
        return Math.abs((float) eventX - (float) mX1) <= 50;
    }

    private boolean isCursorRightTouch(float eventX) {
        return Math.abs((float) eventX - (float) mX2) <= 50;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any ACTION_UP re-enables setProgress and, after a handle drag, tells the seek listener
        // that the drag is over.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            progressEnable = true;
            if (mSeekChangeEvent != null && (isCursorLeftTriggeredScroll || isCursorRightTriggeredScroll)) {
                mSeekChangeEvent.onEndSeekFinish();
            }
        }
        // Reports the released line position in whole seconds: mX3 as a fraction of the width
        // times the duration, capped at the duration. With width 1000, mX3 400 and a 60 s video
        // this is 24.
        if (mIsCursorCentenTouch && event.getAction() == MotionEvent.ACTION_UP) {
            mIsCursorCentenTouch = false;
            float toPercent = (mX3 * 1.0f) / getWidth();
            float cursorValue = Math.min(mVideoDuration, toPercent * mVideoDuration);
            if (mOnLineSeekListener != null)
                mOnLineSeekListener.onLineSeek(false, Math.round(cursorValue));
        }
        // Runs for every event before the gesture detector, so the flags and cursors are those
        // left by earlier events; UP and CANCEL arrive with ignoreUpdate true.
        if (onTrimPositionListener != null) {
            onTrimPositionListener
                    .onTrimPositionUpdated(Math.min(mVideoDuration, cursorLeftX * mVideoDuration), Math.min(mVideoDuration, cursorRightX * mVideoDuration), isCursorLeftTriggeredScroll, isCursorRightTriggeredScroll, event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE);
        }
        // When onDown returns false, the detector does not consume the down, so it falls back to
        // the default View dispatch.
        if (gestureDetector.onTouchEvent(event))
            return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Decides once per gesture what the finger holds; the flags stay set until the next down.
        isCursorLeftTriggeredScroll = isCursorLeftTouch(e.getX());
        isCursorRightTriggeredScroll = isCursorRightTouch(e.getX());
        mIsCursorCentenTouch = isCursorCentenTouch(e.getX());
        // Grabbing a handle hides the playback line and blocks setProgress until the finger lifts.
        if (isCursorLeftTriggeredScroll || isCursorRightTriggeredScroll) {
            progressEnable = false;
            mX3 = 0;
        }
        if (mIsCursorCentenTouch) {
            float toPercent = (mX3 * 1.0f) / getWidth();
            float cursorValue = Math.min(mVideoDuration, toPercent * mVideoDuration);
            if (mOnLineSeekListener != null)
                mOnLineSeekListener.onLineSeek(true, Math.round(cursorValue));
        }
        if(mSeekChangeEvent!=null &&(isCursorLeftTriggeredScroll || isCursorRightTriggeredScroll))
            mSeekChangeEvent.onSeek();
        // Returning true only on a hit lets the detector claim the gesture; any other touch is
        // left to the default handling.
        return isCursorLeftTriggeredScroll || isCursorRightTriggeredScroll || mIsCursorCentenTouch;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    private float blockWidth = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Minimum handle gap for drags, two handle widths as a fraction of the width. It is cached
        // on the first scroll, so it keeps the width measured at that time.
        if (blockWidth == 0) {
            blockWidth = ((centenPointRadius * 1.0f) / (getWidth())) * 2;
        }
        // distanceX is the previous x minus the current x, so subtracting it moves the cursor with
        // the finger; a 50 px drag right on a 1000 px view adds 0.05.
        if (isCursorLeftTriggeredScroll) {
            cursorLeftX -= distanceX / getWidth();
            cursorLeftX = Math.max(Math.min(cursorLeftX, cursorRightX - blockWidth), 0);
            if (maxTrimInSecond >= 0) {
                cursorLeftX = Math.max(cursorLeftX, cursorRightX - maxTrimInSecond / mVideoDuration);
            }

            // The left flag is set inside this branch, so only onStartSeek fires. Its location is
            // mX1 from the last draw divided by the width minus both handle widths.
            if(mSeekChangeEvent!=null)
            {
                if(isCursorLeftTriggeredScroll)
                {
                    float location = (mX1 * 1.0f) /(getWidth() - centenPointRadius * 2f);
                    mSeekChangeEvent.onStartSeek(location);
                }
                else if(isCursorRightTriggeredScroll)
                {
                    float location = ((mX2 - centenPointRadius*2) * 1.0f) /(getWidth() - centenPointRadius * 2f);
                    mSeekChangeEvent.onEndSeek(location);
                }

            }
            invalidate();
            return true;
        }
        // Reached only when the left flag is false, because the left branch returns, so the block
        // below always calls onEndSeek.
        if (isCursorRightTriggeredScroll) {
            cursorRightX -= distanceX / getWidth();
            cursorRightX = Math.min(Math.max(cursorRightX, cursorLeftX + blockWidth), 1);
            if (maxTrimInSecond >= 0) {
                cursorRightX = Math.min(cursorRightX, cursorLeftX + maxTrimInSecond / mVideoDuration);
            }
            if(mSeekChangeEvent!=null)
            {
                if(isCursorLeftTriggeredScroll)
                {
                    float location = (mX1 * 1.0f) /(getWidth() - centenPointRadius * 2f);
                    mSeekChangeEvent.onStartSeek(location);
                }
                else if(isCursorRightTriggeredScroll)
                {
                    float location = ((mX2 - centenPointRadius*2) * 1.0f) /(getWidth() - centenPointRadius * 2f);
                    mSeekChangeEvent.onEndSeek(location);
                }

            }
            invalidate();
            return true;
        }
        if (mIsCursorCentenTouch) {
            cursorMidX -= (distanceX / getWidth());

            // The line follows the finger, clamped to the window: x is raised to mX1, shifted
            // right by the line width, then capped at mX2 minus the line width.
            mX3 = Math.min(mX2 - centenWidth, Math.max(mX1, (int) e2.getX()) + centenWidth);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Restores the full window and hides the line; the minimum and maximum settings are kept.
     */
    public void reset() {
        cursorLeftX = 0;
        cursorRightX = 1;
        mX3 = 0;
        invalidate();
    }

    /**
     * Uses minTrimInSecond over the maximum as the minimum fraction until setVideoDuration
     * replaces it with minTrimInSecond over the duration. Call this first so that the duration
     * setter can centre a capped window.
     */
    public void setMaxTrimInSecond(int maxTrimInSecond) {
        this.maxTrimInSecond = maxTrimInSecond;
        minBetweenCursorInPercent = minTrimInSecond / maxTrimInSecond;
    }

    /**
     * Converts milliseconds to seconds. When a maximum is set and is shorter than the video, it
     * centres a window of maximum length: 60000 ms with a 30 s cap gives gap round(15) = 15, so
     * the window spans 15 to 45 s, fractions 0.25 to 0.75.
     */
    public void setVideoDuration(long duration) {
        mVideoDuration = duration / 1000f;
        if (maxTrimInSecond >= 0 && mVideoDuration > maxTrimInSecond) {
            float gap = Math.round((mVideoDuration - maxTrimInSecond) / 2f);
            setTrimRectPositionWithLen(gap, maxTrimInSecond);
        }
        // Set after the centring, so that call clamps with the previous minimum fraction.
        minBetweenCursorInPercent = minTrimInSecond / mVideoDuration;
        if (onTrimPositionListener != null) {
            onTrimPositionListener
                    .onTrimPositionUpdated(Math.min(mVideoDuration, cursorLeftX * mVideoDuration), Math.min(mVideoDuration, cursorRightX * mVideoDuration), isCursorLeftTriggeredScroll, isCursorRightTriggeredScroll, true);

        }
    }

    /**
     * Converts a start and length in seconds to cursor fractions. It clamps left against right
     * minus the minimum, at 0 and to the maximum length, then clamps right the same way against
     * the new left and 1. It divides by the duration, so setVideoDuration must run first.
     */
    public void setTrimRectPositionWithLen(float min, float part) {
        cursorLeftX = min / mVideoDuration;
        cursorRightX = (min + part) / mVideoDuration;
        cursorLeftX = Math.max(Math.min(cursorLeftX, cursorRightX - minBetweenCursorInPercent), 0);
        if (maxTrimInSecond >= 0) {
            cursorLeftX = Math.max(cursorLeftX, cursorRightX - maxTrimInSecond / mVideoDuration);
        }
        cursorRightX = Math.min(Math.max(cursorRightX, cursorLeftX + minBetweenCursorInPercent), 1);
        if (maxTrimInSecond >= 0) {
            cursorRightX = Math.min(cursorRightX, cursorLeftX + maxTrimInSecond / mVideoDuration);
        }
        invalidate();
    }

    public void setOnTrimPositionListener(onTrimPositionListener listener) {
        this.onTrimPositionListener = listener;
    }
}
