package unnamed;

import java.io.IOException;

/** The end of an enqueued HttpCall: okhttp's Callback under the wrappers' names. */
public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response);
}
