/*
 * A Handler-like interface for sending, posting and removing messages and runnables on the thread
 * behind a HostContext. getHandler exposes the underlying handler object as a plain Object.
 */
package unnamed;

/** A handler on a HostContext's thread (SafeHandler is the implementation). */
public interface LocationHandler {
    boolean sendMessageWithArgsObj(int what, int arg1, int arg2, Object obj);

    boolean sendMessageWithObj(int what, Object obj);

    boolean sendMessageWhat(int what);

    boolean postDelayed(Runnable r, long delay);

    boolean sendMessageDelayedWhat(int what, long delay);

    /**
     * Returns a HostContext rather than an Android Looper; LooperWrapper is one HostContext built
     * over a Looper.
     */
    HostContext getLooper();

    boolean sendMessageDelayedWithArgsObj(int what, int arg1, int arg2, Object obj, long delay);

    boolean sendMessageWithArgs(int what, int arg1, int arg2);

    boolean hasMessages(int what);

    void removeMessages(int what);

    void removeCallbacksAndMessages(Object token);

    void removeCallbacksWithToken(Runnable runable, Object token);

    void removeCallbacks(Runnable runable);

    boolean post(Runnable runnable);

    Object getHandler();
}
