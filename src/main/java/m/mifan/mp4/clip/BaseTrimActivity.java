/*
 * Drops a touch press that lands close to the previous one in both place and time, so a quick
 * double tap reaches the views only once. Each ACTION_DOWN becomes the reference for the next
 * check, whether it was dropped or not. Every other action always passes through to the
 * superclass.
 */
package m.mifan.mp4.clip;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.jetbrains.annotations.NotNull;

@SuppressLint("Registered")
public class BaseTrimActivity extends AppCompatActivity {

    @NotNull
    public float[] lastTapPosition = {0f, 0f};
    public long lastTapTime = 0;

    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent ev) {
        final boolean isFastClick[] = {false};
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float distance_x = Math.abs(ev.getX() - lastTapPosition[0]);
            float distance_y = Math.abs(ev.getY() - lastTapPosition[1]);
            long timeTaken = System.currentTimeMillis() - lastTapTime;

            // Example: a press at (260, 350) that comes 250 ms after one at (200, 300) is off by
            // 60 and 50 px and within 300 ms, so it is dropped.
            float tolerance = 100;
            long consecutiveTaps = 300;

            // 短时间内在相近位置的重复按下视为快速点击，直接拦截
            if (distance_x <= tolerance &&
                    distance_y <= tolerance &&
                    timeTaken <= consecutiveTaps) {
                isFastClick[0] = true;
                System.out.println("======dispatchTouchEvent(fast click)");
            }

            lastTapPosition[0] = ev.getX();
            lastTapPosition[1] = ev.getY();
            lastTapTime = System.currentTimeMillis();
        }

        if (isFastClick[0]) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }
}
