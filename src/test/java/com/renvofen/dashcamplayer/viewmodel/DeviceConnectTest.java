/*
 * Drives DeviceViewModel.connect2 with a listener that logs one line per callback into calls, then
 * checks those lines, the current case's class and the Room device table. connectsTo is the shared
 * path for the three chips. It starts that chip's camera server on a temporary card and points
 * CameraHost.PROPERTY at it. It then fakes the phone's Wi-Fi with joinCameraWifi, starts
 * MainActivity, connects and waits for "showDeviceStatus true". Every wait goes through waitFor.
 * Before each test the device table is cleared, and after it the activity, the case, the property
 * and the camera are torn down.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;

import com.app.yzcase.YzCase;
import com.drameria.acase.CaseWorkMode;
import com.obvalio.mstarcase.QzCase;
import com.renvofen.hisicase.LyCase;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper;
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.camera.LyCamera;
import standin.camera.QzCamera;
import standin.camera.YzCamera;
import unnamed.CameraHost;
import unnamed.CaseManager;
import unnamed.ShutterResult;

/**
 * Connecting from the device card (its view model, as button g's connect2 runs it): on a camera's
 * Wi-Fi with the camera host at that chip's stand-in camera (Yz, Qz, Ly), the chip is found, the device info read,
 * the camera saved in Room and the card told to open the live view (showDeviceStatus with
 * isEnterPreview); off a camera's Wi-Fi the connect-failed sheet is asked for (onDeviceSelected).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The camera that connectsTo started, stopped in tearDown. It is null when a test starts none.
     */
    private StandIn running;
    /**
     * Set when a test builds MainActivity, then paused, stopped and destroyed in tearDown.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> main;
    /**
     * Callback log in call order, with entries such as "showDeviceStatus true" or
     * "sendCameraAction ActionVideoStart". Tests search it with contains.
     */
    private final List<String> calls = new ArrayList<>();

    /** The saved cameras are one table for the whole run: each test starts from none. */
    @Before
    public void clearSavedCameras() throws Exception {
        // Room rejects database work on the main thread by default, so the delete runs on a
        // separate thread. get() blocks until the table is empty and rethrows any failure of the
        // delete.
        Executors.newSingleThreadExecutor().submit(() -> {
            DeviceRoomDataBase.getDatabase().deviceDao().deleteAllDevice();
            return null;
        }).get();
    }

    @After
    public void tearDown() {
        // Runs only when the test built the activity.
        if (main != null) main.pause().stop().destroy();
        // The case and the host property are process-wide, so they are reset for the next test.
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        if (running != null) {
            running.stop();
        }
    }

    /** A stand-in camera: started on a media folder, reached at host(). */
    interface StandIn {
        void start(File mediaDir) throws Exception;

        String host();

        void stop();
    }

    @Test
    public void connectsToTheYzCameraSavesItAndOpensTheLiveView() throws Exception {
        YzCamera yz = new YzCamera();
        // The gateway and the phone address sit on one subnet, and YzCase is the case class
        // connect2 must end with.
        connectsTo(new StandIn() {
            public void start(File dir) throws Exception { yz.start(dir); }
            public String host() { return yz.host(); }
            public void stop() { yz.stop(); }
        }, "192.168.169.1", "192.168.169.5", YzCase.class);
    }

    @Test
    public void connectsToTheQzCamera() throws Exception {
        QzCamera qz = new QzCamera();
        connectsTo(new StandIn() {
            public void start(File dir) throws Exception { qz.start(dir); }
            public String host() { return qz.host(); }
            public void stop() { qz.stop(); }
        }, "192.168.10.1", "192.168.10.5", QzCase.class);
    }

    @Test
    public void connectsToTheLyCamera() throws Exception {
        LyCamera ly = new LyCamera();
        connectsTo(new StandIn() {
            public void start(File dir) throws Exception { ly.start(dir); }
            public String host() { return ly.host(); }
            public void stop() { ly.stop(); }
        }, "192.168.1.254", "192.168.1.100", LyCase.class);
    }

    /** The card follows the camera: a recording started there reaches it through the view model. */
    @Test
    public void aRecordingStartedOnTheYzCameraReachesTheDeviceCard() throws Exception {
        // Runs the whole Yz connect first. The current case is then the connected YzCase, and
        // calls already holds the connect's callbacks.
        connectsToTheYzCameraSavesItAndOpensTheLiveView();
        // setWorkModeActive is a suspend function. runBlocking calls it from Java, supplies the
        // continuation c and blocks until it returns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                CaseManager.getCurrentCase().setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c));
        // The view model must forward the case's video-start shutter result to sendCameraAction.
        waitFor(() -> calls.contains("sendCameraAction ActionVideoStart"));
        assertTrue(calls.toString(), calls.contains("sendCameraAction ActionVideoStart"));
    }

    private void connectsTo(StandIn camera, String gateway, String local, Class<?> chipCase) throws Exception {
        // The TemporaryFolder rule deletes this card folder after the test.
        camera.start(folder.newFolder("sd"));
        // Stored right after the start, so tearDown stops the camera even if a later step throws.
        running = camera;
        System.setProperty(CameraHost.PROPERTY, camera.host());
        // The BSSID is the MAC address that the saved device row must carry, checked at the end.
        joinCameraWifi(gateway, local, "aa:bb:cc:00:00:09");
        main = Robolectric.buildActivity(MainActivity.class).setup();

        DeviceViewModel model = new DeviceViewModel();
        model.bindEvent(listener());
        model.connect2(false, true);
        // Success means the listener was told to enter the preview, with isEnterPreview true.
        waitFor(() -> calls.contains("showDeviceStatus true"));

        assertTrue(calls.toString(), calls.contains("showDeviceStatus true"));
        // Chip detection must have made the matching case class current.
        assertTrue(chipCase.isInstance(CaseManager.getCurrentCase()));
        // Reads the table on another thread, like the cleanup does. Because the table was emptied
        // first, exactly one row must be there.
        List<DeviceInfoBean> saved = Executors.newSingleThreadExecutor()
                .submit(() -> DeviceRoomDataBase.getDatabase().deviceDao().queryAllDevices()).get();
        assertEquals(1, saved.size());
        assertEquals("aa:bb:cc:00:00:09", saved.get(0).getMacAddress());
    }

    @Test
    public void offTheCameraWifiTheConnectFailedSheetIsAskedFor() throws Exception {
        // No camera is started and no Wi-Fi is joined, so connect2 must call onDeviceSelected and
        // must never report entering the preview.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        DeviceViewModel model = new DeviceViewModel();
        model.bindEvent(listener());
        model.connect2(false, true);
        waitFor(() -> calls.contains("onDeviceSelected"));

        assertTrue(calls.toString(), calls.contains("onDeviceSelected"));
        assertTrue(!calls.contains("showDeviceStatus true"));
    }

    /**
     * Makes up to 750 rounds of a 20 ms sleep followed by a main-looper run, about 15 seconds in
     * all. On timeout it returns quietly, and the assertTrue that follows prints calls when it
     * fails.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private DeviceViewModel.EventListener listener() {
        return new DeviceViewModel.EventListener() {
            // Logs only isEnterPreview; the recording and event flags are not checked.
            @Override public void showDeviceStatus(boolean isRecording, boolean isEvent, boolean isEnterPreview) {
                calls.add("showDeviceStatus " + isEnterPreview);
            }
            @Override public void showDeviceList(List<DeviceInfoBeanWrapper> deviceList) { calls.add("showDeviceList"); }
            @Override public void onDeviceSelected() { calls.add("onDeviceSelected"); }
            @Override public void onDeviceUnavailable() { calls.add("onDeviceUnavailable"); }
            @Override public void onReadyToConnect() { }
            // Always reports the fragment as active.
            @Override public boolean isFragmentActive() { return true; }
            @Override public void showLiveView() { calls.add("showLiveView"); }
            @Override public void showKh05Device(boolean isKh05) { }
            // Logs the action name carried by the shutter result.
            @Override public void sendCameraAction(ShutterResult event) { calls.add("sendCameraAction " + event.action); }
            @Override public void showLocalFirmware(String localPath, String modelDeviceInfo, boolean isRecording, boolean isEnterPreview) {
                calls.add("showLocalFirmware");
            }
            @Override public void updateStatus(int status) { }
            @Override public void refreshView() { }
            @Override public void onRefreshFinished() { }
            @Override public void showVersionInfo(boolean hasNewVersion, String version, String info) { }
            @Override public void onResult(int result) { }
        };
    }

    /** The phone is on the camera's Wi-Fi: Wi-Fi on, its address, the camera as gateway, the AP's BSSID. */
    private void joinCameraWifi(String gateway, String local, String bssid) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] g = InetAddress.getByName(gateway).getAddress();
        dhcp.gateway = (g[0] & 0xFF) | (g[1] & 0xFF) << 8 | (g[2] & 0xFF) << 16 | (g[3] & 0xFF) << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Connection info with the phone's address and the access point's BSSID, installed on the
        // Wi-Fi shadow.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(local));
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        // Capabilities that mark the network's transport as Wi-Fi.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Registers the network with the current active network info, then attaches the
        // capabilities and link properties to it.
        shadowOf(connectivity).addNetwork(network, connectivity.getActiveNetworkInfo());
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName(local), 24));
        shadowOf(connectivity).setLinkProperties(network, link);
    }
}
