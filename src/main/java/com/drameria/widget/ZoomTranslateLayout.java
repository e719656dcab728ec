/*
 * Pans and zooms a single child view by drawing it through one shared Matrix instead of moving the
 * child itself. Each touch event goes first to a double-tap detector, which toggles between the
 * identity matrix and a 3x zoom about the layout center. Otherwise, pinch gestures reach onScale,
 * which scales about the center within the min/max bounds. Drags translate the matrix by how far
 * the pointers' centroid moves. After a scale or toggle, makeDrawableCenter re-centers the drawn
 * bounds or pushes them back to the edges, taking the content rectangle from the drawing-cache
 * bitmap mapped through the matrix.
 */
package com.drameria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

public class ZoomTranslateLayout extends ConstraintLayout implements ScaleGestureDetector.OnScaleGestureListener {

    //最大缩放比例
    private float maxScale = 4.0f;
    //最小缩放比例
    private float minScale = 1.0f;
    //上次的手指中心点坐标X
    private float lastX = 0f;
    //上次的手指中心点坐标Y
    private float lastY = 0f;

    /**
     * downX and downY hold the pointer centroid at the last ACTION_DOWN, and downNumber counts the
     * downs since the delayed reset that follows ACTION_UP.
     */
    private float downX = 0f;
    private float downY = 0f;
    private int downNumber = 0;
    /**
     * Holds the centroid X of the last ACTION_UP until the delayed runnable sets it back to zero.
     */
    private float hx = 0f;

    private Boolean upIng = false;
    //扩大缩小的手势
    private ScaleGestureDetector scaleGestureDetector;
    //画布的 矩阵
    private Matrix mMatrix;

    //记录上一次多点触控的数量
    private int lastPointerCount;
    private zoomFragmentCallback callback;


    //双击的手势
    private GestureDetector gestureDetector;

    public ZoomTranslateLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomTranslateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomTranslateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The detector reports pinch progress to this layout's onScaleBegin, onScale and
        // onScaleEnd.
        scaleGestureDetector = new ScaleGestureDetector(new WeakReference<>(context).get(), new WeakReference<>(this).get());
        //获取一个缩放的矩阵
        mMatrix = new Matrix();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                // The toggle runs about one frame (16 ms) later on the view's message queue, not
                // inside the touch dispatch.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any scale other than exactly 1 goes back to identity; at identity it
                        // zooms 3x about the layout center, which for a 1080x1920 view is (540,
                        // 960) after integer division.
                        if (getPreScale() != 1.0f) {
                            mMatrix.reset();
                        } else {
                            mMatrix.postScale(3.0f, 3.0f, getWidth() / 2, getHeight() / 2);
                        }
                        invalidate();
                        makeDrawableCenter();
                    }
                }, 16);
                // Returning true makes gestureDetector.onTouchEvent report the event as handled,
                // so onTouchEvent returns before the pinch and drag handling for that event.
                return true;
            }
        });
    }

    /**
     * 让Drawable居中
     */
    private void makeDrawableCenter() {
        RectF matrixRectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        float dx = 0, dy = 0;
        // When content is at least as wide as the view, a gap on either side is closed; for
        // example, left = 30 gives dx = -30.
        if (matrixRectF.width() >= width) {
            if (matrixRectF.left > 0) {
                dx = -matrixRectF.left;
            }
            if (matrixRectF.right < width) {
                dx = width - matrixRectF.right;
            }
        }

        if (matrixRectF.height() >= height) {
            if (matrixRectF.top > 0) {
                dy = -matrixRectF.top;
            }
            if (matrixRectF.bottom < height) {
                dy = height - matrixRectF.bottom;
            }
        }

        // When content is no wider than the view, this replaces any dx from above and centers it:
        // content spanning 100..500 in a 1000-wide view has center 300, so dx = 500 - 300 = 200.
        if (matrixRectF.width() <= width) {
            dx = (width / 2) - (matrixRectF.right - matrixRectF.width() / 2);
        }

        if (matrixRectF.height() <= height) {
            dy = (height / 2) - (matrixRectF.bottom - matrixRectF.height() / 2);
        }

        Log.i("ZoomTrace", "dx = " + dx + ", dy = " + dy);
        // The matrix is translated and redrawn only when a correction is needed.
        if (dx != 0 || dy != 0) {
            mMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    /**
     * 获取矩阵后图片的范围
     */
    private RectF getMatrixRectF() {
        RectF rectF = new RectF();

        // The unscaled content rectangle is the pixel size of this view's drawing-cache bitmap,
        // enabled in onAttachedToWindow, then mapped to where the matrix draws it.
        Drawable d = new BitmapDrawable(getResources(), getDrawingCache());
        rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Log.i("ZoomTrace", "bitmapWidth = " + d.getIntrinsicWidth() + ", bitmapHeight = " + d.getIntrinsicHeight());

        mMatrix.mapRect(rectF);

        Log.i("ZoomTrace", "matrixWidth = " + rectF.width() + ", matrixHeight = " + rectF.height());

        Log.i("ZoomTrace", "bmLeft: " + rectF.left
                + " bmRight: " + rectF.right
                + " bmTop: " + rectF.top
                + " bmBottom: " + rectF.bottom);

        return rectF;

    }


    /**
     * Only the first child is drawn, through the matrix, so the layout needs at least one child;
     * save and restore keep the matrix from affecting other drawing on the canvas.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {

        //onDraw到dispatchDraw的流程，默认的在ViewGroup中的dispatchDraw会画自己和  子View，我们override dispatchDraw方法，只要画子View就行，同时，我们控制了画布矩阵

        View child = getChildAt(0);


        //保存状态
        canvas.save();
        //设置矩阵，将画布的缩放比例，矩形设置为我们的mMatrix
        canvas.concat(mMatrix);

        //canvas会被缩放
        child.draw(canvas);

        // 画布的缩放比例，矩形重置
        canvas.restore();


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //当开启绘图缓存时，调用view的getDrawingCache()时会返回一个bitmap，所以在不执行View的draw方法的情况下也能获取到bitmap
        //一个view的绘制缓存将会消耗CPU和内存，当它开启后， 应该要保证在view变化的时候需要手动 调用destroyDrawingCache()方法，否则会导致性能降低
        setDrawingCacheEnabled(true);

        // Recreates the detector that onDetachedFromWindow cleared, so a reattached layout handles
        // pinches again.
        if (scaleGestureDetector == null) {
            scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        setDrawingCacheEnabled(false);

        if (scaleGestureDetector != null) {
            scaleGestureDetector = null;
        }

    }

    /**
     * 缩放中
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        //两点触摸的拉伸程度，>1放大 <1缩小
        float scaleFactor = detector.getScaleFactor();
        // Returning true below makes the detector advance its reference span, so getScaleFactor is
        // measured against the previous event only.
        Log.i("ZoomTrace", "scaleFactor = " + scaleFactor);

        // The bounds are exclusive and a step is skipped rather than clamped: at scale 1.0 a
        // factor of 0.9 gives 0.9 and is rejected, and at 3.9 a factor of 1.1 gives 4.29 and is
        // rejected.
        float preScale = getPreScale();
        Log.i("ZoomTrace", "preScale = " + preScale);

        // 缩放的范围控制
        if (preScale * scaleFactor < maxScale && preScale * scaleFactor > minScale) {
            /**
             * 1、缩放值
             * 2、开始缩放的x坐标
             * 3、开始缩放的y坐标
             *
             * 以控件中心为缩放中心
             */
            mMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);

            //重绘
            invalidate();

            makeDrawableCenter();
        }

        return true;
    }

    /**
     * 获取上次图片的缩放比例
     */
    private float getPreScale() {
        // Reading MSCALE_X alone is enough because every scale in this class is uniform and
        // nothing rotates the matrix.
        float[] values = new float[9];
        mMatrix.getValues(values);

        //x方向的缩放
        return values[Matrix.MSCALE_X];
    }

    /**
     * 手势开始
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        //如果是false的话，就不会实现下面的onScale()方法
        return true;
    }

    /**
     * 手势结束
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //先交给双击手势处理
        boolean isDoubleTap = gestureDetector.onTouchEvent(event);
        if (isDoubleTap) {
            return true;
        }

        //多点触控
        scaleGestureDetector.onTouchEvent(event);

        //计算多点触控的坐标中心值，多点触控时，event的getX, getY不能使用
        float x = 0, y = 0;
        // Averages all pointers into one centroid, so two fingers at x = 100 and x = 300 give x =
        // 200.
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        //每一次点击的中心值
        x = x / pointerCount;
        y = y / pointerCount;

        // When a finger is added or lifted, the reference point jumps to the new centroid, so a
        // shift in the centroid is not treated as a drag.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
        }

        Log.i("ZoomTrace", "pointCount: " + pointerCount + ", lastPointCount: " + lastPointerCount);

        lastPointerCount = pointerCount;


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                downX = x;
                downY = y;
                downNumber++;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaPx = x - lastX;
                float deltaPy = y - lastY;

                //去除移动一直超出屏幕
                float deltaX, deltaY;

                // Motion toward the inside is dropped once that edge is already at or inside the
                // view bounds; for example, left >= 0 while dragging right gives deltaX = 0.
                // Otherwise the full delta is applied.
                RectF matrixRectF = getMatrixRectF();
                if (matrixRectF.left >= 0 && deltaPx > 0) {
                    deltaX = 0;

                } else if (matrixRectF.right <= getWidth() && deltaPx < 0) {
                    deltaX = 0;
                } else {
                    deltaX = deltaPx;
                }


                if (matrixRectF.top >= 0 && deltaPy > 0) {
                    deltaY = 0;

                } else if (matrixRectF.bottom <= getHeight() && deltaPy < 0) {
                    deltaY = 0;
                } else {
                    deltaY = deltaPy;
                }

                //移动
                mMatrix.postTranslate(deltaX, deltaY);
                invalidate();

                lastX = x;
                lastY = y;

                break;

            case MotionEvent.ACTION_UP:
                Log.e("aaaadddddas", "downX=" + downX + "  X=" + x);
                hx = x;
                // After 500 ms the tap bookkeeping is cleared: downNumber and hx go back to zero.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("aaaadddddas", "run");
                        if (downNumber != 2) {
                            float startX = downX;
                            float endX = hx;
                        }
                        downNumber = 0;
                        hx = 0f;
                    }
                }, 500);

                break;
        }
        // Consuming every event keeps the rest of each gesture coming to this layout.
        return true;
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    public void setOnClickListenerEvent(zoomFragmentCallback callback) {
        this.callback = callback;
        Log.e("1111111", "sdasdsadadad"+callback+"  "+this.callback);
    }

    public interface zoomFragmentCallback {
        void actionUp();
    }
}
