/*
 * Tests the local album view model under Robolectric, with MediaIndex registered as the "media"
 * content provider and real files written into the folders FileLocator returns. Two album loads
 * run asynchronously and hand their pages to a proxy listener, which records each page and each
 * started delete. The video and photo pages are then checked for membership, order, dates and
 * durations. A direct delete is checked on disk. A delete of a file in another folder goes through
 * an IntentSender request, whose confirming activity's dialog is accepted and whose result code is
 * handed back to the host activity.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.common.MediaStorage;
import com.drameria.acase.bean.Media;
import com.renvofen.dashcamplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import standin.media.MediaIndex;
import unnamed.FileLocator;

/**
 * The local album: the phone's videos and photos as MediaStore indexes them, listed by type, newest first; one deleted,
 * and one outside the app's folders deleted through MediaStore's delete request, which the user allows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumPageViewModelTest {

    /** A file of ours in dir, of the given time, whose length the media retriever reads as durationMs. */
    private static String add(File dir, String name, long modified, int durationMs) throws Exception {
        // The folder must exist first: createNewFile throws when the parent directory is missing.
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // modified is in seconds and setLastModified takes milliseconds, so 1_700_000_600 becomes
        // 1_700_000_600_000, the exact date later asserted for the .MOV.
        file.setLastModified(modified * 1000);
        // The shadow retriever keys metadata by path string, so the returned absolute path is also
        // the key for the date added to the same file further down.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listsVideosAndPhotosByTypeAndDeletesOne() throws Exception {
        // Registered under the "media" authority, so MediaStore queries and delete requests made
        // in this test reach MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        // MediaStorage is set up with the application before any folder is located, any file is
        // written or any Uri is built through it.
        MediaStorage.INSTANCE.initialize((Application) RuntimeEnvironment.getApplication(), "DashcamPlayer");
        // Folder 2 receives the videos and folder 1 the photo, matching the types 2 and 1 that are
        // asserted on the loaded pages.
        File loop = FileLocator.getDirectory(2);
        // A duration of 61_999 ms is later read back as 61, so the model drops the milliseconds
        // rather than rounding up to 62.
        String older = add(loop, "20240131_120000_F.mp4", 1_700_000_000L, 61_999);
        // an .MOV file counts as a video; an .mp3 does not
        String newer = add(loop, "20240131_130000_F.MOV", 1_700_000_600L, 5_000);
        // a video's own creation time replaces the index date, unless it is over 30 years older (an unset MP4 clock)
        ShadowMediaMetadataRetriever.addMetadata(older, MediaMetadataRetriever.METADATA_KEY_DATE, "20240131T120000.000Z");
        // This date is rejected, so the .MOV keeps its file time of 1_700_000_600_000. The .mp4's
        // 20240131T120000Z is accepted and becomes 1_706_702_400_000.
        ShadowMediaMetadataRetriever.addMetadata(newer, MediaMetadataRetriever.METADATA_KEY_DATE, "19040101T000000.000Z");
        // The .mp3 has a duration like the videos, so its absence from the video page rests on its
        // extension alone.
        add(loop, "song.mp3", 1_700_000_900L, 1_000);
        add(FileLocator.getDirectory(1), "IMG_20240131_120040_F.jpg", 1_700_000_300L, 0);
        // This file is two levels above the loop folder, in a sibling "Camera" folder, and is
        // newer than both loop videos. It is still missing from the two-item video page, so the
        // album lists only the app's own folders.
        String other = add(new File(loop.getParentFile().getParentFile(), "Camera"), "other.mp4", 1_700_000_700L, 1_000);

        List<List<Media>> pages = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        LocalAlbumPageViewModel model = new LocalAlbumPageViewModel();
        // Only appendMedia and onDeleteStarted are recorded. Every other listener call gets false,
        // 0 or null according to its return type.
        model.setEventListener((CameraAlbumPageViewModel.AlbumEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CameraAlbumPageViewModel.AlbumEventListener.class}, (proxy, method, a) -> {
                    if (method.getName().equals("appendMedia")) pages.add((List<Media>) a[0]);
                    // The second argument of onDeleteStarted is the list of deleted paths.
                    if (method.getName().equals("onDeleteStarted")) deleted.addAll((List<String>) a[1]);
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                }));

        // Both loads are started before any waiting. They finish on other threads, so the order of
        // their pages is not fixed.
        model.loadAlbum(R.string.text_loop_video, 0, 0);
        model.loadAlbum(R.string.text_snap_photo, 0, 0);
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper so posted
        // results reach the listener. If fewer than two pages arrive, pages.get below throws.
        for (int i = 0; i < 500 && pages.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pages are told apart by the type of their first item, because either load may finish
        // first.
        List<Media> videos = pages.get(0).get(0).getType() == 2 ? pages.get(0) : pages.get(1);
        List<Media> photos = videos == pages.get(0) ? pages.get(1) : pages.get(0);
        assertEquals(2, videos.size());
        // The .mp4 comes first: its substituted date 1_706_702_400_000 is later than the .MOV's
        // 1_700_000_600_000, even though its file time is earlier.
        assertEquals("20240131_120000_F.mp4", videos.get(0).getName());
        assertEquals(1_706_702_400_000L, videos.get(0).getDate());
        assertEquals(61, videos.get(0).getDuration());
        assertEquals("20240131_130000_F.MOV", videos.get(1).getName());
        assertEquals(1_700_000_600_000L, videos.get(1).getDate());
        assertEquals(5, videos.get(1).getDuration());
        assertEquals(1, photos.size());
        assertEquals("IMG_20240131_120040_F.jpg", photos.get(0).getName());
        assertEquals(1, photos.get(0).getType());

        // No looper idling is done before the checks, so the file is already gone and the listener
        // already called when deleteFiles returns.
        model.deleteFiles(List.of(older));
        assertEquals(List.of(older), deleted);
        assertFalse(new File(older).exists());
        assertTrue(new File(loop, "20240131_130000_F.MOV").exists());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> allowed = new ArrayList<>();
        // A file outside the app's folders is passed both as its MediaStore Uri and as its path.
        // The callback receives whether the user allowed the delete.
        model.confirmDelete(activity, List.of(MediaStorage.INSTANCE.getFileUri(activity, other)), List.of(other), ok -> {
            allowed.add(ok);
            return Unit.INSTANCE;
        });
        // The model has launched an IntentSender on the activity; the shadow records it, and
        // send() fires its intent.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        request.send();
        // The intent the request started is built into MediaIndex.DeleteRequest, which shows the
        // confirmation dialog.
        Activity confirm = Robolectric.buildActivity(MediaIndex.DeleteRequest.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Pressing the positive button allows the delete and sets that activity's result code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation's result is handed back under the original request code, so the model's
        // result handling runs and calls the callback.
        shadowOf(activity).callOnActivityResult(request.requestCode, shadowOf(confirm).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), allowed);
        assertFalse(new File(other).exists());
    }
}
