/*
 * Drives VideoEditActivity under Robolectric, from its launch intent to its results. start lets
 * VideoEditActivity.Launcher.start fire from a throwaway activity and captures the intent it
 * started, and open builds the edit activity from that intent. Work that finishes off the main
 * thread is awaited with idleUntil, which alternates short sleeps with main-looper idling. The
 * tests press the activity's buttons, drive the trim view's seek callbacks through reflection, and
 * read started intents, popup contents and visible texts.
 */
package m.mifan.mp4.clip.ui;

import static standin.TestVideos.durationSeconds;
import static standin.TestVideos.writeMp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import m.mifan.mp4.clip.R;
import m.mifan.mp4.clip.widget.VideoTrimRectView;
import m.mifan.mp4.clip.widget.VideoTrimView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import com.renvofen.cartrack.CarTrackTaskCoordinator;
import com.renvofen.dashcamplayer.ui.activity.ContentActivity;
import com.renvofen.dashcamplayer.ui.fragment.LocalAlbumPageFragment;
import standin.media.MediaIndex;
import unnamed.FileLocator;
import java.lang.reflect.Field;

/** The edit screen: a local video opened from VideoEditActivity.start, trimmed and saved through the FFmpeg stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 1000 times with 20 ms sleeps, about 20 s in all. It returns quietly on timeout,
     * so it is the assertions after it that catch a condition that never came true.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The play list's edit button starts the screen from its activity. */
    private static Intent start(File video) {
        // This activity only provides a context for Launcher.start; its shadow records the intent
        // that start fires.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VideoEditActivity.Launcher.start(list, video.getAbsolutePath(), true, true);
        // getNextStartedActivity removes the recorded intent as it returns it.
        return shadowOf(list).getNextStartedActivity();
    }

    private static VideoEditActivity open(Intent intent) {
        // setup runs create, start and resume; the idle then runs whatever those posted to the
        // main thread.
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Recursively searches the view tree for a TextView whose text equals the given string and
     * that is shown. isShown requires the view and all its ancestors to be visible.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void trimmingSavesTheChosenSecondsAndOpensTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 10-second video; the trim fractions below are taken from this length.
        File video = writeMp4(tmp.newFile("trip.mp4"), 10);
        Intent intent = start(video);
        // The launcher picks the output path before the screen opens, and its name starts with
        // edit_.
        String outFile = intent.getStringExtra("outFile");
        assertTrue(new File(outFile).getName().startsWith("edit_"));
        VideoEditActivity activity = open(intent);

        // the user drags the trim handles to 30 % and 70 % of the video (3 s to 7 s)
        VideoTrimRectView trim = ((VideoTrimView) activity.findViewById(R.id.viewVideoTrim)).getVideoTrimRectView();
        // Reads the private field mSeekChangeEvent so the test can fire the same callbacks a
        // handle drag would.
        Field field = VideoTrimRectView.class.getDeclaredField("mSeekChangeEvent");
        field.setAccessible(true);
        VideoTrimRectView.SeekChangeEvent seek = (VideoTrimRectView.SeekChangeEvent) field.get(trim);
        seek.onSeek();
        // 0.3 and 0.7 of 10 s give 3 s and 7 s, so the duration label reads 7 − 3 = 4 s as 00:04.
        seek.onStartSeek(0.3f);
        seek.onEndSeek(0.7f);
        seek.onEndSeekFinish();
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.durationText)).getText().toString());

        activity.findViewById(R.id.saveButton).performClick();
        // Waits until saving finishes and the next screen has been started.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(outFile, share.getStringExtra("path"));
        // The saved file is 4 s long, and the input below still measures 10 s, so the trim wrote a
        // new file and left the source unchanged.
        assertEquals(4.0, durationSeconds(new File(outFile)), 0.01);
        assertEquals(10.0, durationSeconds(video), 0.01);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editCopyOfAVideoInADottedFolderGoesNextToIt() throws Exception {
        // The folder name contains dots and the video file is never created; only its path goes to
        // the launcher. The test expects the copy in the same folder with the .mp4 extension kept.
        File video = new File(tmp.newFolder("com.example.app"), "trip.mp4");
        String outFile = start(video).getStringExtra("outFile");
        assertEquals(video.getParent(), new File(outFile).getParent());
        assertTrue(outFile.endsWith(".mp4"));
    }

    @Test
    public void aiAnalysisAndPipCompressionSayTheyCannotRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers MediaIndex as the content provider for the authority "media".
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        File video = writeMp4(tmp.newFile("trip.mp4"), 10);
        // the user's AI switch as a phone with the AI feature keeps it: on
        new tv.danmaku.ijk.media.example.application.SettingsTrack(app).setEnableCarTrack(true);
        VideoEditActivity activity = open(start(video));

        // AI settings: off, as the CarTrack licence was refused at the app's start; switched on, the analysis can't start
        activity.findViewById(R.id.aiSettingsButton).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        android.view.View panel = popup.getContentView();
        // The switch shows off even though the stored setting above is on.
        org.junit.Assert.assertFalse(((android.widget.CompoundButton) panel.findViewById(R.id.autoSwitch)).isChecked());
        ((android.widget.CompoundButton) panel.findViewById(R.id.autoSwitch)).setChecked(true);
        panel.findViewById(R.id.tabOn).performClick();
        android.view.View analyse = panel.findViewById(R.id.actionButton);
        // Waits until the analysis button becomes enabled after the on tab is chosen.
        idleUntil(analyse::isEnabled);
        analyse.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is the resource string formatted with the code -10007.
        assertEquals(app.getString(R.string.ai_analysis_failed, -10007), ((TextView) panel.findViewById(R.id.statusText)).getText().toString());
        panel.findViewById(R.id.dismissButton).performClick();

        // picture-in-picture of a second video, picked in the phone's album of videos: it needs re-encoding, which
        // FFmpeg can't do on this host
        activity.findViewById(R.id.pipAddButton).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The picker is started with startType 5.
        assertEquals(5, picker.getIntExtra("startType", 0));
        // Puts a 3-second video in the directory returned by FileLocator.getDirectory(2), so the
        // album has an item to list.
        writeMp4(new File(FileLocator.getDirectory(2).getAbsoluteFile(), "20240517_103000_F.mp4"), 3);
        // A copy of the picker intent gives the album activity the same extras the edit screen
        // sent.
        ContentActivity album = Robolectric.buildActivity(ContentActivity.class, new Intent(picker)).setup().get();
        LocalAlbumPageFragment[] page = new LocalAlbumPageFragment[1];
        // The lambda stores the page it finds, so the loop ends as soon as a page with an item
        // exists.
        idleUntil(() -> (page[0] = videoPage(album)) != null);
        // Clicking the first unselected item finishes the album with RESULT_OK, as the next two
        // lines check.
        page[0].onItemClicked(0, page[0].getMediaAdapter().getUnselectedItems().get(0));
        assertTrue(album.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Hands the album's result intent to the edit screen as if the album had returned it.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, shadowOf(album).getResultIntent());
        String failed = app.getString(R.string.video_edit_pip_compress_failed);
        idleUntil(() -> shows(activity.getWindow().getDecorView(), failed));
        assertTrue(shows(activity.getWindow().getDecorView(), failed));
        // The empty pip view being shown means no picture-in-picture video was kept after the
        // failure.
        assertTrue(activity.findViewById(R.id.pipEmptyView).isShown());
    }

    @Test
    public void aiSettingsOpenedWhileAnotherAnalysisRunsCanStopItAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoEditActivity activity = open(start(writeMp4(tmp.newFile("trip.mp4"), 10)));
        // Claims the analysis slot first, so the panel opens while an analysis counts as running.
        // finish in the finally block releases the claim even when an assertion fails; the
        // coordinator is reached through static calls and outlives this test.
        assertTrue(CarTrackTaskCoordinator.tryStart(CarTrackTaskCoordinator.TaskType.ANALYSIS));
        try {
            activity.findViewById(R.id.aiSettingsButton).performClick();
            android.view.View panel = shadowOf(app).getLatestPopupWindow().getContentView();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((TextView) panel.findViewById(R.id.statusText)).getText().length() > 0);
            // The panel cannot be dismissed while the analysis runs.
            assertFalse(panel.findViewById(R.id.dismissButton).isEnabled());
            panel.findViewById(R.id.actionButton).performClick();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Once the analysis is stopped, both dismiss and confirm become enabled.
            assertTrue(panel.findViewById(R.id.dismissButton).isEnabled());
            assertTrue(panel.findViewById(R.id.confirmButton).isEnabled());
        } finally {
            CarTrackTaskCoordinator.finish(CarTrackTaskCoordinator.TaskType.ANALYSIS);
        }
    }

    /** The picker's page that lists a video. */
    private static LocalAlbumPageFragment videoPage(ContentActivity album) {
        // Walks the child fragments of the fragment in contentContain and returns the first
        // LocalAlbumPageFragment that has unselected items. Otherwise it returns null, which keeps
        // idleUntil polling.
        for (androidx.fragment.app.Fragment child : album.getSupportFragmentManager()
                .findFragmentById(com.renvofen.dashcamplayer.R.id.contentContain).getChildFragmentManager().getFragments()) {
            if (child instanceof LocalAlbumPageFragment && !((LocalAlbumPageFragment) child).getMediaAdapter().getUnselectedItems().isEmpty()) {
                return (LocalAlbumPageFragment) child;
            }
        }
        return null;
    }
}
