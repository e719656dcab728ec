/*
 * Sets Robolectric shadows so the app sees the phone joined to a camera's Wi-Fi. The wifi manager
 * is enabled and given a DHCP gateway and a connection address. The connectivity manager gets a
 * network with Wi-Fi transport and a /24 link address for the local address. Both arguments are
 * resolved with InetAddress.getByName, so they are meant as address literals.
 */
package standin.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

/** The chip tests' phone on a camera's Wi-Fi. */
public final class CameraWifi {
    private CameraWifi() {
    }

    /** The phone is on the camera's Wi-Fi: wifi on, our address, the camera as gateway. */
    public static void join(Context app, String gateway, String local) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] g = InetAddress.getByName(gateway).getAddress();
        dhcp.gateway = (g[0] & 0xFF) | (g[1] & 0xFF) << 8 | (g[2] & 0xFF) << 16 | (g[3] & 0xFF) << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(local));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities and link properties below are attached to this same Network object, so
        // queries about it see Wi-Fi and the local address.
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The new network is registered with the current active network info.
        shadowOf(connectivity).addNetwork(network, connectivity.getActiveNetworkInfo());
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName(local), 24));
        shadowOf(connectivity).setLinkProperties(network, link);
    }
}
