/*
 * Handles the outcome of the re-encode started by processMp4. On success the source is deleted,
 * the new file is media-scanned, and the GPS cache file is renamed to the cache location for the
 * output. On failure or cancel the partial output and the GPS cache file are deleted, and the
 * original is scanned so it stays visible.
 */
package unnamed;

import com.mobile.ffmpeg.util.FFmpegExecuteCallback;
import com.app.common.MediaStorage;

import java.io.File;

public final class FfmpegSaveCallback implements FFmpegExecuteCallback {
    private final String inputPath;
    private final String outputPath;
    /**
     * GPS cache file written for the output path; null when the clip had no GPS records.
     */
    private final File extraFile;

    public FfmpegSaveCallback(String input, String output, File extra) {
        this.inputPath = input;
        this.outputPath = output;
        this.extraFile = extra;
    }

    @Override
    public void onFFmpegCancel() {
        System.out.println((Object) "onFFmpegCancel");
        try {
            // The output is removed first so a half-written file never reaches the media scan;
            // cleanup errors are only printed.
            new File(outputPath).delete();
            MediaStorage.INSTANCE.scanFilesIfReady(new String[]{inputPath});
            if (extraFile != null) {
                extraFile.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.out.println((Object) "======onDownloadComplete abhsgab onFFmpegCancel ");
    }

    @Override
    public void onFFmpegFailed(String output) {
        System.out.println((Object) ("onFFmpegFailed  executeOutput=" + output));

        try {
            // Same cleanup as cancel: drop the partial output, keep and rescan the original, and
            // delete the GPS file.
            new File(outputPath).delete();
            MediaStorage.INSTANCE.scanFilesIfReady(new String[]{inputPath});
            if (extraFile != null) {
                extraFile.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.out.println((Object) "======onDownloadComplete abhsgab onFFmpegFailed ");
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
        System.out.println((Object) ("onFFmpegProgress  progress=" + progress));
    }

    @Override
    public void onFFmpegStart() {
        System.out.println((Object) "onFFmpegStart ");
    }

    @Override
    public void onFFmpegSucceed(String output) {
        System.out.println((Object) ("onFFmpegSucceed   executeOutput=" + output));

        // The source is deleted only after success, so the original is never lost when encoding
        // fails.
        new File(inputPath).delete();

        MediaStorage storage = MediaStorage.INSTANCE;
        storage.scanFilesIfReady(new String[]{outputPath});

        if (extraFile != null) {
            // Moves the GPS data to the cache location MediaStorage derives from the final output
            // path, pairing it with the encoded file.
            extraFile.renameTo(storage.getCachedFile(outputPath));
        }

        System.out.println((Object) "======onDownloadComplete abhsgab onFFmpegSucceed ");
    }
}
