package unnamed;

import okhttp3.OkHttpClient;

/** The app's HTTP client, over okhttp. */
public final class HttpClient {
    final OkHttpClient client;

    public HttpClient() {
        this.client = new OkHttpClient();
    }

    public Call newCall(HttpRequest request) {
        return new Call(client.newCall(request.request));
    }
}
