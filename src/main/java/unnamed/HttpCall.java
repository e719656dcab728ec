package unnamed;

/** One HTTP call made by HttpClient: Call under the name the cloud client gives it. */
public final class HttpCall extends Call {
    HttpCall(okhttp3.Call call) {
        super(call);
    }
}
