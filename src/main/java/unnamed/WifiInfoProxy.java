/*
 * Singleton WifiProvider that holds no Wi-Fi state of its own. Each of its WifiProvider methods
 * casts the result of the inherited obtainDelegate to WifiProvider and returns that object's
 * answer. getDelegate and getDelegateObject perform a fresh ServiceLocator lookup on each call
 * rather than caching the provider.
 */
package unnamed;

import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;

// Forwards every call to the provider that ServiceLocator currently hands out.
public class WifiInfoProxy extends DelegatingProxy implements WifiProvider {
    public static final WifiInfoProxy INSTANCE = new WifiInfoProxy();

    /**
     * Returns the same instance on every call.
     */
    public static WifiInfoProxy getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getDelegateObject() {
        return getDelegate();
    }

    /**
     * The result is whatever ServiceLocator.getParser().getMessageQueue() returns at the time of
     * the call.
     */
    public WifiProvider getDelegate() {
        return ServiceLocator.getParser().getMessageQueue();
    }

    @Override
    public boolean isAvailable() {
        // A delegate that is not a WifiProvider fails here with ClassCastException; each
        // forwarding method below uses the same cast.
        return ((WifiProvider) obtainDelegate()).isAvailable();
    }

    @Override
    public boolean scan(ScanRequest request, HostContext hostContext) {
        return ((WifiProvider) obtainDelegate()).scan(request, hostContext);
    }

    @Override
    public String getSsid() {
        return ((WifiProvider) obtainDelegate()).getSsid();
    }

    @Override
    public boolean isConnected() {
        return ((WifiProvider) obtainDelegate()).isConnected();
    }

    @Override
    public boolean isWifiEnabled() {
        return ((WifiProvider) obtainDelegate()).isWifiEnabled();
    }

    @Override
    public int getSignalLevel() {
        return ((WifiProvider) obtainDelegate()).getSignalLevel();
    }

    @Override
    public boolean isScanning() {
        return ((WifiProvider) obtainDelegate()).isScanning();
    }

    @Override
    public AmapWifi getConnectedWifi() {
        return ((WifiProvider) obtainDelegate()).getConnectedWifi();
    }

    @Override
    public List<AmapWifi> getWifiList() {
        return ((WifiProvider) obtainDelegate()).getWifiList();
    }

    @Override
    public AmapDhcpInfo getDhcpInfo() {
        return ((WifiProvider) obtainDelegate()).getDhcpInfo();
    }

    @Override
    public boolean isReady(ScanRequest request) {
        return ((WifiProvider) obtainDelegate()).isReady(request);
    }
}
