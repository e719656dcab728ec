/*
 * Tracks a gesture that begins when an extra pointer goes down and adds up how far the focal point
 * of all pointers moves until a pointer lifts or the gesture is canceled. Each tracked event is
 * compared with the stored previous event. If a pointer lifts and isGestureConsumed had not
 * claimed the gesture, the listener is told.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 使用2个指针检测拖动/滑动手势，并累计两指中心点的偏移量。
 *
 * <p>偏移量可通过 {@link #getOffsetX()}、{@link #getOffsetY()} 获取。
 */
public class MultiTouchPanDetector extends GestureDetectorBase {

    public static final PointF ZERO = new PointF();

    public static interface PanListener {

        /*
         * 当检测到未处理的两点手势有手指抬起时调用。
         */
        public void onGestureUnhandled(MultiTouchPanDetector panDetector);
    }

    /**
     * Running sum of per-event focal-point deltas since the last reset; read through getOffsetX
     * and getOffsetY.
     */
    public PointF totalOffset = new PointF();
    public PointF lastDelta = new PointF();
    public PointF previousCenter;
    public PointF currentCenter;
    public boolean consumed;
    public final PanListener listener;

    public MultiTouchPanDetector(Context context, PanListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onPointerDown(int action, MotionEvent event, int x, int y) {
        if(action == MotionEvent.ACTION_POINTER_DOWN) {
            reset();
            // previousEvent is a copy of this same event, so the trackMotion call below sees equal
            // focal points and adds a zero delta.
            previousEvent = MotionEvent.obtain(event);
            timeDelta = 0;
            trackMotion(event);

            // 未被消费时开始跟踪手势
            consumed = isGestureConsumed(event, x, y);
            if (!consumed) {
                gestureInProgress = true;
            }
        }
    }

    @Override
    public void onActionUpOrCancel(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            // The lifting event is tracked before the listener runs, so the offsets it reads
            // include the final movement; reset afterwards zeroes them.
            case MotionEvent.ACTION_POINTER_UP:
                trackMotion(event);

                if (!consumed) {
                    listener.onGestureUnhandled(this);
                }

                reset();
                break;
            default: break;
        }
    }

    @Override
    public void trackMotion(MotionEvent event) {
        // 调用通用跟踪方法来跟踪运动
        super.trackMotion(event);
        MotionEvent previous = previousEvent;
        currentCenter = GestureUtils.getFocalPoint(event);
        previousCenter = GestureUtils.getFocalPoint(previous);

        // 当手指数发生变化时，我们会产生一个非常大的假delta
        // 所以只有在手指数保持不变的情况下，才能注册delta
        PointF thisDelta;
        if (previousEvent.getPointerCount() != event.getPointerCount()){
            thisDelta = ZERO;
        }else{
            // For example, a center moving from (100, 200) to (110, 195) gives a delta of (10,
            // -5), which is added to totalOffset.
            thisDelta = new PointF(currentCenter.x - previousCenter.x, currentCenter.y - previousCenter.y);
        }
        lastDelta = thisDelta;
        totalOffset.x += thisDelta.x;
        totalOffset.y += thisDelta.y;
    }

    @Override
    public void reset() {
        super.reset();
        consumed = false;
        // The focal points are not cleared here; trackMotion sets both again on its next call.
        totalOffset.x = totalOffset.y = 0; // 位置偏移
        lastDelta.x = lastDelta.y = 0; // 偏移量
    }

    public float getOffsetX() {
        return totalOffset.x;
    }

    public float getOffsetY() {
        return totalOffset.y;
    }

    public static class NoOpPanListener implements PanListener {

        public NoOpPanListener() {
        }

        public void onGestureUnhandled(MultiTouchPanDetector panDetector) {
            // 空
        }
    }
}
