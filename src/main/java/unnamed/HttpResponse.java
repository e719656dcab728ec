/*
 * Wraps an okhttp Response for callers in this package. Close it when done so the connection is
 * released.
 */
package unnamed;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** The response of a call, over okhttp's Response; closing it releases the connection. */
public final class HttpResponse implements Closeable {
    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    /**
     * A response without a body gives null, and each call wraps the body again.
     */
    public HttpResponseBody body() {
        ResponseBody body = response.body();
        return body == null ? null : new HttpResponseBody(body);
    }

    @Override
    public void close() {
        response.close();
    }
}
