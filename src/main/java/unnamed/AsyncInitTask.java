/*
 * Runnable that calls Initializer.initialize with the stored context on whichever thread runs it,
 * and reports the outcome through the stored callback.
 */
package unnamed;

import android.content.Context;

public final class AsyncInitTask implements Runnable {
    public final Context context;
    public final InitCallback callback;

    public AsyncInitTask(Context context, InitCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        InitCallback callback = this.callback;
        String tag = Initializer.TAG;
        try {
            Initializer.initialize(context);
            // This call sits inside the try, so an Exception thrown by onSuccess itself also
            // reaches onFailure.
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
