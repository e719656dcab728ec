/*
 * Shows a finished video file for playback and lets the user share it or leave. Callers launch it
 * through the Companion start methods, which put the file path in the "path" extra; onCreate reads
 * that extra, builds a PlayerController on the binding's player view, wraps it in PlayerControls
 * and plays the file. The player lives from onCreate until onDestroy, which releases it, and
 * onPause pauses it. The static active flag and the trim-success IntentFilter are shared state,
 * read and written through the Companion accessors.
 */
package m.mifan.mp4.clip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;

import m.mifan.mp4.clip.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PlayerControls;
import unnamed.PlayerController;
import unnamed.ShareBinding;
import unnamed.ShareLauncher;
import kotlin.jvm.JvmStatic;
import unnamed.UriUtils;

/**
 * 视频编辑结束后透过该界面预览视频，或传送给其他 app 打开，甚至分享给其他人等
 *
 * @see VideoTrimActivity
 */
public final class ShareActivity extends Activity {

    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String TRIM_SUCCESS_ACTION = "m.mifan.mp4.clip.trim.success";

    public PlayerController player;

    public PlayerControls controls;

    public ShareBinding mBinding;
    public static final int REQUEST_CODE = 101;
    public static final int RESULT_CODE = 102;
    /**
     * Shared by all instances; in the code here it is written only through accessSetActive, which
     * Companion.setActive calls.
     */
    public static boolean active;

    /**
     * Matches broadcasts whose action equals TRIM_SUCCESS_ACTION; getFilter on both the class and
     * Companion returns this single instance.
     */
    @NotNull
    public static final IntentFilter TRIM_SUCCESS_FILTER = new IntentFilter("m.mifan.mp4.clip.trim.success");

    /**
     * Hands the file to ShareLauncher as a parsed Uri; path is the value captured in onCreate, so
     * the shared file is the one being played.
     */
    public static void onShareClick(ShareActivity activity, String path, View view) {
        ShareLauncher.INSTANCE.share(activity, UriUtils.parse(path), true, 321);
    }

    public static void onBackClick(ShareActivity activity, View view) {
        activity.finish();
    }

    public static final IntentFilter accessFilter() {
        return TRIM_SUCCESS_FILTER;
    }

    public static final boolean accessActive() {
        return active;
    }

    public static final void accessSetActive(boolean active) {
        ShareActivity.active = active;
    }

    @NotNull
    public static final IntentFilter getFilter() {
        return Companion.getFilter();
    }

    @JvmStatic
    public static final void start(@NotNull Context context, @NotNull String path) {
        Companion.start(context, path);
    }

    @JvmStatic
    public static final void startForResult(@NotNull Activity activity, @NotNull String path) {
        Companion.startForResult(activity, path);
    }

    @JvmStatic
    public static final void startForResult(@NotNull Fragment fragment, @NotNull String path) {
        Companion.startForResult(fragment, path);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        mBinding = ShareBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Sets VideoTrimActivity's trimming flag to false as soon as this screen opens, before the
        // path is checked.
        VideoTrimActivity.Companion.setTrimming(false);
        Intent intent = getIntent();
        final String extra = intent != null ? intent.getStringExtra("path") : null;
        // A missing intent and a missing extra both become the empty string, so the single length
        // check below covers either case.
        final String path = extra != null ? extra : "";
        if (path.length() == 0) {
            Toast.makeText(this, R.string.video_trim_op_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
        // onPause and onDestroy act on this player, so those callbacks rely on onCreate having
        // reached this line.
        player = new PlayerController();

        player.attachToView(mBinding.playerView);
        controls = new PlayerControls(player);
        player.setListener(new PlaybackListener());
        player.playFile(new File(path));

        //分享
        mBinding.btnShare.setOnClickListener(v -> onShareClick(this, path, v));
        // Back only finishes the activity and sets no result, so a startForResult caller gets the
        // default cancelled result.
        mBinding.btnBack.setOnClickListener(v -> onBackClick(this, v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground; nothing here resumes it on
        // return.
        player.pause();
    }

    /**
     * Holds the launch helpers and the accessors for the shared filter and active flag; the outer
     * class's static methods delegate to its single instance.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public static void getFilter$annotations() {
        }

        @NotNull
        public final IntentFilter getFilter() {
            return ShareActivity.accessFilter();
        }

        public final boolean isActive() {
            return ShareActivity.accessActive();
        }

        public final void setActive(boolean z) {
            ShareActivity.accessSetActive(z);
        }

        @JvmStatic
        public final void start(@NotNull Context context, @NotNull String str) {

            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("path", str);
            context.startActivity(intent);
        }

        @JvmStatic
        public final void startForResult(@NotNull Activity activity, @NotNull String str) {

            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("path", str);
            // Uses REQUEST_CODE (101), so the launching activity can match the result in
            // onActivityResult.
            activity.startActivityForResult(intent, ShareActivity.REQUEST_CODE);
        }

        @JvmStatic
        public final void startForResult(@NotNull Fragment fragment, @NotNull String str) {

            // requireContext throws if the fragment is not attached to a context.
            Intent intent = new Intent(fragment.requireContext(), ShareActivity.class);
            intent.putExtra("path", str);
            fragment.startActivityForResult(intent, ShareActivity.REQUEST_CODE);
        }

        public Companion() {
        }
    }

}
