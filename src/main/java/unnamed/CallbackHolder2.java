/*
 * Keeps one shared ServiceCallback in a volatile static field that any thread can read.
 */
package unnamed;

public class CallbackHolder2 {
    public static volatile ServiceCallback callback = null;

    public static ServiceCallback getCallback() {
        return callback;
    }

    public static void setCallback(ServiceCallback cb) {
        callback = cb;
    }
}
