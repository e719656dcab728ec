package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.renvofen.gpsmap.core.SpeedUnit;

import com.github.barteksc.pdfviewer.PDFView;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.GpsDisplaySettingsStorage;
import com.renvofen.dashcamplayer.app.PlayerSettings;
import com.renvofen.dashcamplayer.app.SpeedUnitSettings;

import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.ui.fragment.RemoteDeviceFragment;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.CameraWifi;
import standin.camera.YzCamera;

/** The app screens that ContentActivity hosts, each shown as its start type shows it. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The intent may be null. It becomes the activity's intent, which is where WebPageFragment
     * finds its "url" extra. commitNow makes the fragment's views exist when this returns.
     */
    private AppCompatActivity show(Fragment fragment, Intent intent) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if it is absent.
     */
    private String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyAndWebPagesLoadTheirPages() throws Exception {
        AppCompatActivity privacy = show(PrivacyFragment.Companion.create(), null);
        assertEquals(privacy.getString(R.string.label_user_agreement_privacy), text(privacy, R.id.viewTitle));
        // The WebView shadow only records the URL it was told to load, so the asset's content is
        // checked separately below.
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.viewWeb)).getLastLoadedUrl());
        // With "\A" as delimiter, next() returns the whole asset as one string.
        try (Scanner page = new Scanner(privacy.getAssets().open("privacy.html")).useDelimiter("\\A")) {
            assertTrue(page.next().contains("Privacy policy"));
        }

        // The URL comes from the activity's intent, while the title comes from the create
        // argument.
        Intent intent = new Intent().putExtra("url", "https://example.org/help");
        AppCompatActivity web = show(WebPageFragment.Companion.create("Help"), intent);
        assertEquals("Help", text(web, R.id.viewTitle));
        assertEquals("https://example.org/help", shadowOf((WebView) web.findViewById(R.id.viewWeb)).getLastLoadedUrl());
    }

    @Test
    public void helpShowsThePictureAndTheTroubleshootingPdf() {
        AppCompatActivity help = show(UseHelpFragment.COMPANION.newInstance(), null);
        assertNotNull(((android.widget.ImageView) help.findViewById(R.id.helpImage)).getDrawable());

        AppCompatActivity pdf = show(PdfViewerFragment.INSTANCE.newInstance("trouble_shooting.pdf", "Troubleshooting"), null);
        assertEquals("Troubleshooting", text(pdf, R.id.titleView));
        assertEquals(1, ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void logListShowsTheLogFilesAndSharesOne() throws Exception {
        // The log is written before the fragment is created, so the listing it builds includes the
        // file. Rows are matched by prefix, because a row's text may carry more than the name.
        File log = new File(LogFileManager.INSTANCE.getLogDirectory(), "app-2024-01-31.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write("connected\n");
        }
        AppCompatActivity activity = show(LogFragment.Companion.create(), null);
        ListView list = activity.findViewById(R.id.viewList);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith("app-2024-01-31.log")) row = i;
        }
        assertTrue(row >= 0);
        // Clicking the row should start a chooser whose wrapped intent is ACTION_SEND.
        list.performItemClick(null, row, row);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void appSettingsChangeWhatTheAppReads() {
        AppCompatActivity activity = show(AppSettingsFragment.Companion.create(), null);

        activity.findViewById(R.id.viewSpeedUnit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.optionMph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        // Choosing MPH must reach both SpeedUnitSettings and the GPS display storage, as well as
        // the value label.
        assertEquals(SpeedUnit.MPH, SpeedUnitSettings.INSTANCE.getSpeedUnit());
        assertEquals(SpeedUnit.MPH, GpsDisplaySettingsStorage.INSTANCE.load().getSpeedUnit());
        assertEquals("MPH", text(activity, R.id.viewSpeedUnitValue));

        activity.findViewById(R.id.viewMapType).performClick();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.viewList);
        // The dialog's RecyclerView has not been laid out, so it has no view holders. Without this
        // measure and layout into 1000x1000, findViewHolderForAdapterPosition returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewText).performClick();
        // Runs the main-thread work posted by the click before the stored type is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is expected to store map type 0 and show the Gaode label.
        assertEquals(0, PlayerSettings.Companion.getInstance().getMapType());
        assertEquals(activity.getString(R.string.label_map_gaode), text(activity, R.id.viewMapTypeValue));

        // The state is read first, so the test holds whatever the default is: the toggle must flip
        // it.
        boolean mapShown = PlayerSettings.Companion.getInstance().isPlaybackGpsMapVisible();
        activity.findViewById(R.id.viewGpsDisplay).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((SwitchCompat) popup.getContentView().findViewById(R.id.switchShowMap)).toggle();
        popup.getContentView().findViewById(R.id.viewConfirm).performClick();
        assertEquals(!mapShown, GpsDisplaySettingsStorage.INSTANCE.load().getShowMap());
    }

    @Test
    public void cameraPagesShowTheConnectedCamera() throws Exception {
        YzCamera camera = new YzCamera();
        camera.start(folder.newFolder("sd"));
        // Set before any connection attempt. It is cleared in finally so later tests don't see
        // this host.
        System.setProperty(CameraHost.PROPERTY, camera.host());
        try {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            WifiTools.Companion.getInstance().init(app);
            WifiStatusObserver.Companion.getInstance().attach(app);
            // The camera is the gateway and the phone is .5 on the same /24. The Wi-Fi helpers are
            // initialised with the application before this join and before tryConnect.
            CameraWifi.join(app, "192.168.169.1", "192.168.169.5");
            assertTrue(CaseManager.INSTANCE.tryConnect(app, true));

            AppCompatActivity info = show(DeviceInfoFragment.Companion.create(), null);
            // Waits up to about 5 s for the firmware version to arrive from the camera.
            for (int i = 0; i < 500 && text(info, R.id.viewFwVersion).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("YZ_DC_V1.2.0", text(info, R.id.viewFwVersion));
            assertEquals("YZ-CAM-5G", text(info, R.id.viewDeviceName));

            AppCompatActivity settings = show(RemoteDeviceFragment.Companion.create(), null);
            Fragment remote = settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Runs the remote fragment's pending child transaction, so its container holds
            // CameraSettingsFragment when checked.
            remote.getChildFragmentManager().executePendingTransactions();
            assertTrue(remote.getChildFragmentManager().findFragmentById(R.id.viewFragmentContainer) instanceof CameraSettingsFragment);
        } finally {
            // The case, property and camera are shared singletons, so they are reset even when an
            // assertion fails.
            CaseManager.INSTANCE.resetCase();
            System.clearProperty(CameraHost.PROPERTY);
            camera.stop();
        }
    }
}
