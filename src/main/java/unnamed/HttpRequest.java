/*
 * Wraps an okhttp Request, which HttpClient.newCall reads from the package-private field. The
 * Builder passes url, headers and a POST body to okhttp's Request.Builder and wraps what it
 * builds.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/** An HTTP request, over okhttp's Request. */
public final class HttpRequest {
    final Request request;

    HttpRequest(Request request) {
        this.request = request;
    }

    public static final class Builder {
        private final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder url(HttpUrl url) {
            builder.url(url);
            return this;
        }

        /**
         * addHeader keeps any earlier value under the same name, so one name can carry several
         * values.
         */
        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body);
            return this;
        }

        /**
         * okhttp's build throws if no url has been set.
         */
        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
