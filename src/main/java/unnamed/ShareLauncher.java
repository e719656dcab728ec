package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.common.MediaStorage;

import java.io.File;

/**
 * Hands one media file to other apps: an ACTION_SEND intent with the file as its stream, through
 * the system chooser. A file path is first turned into a content Uri other apps may read (the
 * MediaStore entry, else the app's FileProvider).
 */
public final class ShareLauncher {
    public static final ShareLauncher INSTANCE = new ShareLauncher();

    private ShareLauncher() {
    }

    /**
     * @param isVideo     shares as video/*, else as image/*
     * @param requestCode passed to startActivityForResult, so the caller sees when the chooser closes
     */
    public final void share(Activity activity, Uri uri, boolean isVideo, int requestCode) {
        Uri stream = uri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            Uri content = MediaStorage.INSTANCE.getFileUri(activity, new File(uri.getPath()).getAbsolutePath());
            if (content != null) {
                stream = content;
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(isVideo ? "video/*" : "image/*");
        send.putExtra(Intent.EXTRA_STREAM, stream);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(chooser, requestCode);
    }

    /** Several files at once (ACTION_SEND_MULTIPLE); one file goes as above. */
    public final void share(Activity activity, java.util.List<String> paths, boolean isVideo, int requestCode) {
        if (paths.size() == 1) {
            share(activity, Uri.fromFile(new File(paths.get(0))), isVideo, requestCode);
            return;
        }
        java.util.ArrayList<Uri> streams = new java.util.ArrayList<>();
        for (String path : paths) {
            Uri content = MediaStorage.INSTANCE.getFileUri(activity, path);
            streams.add(content != null ? content : Uri.fromFile(new File(path)));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType(isVideo ? "video/*" : "image/*");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(send, null), requestCode);
    }
}
