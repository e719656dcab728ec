package unnamed.w18;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.DeviceController;

/**
 * The W18 live view DeviceController places in a RelativeLayout: a view of the given size and
 * position that the native stream (CameraNative.ss / ssm) fills. The name unnamed.VideoPlayer is
 * the app's player interface, so DeviceController imports this one.
 */
public class VideoPlayer {
    public static final int STATE_IDLE = 0, STATE_STARTING = 1, STATE_PLAYING = 2, STATE_PAUSED = 3;

    public final DeviceController controller;
    public final String rootPath;
    public final ImageView view;
    public int state = STATE_IDLE;
    public int mode;

    public VideoPlayer(Context context, DeviceController controller, String rootPath, RelativeLayout layout,
                       int width, int height) {
        this(context, controller, rootPath, layout, width, height, 0, 0);
    }

    public VideoPlayer(Context context, DeviceController controller, String rootPath, RelativeLayout layout,
                       int width, int height, int x, int y) {
        this.controller = controller;
        this.rootPath = rootPath;
        view = new ImageView(context);
        layout.addView(view, new RelativeLayout.LayoutParams(width, height));
        setPosition(x, y);
    }

    public boolean isPlaying() { return state == STATE_STARTING || state == STATE_PLAYING; }

    public void setStarting(boolean starting) { state = starting ? STATE_STARTING : STATE_IDLE; }

    public void pause() { if (isPlaying()) state = STATE_PAUSED; }

    public void stop() { state = STATE_IDLE; }

    public void close() { stop(); }

    public void release() {
        stop();
        if (view.getParent() instanceof RelativeLayout) ((RelativeLayout) view.getParent()).removeView(view);
    }

    public int getState() { return state; }

    public int getMode() { return mode; }

    public void setPosition(int x, int y) {
        view.setX(x);
        view.setY(y);
    }

    public void setSize(int width, int height) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /** Shows the part (x1,y1)-(x2,y2) of the picture, as fractions 0..1; -1 for an empty part. */
    public int setZoomRect(float x1, float y1, float x2, float y2) {
        if (x2 <= x1 || y2 <= y1) return -1;
        view.setScaleX(1 / (x2 - x1));
        view.setScaleY(1 / (y2 - y1));
        view.setPivotX(x1 == 0 ? 0 : view.getWidth() * x1 / (1 - x2 + x1));
        view.setPivotY(y1 == 0 ? 0 : view.getHeight() * y1 / (1 - y2 + y1));
        return 0;
    }
}
