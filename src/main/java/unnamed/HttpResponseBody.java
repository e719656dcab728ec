/*
 * Wraps an okhttp ResponseBody and reads it as a stream or as text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/** The body of an HttpResponse, over okhttp's ResponseBody. */
public final class HttpResponseBody {
    private final ResponseBody body;

    HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    /**
     * okhttp gives -1 when the length is not known.
     */
    public long contentLength() {
        return body.contentLength();
    }

    /**
     * Reads the whole body into memory and closes it, so the body can be read once only.
     */
    public String string() throws IOException {
        return body.string();
    }
}
