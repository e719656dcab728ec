/*
 * Recycles resources either at once or by posting them to a handler on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * 回收资源；正在回收或要求投递时，交由主线程回收
 */
public class RecycleDispatcher {
    public final Handler handler;
    public boolean recycling;

    public RecycleDispatcher() {
        recycling = false;
        handler = new Handler(Looper.getMainLooper(), new RecycleCallback());
    }

    /**
     * Because the method is synchronized, only a reentrant call on the same thread can see
     * recycling as true. A recycle that triggers another recycleOrPost therefore sends the nested
     * one to the main-thread handler instead of recycling it inside the first.
     */
    public synchronized void recycleOrPost(Resource<?> resource, boolean forcePost) {
        if (!recycling && !forcePost) {
            recycling = true;
            resource.recycle();
            recycling = false;
        } else {
            handler.obtainMessage(1, resource).sendToTarget();
        }
    }

    public static final class RecycleCallback implements Handler.Callback {
        public static final int MSG_RECYCLE = 1;

        @Override
        public boolean handleMessage(Message msg) {
            // Recycles on the main looper thread; any other message code is reported as not
            // handled.
            if (msg.what == MSG_RECYCLE) {
                ((Resource<?>) msg.obj).recycle();
                return true;
            }
            return false;
        }
    }
}
