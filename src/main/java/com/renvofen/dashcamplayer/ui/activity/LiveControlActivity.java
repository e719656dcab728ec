/*
 * Shows the connected camera's live picture with its controls and carries out what the view model
 * tells it. onCreate reads the recording extras and hands them, with the Screen, to
 * LiveControlViewModel.initialize. It then forwards lifecycle events, attaches the player and
 * wires each button to a view model call. Screen is the callback side: it keeps the recording flag
 * that the shutter button toggles and turns each event into a toast, the shared loading dialog, a
 * view change or a new screen. onDestroy releases the view model.
 */
package com.renvofen.dashcamplayer.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;

import cn.renvofen.mapgd.GaoDeOfflineMapActivity;
import com.app.common.ProgressDialogManager;
import com.drameria.acase.CameraAction;
import com.renvofen.dashcamplayer.viewmodel.LiveControlViewModel;

import kotlin.Unit;
import unnamed.LiveControlBinding;
import unnamed.ShutterResult;
import unnamed.StorageInfo;

/**
 * The connected camera's live view and remote control, opened by the device card after a
 * successful connect. The extras say whether the camera is recording (hasStartVideo) and whether
 * it is an event recording (isEvent). The view model drives it through its LiveControlEvents
 * (screen); those calls come from any thread, so each one runs on the main thread.
 */
public final class LiveControlActivity extends AppCompatActivity {
    public boolean hasStartVideo;
    public boolean isEvent;
    public LiveControlBinding binding;
    public LiveControlViewModel viewModel;
    /**
     * Created with the activity so it exists before initialize receives it; it is an inner class
     * because it reads binding and starts activities.
     */
    public final Screen screen = new Screen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasStartVideo = getIntent().getBooleanExtra("hasStartVideo", false);
        isEvent = getIntent().getBooleanExtra("isEvent", false);
        binding = LiveControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(LiveControlViewModel.class);
        // Runs after binding is set, so any Screen call the view model makes from here on finds
        // the views.
        viewModel.initialize(screen, hasStartVideo, isEvent);
        // Every lifecycle event of this activity is passed on to the view model through this
        // observer.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> viewModel.onLifecycleEvent(event));
        viewModel.attachPlayer(binding.viewPlayerContainer);
        binding.viewBack.setOnClickListener(v -> viewModel.onBack());
        // The shutter asks for the opposite of Screen.recording, so a click starts recording when
        // idle and stops it while recording; the flag itself is set through Screen's recording
        // callbacks, not by this click.
        binding.viewActionShutter.setOnClickListener(v -> viewModel.record(!screen.recording));
        binding.viewActionShutterSnap.setOnClickListener(v -> viewModel.takeSnapshot());
        binding.viewActionEvent.setOnClickListener(v -> viewModel.lockVideo());
        // The mic view's selected state stands for sound on, as setMuteIcon sets it, so a click
        // asks for the opposite of what is shown.
        binding.viewActionMike.setOnClickListener(v -> viewModel.enableAudio(!binding.viewActionMike.isSelected()));
        binding.viewSwitch.setOnClickListener(v -> viewModel.switchCamera());
        binding.viewActionAlbum.setOnClickListener(v -> viewModel.enterAlbum());
        binding.viewActionSettings.setOnClickListener(v -> viewModel.enterSettings());
        binding.viewBackMirror.setOnClickListener(v -> viewModel.enableBackMirror());
        binding.viewDownloadOfflineMap.setOnClickListener(v -> viewModel.readyDownloadOfflineMap(this));
        // Full screen is toggled here on the view alone, without going through the view model.
        binding.viewEnterFullscreen.setOnClickListener(v -> screen.fullScreen());
        // A QT-014 Ly camera older than the app's notice version is offered the update site.
        unnamed.Qt014SoftwareUpdateDialog.INSTANCE.checkForUpdate(this);
    }

    @Override
    protected void onDestroy() {
        // The view model is released before the activity's own teardown.
        viewModel.onRelease();
        super.onDestroy();
    }

    public final class Screen implements LiveControlViewModel.LiveControlEvents {
        boolean recording;

        /**
         * runOnUiThread runs the action at once when already on the main thread and posts it
         * otherwise, so the calls wrapped in it reach views only on the main thread.
         */
        private void ui(Runnable r) {
            runOnUiThread(r);
        }

        private void toast(CharSequence text) {
            ui(() -> Toast.makeText(LiveControlActivity.this, text, Toast.LENGTH_SHORT).show());
        }

        @Override
        public void showLoadingDialog(boolean show) {
            ui(() -> {
                // One loading dialog serves every progress-style callback below; it is shown with
                // empty texts and a callback that does nothing.
                if (show) ProgressDialogManager.INSTANCE.show(LiveControlActivity.this, "", 45000L, "", false, () -> Unit.INSTANCE);
                else ProgressDialogManager.INSTANCE.dismissDialog();
            });
        }

        @Override
        public void showLoading() {
            showLoadingDialog(true);
        }

        /** The view model's call sites close the loading dialog with these. */
        @Override
        public void hideControls() {
            showLoadingDialog(false);
        }

        @Override
        public void hidePanel() {
            showLoadingDialog(false);
        }

        @Override
        public void loading(int progressStatus) {
            // Any positive status shows the dialog; zero or a negative status hides it.
            showLoadingDialog(progressStatus > 0);
        }

        @Override
        public void setProgress(int progress) {
            // Shown only while the progress is strictly between 0 and 100: 50 shows it, while 0
            // and 100 both hide it.
            showLoadingDialog(progress > 0 && progress < 100);
        }

        @Override
        public void onResult(int result) {
            // The result is a string resource id, shown as a short toast.
            toast(getString(result));
        }

        @Override
        public void tip(int tip) {
            onResult(tip);
        }

        @Override
        public void showError(String mssage) {
            toast(mssage);
        }

        @Override
        public void showSnackBar(String content, int backgroundColor) {
            toast(content);
        }

        /** A shutter result: recording started or stopped shows on the shutter and the time. */
        @Override
        public void showCameraInfo(ShutterResult info) {
            if (info == null) return;
            // Only video start and stop change the indicator; other actions leave it as it is.
            if (info.action == CameraAction.ActionVideoStart) recording(true);
            else if (info.action == CameraAction.ActionVideoStop) recording(false);
        }

        @Override
        public void recording(boolean recording) {
            setRecordingIndicator(recording);
        }

        @Override
        public void setRecordingIndicator(boolean recording) {
            // The flag is set on the calling thread before the view update is posted, so the
            // shutter click and isRecordingActive already see the new value.
            this.recording = recording;
            ui(() -> {
                binding.viewActionShutter.setWorking(recording);
                // INVISIBLE rather than GONE keeps the time's space in the layout.
                binding.viewTextRecTime.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
            });
        }

        @Override
        public boolean isRecordingActive() {
            return recording;
        }

        @Override
        public boolean isAlbumOpen() {
            return recording;
        }

        @Override
        public void showTitle(String fileName) {
            ui(() -> binding.viewTextRecTime.setText(fileName));
        }

        @Override
        public void setLocked(boolean locked) {
            // GONE when unlocked, so the lock icon takes no space.
            ui(() -> binding.viewLock.setVisibility(locked ? View.VISIBLE : View.GONE));
        }

        @Override
        public void setBatteryLevel(int level) {
            // The level selects which state of the battery drawable is shown.
            ui(() -> binding.imgBattery.setImageLevel(level));
        }

        @Override
        public void showDialog(StorageInfo info) {
            // Shown as used/total in one text, for example 12/64 when the two values are 12 and
            // 64.
            ui(() -> binding.sdCardSpace.setText(info.getUsed() + "/" + info.getTotal()));
        }

        @Override
        public void hideSettings() {
            ui(() -> binding.viewActionSettings.setVisibility(View.GONE));
        }

        @Override
        public void setSettingsEnabled(boolean enabled) {
            ui(() -> binding.viewActionMike.setSelected(enabled));
        }

        @Override
        public void setMuteIcon(boolean muted) {
            // Selected means sound on, so a muted report clears it.
            ui(() -> binding.viewActionMike.setSelected(!muted));
        }

        @Override
        public void setAudioMuted(boolean muted) {
            ui(() -> viewModel.setRecorderEnabled(muted));
        }

        @Override
        public void onChannelChanged(int channel) {
            // Channels are zero-based and the label is one-based: channel 0 reads 1.
            ui(() -> binding.viewLensName.setText(String.valueOf(channel + 1)));
        }

        @Override
        public void setFlipped(boolean flipped) {
            ui(() -> binding.viewBackMirror.setSelected(flipped));
        }

        @Override
        public boolean isMirrorMode() {
            return binding.viewBackMirror.isSelected();
        }

        @Override
        public void flipVideo() {
            // Negating the horizontal scale mirrors the player, and a second call restores it (1
            // becomes -1, then 1 again).
            ui(() -> binding.viewPlayerContainer.setScaleX(-binding.viewPlayerContainer.getScaleX()));
        }

        @Override
        public void fullScreen() {
            // Only the button's selected state changes here.
            ui(() -> binding.viewEnterFullscreen.setSelected(!binding.viewEnterFullscreen.isSelected()));
        }

        /** The heartbeat's in-flight mark. */
        @Override
        public void setKeepScreenOn2(boolean keepScreenOn) {
            ui(() -> binding.viewWifiSignal.setSelected(keepScreenOn));
        }

        @Override
        public void showDeviceInfo(String cpuUsage, String sdAvailable, String sdTotal, String cpuTemp, String caseTemp, String lastUpdateTime) {
            ui(() -> {
                binding.viewLatitude.setText(cpuUsage);
                binding.viewLongitude.setText(sdAvailable);
                binding.viewMapSpeed.setText(sdTotal + " " + cpuTemp);
                binding.viewAltitude.setText(lastUpdateTime);
            });
        }

        @Override
        public void showFileInfo(String fileName, String fileSize, String fps, String resolution, String gsensor, String holdTime, String createDate, String createTime) {
            ui(() -> {
                binding.viewLatitude.setText(fps);
                binding.viewLongitude.setText(resolution);
                binding.viewAltitude.setText(gsensor);
                binding.viewMapSpeed.setText(createDate);
            });
        }

        @Override
        public void playSound(int resId, boolean toggle) {
            viewModel.playSound(resId);
        }

        @Override
        public void showSnapshot(Bitmap bitmap) {
            // The bitmap is not displayed; only the text_saved_phone_album message is toasted.
            toast(getString(com.renvofen.dashcamplayer.R.string.text_saved_phone_album));
        }

        /** Leaving the live view. */
        @Override
        public void resetView() {
            // Finishing runs on the main thread and closes the live view.
            ui(LiveControlActivity.this::finish);
        }

        @Override
        public void refreshUi() {
            ui(() -> binding.getRoot().invalidate());
        }

        @Override
        public void setPlaybackState(boolean playing, int progress) {
            showLoadingDialog(playing);
        }

        /** The camera album (ContentActivity start type 10, as the device tab opens it). */
        @Override
        public void onAlbumReady() {
            startActivity(new Intent(LiveControlActivity.this, ContentActivity.class).putExtra("startType", 10));
        }

        /** The camera's settings page (ContentActivity start type 2). */
        @Override
        public void onSettingsReturn() {
            startActivity(new Intent(LiveControlActivity.this, ContentActivity.class).putExtra("startType", 2));
        }

        /** The camera reports the lens it shows. */
        @Override
        public void setBrightnessLevel(int level) {
            onChannelChanged(level);
        }

        @Override
        public void setOrientationLevel(int levelIndex) {
        }

        /** The offline-map download (readyDownloadOfflineMap, once on the phone's data network): the map's download screen. */
        @Override
        public void setNightMode(boolean enabled) {
            // Only an enabled call opens the map screen; false does nothing.
            if (enabled) startActivity(new Intent(LiveControlActivity.this, GaoDeOfflineMapActivity.class));
        }

        @Override
        public void onStopped() {
        }
    }
}
