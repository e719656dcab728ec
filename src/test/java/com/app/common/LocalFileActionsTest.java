/*
 * Checks two actions of the local album on files under the phone's DCIM folder. First,
 * MediaStorage.deleteMediaFiles removes only the paths it is given and passes them to the media
 * scanner. Second, ShareActivity's share button opens a chooser around a send intent, which hands
 * the file out as a content URI with read permission.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import m.mifan.mp4.clip.R;
import m.mifan.mp4.clip.ui.ShareActivity;

/** What the local album does with a file on the phone: delete it, or share it through an intent. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActionsTest {

    /**
     * Creates the folder if needed and writes a three-byte file, so each test has a real file to
     * delete or share.
     */
    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    public void deleteRemovesTheFileAndRescansIt() throws Exception {
        // MediaStorage is initialized with the application and its folder name before
        // deleteMediaFiles is called.
        MediaStorage.INSTANCE.initialize((Application) RuntimeEnvironment.getApplication(), "DashcamPlayer");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DashcamPlayer/Loop");
        File a = file(dir, "a.mp4");
        File b = file(dir, "b.mp4");
        // The returned list holds the paths actually deleted; b sits in the same folder to show
        // that nothing else is touched.
        List<String> deleted = MediaStorage.INSTANCE.deleteMediaFiles(new String[]{a.getAbsolutePath()});
        assertEquals(Arrays.asList(a.getAbsolutePath()), deleted);
        assertFalse(a.exists());
        assertTrue(b.exists());
        // the media index is told, so the album stops listing it
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getAbsolutePath()));
    }

    @Test
    public void shareHandsTheFileToASendIntent() throws Exception {
        // FileProvider keeps the roots it read first in a static cache, while each test here gets new storage folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // on the phone's shared storage (DCIM/DashcamPlayer), which the app's FileProvider serves
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/DashcamPlayer/Loop");
        File video = file(dir, "trip_trim1.mp4");
        // ShareActivity reads the file to share from the path extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("path", video.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        activity.findViewById(R.id.btnShare).performClick();
        // The chooser is started for a result with request code 321, so it is read from the
        // started-for-result queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(321, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI plus the read grant lets the receiving app open the file without storage
        // access of its own.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the app's FileProvider serves the very file to the receiving app
        assertEquals("cn.renvofen.kyt.fileProvider", stream.getAuthority());
        // The path is the failure message, so a mismatch shows the actual URI path.
        assertTrue(stream.getPath(), stream.getPath().endsWith("/DCIM/DashcamPlayer/Loop/trip_trim1.mp4"));
    }
}
