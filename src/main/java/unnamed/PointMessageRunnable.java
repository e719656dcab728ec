/*
 * Carries a point to a map delegate: the coordinates are fixed at construction and handed to the
 * delegate's handler as a message when run.
 */
package unnamed;

import android.os.Message;

public class PointMessageRunnable implements Runnable{

    public final com.amap.api.col._3sl.MapDelegate target;
    public final double posX;
    public final double posY;

    public PointMessageRunnable(com.amap.api.col._3sl.MapDelegate target, double posX, double posY){
        this.target = target;
        this.posX = posX;
        this.posY = posY;
    }

    // Sends message 19 carrying the truncated coordinates to the target's handler.
    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 19;
        // Casting truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        msg.arg1 = (int) posX;
        msg.arg2 = (int) posY;
        target.handler.sendMessage(msg);
    }
}
