package unnamed;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** The response of a Call, over okhttp's Response; closing it releases the connection. */
public final class HttpResponse implements AutoCloseable {
    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public HttpResponseBody body() {
        ResponseBody body = response.body();
        return body == null ? null : new HttpResponseBody(body);
    }

    @Override
    public void close() {
        response.close();
    }
}
