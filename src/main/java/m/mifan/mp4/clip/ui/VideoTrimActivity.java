/*
 * Plays a chosen video, lets the user drag a start and an end bound on a trim strip, and cuts that
 * range into a new file with FFmpeg. The source path arrives as the "path" intent extra, which the
 * Companion launchers set. Seek callbacks from the strip update startPos and endPos in
 * milliseconds, pass them to the time looper and refresh the length label. The player listener
 * fills endPos with the full duration on first playback. Confirming turns the range into whole
 * seconds and runs the cut asynchronously, then reports the outcome by toast, media scan,
 * broadcast and activity result before finishing.
 */
package m.mifan.mp4.clip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;
import com.mobile.ffmpeg.util.FFmpegUtils;

import java.io.File;
import java.util.Arrays;

import m.mifan.mp4.clip.R;
import m.mifan.mp4.clip.widget.VideoTrimRectView;

import unnamed.ActivityVideoTrimBinding;
import unnamed.PlayerController;
import unnamed.TimeLooper;

public final class VideoTrimActivity extends Activity implements VideoTrimRectView.SeekChangeEvent {
    /**
     * 裁剪结束后发出的广播 action
     */
    public static final String ACTION_TRIM_SUCCESS = "m.mifan.mp4.clip.trim.success";
    /**
     * 启动裁剪页面使用的请求码（用于 startActivityForResult）
     */
    public static final int REQUEST_TRIM = 101;
    /**
     * 裁剪结束后设置的结果码
     */
    public static final int RESULT_TRIM_SUCCESS = 102;
    /**
     * Process-wide flag read and written through Companion; onCreate resets it to false each time
     * the screen opens.
     */
    public static boolean trimming;
    public static final Companion Companion = new Companion();
    /**
     * 监听裁剪结束广播使用的 IntentFilter
     */
    public static final IntentFilter TRIM_SUCCESS_FILTER = new IntentFilter(ACTION_TRIM_SUCCESS);
    public ActivityVideoTrimBinding binding;
    public PlayerController player;
    @Nullable
    public FFmpegAsyncUtils ffmpegUtils;
    public TimeLooper timeLooper;
    /**
     * Bounds of the selected range in milliseconds of the video; both stay 0 until the first
     * playback or the first drag.
     */
    public long startPos;
    public long endPos;

    public static final IntentFilter getTrimSuccessFilter() {
        return Companion.getTrimSuccessFilter();
    }

    public static final void start(@NonNull Context context, @NonNull String path) {
        Companion.start(context, path);
    }

    public static final void startFromFragment(@NonNull Fragment fragment, @NonNull String path) {
        Companion.startFromFragment(fragment, path);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivityVideoTrimBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());
        trimming = false;
        Intent intent = this.getIntent();
        // A missing intent or extra becomes an empty path, which is reported with a failure toast.
        String extraPath = intent != null ? intent.getStringExtra("path") : null;
        final String path = extraPath != null ? extraPath : "";

        if (path.length() == 0) {
            Toast.makeText((Context) this, R.string.video_trim_op_failed, 0).show();
            this.finish();
        }

        player = new PlayerController();
        PlayerView playerView = binding.player;
        player.attachToView(playerView);
        // The looper is built on the same player and later receives each bound as it is dragged.
        timeLooper = new TimeLooper(player);

        player.setListener(new PlayerController.PlaybackStateCallback() {
            @Override
            public void onPlayState(boolean isPlaying) {
                if (isPlaying) {
                    // 首次播放且尚未选择范围时，默认裁剪到视频末尾
                    if (endPos == 0L && startPos == 0L) {
                        endPos = player.getDuration();
                        binding.durationText.setText((CharSequence) formatTime(player.getDuration()));
                    }

                    // Playback runs the looper, and any pause stops it, including the pause that
                    // onSeek triggers.
                    timeLooper.start();
                    String message = "===============endPos onPlayEvent:" + endPos;
                    System.out.println(message);
                } else {
                    timeLooper.stop();
                }

            }
        });

        player.playFile(new File(path));
        binding.videoTrim.setVideo(path);
        binding.videoTrim.setSeekChangeEvent(this);
        String message = "===============path:" + path;
        System.out.println(message);

        // The handler captures the resolved path, so the file that is cut is the one that was
        // loaded.
        binding.actionDone.setOnClickListener((v) -> {
            VideoTrimActivity.onConfirmClick(VideoTrimActivity.this, path, v);
        });

        binding.actionClose.setOnClickListener((v) -> {
            VideoTrimActivity.onBackClick(VideoTrimActivity.this, v);
        });
    }

    public static void onConfirmClick(VideoTrimActivity activity, String path, View it) {
        String message = "===============endPos:" + activity.endPos;
        System.out.println(message);
        message = "===============player.duration:" + activity.player.getDuration();
        System.out.println(message);

        // 未调整裁剪范围时无需裁剪，直接退出
        if (activity.startPos == 0L && activity.endPos == activity.player.getDuration()) {
            activity.finish();
            return;
        }

        // Integer division truncates to whole seconds: startPos 2500 and endPos 7900 give a cut
        // from second 2 that lasts 5 seconds.
        long startSec = activity.startPos / 1000L;
        long endSec = activity.endPos / 1000L;
        // An end below one second would give a length of zero or less, so it is moved to one
        // second past the start.
        if (endSec <= 0L) {
            endSec = startSec + 1L;
        }

        activity.trimVideo(path, (int) startSec, (int) endSec);
    }

    public static void onBackClick(VideoTrimActivity activity, View it) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released, and the looper built around it is stopped as well.
        player.releasePlayer();
        timeLooper.stop();
    }

    @Override
    public void onStartSeek(float pos) {
        // pos is a fraction of the full length, so 0.25 on a 60000 ms video gives 15000 ms; the
        // seek then shows the frame at the new start.
        startPos = (long) (pos * player.getDuration());
        timeLooper.setStartPosition(startPos);
        this.updateDurationText();
        player.seekTo(startPos);
    }

    @Override
    public void onEndSeek(float pos) {
        endPos = (long) (pos * player.getDuration());
        timeLooper.setEndPosition(endPos);
        this.updateDurationText();
        // Seeking to the end previews the last kept frame, and onEndSeekFinish jumps back to
        // startPos once the drag ends.
        player.seekTo(endPos);
    }

    @Override
    public void onEndSeekFinish() {
        player.seekTo(startPos);
    }

    @Override
    public void onSeek() {
        System.out.println((Object) "===onSeek");
        // Pausing fires the listener with false, which stops the looper while the user drags.
        player.pause();
    }

    public final void updateDurationText() {
        long duration = endPos - startPos;
        String message = "===============endPos updateDurationText:" + endPos;
        System.out.println(message);
        message = "==============vv:" + duration;
        System.out.println(message);
        // Ranges under a second are shown as one second, so the label reads at least 00:01.
        if (duration < 1000L) {
            duration = 1000L;
        }

        binding.durationText.setText((CharSequence) formatTime(duration));
    }

    public final String buildOutputPath(String path) {
        // 只取文件名中的扩展名，避免目录名中的点
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex == -1 || dotIndex < path.lastIndexOf("/")) {
            // With no dot in the file-name part, the path comes back unchanged.
            return path;
        } else {
            String extension = path.substring(dotIndex);
            String baseName = path.substring(0, dotIndex);
            // For /v/clip.mp4 with two files in /v whose names start with clip, the result is
            // /v/clip_trim2.mp4.
            int trimmedCount = this.countTrimmedFiles(path);
            StringBuilder builder = (new StringBuilder(baseName)).append("_trim").append(trimmedCount);
            return builder.toString().concat(extension);
        }
    }

    public final void trimVideo(String path, int startSec, int endSec) {
        // 0 is View.VISIBLE; both outcome handlers hide the spinner again with 8, which is
        // View.GONE.
        binding.loading.setVisibility(0);
        final String outputPath = this.buildOutputPath(path);
        // The FFmpeg helper is created once and reused, and every trim replaces its callback.
        FFmpegAsyncUtils utils = this.ffmpegUtils;
        if (utils == null) {
            utils = new FFmpegAsyncUtils();
            this.ffmpegUtils = utils;
        }

        if (utils != null) {
            utils.setCallback(new FFmpegExecuteCallback() {
                @Override
                public void onFFmpegStart() {
                }

                @Override
                public void onFFmpegProgress(Integer it) {
                }

                @Override
                public void onFFmpegSucceed(String it) {
                    // Outcomes are posted to the UI thread because the handlers change views and
                    // finish the activity.
                    runOnUiThread(() -> onTrimSucceeded(VideoTrimActivity.this, outputPath));
                }

                @Override
                public void onFFmpegFailed(String it) {
                    runOnUiThread(() -> onTrimFailed(VideoTrimActivity.this, outputPath));
                }

                @Override
                public void onFFmpegCancel() {
                }

                private void onTrimSucceeded(VideoTrimActivity activity, String path) {
                    activity.binding.loading.setVisibility(8);
                    Toast.makeText((Context) activity, R.string.video_trim_op_successful, 0).show();
                    // Scanning adds the new file to the media store; the broadcast matches
                    // TRIM_SUCCESS_FILTER, and 102 equals RESULT_TRIM_SUCCESS.
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    activity.sendBroadcast(new Intent("m.mifan.mp4.clip.trim.success"));
                    activity.setResult(102);
                    activity.finish();
                }

                private void onTrimFailed(VideoTrimActivity activity, String path) {
                    activity.binding.loading.setVisibility(8);
                    Toast.makeText((Context) activity, R.string.video_trim_op_failed, 0).show();
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    // The output path is still scanned, and the caller sees RESULT_CANCELED.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            });
        }

        FFmpegAsyncUtils task = this.ffmpegUtils;
        if (task != null) {
            // cutVideo receives the start second and the length, endSec minus startSec, and writes
            // the result to outputPath.
            task.execute(new String[][]{FFmpegUtils.cutVideo(path, startSec, endSec - startSec, true, outputPath)});
        }

    }

    public final String formatTime(long time) {
        // 未知时长按 0 处理，并四舍五入到秒
        time = time == -9223372036854775807L ? 0L : time;
        // Adding 500 before integer division rounds to the nearest second: 1499 ms becomes 00:01
        // and 3725000 ms becomes 1:02:05.
        time += 500L;
        long totalSeconds = time / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        // The hours field appears only for an hour or more; shorter times show minutes and
        // seconds.
        if (hours > 0L) {
            String format = "%d:%02d:%02d";
            Object[] args = new Object[]{hours, minutes, seconds};
            return String.format(format, Arrays.copyOf(args, args.length));
        } else {
            String format = "%02d:%02d";
            Object[] args = new Object[]{minutes, seconds};
            return String.format(format, Arrays.copyOf(args, args.length));
        }
    }

    /**
     * 统计同目录下与源文件同名前缀的文件数，用作输出文件序号
     */
    public final int countTrimmedFiles(String path) {
        int count = 0;

        try {
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            File parentDir = (new File(path)).getParentFile();
            // The prefix is everything before the first dot of the file name, so a.b.mp4 matches
            // any file starting with a; the source file itself is counted too.
            int dotIndex = fileName.indexOf(".");
            if (parentDir != null) {
                File[] files = parentDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        String prefix = fileName.substring(0, dotIndex);
                        if (file.getName().startsWith(prefix)) {
                            ++count;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return count;
        }
    }

    // region companion object

    public static final class Companion {
        public Companion() {
        }

        /**
         * Accessors for the shared static flag.
         */
        public final boolean isTrimming() {
            return VideoTrimActivity.trimming;
        }

        public final void setTrimming(boolean trimming) {
            VideoTrimActivity.trimming = trimming;
        }


        public final IntentFilter getTrimSuccessFilter() {
            return VideoTrimActivity.TRIM_SUCCESS_FILTER;
        }

        /**
         * 从普通 Context 启动裁剪页
         *
         * 传参：
         * - context: 非空
         * - path: 源视频文件路径，非空
         */
        public final void start(@NonNull Context context, @NonNull String path) {

            Intent intent = new Intent(context, VideoTrimActivity.class);
            intent.putExtra("path", path);
            // With plain startActivity no result code reaches the caller, so the success broadcast
            // is its only completion signal.
            context.startActivity(intent);
        }

        /**
         * 从 Fragment 启动裁剪页并等待结果
         *
         * 传参：
         * - fragment: 非空
         * - path: 源视频文件路径，非空
         */
        public final void startFromFragment(@NonNull Fragment fragment, @NonNull String path) {

            Intent intent = new Intent(fragment.requireContext(), VideoTrimActivity.class);
            intent.putExtra("path", path);
            // The fragment's onActivityResult receives REQUEST_TRIM with 102 on success or
            // RESULT_CANCELED on failure.
            fragment.startActivityForResult(intent, REQUEST_TRIM);
        }

    }

    // endregion
}
