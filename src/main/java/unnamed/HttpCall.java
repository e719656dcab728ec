package unnamed;

import java.io.IOException;

/** One HTTP call made by HttpClient: Call under the name the cloud client gives it. */
public final class HttpCall extends Call {
    private final okhttp3.Call call;

    HttpCall(okhttp3.Call call) {
        super(call);
        this.call = call;
    }

    public okhttp3.Request request() {
        return call.request();
    }

    /** Runs the call on okhttp's dispatcher; the callback hears this call. */
    public void enqueue(HttpCallback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                callback.onResponse(HttpCall.this, new HttpResponse(response));
            }
        });
    }
}
