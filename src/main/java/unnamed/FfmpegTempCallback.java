/*
 * Handles the outcome of the creation-time rewrite started by transcodeAsync, where sourcePath is
 * the downloaded clip and targetPath its "_temp" copy. On success the temp file replaces the
 * original under the original name; on failure the temp file is deleted and the original is left
 * alone. Cancel only logs.
 */
package unnamed;

import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import java.io.File;

public final class FfmpegTempCallback implements FFmpegExecuteCallback {
    private final String sourcePath;
    private final String targetPath;

    public FfmpegTempCallback(String source, String target) {
        this.sourcePath = source;
        this.targetPath = target;
    }

    @Override
    public void onFFmpegCancel() {
        System.out.println((Object) "onFFmpegCancel");
        System.out.println((Object) "======onDownloadComplete abhsgab onFFmpegCancel ");
    }

    @Override
    public void onFFmpegFailed(String output) {
        System.out.println((Object) ("onFFmpegFailed  executeOutput=" + output));

        try {
            File temp = new File(targetPath);
            // Only the temporary output is removed; sourcePath is not touched when FFmpeg fails.
            if (temp.exists()) {
                temp.delete();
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

        // The original is deleted first so the rename can take its name; if the rename then fails,
        // only the temp file remains.
        new File(sourcePath).delete();

        File converted = new File(targetPath);
        converted.renameTo(new File(sourcePath));

        System.out.println((Object) "======onDownloadComplete abhsgab onFFmpegSucceed ");
    }
}
