/*
 * Process-wide gate in front of a NetworkLocationCache: network-location lookups and reports pass
 * through only while DbConfig.enabled is set, and the cache is built on first use. Both entry
 * points lock the same instance, so the cache is created once and its query and save calls never
 * overlap.
 */
package unnamed;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class LocationNetworkManager {
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built object
     * to other threads.
     */
    public static volatile LocationNetworkManager instance;

    public NetworkLocationCache delegate;

    public static LocationNetworkManager getInstance() {
        if (instance == null) {
            synchronized (LocationNetworkManager.class) {
                if (instance == null) {
                    instance = new LocationNetworkManager();
                }
            }
        }
        return instance;
    }

    public AmapLocationNetwork requestLocation(AmapFps amapFps, int productId) {
        synchronized (this) {
            // When disabled this returns null and leaves the cache uncreated.
            if (!DbConfig.enabled) {
                return null;
            }
            if (delegate == null) {
                initDelegate();
            }
            return delegate.query(amapFps, productId);
        }
    }

    public synchronized void reportLocation(AmapFps amapFps, AmapLocationNetwork amapLocationNetwork) {
        if (!DbConfig.enabled) {
            return;
        }
        if (delegate == null) {
            initDelegate();
        }
        delegate.save(amapFps, amapLocationNetwork);
    }

    public final void initDelegate() {
        delegate = new NetworkLocationCache();
    }
}
