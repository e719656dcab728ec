/*
 * Draws translucent overlay rectangles keyed by id across the full height and, while dragging is
 * enabled, a vertical marker line at mX with an outline. A touch near the line drags it within the
 * view, and on release the listener gets its position as a fraction of the travel range.
 * setProgress maps a fraction back to pixels and is ignored while the line is held.
 */
package m.mifan.mp4.clip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ViewExtensions;

/**
 * 视频进度条
 */

public class VideoSeekBar extends View {
    private int _LineWidth = 10;//进度线条宽度
    private int _LineColor;//进度线条颜色
    private int _LineStorkeWidth = 3;//进度线条背景描边的宽度
    private int _LineStorkeColor;//进度线条背景描边的颜色
    private Paint mLinePaint, mLineStorkePaint;
    private float mX;
    private SparseArray<PointF> mPoints;
    private Paint mOvlPaint;
    private boolean isMoveLine;
    private boolean isLineDragEnable;
    private OnDragListener mOnDragListener;

    public VideoSeekBar(Context context) {
        super(context);
        init(context);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        _LineColor = Color.parseColor("#0963cc");
        _LineStorkeColor = Color.WHITE;
        _LineWidth = ViewExtensions.dpToPx(this, _LineWidth);
        _LineStorkeWidth = ViewExtensions.dpToPx(this, _LineStorkeWidth);
        mLinePaint = new Paint();
        mLineStorkePaint = new Paint();
        mOvlPaint = new Paint();
        mOvlPaint.setColor(Color.parseColor("#500963cc"));
        mLinePaint.setColor(_LineColor);
        mLineStorkePaint.setColor(_LineStorkeColor);

        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLineStorkePaint.setStrokeJoin(Paint.Join.ROUND);
        mLineStorkePaint.setStyle(Paint.Style.STROKE);
        mLineStorkePaint.setStrokeWidth(_LineStorkeWidth);
        setDragLineEnable(true);
    }

    /**
     * 添加到覆盖层
     */
    public void addOvlRect(int id, PointF rect) {
        if (mPoints == null) {
            mPoints = new SparseArray<>();
        }
        mPoints.put(id, rect);
    }

    /**
     * 更新矩形框的进度
     */
    public void updateOvlRect(int id, float start, float w) {
        PointF pointF = mPoints == null ? null : mPoints.get(id);
        if (pointF != null) {
            pointF.x = start;
            pointF.y = w;
            invalidate();
        }
    }

    /**
     * 删除覆盖的矩形
     */
    public void removeOvlRect(int id) {
        if (mPoints != null) {
            mPoints.remove(id);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints != null && mPoints.size() > 0) {
            for (int i = 0; i < mPoints.size(); i++) {
                PointF rect = mPoints.valueAt(i);
                // x 40 with y 100 covers 40 to 140 px.
                canvas.drawRect(rect.x, 0, rect.x + rect.y, getHeight(), mOvlPaint);
            }
        }
        if (isLineDragEnable) {
            canvas.drawRect(mX, _LineStorkeWidth, mX + (float) _LineWidth, (float) getHeight() - _LineStorkeWidth, mLinePaint);//线条
            canvas.drawRect(mX, _LineStorkeWidth, mX + (float) _LineWidth, (float) getHeight() - _LineStorkeWidth, mLineStorkePaint);//线条外围
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The grab zone spans one line width left and two right of mX: a 30 px line at mX 200
            // covers 170 to 260. The listener hears every DOWN, isTouch telling whether the line
            // was grabbed.
            isMoveLine = isLineDragEnable && event.getX() >= mX - (float) _LineWidth && event.getX() <= mX + (float) _LineWidth * 2;
            if (mOnDragListener != null)
                mOnDragListener.onDrag(isMoveLine, false, 0);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isMoveLine) {
            mX = event.getX();
            mX = Math.max(_LineStorkeWidth / 2, Math.min(mX, getWidth() - _LineWidth - _LineStorkeWidth / 2));
            invalidate();
        } else {
            // UP, CANCEL or an ungrabbed move clear the flag, letting setProgress move the line
            // again.
            isMoveLine = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && isLineDragEnable && mOnDragListener != null) {
            // Inverse of setProgress: mX 483 over the 966 px range reports 0.5, sent on every UP
            // while dragging is enabled, even if the line was not grabbed.
            float progress = mX / (getWidth() - _LineWidth - _LineStorkeWidth / 2);
            mOnDragListener.onDrag(false, true, progress);
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        if (isMoveLine) return;
        // Unlike a drag, the result is not clamped to the travel range.
        mX = progress * (getWidth() - _LineWidth - _LineStorkeWidth / 2);
        invalidate();
    }

    /**
     * 设置是否可以拖动
     */
    public void setDragLineEnable(boolean enable) {
        // Disabling hides the line and stops ACTION_DOWN from grabbing it.
        isLineDragEnable = enable;
        invalidate();
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.mOnDragListener = onDragListener;
    }

    public interface OnDragListener {
        void onDrag(boolean isTouch, boolean isFinish, float progress);
    }
}
