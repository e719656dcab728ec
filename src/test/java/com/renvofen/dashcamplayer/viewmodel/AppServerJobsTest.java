/*
 * Drives two view models against a local app server that starts before each test and stops after
 * it. One is AboutUsViewModel's update check and the other is FeedBackViewModel's feedback submit;
 * a third test checks AppUpdateXmlParser's version comparison directly. Each asynchronous test
 * starts the job and then polls with await. await runs the main looper so that callbacks posted
 * there reach the test's listener, and it stops once the listener has recorded a value. The
 * assertions then read what the server collected (uploads, feedback bodies) or what LogFileManager
 * left in its upload directory.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.renvofen.dashcamplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import standin.server.AppServerStandIn;
import unnamed.AppUpdateXmlParser;
import unnamed.LogFileManager;

/** About's update check and feedback with the log, against the stand-in app server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppServerJobsTest {

    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets its own server
     * with empty upload and feedback lists.
     */
    private final AppServerStandIn server = new AppServerStandIn();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Makes up to 500 rounds, each one running the main looper's queued tasks and then sleeping 10
     * ms, so it waits about five seconds at most. On timeout it returns without failing, and the
     * assertion that follows reports the miss.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aboutReportsTheServersNewerVersion() throws Exception {
        AboutUsViewModel vm = new AboutUsViewModel();
        AtomicReference<String> shown = new AtomicReference<>();
        vm.setEvent(new AboutUsViewModel.VersionInfoListener() {
            @Override public void showVersionInfo(boolean isForceUpdate, String version, String url) {
                // Joins the three arguments with spaces so one string comparison checks them all.
                // Setting the reference is also what ends the await.
                shown.set(isForceUpdate + " " + version + " " + url);
            }
            @Override public void onResult(int result) { }
        });
        vm.getVersionInfo(true);
        await(() -> shown.get() != null);
        // The leading true is isForceUpdate, followed by the version text and the download URL,
        // compared as one joined string.
        assertEquals("true New version http://127.0.0.1/app.apk", shown.get());
    }

    @Test
    public void versionRuleComparesPartByPart() {
        // The second parts decide it, 57 against 56, although the older string has more parts.
        assertTrue(AppUpdateXmlParser.INSTANCE.isNewerVersion("1.57.1", "1.56.20261030.1803"));
        // With a v prefix and a _b suffix around the same four parts, the first string must not
        // count as newer than the second.
        assertFalse(AppUpdateXmlParser.INSTANCE.isNewerVersion("v1.56.20261030.1803_b", "1.56.20261030.1803"));
    }

    @Test
    public void feedbackIsSentWithTheLogFile() throws Exception {
        // Puts a line into the log so there is log content for the feedback to upload.
        LogFileManager.logDebug("before feedback", true);
        FeedBackViewModel vm = new FeedBackViewModel();
        AtomicReference<Integer> result = new AtomicReference<>();
        // The listener receives a string resource id, and result::set records it, which ends the
        // await.
        vm.setListener(result::set);
        vm.sendFeedBack(RuntimeEnvironment.getApplication(), "the screen stays black", "a@b.c", false);
        await(() -> result.get() != null);
        assertEquals(Integer.valueOf(R.string.text_send_success), result.get());
        // the log went up with the token the server issued, at its key, which names the feedback
        assertEquals(1, server.uploads.size());
        // The single upload entry, a path and a number separated by a space.
        String upload = server.uploads.get(0);
        // The path must be a .zip under /oss/bucket/logs/ whose name ends in -1, followed by a
        // positive number with no leading zero. For example "/oss/bucket/logs/abc-1.zip 2048"
        // passes.
        assertTrue(upload, upload.matches("/oss/bucket/logs/\\S+-1\\.zip [1-9]\\d*"));
        // Cuts the file name out between the last slash and the space, which is "abc-1.zip" in the
        // example above. The feedback JSON must carry that name as its title, which ties the
        // feedback to the uploaded log.
        assertTrue(server.feedback.get(0).contains("\"title\":\"" + upload.substring(upload.lastIndexOf('/') + 1, upload.indexOf(' ')) + "\""));
        assertTrue(server.feedback.get(0).contains("the screen stays black"));
        assertTrue(server.feedback.get(0).contains("a@b.c"));
    }

    @Test
    public void feedbackWithTheLogSwitchOffStillSendsItsForcedLine() throws Exception {
        // LogFileManager.INSTANCE is shared by the whole run, so the finally block turns file
        // logging back on for later tests.
        LogFileManager.INSTANCE.setFileLogEnabled(false);
        try {
            FeedBackViewModel vm = new FeedBackViewModel();
            AtomicReference<Integer> result = new AtomicReference<>();
            vm.setListener(result::set);
            vm.sendFeedBack(RuntimeEnvironment.getApplication(), "no picture", "a@b.c", false);
            await(() -> result.get() != null);
            // After the job, the upload directory must hold exactly one zip.
            File[] zips = LogFileManager.INSTANCE.getUploadDirectory().listFiles();
            assertEquals(1, zips.length);
            try (ZipFile zip = new ZipFile(zips[0])) {
                // Reads the current.log entry as UTF-8. Finding "feedback submit" in it shows that
                // the view model's line was written even with file logging off.
                String log = new String(zip.getInputStream(zip.getEntry("current.log")).readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(log, log.contains("feedback submit"));
            }
        } finally {
            LogFileManager.INSTANCE.setFileLogEnabled(true);
        }
    }
}
