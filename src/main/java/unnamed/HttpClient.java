/*
 * Wraps an OkHttpClient so the app's code works with HttpRequest, HttpCall and this class instead
 * of okhttp's types. newCall takes the okhttp Request held inside an HttpRequest, creates an
 * okhttp call on the shared client and wraps it in an HttpCall. The nested Builder passes each
 * setting to an OkHttpClient.Builder, and build turns those settings into a new client.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's HTTP client, over okhttp. */
public final class HttpClient {
    /**
     * Package-private, so other wrappers in this package can reach the okhttp client directly.
     */
    final OkHttpClient client;

    public HttpClient() {
        // A plain OkHttpClient, so okhttp's default timeouts and redirect behaviour apply.
        this(new OkHttpClient());
    }

    HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(client.newCall(request.request));
    }

    /**
     * Returns okhttp's dispatcher itself, which queues and runs this client's asynchronous calls
     * and can cancel them.
     */
    public okhttp3.Dispatcher dispatcher() {
        return client.dispatcher();
    }

    public static final class Builder {
        /**
         * Each Builder owns a separate okhttp builder, and every setter returns this so calls can
         * be chained.
         */
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder followRedirects(boolean follow) {
            builder.followRedirects(follow);
            return this;
        }

        public Builder followSslRedirects(boolean follow) {
            builder.followSslRedirects(follow);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        public Builder addInterceptor(okhttp3.Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public HttpClient build() {
            // Every call makes a new client from the settings made so far.
            return new HttpClient(builder.build());
        }
    }
}
