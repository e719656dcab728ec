/*
 * Simulates the phone joining a camera's Wi-Fi with Robolectric shadows and checks how CaseManager
 * and CheckDeviceIpTask pick a case. joinCameraWifi sets the Wi-Fi manager's DHCP gateway and
 * local address. It also adds a Wi-Fi network with a /24 link address to the connectivity manager.
 * setUp binds WifiTools and WifiStatusObserver to the app first. The probe test reads
 * CheckDeviceIpTask's debug log to learn the order of chips tried, and tearDown resets
 * CaseManager's case, which outlives each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import android.util.Log;

import com.drameria.acase.Chip;
import com.drameria.casemanager.CheckDeviceIpTask;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone joins a camera's Wi-Fi: CaseManager tells the chip from the gateway address and builds
 * its case; CheckDeviceIpTask probes every chip's case in the code's order and keeps the first that
 * answers (none answers here, so the result is EmptyCase).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CaseManagerTest {
    private BaseApp app;

    @Before
    public void setUp() {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        // The Wi-Fi helpers are given the app before any connection is faked, so their later
        // lookups see the shadowed services.
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        // The probe test reads the log, so lines from earlier work are cleared first.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
    }

    @Test
    public void chipIsToldFromTheGatewayAddress() throws Exception {
        CaseManager manager = CaseManager.INSTANCE;
        // chipForIp decides from the address alone. Two different addresses map to MStar, and an
        // address with no match gives Chip.None.
        assertEquals(Chip.ICatch, manager.chipForIp("192.168.1.1"));
        assertEquals(Chip.Ly, manager.chipForIp("192.168.1.254"));
        assertEquals(Chip.HiSi, manager.chipForIp("192.168.0.1"));
        assertEquals(Chip.MStar, manager.chipForIp("192.72.1.1"));
        assertEquals(Chip.MStar, manager.chipForIp("192.168.77.12"));
        assertEquals(Chip.AllWinnerV536, manager.chipForIp("192.168.10.1"));
        assertEquals(Chip.Yz, manager.chipForIp("192.168.169.1"));
        assertEquals(Chip.None, manager.chipForIp("10.0.0.1"));

        // Joining each camera's Wi-Fi builds that chip's case.
        String[][] cameras = {{"192.168.1.1", "ICatch"}, {"192.168.1.254", "Ly"}, {"192.72.1.1", "MStar"},
                {"192.168.10.1", "AllWinnerV536"}, {"192.168.169.1", "Yz"}, {"192.168.0.1", "HiSi"}};
        for (String[] camera : cameras) {
            // The phone's address keeps the gateway's first three octets and ends in .23, which
            // puts both in one /24.
            joinCameraWifi(camera[0], camera[0].substring(0, camera[0].lastIndexOf('.')) + ".23");
            // tryConnect is expected to succeed and record the gateway in CaseManager.cachedIp.
            assertTrue(camera[0], manager.tryConnect(app, true));
            assertEquals(Chip.valueOf(camera[1]), CaseManager.getCurrentCase().getChip());
            assertEquals(camera[0], CaseManager.cachedIp);
        }

        // Reconnecting rebuilds a case for the same chip and address.
        BaseCameraCase before = CaseManager.getCurrentCase();
        // The last pass of the loop left the HiSi camera joined, so the rebuilt case is expected
        // to be HiSi with the same gateway.
        manager.reconnect(app);
        assertNotSame(before, CaseManager.getCurrentCase());
        assertEquals(Chip.HiSi, CaseManager.getCurrentCase().getChip());
        assertEquals("192.168.0.1", CaseManager.cachedIp);

        // Resetting puts the empty case back and forgets the address.
        manager.resetCase();
        assertEquals(Chip.None, CaseManager.getCurrentCase().getChip());
        assertNull(CaseManager.cachedIp);
    }

    @Test
    public void probeTriesEveryChipInOrderAndGivesEmptyCaseWhenNoneAnswers() throws Exception {
        joinCameraWifi("192.168.169.1", "192.168.169.5");
        // The connection is expected to report the gateway, not the phone's own address, as the
        // device IP.
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        assertNotNull(connection);
        assertEquals("192.168.169.1", connection.getDeviceIp());

        // checkDeviceIp is a suspend function, so Java runs it through runBlocking and hands the
        // continuation in.
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, continuation));

        assertTrue(found instanceof EmptyCase);
        assertEquals(Chip.None, found.getChip());
        List<String> probed = new ArrayList<>();
        // Each probe logs one debug line, and the regex reduces it to case:success, so a failed Yz
        // probe becomes Yz:false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CheckDeviceIpTask.LOG_TAG)) {
            if (item.type == Log.DEBUG && item.msg.startsWith("checkDeviceIp: ")) {
                probed.add(item.msg.replaceAll("^checkDeviceIp: case=(\\w+) ip=\\S+ success=(\\w+)$", "$1:$2"));
            }
        }
        // Eight chips are tried, each once, and none answers in the test.
        assertEquals(Arrays.asList("Yz:false", "AllWinnerV536:false", "Ly:false", "MStar:false",
                "ICatch:false", "HiSi:false", "JL:false", "GPCam:false"), probed);
    }

    /** The phone is on the camera's Wi-Fi: wifi on, our address, the camera as gateway. */
    private void joinCameraWifi(String gateway, String local) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the gateway as an int in Android's byte order, which toInt produces.
        dhcp.gateway = toInt(gateway);
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(local));
        shadowOf(wifi).setConnectionInfo(info);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same network object keys the capabilities and link properties set below, tying them
        // to one network.
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Marks this network's transport as Wi-Fi.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).addNetwork(network, connectivity.getActiveNetworkInfo());
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties link = new LinkProperties();
        // A /24 prefix puts the phone's address on the camera's subnet.
        link.addLinkAddress(new LinkAddress(InetAddress.getByName(local), 24));
        shadowOf(connectivity).setLinkProperties(network, link);
    }

    /** Android keeps IPv4 addresses with the first octet in the lowest byte. */
    private static int toInt(String address) throws Exception {
        byte[] bytes = InetAddress.getByName(address).getAddress();
        // & 0xFF stops a byte above 127 from sign-extending into the high bits. With a first octet
        // of 192 and a last of 1, 192 lands in bits 0 to 7 and 1 in bits 24 to 31.
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
