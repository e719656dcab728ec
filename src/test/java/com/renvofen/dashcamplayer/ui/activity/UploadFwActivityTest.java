/*
 * Two tests carry a firmware file to a LyCamera. In the first, AppServerStandIn holds files keyed
 * model/version/name and PlayerSettings lists the device versions. MainActivity's More tab starts
 * a download UploadFwActivity; a second UploadFwActivity, given explicit paths, then uploads after
 * CameraWifi.join and CaseManager.tryConnect. In the second, a file already in the firmware folder
 * is offered in a dialog once the network callbacks report the camera's network. tearDown resets
 * CaseManager's shared case and clears the host property, then stops the camera and the server.
 */
package com.renvofen.dashcamplayer.ui.activity;

import static standin.MainLooper.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.MediaStorage;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.PlayerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.CameraWifi;
import standin.camera.LyCamera;
import standin.server.AppServerStandIn;
import unnamed.CameraHost;
import unnamed.CaseManager;

/** Firmware update: the More tab finds a newer firmware on the app server and downloads it; the upload sends it to the Ly camera. */
@RunWith(RobolectricTestRunner.class)
public class UploadFwActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final AppServerStandIn server = new AppServerStandIn();
    private final LyCamera camera = new LyCamera();

    @After
    public void tearDown() {
        // CaseManager.INSTANCE is one object for the whole run, so a connected case would
        // otherwise reach later tests.
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
        server.stop();
    }

    @Test
    public void newerFirmwareIsDownloadedThenUploadedToTheCamera() throws Exception {
        server.start();
        // The server holds two firmwares for LY01 and none for the other camera's model: the newest LY01 one comes down.
        server.files.put("LY01/V1.3.0/fw.bin", new byte[20_000]);
        server.files.put("LY01/V1.2.5/fw.bin", new byte[10_000]);
        // Versions are stored as model_version. LY01 at V1.2.0 is behind both files, and QZ7 has
        // none on the server.
        PlayerSettings.create().addDeviceVersion("LY01_V1.2.0");
        PlayerSettings.create().addDeviceVersion("QZ7_V1.0.0");

        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(2).select();
        // Runs the work queued by selecting tab 2 before viewOTA is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.viewOTA).performClick();
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // consumes the intent, so it is kept on the call that finds it.
        await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        controller.pause().stop().destroy();
        UploadFwActivity download = Robolectric.buildActivity(UploadFwActivity.class, started[0]).setup().get();
        TextView tips = download.findViewById(R.id.viewTips);
        // One file was downloaded: only the newest LY01 firmware.
        await(() -> tips.getText().toString().equals("Firmware downloaded: 1"));
        // The saved name joins model, version and file name, so LY01/V1.3.0/fw.bin becomes
        // LY01_V1.3.0_fw.bin, and its 20,000 bytes confirm the newer file.
        File fw = new File(MediaStorage.INSTANCE.getFwDirectory(), "LY01_V1.3.0_fw.bin");
        assertEquals(20_000L, fw.length());

        camera.start(folder.newFolder("sd"));
        System.setProperty(CameraHost.PROPERTY, camera.host());
        CameraWifi.join(RuntimeEnvironment.getApplication(), "192.168.1.254", "192.168.1.100");
        // tryConnect must succeed before the upload screen is built.
        assertTrue(CaseManager.INSTANCE.tryConnect(RuntimeEnvironment.getApplication(), true));
        // An H600B part goes up first, whatever its place in the list: the camera's last file is the other one.
        File h600b = folder.newFile("LY01_H600B.bin");
        java.nio.file.Files.write(h600b.toPath(), new byte[5_000]);
        // The main firmware is listed first and the 5,000-byte H600B part second.
        ArrayList<String> paths = new ArrayList<>(List.of(fw.getAbsolutePath(), h600b.getAbsolutePath()));
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), UploadFwActivity.class)
                .putStringArrayListExtra("fwPaths", paths).putExtra("deviceVersion", "LY01_V1.2.0");
        UploadFwActivity screen = Robolectric.buildActivity(UploadFwActivity.class, upload).setup().get();
        TextView result = screen.findViewById(R.id.viewTips);
        await(() -> result.getText().toString().equals(screen.getString(R.string.text_update_success)));
        assertEquals(20_000L, camera.firmwareBytes());
        // The progress bar stands at 100 once the upload succeeds.
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.viewProgress)).getProgress());
    }

    /** On the camera's Wi-Fi the device tab connects, offers the newer firmware of the firmware folder and, confirmed, sends it. */
    @Test
    public void newerFirmwareInTheFolderIsOfferedAfterConnectAndReachesTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File fw = new File(MediaStorage.INSTANCE.getFwDirectory(), "LY01_V1.3.0_fw.bin");
        // The file is written straight into the firmware folder, with no server involved.
        java.nio.file.Files.write(fw.toPath(), new byte[20_000]);
        camera.start(folder.newFolder("sd"));
        System.setProperty(CameraHost.PROPERTY, camera.host());
        // Android asks for fine location and an enabled location provider before it reports Wi-Fi
        // details.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CameraWifi.join(app, "192.168.1.254", "192.168.1.100");
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric does not fire a NetworkCallback by itself, so each registered callback is
        // told the active network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(connectivity.getActiveNetwork());

        String ask = app.getString(R.string.text_sure_fw_update);
        Dialog[] offer = new Dialog[1];
        // Searches every dialog shown, rather than only the latest, for one still showing whose
        // viewDialogMsg reads text_sure_fw_update.
        await(() -> (offer[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.viewDialogMsg) != null
                && ask.equals(((TextView) d.findViewById(R.id.viewDialogMsg)).getText().toString())).findFirst().orElse(null)) != null);
        offer[0].findViewById(R.id.viewActionConfirm).performClick();
        // The upload screen is started from the application context, so its intent is read from
        // the application's shadow.
        Intent upload = shadowOf(app).getNextStartedActivity();
        // Only the folder's file is offered.
        assertEquals(List.of(fw.getAbsolutePath()), upload.getStringArrayListExtra("fwPaths"));
        UploadFwActivity screen = Robolectric.buildActivity(UploadFwActivity.class, upload).setup().get();
        TextView result = screen.findViewById(R.id.viewTips);
        await(() -> result.getText().toString().equals(screen.getString(R.string.text_update_success)));
        assertEquals(20_000L, camera.firmwareBytes());
        controller.pause().stop().destroy();
    }
}
