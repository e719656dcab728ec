package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the multi-finger gesture detectors: onTouchEvent hands a second finger going down to
 * onPointerDown, tracks the moves of a gesture in progress (previousEvent is the last event
 * tracked, timeDelta the time since it), and hands a finger going up or a cancel to
 * onActionUpOrCancel.
 */
public abstract class GestureDetectorBase {
    protected final Context context;
    protected MotionEvent previousEvent;
    protected MotionEvent currentEvent;
    protected long timeDelta;
    protected boolean gestureInProgress;

    public GestureDetectorBase(Context context) {
        this.context = context;
    }

    public abstract void onPointerDown(int action, MotionEvent event, int x, int y);

    public abstract void onActionUpOrCancel(int action, MotionEvent event);

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            int index = event.getActionIndex();
            onPointerDown(action, event, (int) event.getX(index), (int) event.getY(index));
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (gestureInProgress && previousEvent != null) {
                trackMotion(event);
                previousEvent.recycle();
                previousEvent = MotionEvent.obtain(event);
            }
        } else if (previousEvent != null && (action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            onActionUpOrCancel(action, event);
        }
        return true;
    }

    /** Takes event as the current one; previousEvent must be set. */
    public void trackMotion(MotionEvent event) {
        if (currentEvent != null) currentEvent.recycle();
        currentEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - previousEvent.getEventTime();
    }

    /** Whether the gesture starting at (x, y) is taken by something else; by default nothing takes it. */
    public boolean isGestureConsumed(MotionEvent event, int x, int y) {
        return false;
    }

    public void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        gestureInProgress = false;
    }
}
