/*
 * Callback that receives a MotionEvent and returns a boolean result.
 */
package unnamed;

import android.view.MotionEvent;

public interface MotionEventListener {
    boolean onMotionEvent(MotionEvent motionEvent);
}
