/*
 * Runs one firmware job and reports it on a text line and a progress bar. onCreate picks the job
 * from the intent extras and hands it to UploadFwViewModel, which then calls back through
 * FwEventListener. Every progress callback goes through showProgress, which turns bytes into a
 * percentage for both the bar and the formatted tip.
 */
package com.renvofen.dashcamplayer.ui.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.viewmodel.UploadFwViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The firmware screen. With fwPaths (local .bin files) and deviceVersion (DeviceFragment) it uploads
 * them to the connected camera; with fwUrls and fwNames (the More tab's firmware check) it downloads
 * them into the firmware directory. It shows the progress and the result.
 */
public final class UploadFwActivity extends AppCompatActivity implements UploadFwViewModel.FwEventListener {
    private TextView viewTips;
    private ProgressBar viewProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_fw);
        viewTips = findViewById(R.id.viewTips);
        viewProgress = findViewById(R.id.viewProgress);
        UploadFwViewModel viewModel = new ViewModelProvider(this).get(UploadFwViewModel.class);
        viewModel.setEventListener(this);
        // After a recreation the view model keeps running the job it started before, so only the
        // listener is re-attached above and the job is not started twice.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> urls = getIntent().getStringArrayListExtra("fwUrls");
        ArrayList<String> names = getIntent().getStringArrayListExtra("fwNames");
        // The URL and name lists pair up by index into (url, name) pairs; the download takes
        // precedence over the upload when both are present.
        if (urls != null && names != null) {
            List<Pair<String, String>> files = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                files.add(new Pair<>(urls.get(i), names.get(i)));
            }
            viewModel.downloadFw(files);
            return;
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra("fwPaths");
        String deviceVersion = getIntent().getStringExtra("deviceVersion");
        // Missing extras become an empty list and an empty version rather than null.
        viewModel.updateFW(paths == null ? new ArrayList<>() : paths, deviceVersion == null ? "" : deviceVersion);
    }

    private void showProgress(int text, long current, long total) {
        // Integer percentage of current over total: 512 of 2048 bytes gives 25. A zero or unknown
        // total shows 0 rather than dividing by zero.
        int percent = total > 0 ? (int) (current * 100 / total) : 0;
        viewProgress.setProgress(percent);
        viewTips.setText(getString(text, percent));
    }

    @Override
    public void onUploadProgress(long progress, long total, boolean done) {
        showProgress(R.string.fw_uploading, progress, total);
    }

    @Override
    public void onUploadFinished(long progress, long total, boolean done) {
        showProgress(R.string.fw_uploading, progress, total);
    }

    @Override
    public void onDownloadProgress(long current, long total, int percent) {
        showProgress(R.string.fw_downloading, current, total);
    }

    @Override
    public void onFilesDownloaded(List<Pair<String, String>> files) {
        viewTips.setText(getString(R.string.fw_downloaded, files.size()));
    }

    @Override
    public void onUploadResult(boolean success) {
    }

    @Override
    public void onResult(int result) {
        viewTips.setText(result);
    }
}
