/*
 * Drives the app under Robolectric against local camera servers that each test starts on a
 * temporary SD folder, and points the app at them through the CameraHost system property. Every
 * screen is opened through open(), which records its controller so that tearDown can destroy the
 * screens newest first, reset the current case and then stop the server. Arrival on a network is
 * simulated by granting location, joining the camera Wi-Fi with CameraWifi and calling each
 * registered network callback. Asynchronous results are polled with await and then asserted with
 * the same condition. Database wipes and counts run on a separate executor thread, and the caller
 * blocks on the result.
 */
package com.renvofen.dashcamplayer;

import static standin.MainLooper.await;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.drameria.acase.preferences.PreferenceAdapter;
import com.renvofen.dashcamplayer.adapter.preference.ListItemView;
import com.renvofen.dashcamplayer.adapter.preference.SwitchItemView;
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase;
import com.renvofen.dashcamplayer.ui.activity.ContentActivity;
import com.renvofen.dashcamplayer.ui.activity.LiveControlActivity;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;
import com.renvofen.dashcamplayer.ui.fragment.CameraAlbumPageFragment;
import com.drameria.acase.bean.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.camera.CameraWifi;
import standin.camera.HaiSiCamera;
import standin.camera.YzCamera;
import standin.media.MediaIndex;
import unnamed.CameraHost;
import unnamed.CaseManager;
import unnamed.FileLocator;

/**
 * From the program's start (MainActivity) on the Yz stand-in camera's Wi-Fi: the device tab connects and saves
 * the camera, lists it under my devices, opens the camera album that lists, downloads and deletes its
 * files and plays a picked video, changes the camera's settings on its page; the album tab's cloud
 * button opens the cloud drive, and a phone photo there opens its preview (share, delete); its info page shows the
 * camera's model; the card follows a recording HiSi camera, also back from another tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    /**
     * Gives each test a fresh directory that holds the camera's SD content and any extra camera
     * folders; the rule removes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The default camera for every test: setUp starts it and tearDown stops it. Tests that use
     * another camera overwrite the host property for as long as they need it.
     */
    private final YzCamera camera = new YzCamera();
    /**
     * Controllers of every screen opened through open(), in opening order. tearDown destroys them
     * in reverse, and tests use the last entry to recreate or reconfigure the newest screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The camera's SD root. setUp writes two loop videos of 40000 and 30000 bytes into it, and the
     * album, download and format checks count and read these files.
     */
    private File sd;
    /**
     * The gateway that openOnWifi joins. The HiSi test overwrites it before connecting; JUnit
     * makes a new instance for each test, so the change does not carry over.
     */
    private String gateway = "192.168.169.1";

    @Before
    public void setUp() throws Exception {
        // Clears the saved devices on a worker thread and waits with get(), so every saved-device
        // count in the tests starts from zero.
        Executors.newSingleThreadExecutor().submit(() -> {
            DeviceRoomDataBase.getDatabase().deviceDao().deleteAllDevice();
            return null;
        }).get();
        sd = folder.newFolder("sd");
        new File(sd, "loop").mkdirs();
        // The two file names differ by one minute and the sizes differ. The album tests expect
        // exactly these two items, and the download check compares a copy's length with its
        // source.
        Files.write(new File(sd, "loop/20240131_120000_F.mp4").toPath(), new byte[40000]);
        Files.write(new File(sd, "loop/20240131_120100_F.mp4").toPath(), new byte[30000]);
        camera.start(sd);
        // The camera's host is handed to the app through this property, so it is set before any
        // activity opens.
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        // Destroys the screens newest first, so a stacked screen goes before the one beneath it.
        // The case is then reset and the property cleared, so the next test's camera does not meet
        // leftovers.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    /**
     * Builds the activity and takes it through create, start and resume, then records its
     * controller for tearDown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next screen the app starts of that class (other starts are skipped). */
    private Intent started(Class<?> type) throws InterruptedException {
        // Each poll takes started intents off the shadow's queue one by one until one matches.
        // Non-matching intents are dropped for good, so a later started() call cannot find them.
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        // If the wait ends without a match, this names the screen that never started.
        assertNotNull(type.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Wi-Fi and location on, the permission granted, the phone joins the camera's Wi-Fi (or another): the device tab connects. */
    private MainActivity connect() throws Exception {
        // The start of LiveControlActivity shows that the device tab reached the camera. Its
        // intent is consumed here, but that screen is never opened.
        MainActivity main = openOnWifi(true);
        started(LiveControlActivity.class);
        return main;
    }

    private MainActivity openOnWifi(boolean cameraWifi) throws Exception {
        // Permission and the GPS provider are set up before the activity exists, so its first
        // checks already see them on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The second address is the gateway with its trailing 1 replaced by 5. When cameraWifi is
        // false, no camera network is joined, and the connect-failed test relies on that.
        if (cameraWifi) CameraWifi.join(app, gateway, gateway.replaceAll("1$", "5"));
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
        // A fixed BSSID is set on the connection info, and the info is written back so that
        // WifiManager reports it.
        shadowOf(info).setBSSID("aa:bb:cc:00:00:09");
        shadowOf(wifi).setConnectionInfo(info);
        MainActivity main = open(MainActivity.class, null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric sends no network events by itself, so each callback that the activity
        // registered is told the active network is available. This has to follow open(), because
        // no callbacks exist before then.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        return main;
    }

    @Test
    public void noCameraOnTheWifiShowsTheConnectFailedSheet() throws Exception {
        openOnWifi(false);
        // The connect-failed sheet is recognised as a showing dialog that contains the reason
        // view.
        java.util.function.BooleanSupplier sheetShown = () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.viewLookReason) != null);
        await(sheetShown);
        assertTrue(sheetShown.getAsBoolean());
        // A failed connect must leave the device table empty, as setUp left it.
        assertEquals(0, savedCount());
    }

    @Test
    public void deviceTabConnectsSavesTheCameraAndListsItUnderMyDevices() throws Exception {
        MainActivity main = connect();
        await(() -> main.findViewById(R.id.deviceCardGroup).getVisibility() == View.VISIBLE);
        int[] saved = new int[1];
        // The count is stored inside the poll, so the assertion reports the last value that was
        // seen.
        await(() -> (saved[0] = savedCount()) == 1);
        assertEquals(1, saved[0]);

        // the camera's info page (start type 3): its model as it reports it
        ContentActivity info = open(ContentActivity.class, new Intent(app, ContentActivity.class).putExtra("startType", 3));
        await(() -> !((android.widget.TextView) info.findViewById(R.id.viewFwVersion)).getText().toString().isEmpty());
        assertEquals("YZ8339_DC2", ((android.widget.TextView) info.findViewById(R.id.viewDeviceProduct)).getText().toString());

        main.findViewById(R.id.deviceMyDevicesButton).performClick();
        // The my-devices button starts ContentActivity with startType 11, and that screen puts the
        // device list fragment into contentContain.
        Intent intent = started(ContentActivity.class);
        assertEquals(11, intent.getIntExtra("startType", -1));
        ContentActivity devices = open(ContentActivity.class, intent);
        unnamed.MyDeviceFragment list = (unnamed.MyDeviceFragment) devices.getSupportFragmentManager().findFragmentById(R.id.contentContain);
        // The adapter is created asynchronously, so the test waits both for it to exist and for
        // its single row, the camera saved above.
        await(() -> list.deviceAdapter != null && list.deviceAdapter.getItemCount() == 1);
        assertEquals(1, list.deviceAdapter.getItemCount());

        // the camera picked there, then the album tab and back: the new device tab shows it (no replayed pick)
        RecyclerView rows = list.getBinding().viewDeviceRecycler;
        // A RecyclerView creates no view holders until it is measured and laid out, so it is laid
        // out by hand at 1080 by 1920. Without this, findViewHolderForAdapterPosition(0) returns
        // null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewItemCard).performClick();
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        // Switching to tab 1 and back, idling the main looper after each switch, makes a new
        // device tab. Its card must still show without the pick being delivered again.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> main.findViewById(R.id.deviceCardGroup).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.deviceCardGroup).getVisibility());
    }

    /** A recording HiSi camera: the device card reads its recording state (refreshRecStatus) and says it records, again at once back on the tab. */
    @Test
    public void deviceCardShowsThatAHiSiCameraRecords() throws Exception {
        // A second camera server with its own folder; it is stopped in finally, even when an
        // assertion fails.
        HaiSiCamera hisi = new HaiSiCamera();
        hisi.start(folder.newFolder("hisi"));
        try {
            System.setProperty(CameraHost.PROPERTY, hisi.host());
            // Set before connect(), because openOnWifi reads this field when it joins the Wi-Fi.
            gateway = "192.168.0.1";
            MainActivity main = connect();
            android.widget.TextView state = main.findViewById(R.id.deviceRecordStatus);
            // contentEquals compares the string with the TextView's CharSequence without
            // converting it first.
            await(() -> app.getString(R.string.text_video_recording).contentEquals(state.getText()));
            assertEquals(app.getString(R.string.text_video_recording), state.getText().toString());

            // the album tab and back: the new card says it records at once, before it asks the camera again
            TabLayout tabs = main.findViewById(R.id.mainTabs);
            tabs.getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            tabs.getTabAt(0).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The Wi-Fi name filling in shows that the new card has bound. The recording text is
            // then checked without waiting, because it must show before any new query.
            android.widget.TextView wifi = main.findViewById(R.id.deviceWifiName);
            await(() -> wifi.getText().length() > 0);
            assertEquals(app.getString(R.string.text_video_recording), ((android.widget.TextView) main.findViewById(R.id.deviceRecordStatus)).getText().toString());
        } finally {
            hisi.stop();
        }
    }

    /** The camera's own menu on its page (start type 2): a list, a switch, SD format and reset (asked first), its Wi-Fi name reach it; a refused password fails. */
    @Test
    public void settingsPageChangesTheCamerasSettings() throws Exception {
        connect();
        // startType 2 opens the camera settings list, whose adapter fills in asynchronously from
        // the camera's menu.
        ContentActivity page = open(ContentActivity.class, new Intent(app, ContentActivity.class).putExtra("startType", 2));
        RecyclerView list = page.findViewById(R.id.viewRecyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        PreferenceAdapter rows = (PreferenceAdapter) list.getAdapter();
        assertNotNull(rows.findPreferenceByKey("rec_split_duration"));
        assertNotNull(rows.findPreferenceByKey("fw_version"));

        // The row first reads 1MIN. check(1) selects the radio with view id 1, and after
        // confirming, the camera stores 1 and the row reads 3MIN.
        ListItemView split = (ListItemView) row(list, "rec_split_duration");
        assertEquals("1MIN", split.mBinding.value.getText().toString());
        split.performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((RadioGroup) options.findViewById(R.id.viewDialogList)).check(1);
        options.findViewById(R.id.viewActionConfirm).performClick();
        await(() -> "1".equals(camera.value("rec_split_duration")));
        assertEquals("1", camera.value("rec_split_duration"));
        assertEquals("3MIN", ((ListItemView) row(list, "rec_split_duration")).mBinding.value.getText().toString());

        ((SwitchItemView) row(list, "mic")).binding.switchView.performClick();
        await(() -> "0".equals(camera.value("mic")));
        assertEquals("0", camera.value("mic"));

        // Format asks first. Both loop files still exist while the dialog shows, and they
        // disappear only after the positive button.
        row(list, "sd_format").performClick();
        assertEquals(2, new File(sd, "loop").list().length);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> new File(sd, "loop").list().length == 0);
        assertEquals(0, new File(sd, "loop").list().length);

        // Reset asks first as well. Split duration stays 1 until the reset is confirmed, then it
        // reads 0.
        row(list, "reset").performClick();
        assertEquals("1", camera.value("rec_split_duration"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "0".equals(camera.value("rec_split_duration")));
        assertEquals("0", camera.value("rec_split_duration"));

        // A password the camera refuses: the page says it failed.
        row(list, "wifipwd").performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) password.findViewById(R.id.viewWifiValue)).setText("abc");
        password.findViewById(R.id.viewActionConfirm).performClick();
        String failed = app.getString(R.string.text_operation_failed);
        // snackbar() returns an empty string while no bar shows, so the poll keeps waiting until
        // the failure text appears.
        await(() -> failed.equals(snackbar(page)));
        assertEquals(failed, snackbar(page));

        row(list, "wifissid").performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) name.findViewById(R.id.viewWifiValue)).setText("YZ-HOME");
        name.findViewById(R.id.viewActionConfirm).performClick();
        // The new name is read from the camera, not from the page, so this proves the setting
        // reached it.
        await(() -> "YZ-HOME".equals(camera.wifiName()));
        assertEquals("YZ-HOME", camera.wifiName());
    }

    /** The text of the message bar the page shows, or "". */
    private static String snackbar(Activity page) {
        // The activity's findViewById searches its whole view tree for the Material snackbar text;
        // null means no bar is shown.
        android.widget.TextView text = page.findViewById(R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /** The row of that setting, laid out on screen. */
    private static View row(RecyclerView list, String key) {
        PreferenceAdapter rows = (PreferenceAdapter) list.getAdapter();
        // The key's index in the item list drives the scroll, and after 100 ms of idling the row
        // is laid out, so its view holder exists. A missing key gives -1, which yields no holder.
        int position = rows.getItems().indexOf(rows.findPreferenceByKey(key));
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int savedCount() {
        try {
            // Runs the query on its own thread and blocks on it. Checked exceptions from get() are
            // rethrown unchecked, so callers inside lambdas need no throws clause.
            return Executors.newSingleThreadExecutor().submit(() -> DeviceRoomDataBase.getDatabase().deviceDao().queryAllDevices().size()).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void cameraAlbumListsDownloadsAndDeletesTheCamerasFiles() throws Exception {
        MainActivity main = connect();
        // The live button starts ContentActivity with startType 10, which is the camera album.
        main.findViewById(R.id.deviceLiveButton).performClick();
        Intent intent = started(ContentActivity.class);
        assertEquals(10, intent.getIntExtra("startType", -1));
        ContentActivity album = open(ContentActivity.class, intent);
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        // The page is looked up again on every poll, because the album adds its child pages after
        // the activity starts. The two items are the loop files from setUp.
        await(() -> (page[0] = loopPage(album, R.id.contentContain)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 2);
        List<MediaItem> items = page[0].getMediaAdapter().getUnselectedItems();
        assertEquals(2, items.size());

        // grid / list switched and back: the list keeps its one spacing, none added per switch
        RecyclerView list = page[0].requireView().findViewById(R.id.viewRecyclerView);
        // Two remote switch-view events, one to each layout, are posted through the shared
        // MediaViewModel. Afterwards the decoration count must equal the count from before.
        int decorations = list.getItemDecorationCount();
        for (int i = 0; i < 2; i++) {
            unnamed.FileEvent.SwitchViewEvent toggle = new unnamed.FileEvent.SwitchViewEvent(page[0].getPageId());
            toggle.setRemote(true);
            ((com.renvofen.common.base.BaseApp) app).getViewModelProvider().get(unnamed.MediaViewModel.class).getEvents().setValue(toggle);
        }
        assertEquals(decorations, list.getItemDecorationCount());

        // the album's own buttons: select, select all (both), download
        album.findViewById(R.id.viewActionSelection).performClick();
        // Select-all must mark both loop files before the download is confirmed.
        album.findViewById(R.id.viewSelectAll).performClick();
        await(() -> page[0].getMediaAdapter().getSelectedItems().size() == 2);
        confirm(album.findViewById(R.id.viewActionBottomBarDownload));
        MediaItem first = items.get(0);
        // The local target comes from FileLocator, using the item's file type and lens. Its length
        // must equal that of the SD source file.
        File saved = new File(FileLocator.getFile(first.getMediaItemFileType(), first.getMediaItemLensType()), first.getMediaItemFileName());
        long size = new File(sd, "loop/" + first.getMediaItemFileName()).length();
        // the download is handed to the phone's media index, from which the local album lists it
        await(() -> org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(size, saved.length());

        // a video picked in the album plays in the play list, stacked on the album
        page[0].onItemClicked(0, first);
        // Idling runs the fragment transaction that puts VideoPlayListFragment into
        // contentContain.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = album.getSupportFragmentManager().findFragmentById(R.id.contentContain);
        assertTrue(shown instanceof com.renvofen.dashcamplayer.ui.preview.VideoPlayListFragment);
        m.rxt.player.IjkPlayerView player = album.findViewById(R.id.viewPlayer);
        // The player is created asynchronously. On failure the assertion message shows the actual
        // data source.
        await(() -> player.getIjkPlayer() != null && player.getIjkPlayer().getDataSource() != null && !player.getIjkPlayer().getDataSource().isEmpty());
        assertTrue(player.getIjkPlayer().getDataSource(), player.getIjkPlayer().getDataSource().endsWith(first.getMediaItemFileName()));

        // its delete is asked by the album page while the play list shows; the card loses the file
        confirm(album.findViewById(R.id.viewDelete));
        // The file's removal from the SD folder shows that the camera carried out the delete.
        await(() -> !new File(sd, "loop/" + first.getMediaItemFileName()).exists());
        assertFalse(new File(sd, "loop/" + first.getMediaItemFileName()).exists());
    }

    /** The camera reports new files, one of them already listed: the album lists each file once. */
    @Test
    public void cameraAlbumListsAReportedFileOnce() throws Exception {
        connect().findViewById(R.id.deviceLiveButton).performClick();
        ContentActivity album = open(ContentActivity.class, started(ContentActivity.class));
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        await(() -> (page[0] = loopPage(album, R.id.contentContain)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 2);
        // Both reported media take the listed item's path with the name swapped in, and both use
        // type 2. One media repeats the listed name and one is new.
        MediaItem listed = page[0].getMediaAdapter().getUnselectedItems().get(0);
        List<com.drameria.acase.bean.Media> reported = new ArrayList<>();
        for (String name : new String[] {listed.getMediaItemFileName(), "20240131_120200_F.mp4"}) {
            com.drameria.acase.bean.Media media = new com.drameria.acase.bean.Media();
            media.setFileName(name);
            media.setPath(listed.getMediaItemPath().replace(listed.getMediaItemFileName(), name));
            media.setType(2);
            reported.add(media);
        }
        CaseManager.getCurrentCase().dispatchEvent(new unnamed.CaseEvent.MediaAdded(reported));
        // The test waits for any growth and then expects exactly three items, so a duplicated row
        // would show up as four.
        await(() -> page[0].getMediaAdapter().getUnselectedItems().size() > 2);
        assertEquals(3, page[0].getMediaAdapter().getUnselectedItems().size());
    }

    /** The album screen made anew (a setting changed) right after it opens, an iCatch camera's video just tapped there: nothing runs on the old page. */
    @Test
    public void albumScreenMadeAnewLeavesNothingRunningOnTheOldPage() throws Exception {
        MainActivity main = connect();
        main.findViewById(R.id.deviceLiveButton).performClick();
        ContentActivity album = open(ContentActivity.class, started(ContentActivity.class));
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        await(() -> (page[0] = loopPage(album, R.id.contentContain)) != null);
        // Uncaught exceptions from any thread are collected instead of ending the run; the
        // previous handler is restored in finally.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            unnamed.BaseCameraCase yz = CaseManager.currentCase;
            // The ICatchCase is current only while the video tap runs, so openVideoLivePlay takes
            // that case's path. The earlier case is then put back.
            CaseManager.currentCase = new com.renvofen.icatchcase.ICatchCase(CameraHost.of(com.renvofen.icatchcase.ICatchCase.DEFAULT_IP));
            page[0].openVideoLivePlay("/MOVIE/20240131_120000.MP4");
            CaseManager.currentCase = yz;
            // Recreating the newest screen destroys the album page right after the tap. The
            // 1.5-second wait gives any work still tied to the old page time to run.
            opened.get(opened.size() - 1).recreate();
            long end = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Compared with an empty list, so a failure prints every collected throwable.
        assertEquals(List.of(), crashes);
    }

    /** Taps the button and confirms the dialog it brings up. */
    private static void confirm(View button) throws InterruptedException {
        // The dialog seen before the click is kept so the wait can tell when a new one appears.
        // The confirm button is then tapped on that newest dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.viewActionConfirm).performClick();
    }

    private static CameraAlbumPageFragment<?> loopPage(FragmentActivity activity, int container) {
        // Pages are told apart by page id, which equals the string resource id of the page's
        // title.
        return page(activity, container, R.string.text_loop_video);
    }

    private static CameraAlbumPageFragment<?> page(FragmentActivity activity, int container, int pageId) {
        // Returns null while the container is empty or its pages do not exist yet, and the
        // callers' polls treat that as not ready.
        Fragment album = activity.getSupportFragmentManager().findFragmentById(container);
        if (album == null) return null;
        for (Fragment child : album.getChildFragmentManager().getFragments()) {
            if (child instanceof CameraAlbumPageFragment && ((CameraAlbumPageFragment<?>) child).getPageId() == pageId) {
                return (CameraAlbumPageFragment<?>) child;
            }
        }
        return null;
    }

    /** The phone leaves the Yz camera's Wi-Fi for a Qz camera's while the app runs: the device tab connects to the Qz camera. */
    @Test
    public void anotherCamerasWifiConnectsToThatCamera() throws Exception {
        connect();
        // A third camera server with its own folder; it is stopped in finally.
        standin.camera.QzCamera qz = new standin.camera.QzCamera();
        qz.start(folder.newFolder("qz"));
        try {
            System.setProperty(CameraHost.PROPERTY, qz.host());
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Losing the first network is simulated with onLost on each callback. The other
            // camera's network is then joined and announced with onAvailable.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onLost(connectivity.getActiveNetwork());
            }
            CameraWifi.join(app, "192.168.10.1", "192.168.10.5");
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
            // The live-control start shows the app has reconnected, and the current case must then
            // be a QzCase.
            started(LiveControlActivity.class);
            assertTrue(CaseManager.getCurrentCase() instanceof com.obvalio.mstarcase.QzCase);
        } finally {
            qz.stop();
        }
    }

    /** A phone video tapped in the album tab plays stacked on it; fullscreen turns and hides the tab bar, back returns to the album. */
    @Test
    public void localAlbumTabPlaysAPhoneVideoAndItsCloudButtonOpensTheCloudDrive() throws Exception {
        // On a network with internet (not a camera's Wi-Fi).
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The internet and validated capabilities make the active network an ordinary internet
        // connection for this test.
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // Registers the MediaIndex provider under the authority media, so the local album can
        // query the phone's files.
        Robolectric.setupContentProvider(standin.media.MediaIndex.class, "media");
        // The video goes into FileLocator's directory for type 2, and the loop page must list it
        // as its only item.
        standin.TestVideos.writeMp4(new File(FileLocator.getDirectory(2), "20240131_120000_F.mp4"), 10);
        MainActivity main = open(MainActivity.class, null);

        TabLayout tabs = main.findViewById(R.id.mainTabs);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        await(() -> (page[0] = loopPage(main, R.id.mainContent)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 1);
        page[0].onItemClicked(0, page[0].getMediaAdapter().getUnselectedItems().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof com.renvofen.dashcamplayer.ui.preview.VideoPlayListFragment);
        main.findViewById(R.id.viewEnterFullscreen).performClick();
        // Fullscreen only requests landscape. turn() then applies that configuration, after which
        // the tab bar is gone.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        turn(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, tabs.getVisibility());
        // Back leaves fullscreen and requests portrait; once portrait is applied, the tab bar
        // shows again.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        turn(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The player's back button removes the play list and leaves the activity running on the
        // local album.
        main.findViewById(R.id.viewBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.cloudButton).performClick();
        // The cloud button must start CloudDriveActivity, and started() fails if it does not.
        started(com.renvofen.dashcamplayer.cloud.ui.activity.CloudDriveActivity.class);
    }

    /** The album tab made anew when the phone turns dark lets its old screen go. */
    @Test
    public void albumTabMadeAnewLetsItsOldScreenGo() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        MainActivity main = openAlbumTab();
        // A weak reference lets the test see whether anything still holds the old album fragment
        // after the rebuild.
        java.lang.ref.WeakReference<Fragment> old = new java.lang.ref.WeakReference<>(main.getSupportFragmentManager().findFragmentById(R.id.mainContent));
        Configuration config = new Configuration(main.getResources().getConfiguration());
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        // The local reference to the old activity is cleared so that the test itself does not keep
        // it reachable.
        main = null;
        // The night-mode change recreates the activity, and the controller then holds the new
        // instance.
        opened.get(opened.size() - 1).configurationChange(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MainActivity) opened.get(opened.size() - 1).get()).getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment);
        // At most 50 rounds of gc, a 100 ms sleep and idling, about five seconds in all; the loop
        // ends as soon as the fragment is collected.
        for (int i = 0; i < 50 && old.get() != null; i++) {
            System.gc();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, old.get());
    }

    /** MainActivity opened on its Album tab (the phone's own files). */
    private MainActivity openAlbumTab() {
        // Tab 1 is the album tab, and idling commits the swap into mainContent.
        MainActivity main = open(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The phone turns the last opened screen as it asked (Robolectric only records the asked orientation). */
    private void turn(int orientation) {
        ActivityController<?> screen = opened.get(opened.size() - 1);
        // A copy of the current configuration is changed, so every field except the orientation
        // stays the same.
        Configuration config = new Configuration(screen.get().getResources().getConfiguration());
        config.orientation = orientation;
        screen.configurationChange(config);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone photo tapped in the album tab opens its preview with share shown; share hands its bytes, delete goes through the phone's delete request; then, in the same run, a video deleted from select mode and another one denied. */
    @Test
    public void localAlbumTabPreviewsSharesAndDeletesAPhonePhoto() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        // A photo in FileLocator's directory for type 1 becomes the photo page's only item. Its
        // bytes are later compared with what share hands out.
        File photo = new File(FileLocator.getDirectory(1), "IMG_20240131_120040_F.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "a phone photo".getBytes());
        // Two loop videos: chosen is deleted with the request allowed, and denied has the request
        // refused.
        File chosen = new File(FileLocator.getDirectory(2), "20240131_120000_F.mp4");
        File denied = new File(FileLocator.getDirectory(2), "20240131_120100_F.mp4");
        standin.TestVideos.writeMp4(chosen, 2);
        standin.TestVideos.writeMp4(denied, 2);
        MainActivity main = openAlbumTab();
        com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment album = (com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(album.tabTypes.indexOf(R.string.text_snap_photo)).select();
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        await(() -> (page[0] = page(main, R.id.mainContent, R.string.text_snap_photo)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 1);
        page[0].onItemClicked(0, page[0].getMediaAdapter().getUnselectedItems().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment preview = main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(preview instanceof unnamed.PhotoPreviewFragment);
        // The preview of a local photo shows share and hides download.
        assertEquals(View.VISIBLE, preview.requireView().findViewById(R.id.viewActionBottomBarShare).getVisibility());
        assertEquals(View.GONE, preview.requireView().findViewById(R.id.viewActionBottomBarDownload).getVisibility());

        preview.requireView().findViewById(R.id.viewActionBottomBarShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share is started for result as a wrapper intent, with the send intent in its
        // EXTRA_INTENT. The stream that the send intent carries must read back the photo's bytes.
        Intent send = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // After the app's own confirm dialog, the app sends the phone's delete request as an
        // intent sender.
        confirm(preview.requireView().findViewById(R.id.viewActionBottomBarDelete));
        await(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        answerDeleteRequest(main, DialogInterface.BUTTON_POSITIVE);
        // An allowed request closes the preview back to the local album, and the album fragment is
        // fetched again afterwards.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment);
        assertFalse(photo.exists());
        album = (com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);

        // Then, in the same run, a loop video from select mode (allowed), and the other one (denied): each request asks for its own video.
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(album.tabTypes.indexOf(R.string.text_loop_video)).select();
        await(() -> (page[0] = page(main, R.id.mainContent, R.string.text_loop_video)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 2);
        // The allowed request removes chosen and leaves one row. The refused request keeps denied
        // and leaves it listed as that one row.
        deleteInSelectMode(main, page[0], chosen, DialogInterface.BUTTON_POSITIVE);
        await(() -> page[0].getMediaAdapter().getUnselectedItems().size() == 1);
        assertFalse(chosen.exists());
        deleteInSelectMode(main, page[0], denied, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(denied.exists());
        assertEquals(denied.getName(), page[0].getMediaAdapter().getUnselectedItems().get(0).getMediaItemFileName());
    }

    /** One video selected, the other one's delete asked for by its path (as the player asks it): the phone's delete request asks for that other video. */
    @Test
    public void localAlbumDeletesTheGivenVideoWhileAnotherIsSelected() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        File chosen = new File(FileLocator.getDirectory(2), "20240131_120000_F.mp4");
        File given = new File(FileLocator.getDirectory(2), "20240131_120100_F.mp4");
        standin.TestVideos.writeMp4(chosen, 2);
        standin.TestVideos.writeMp4(given, 2);
        MainActivity main = openAlbumTab();
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        await(() -> (page[0] = loopPage(main, R.id.mainContent)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 2);
        // In select mode every item except the given one is tapped, so one other video is
        // selected. The given video's URI is kept for the check.
        main.findViewById(R.id.selectCheckBox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MediaItem> items = page[0].getMediaAdapter().getItems();
        android.net.Uri uri = null;
        for (int i = 0; i < items.size(); i++) {
            if (given.getPath().equals(items.get(i).getMediaItemPath())) uri = items.get(i).getMediaItemUri();
            else page[0].getMediaAdapter().recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(1, page[0].getMediaAdapter().getSelectedItems().size());
        // A local delete event that names the given path, as the player sends it, is posted
        // through the shared MediaViewModel.
        unnamed.FileEvent.DeleteEvent delete = new unnamed.FileEvent.DeleteEvent(page[0].getPageId(), given.getPath());
        delete.setRemote(false);
        ((com.renvofen.common.base.BaseApp) app).getViewModelProvider().get(unnamed.MediaViewModel.class).getEvents().setValue(delete);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.viewActionConfirm).performClick();
        await(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        // The request is refused so the file stays. The check is on its content: one URI, which
        // belongs to the given video and not to the selected one.
        android.content.ClipData asked = answerDeleteRequest(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, asked.getItemCount());
        assertEquals(uri, asked.getItemAt(0).getUri());
    }

    /** The front lens picked, then a day in the calendar: the page shows that day's front-lens photo only. */
    @Test
    public void localAlbumDateKeepsThePickedLens() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        // Front and rear photos go into FileLocator's photo directories for lens values 1 and 3,
        // with the same time in both names.
        File front = new File(FileLocator.getDirectory(1, 1), "IMG_20240131_120040_F.jpg");
        File rear = new File(FileLocator.getDirectory(1, 3), "IMG_20240131_120040_R.jpg");
        Files.write(front.toPath(), "front".getBytes());
        Files.write(rear.toPath(), "rear".getBytes());
        MainActivity main = openAlbumTab();
        com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment album = (com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(album.tabTypes.indexOf(R.string.text_snap_photo)).select();
        CameraAlbumPageFragment<?>[] page = new CameraAlbumPageFragment<?>[1];
        await(() -> (page[0] = page(main, R.id.mainContent, R.string.text_snap_photo)) != null && page[0].getMediaAdapter().getUnselectedItems().size() == 2);
        // The front filter is found by an id equal to its label's string resource id, and picking
        // it leaves one of the two photos.
        main.findViewById(R.string.text_front).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page[0].getMediaAdapter().getUnselectedItems().size());
        main.findViewById(R.id.calendarView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar dialog is confirmed as it opens, and the lens filter must still apply, so
        // only the front photo remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.viewConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MediaItem> shown = page[0].getMediaAdapter().getUnselectedItems();
        assertEquals(1, shown.size());
        assertEquals(front.getName(), shown.get(0).getMediaItemFileName());
    }

    /** Selects the file's row in select mode, taps delete and answers the phone's delete request (which must ask for that file alone). */
    private void deleteInSelectMode(MainActivity main, CameraAlbumPageFragment<?> page, File file, int answer) throws Exception {
        // The page stays in select mode after a delete, its selection kept by position: leave and enter it anew.
        if (main.findViewById(R.id.selectCheckBox).isSelected()) main.findViewById(R.id.selectCheckBox).performClick();
        // Entering select mode anew clears any selection left from an earlier step.
        main.findViewById(R.id.selectCheckBox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MediaItem> items = page.getMediaAdapter().getItems();
        android.net.Uri uri = null;
        for (int i = 0; i < items.size(); i++) {
            // Only the row whose path matches is tapped, so one item is selected and its URI is
            // kept.
            if (!file.getPath().equals(items.get(i).getMediaItemPath())) continue;
            uri = items.get(i).getMediaItemUri();
            page.getMediaAdapter().recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // The previous request is kept so the wait can tell a new request from the one an earlier
        // step left behind.
        ShadowActivity.IntentSenderRequest before = shadowOf(main).getLastIntentSenderRequest();
        // The button with id downloadButton brings up the confirmation that leads to the delete
        // request.
        confirm(main.findViewById(R.id.downloadButton));
        await(() -> shadowOf(main).getLastIntentSenderRequest() != before);
        android.content.ClipData asked = answerDeleteRequest(main, answer);
        assertEquals(1, asked.getItemCount());
        assertEquals(uri, asked.getItemAt(0).getUri());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the app's last delete request, answers the phone's confirm dialog with that button and returns the items it asked for. */
    private android.content.ClipData answerDeleteRequest(MainActivity main, int button) throws Exception {
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        request.send();
        // Sending the intent sender starts MediaIndex.DeleteRequest. started() finds that intent,
        // and the activity is then set up here by hand.
        ActivityController<MediaIndex.DeleteRequest> ask = Robolectric.buildActivity(MediaIndex.DeleteRequest.class, started(MediaIndex.DeleteRequest.class)).setup();
        // The latest AlertDialog is the delete screen's own confirm dialog, answered here with the
        // given button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete screen's result code is passed back to main under the original request code,
        // as the system does on return.
        shadowOf(main).callOnActivityResult(request.requestCode, shadowOf(ask.get()).getResultCode(), null);
        ask.pause().stop().destroy();
        // The ClipData of the request's intent lists the URIs that were asked to be deleted.
        return ask.get().getIntent().getClipData();
    }
}
