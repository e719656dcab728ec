/*
 * Runs a network request off the calling thread and reports one outcome code to a callback. The
 * shared instance is created lazily. execute posts a Runnable to BackgroundExecutor that checks
 * cancellation, sends the request through NetClient, and maps the response to a result type,
 * reading the body as a string only on success.
 */
package unnamed;

import java.io.InputStream;

public class RequestExecutor {

    public static volatile RequestExecutor instance;
    public static Object instanceLock = new Object();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check under the lock stops two threads from each creating one.
     */
    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }
        return instance;
    }

    public Object lock = new Object();

    /**
     * The callback gets exactly one onResult call, made from inside the Runnable passed to
     * BackgroundExecutor.execute.
     */
    public void execute(final NetRequest request, final FetchCallback callback) {

        com.amap.location.support.util.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;

                int code = 0;
                int resultType;
                String content = "";
                try {

                    // Cancellation is checked once, before the request is sent; cancelling after
                    // this point still gets the full result.
                    if (FetchCallback.checkCancelled(callback)) {
                        resultType = 3;
                    } else {
                        // Caching is turned off on the request object before each call, changing
                        // the caller's request.
                        request.useCache = false;

                        NetResponse httpResponse = NetClient.getInstance().execute(request);

                        if (httpResponse == null) {
                            resultType = 4;
                        } else {
                            code = httpResponse.code;
                            // Any status of 400 or above reports type 6 without reading the body;
                            // for example, 404 gives onResult(6, 404, "", null).
                            if (code >= 400) {
                                resultType = 6;
                            } else {
                                inputStream = httpResponse.body;
                                if (inputStream == null) {
                                    resultType = 5;
                                } else {
                                    content = StreamUtils.readString(inputStream);
                                    resultType = 1;
                                }
                            }
                        }
                    }

                } catch (Throwable e) {
                    StreamUtils.closeQuietly(inputStream);
                    callback.onResult(7, code, "", e);
                    return;
                }
                // The stream is closed before the callback on both paths, so onResult never
                // receives an open body.
                StreamUtils.closeQuietly(inputStream);
                callback.onResult(resultType, code, content, null);
            }
        });
    }

    public static abstract class FetchCallback {

        /**
         * Volatile so a cancel set on another thread is seen by the background Runnable's check.
         */
        public volatile boolean cancelled = false;

        // resultType: 1 success, 3 cancelled, 4 no response, 5 empty body, 6 HTTP error, 7 failure
        public abstract void onResult(int resultType, int respCode, String respString, Throwable throwable);

        public static boolean checkCancelled(FetchCallback callback) {
            return callback.isCancelled();
        }

        public final boolean isCancelled() {
            return cancelled;
        }
    }
}
