/*
 * Builds the Play services API client for the framework: it casts the options to the no-options
 * type, then passes the context, looper, settings and both callbacks to a new
 * PlayServicesApiClient.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class GmsClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, com.google.android.gms.common.api.c.b connectionCallbacks, com.google.android.gms.common.api.c.c_2 connectionFailedListener) {
        // Rejects options of any other type
        com.google.android.gms.common.api.Api.ApiOptions.NoOptions options = (com.google.android.gms.common.api.Api.ApiOptions.NoOptions) apiOptions;
        // apiOptions serves only for that cast; the client receives the other five arguments.
        return new PlayServicesApiClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
