/*
 * Checks Qt014SoftwareUpdateDialog.checkForUpdate against version strings written into
 * DeviceInfo3.version. CaseManager.currentCase is set to a LyCase by default. check clears the
 * dialog shadow, runs the check, idles the main looper, and returns the dialog only if one is
 * showing, so null means no notice. Further tests cover the don't-remind button, the visit button,
 * and the live screen raising the notice after reading the info from a LyCamera. tearDown restores
 * the case and version so the static state does not leak into later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.PlayerSettings;
import com.renvofen.hisicase.LyCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import com.renvofen.dashcamplayer.ui.activity.LiveControlActivity;
import standin.camera.CameraCalls;
import standin.camera.LyCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The QT-014 firmware notice: the camera's version is compared with V1.31 segment by segment,
 * and only an older QT-014 on a Ly camera gets the dialog, until the user asks not to be reminded.
 */
@RunWith(RobolectricTestRunner.class)
public class Qt014SoftwareUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CaseManager.currentCase = new LyCase(null);
    }

    @After
    public void tearDown() {
        closeLatestDialog();
        // CaseManager.currentCase and DeviceInfo3.version are static, so both are put back after
        // every test.
        CaseManager.currentCase = new EmptyCase();
        DeviceInfo3.version = "";
    }

    /** The notice keeps its dialog in a process-wide field; closing it lets the next check start clean. */
    private static void closeLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog check(String cameraVersion) {
        DeviceInfo3.version = cameraVersion;
        closeLatestDialog();
        // Clears the shadow's record of dialogs, so one left from a previous check cannot be taken
        // for a new one.
        ShadowDialog.reset();
        Qt014SoftwareUpdateDialog.INSTANCE.checkForUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void onlyAnOlderQt014IsOffered() {
        // V1.31 and V1.31.0 are not older than V1.31, V1.32 is newer, QT-015 is another model, and
        // a bare QT-014 carries no version; none of them gets a dialog.
        assertNull(check("QT-014_V1.31"));
        assertNull(check("QT-014_V1.31.0"));
        assertNull(check("QT-014_V1.32"));
        assertNull(check("QT-015_V1.2"));
        assertNull(check("QT-014"));
        // V1.2.9 against V1.31 compares 1 with 1, then 2 with 31 as numbers, so it is older. A
        // text comparison would have put "2" after "31".
        Dialog dialog = check("QT-014_V1.2.9");
        assertNotNull(dialog);
        String message = ((TextView) dialog.findViewById(R.id.viewDialogMessage)).getText().toString();
        // The message names the target version in lower case, as v1.31.
        assertTrue(message, message.contains("v1.31"));
    }

    @Test
    public void notOnOtherCameras() {
        CaseManager.currentCase = new EmptyCase();
        // Even an older QT-014 version gets no notice unless the current case is a LyCase.
        assertNull(check("QT-014_V1.2.9"));
    }

    @Test
    public void dontRemindIsKept() {
        // The lower-case model and version still match, so the comparison ignores case; 10 is
        // below 31, so this version is older.
        Dialog dialog = check("qt-014_v1.10");
        assertNotNull(dialog);
        dialog.findViewById(R.id.viewDontRemind).performClick();
        // Don't-remind stores the target version, V1.31, not the camera's own version.
        assertEquals("V1.31", PlayerSettings.create().getIgnoredQt014FirmwareUpdateVersion());
        // Once V1.31 is ignored, the same older camera is no longer offered the notice.
        assertNull(check("QT-014_V1.10"));
    }

    /** Where it is asked: the live screen of a Ly camera that reports an older QT-014 firmware. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.renvofen.dashcamplayer.LiveControlTest.SurfaceViewWithSurface.class)
    public void theLiveScreenOffersIt() throws Exception {
        LyCamera camera = new LyCamera();
        camera.version = "QT-014_V1.2.9";
        camera.start(folder.newFolder());
        // Points CameraHost at the local camera through a system property, so LyCase talks to it.
        System.setProperty(CameraHost.PROPERTY, camera.host());
        try {
            LyCase ly = new LyCase(null);
            CaseManager.currentCase = ly;
            // Loads the camera's device info before the live screen starts; the check must succeed
            // for the screen to have a version to test.
            assertTrue(CameraCalls.run(ly::getDeviceInfo).isSuccess());
            ActivityController<LiveControlActivity> live = Robolectric.buildActivity(LiveControlActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Searches every shown dialog rather than only the latest, since the notice is
            // identified only by containing viewDialogMessage.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.viewDialogMessage) != null));
            live.pause().stop().destroy();
        } finally {
            // The finally block clears the property and stops the camera even when an assertion
            // fails, so later tests do not reach a stopped host.
            System.clearProperty(CameraHost.PROPERTY);
            camera.stop();
        }
    }

    @Test
    public void visitOpensTheWebsite() {
        Dialog dialog = check("QT-014_V1.2.9");
        dialog.findViewById(R.id.viewVisit).performClick();
        // The visit button starts an ACTION_VIEW intent for UPDATE_URL and closes the dialog.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Qt014SoftwareUpdateDialog.UPDATE_URL, opened.getData().toString());
        assertFalse(dialog.isShowing());
    }
}
