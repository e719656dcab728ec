/*
 * Wraps an Android Handler so that sends, posts and removals happen only while the HostContext is
 * present and not released. Sends and posts return false otherwise. Both constructors build a
 * Handler whose handleMessage passes what, arg1, arg2 and obj to the given PayloadListener, if
 * there is one. The HostContext constructor takes the looper of a LooperWrapper and falls back to
 * the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler implements LocationHandler {
    public Handler handler;
    /**
     * Checked by every send, post and remove; when it is null or released, those calls do nothing.
     */
    public HostContext looper;

    public SafeHandler(HostContext looper, final PayloadListener listener) {
        this.looper = looper;
        Looper looper2 = null;
        if (looper instanceof LooperWrapper) {
            looper2 = ((LooperWrapper) looper).getLooper();
        }
        // A HostContext that is not a LooperWrapper, or whose getLooper returns null, gets the
        // main looper, so messages are then handled on the main thread.
        this.handler = new Handler(looper2 == null ? Looper.getMainLooper() : looper2) {
            @Override
            public void handleMessage(Message msg) {
                PayloadListener payloadListener = listener;
                if (payloadListener != null) {
                    payloadListener.onPayloadChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    @Override
    public boolean sendMessageWithArgsObj(int what, int arg1, int arg2, Object obj) {
        Message msg;
        // The null check must come first, because validHostContext dereferences looper without
        // checking it.
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        // Message.obtain may reuse a pooled Message; its fields come back reset, so arg1 and arg2
        // are 0 and obj is null unless set.
        msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // Handler.sendMessage returns false when the message cannot be queued, for example while
        // the looper is quitting.
        return this.handler.sendMessage(msg);
    }

    @Override
    public boolean sendMessageWithObj(int what, Object obj) {
        Message msg;
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return this.handler.sendMessage(msg);
    }

    @Override
    public boolean sendMessageWhat(int what) {
        Message msg;
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        msg = Message.obtain();
        msg.what = what;
        return this.handler.sendMessage(msg);
    }

    @Override
    public boolean postDelayed(Runnable r, long delay) {
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        // The delay is in milliseconds.
        return this.handler.postDelayed(r, delay);
    }

    @Override
    public boolean sendMessageDelayedWhat(int what, long delay) {
        Message msg;
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        msg = Message.obtain();
        msg.what = what;
        return this.handler.sendMessageDelayed(msg, delay);
    }

    private boolean validHostContext() {
        return !this.looper.isReleased();
    }

    @Override
    public HostContext getLooper() {
        return this.looper;
    }

    @Override
    public boolean sendMessageDelayedWithArgsObj(int what, int arg1, int arg2, Object obj, long delay) {
        Message msg;
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return this.handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public boolean sendMessageWithArgs(int what, int arg1, int arg2) {
        Message msg;
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return this.handler.sendMessage(msg);
    }

    @Override
    public boolean hasMessages(int what) {
        // Unlike the other methods, this query has no HostContext check and runs even after
        // release.
        return this.handler.hasMessages(what);
    }

    @Override
    public void removeMessages(int what) {
        // After release, removal is skipped and any queued messages stay in the queue.
        if (this.looper != null && validHostContext()) {
            this.handler.removeMessages(what);
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        if (this.looper != null && validHostContext()) {
            this.handler.removeCallbacksAndMessages(token);
        }
    }

    @Override
    public void removeCallbacksWithToken(Runnable runable, Object token) {
        if (this.looper != null && validHostContext()) {
            this.handler.removeCallbacks(runable, token);
        }
    }

    @Override
    public void removeCallbacks(Runnable runable) {
        if (this.looper != null && validHostContext()) {
            this.handler.removeCallbacks(runable);
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        if (this.looper == null || !validHostContext()) {
            return false;
        }
        return this.handler.post(runnable);
    }

    @Override
    public Object getHandler() {
        return this.handler;
    }

    public SafeHandler(Looper looper, final PayloadListener listener) {
        // Wrapping the Looper gives validHostContext a HostContext to check; unlike the other
        // constructor, there is no fallback to the main looper here.
        this.looper = new LooperWrapper(looper);
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                PayloadListener payloadListener = listener;
                if (payloadListener != null) {
                    payloadListener.onPayloadChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }
}
