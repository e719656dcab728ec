/*
 * Drives MainActivity's More tab under Robolectric. Each test builds the activity, selects tab 2
 * and idles the main looper so MoreFragment is attached before its rows are clicked. Row clicks
 * are checked through the next started Intent. The upload row is checked through the
 * AppServerStandIn's recorded uploads and the log zip left on disk. Settings are checked through
 * the singletons that the application's onCreate reloads. tearDown stops the server and resets the
 * language and date style after every test.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.renvofen.gpsmap.core.SpeedUnit;
import cn.renvofen.mapgd.GaoDeOfflineMapActivity;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.AppContext;
import com.renvofen.dashcamplayer.app.AppSettings;
import com.renvofen.dashcamplayer.app.DateFormatter;
import com.renvofen.dashcamplayer.app.SpeedUnitSettings;
import com.renvofen.dashcamplayer.ui.activity.ContentActivity;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MainLooper;
import standin.server.AppServerStandIn;
import unnamed.LogFileManager;
import unnamed.SpeedUtils;

/**
 * The More tab of MainActivity: its rows open ContentActivity with the start type of each screen; the upload-log
 * row sends the log to the app server; its log switch and the app settings are what the next start reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    @Test
    public void moreTabShowsItsRowsAndOpensEachScreen() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        tabs.getTabAt(2).select();
        // The looper is idled before the lookup, so the work the tab selection queued has run and
        // the content container holds the shown fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(shown instanceof MoreFragment);

        // Each pair is a row's view id and the startType extra its click must put on the intent.
        // The -1 default below makes a missing extra fail the comparison.
        int[][] rows = {{R.id.viewAboutUs, 15}, {R.id.viewFeedBack, 13}, {R.id.viewHelpCenter, 12},
                {R.id.viewUserAgreementPrivacy, 14}, {R.id.viewAppSettings, 16}, {R.id.viewLog, 17}};
        for (int[] row : rows) {
            activity.findViewById(row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own row's intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MoreFragment.CONTENT_ACTIVITY, started.getComponent().getClassName());
            assertEquals(row[1], started.getIntExtra("startType", -1));
            // Only start type 15 is actually launched, to prove ContentActivity turns it into
            // AboutFragment. That screen is then destroyed before the next row.
            if (row[1] == 15) {
                // ContentActivity shows the row's screen.
                org.robolectric.android.controller.ActivityController<ContentActivity> screen = Robolectric.buildActivity(ContentActivity.class, started).setup();
                assertEquals("AboutFragment", screen.get().getSupportFragmentManager().findFragmentById(R.id.contentContain).getClass().getSimpleName());
                screen.pause().stop().destroy();
            }
        }
        controller.pause().stop().destroy();
    }

    /**
     * JUnit makes a new instance for each test method, so every test has its own server. Only the
     * upload test starts it.
     */
    private final AppServerStandIn server = new AppServerStandIn();

    @After
    public void tearDown() {
        server.stop();
        // The language is kept app-wide: later tests run in the system's.
        AppSettings.Companion.getInstance().setLanguage(0);
        // The date style is reset as well, because choosing a language also changes the date
        // format.
        DateFormatter.INSTANCE.setDateFormatStyle(0);
    }

    /**
     * Same steps as the first test: the More tab is selected and the looper idled, so its rows
     * exist when the activity is returned.
     */
    private MainActivity moreTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.mainTabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The upload-log row posts the app's log to the app server with the token it hands out. */
    @Test
    public void uploadLogRowSendsTheLog() throws Exception {
        server.start();
        // Two distinct lines are logged before the click, so the uploaded zip can be checked for
        // both.
        LogFileManager.logDebug("a line of our own", true);
        LogFileManager.logDebug("and the next one", true);
        MainActivity activity = moreTab();
        activity.findViewById(R.id.viewUploadLog).performClick();
        String sent = activity.getString(R.string.text_send_success);
        // Waits until the latest toast is the success text. The assertion after it repeats the
        // check and shows the actual toast if the wait ended early.
        MainLooper.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.uploads.size());
        // the zip sent holds every line logged
        File sentZip = LogFileManager.INSTANCE.getUploadDirectory().listFiles()[0];
        // The server's record ends with a space and the zip's byte length, which ties the upload
        // to the first file in the upload directory.
        assertTrue(server.uploads.get(0).endsWith(" " + sentZip.length()));
        try (ZipFile zip = new ZipFile(sentZip)) {
            // Reads the zip's current.log entry as UTF-8. The assertion message is the whole log,
            // so a failure shows what was written.
            String log = new String(zip.getInputStream(zip.getEntry("current.log")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("a line of our own") && log.contains("and the next one"));
        }
    }

    /** The offline-map row opens the offline maps' screen; a province's group opens with its cities. */
    @Test
    public void offlineMapRowOpensTheOfflineMapsWithTheirCities() {
        MainActivity activity = moreTab();
        activity.findViewById(R.id.viewGpsMap).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GaoDeOfflineMapActivity.class.getName(), started.getComponent().getClassName());
        View map = Robolectric.buildActivity(GaoDeOfflineMapActivity.class, started).setup().get().getWindow().getDecorView();
        ArrayList<View> rows = new ArrayList<>();
        map.findViewsWithText(rows, "广东省", View.FIND_VIEWS_WITH_TEXT);
        // The matched text view sits two levels below the group row, and that row is a direct
        // child of the ExpandableListView.
        View group = (View) rows.get(0).getParent().getParent();
        ExpandableListView provinces = (ExpandableListView) group.getParent();
        int position = provinces.getPositionForView(group);
        // Clicking with the group's flat position and id expands it like a tap. After idling,
        // exactly one city row must appear.
        provinces.performItemClick(group, position, provinces.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        rows.clear();
        map.findViewsWithText(rows, "广州市", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
    }

    /** The log switch, the speed unit and the language (with its date format) are what the next start reads. */
    @Test
    public void logSwitchSpeedUnitAndLanguageSurviveARestart() {
        MainActivity activity = moreTab();
        // This one click on the log switch sets the saved state that onCreate must later restore
        // as off.
        activity.findViewById(R.id.viewLogSwitch).performClick();
        activity.findViewById(R.id.viewAppSettings).performClick();
        ContentActivity settings = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.viewSpeedUnit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.optionMph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        settings.findViewById(R.id.viewLanguage).performClick();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.viewList);
        // The list is measured and laid out by hand so its view holders exist before position 2 is
        // clicked.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 1000);
        languages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.viewText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yyyy-MM-dd", DateFormatter.dateFormat.toPattern());

        // A new process holds the defaults until the start loads what was saved.
        SpeedUtils.INSTANCE.setSpeedUnit(SpeedUnit.KMH);
        LogFileManager.INSTANCE.setFileLogEnabled(true);
        ((AppContext) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(LogFileManager.INSTANCE.isFileLogEnabled());
        assertEquals(SpeedUnit.MPH, SpeedUnitSettings.INSTANCE.getSpeedUnit());
        assertEquals(2, AppSettings.Companion.getInstance().getLanguage());
    }
}
