/*
 * Applies a ConnectionResult to the connection entry that the ApiManager's context map holds under
 * its client key. If there is no entry, it does nothing.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.u;

public final class ConnectResultTask implements Runnable {
    public final ApiManager apiManager;
    public final ConnectionResult connectionResult;

    public ConnectResultTask(ApiManager apiManager, ConnectionResult connectionResult) {
        this.apiManager = apiManager;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void run() {
        // The lookup happens when the task runs, not when it is created.
        u connection = (u) com.google.android.gms.common.api.internal.d.G(this.apiManager.context).get(ApiManager.getClientKey(this.apiManager));
        if (connection != null) {
            if (this.connectionResult.isSuccess()) {
                ApiManager.setConnected(this.apiManager, true);
                // When the broker's i() returns true, startConnection runs and the broker call
                // below is skipped.
                if (ApiManager.getBroker(this.apiManager).i()) {
                    ApiManager.startConnection(this.apiManager);
                    return;
                }
                try {
                    ApiManager.getBroker(this.apiManager).l(null, ApiManager.getBroker(this.apiManager).k());
                } catch (SecurityException e) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                    ApiManager.getBroker(this.apiManager).c("Failed to get service from broker.");
                    connection.H(new ConnectionResult(10), null);
                }
            } else {
                // On failure, the original result goes to the connection unchanged.
                connection.H(this.connectionResult, null);
            }
        }
    }
}
