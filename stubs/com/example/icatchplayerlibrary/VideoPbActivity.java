// Stand-in for the ICatch player library's VideoPbActivity (plays the camera file named by the "path" extra): a plain screen holding IcatchVideoView, no player controls.
package com.example.icatchplayerlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.garnemex.icatch.IcatchVideoView;

public class VideoPbActivity extends Activity implements IcatchVideoView.Event {
    private IcatchVideoView videoView;
    private String fileName;
    private boolean playing;

    public IcatchVideoView getVideoView() {
        return videoView;
    }

    /** Between the view's play-start and play-stop events. */
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new IcatchVideoView(this);
        root.addView(videoView);
        setContentView(root);
        videoView.init(this);
        String path = getIntent().getStringExtra("path");
        if (path != null) fileName = videoView.setVideoPath(path);
        setTitle(fileName == null ? "" : fileName);
    }

    @Override
    protected void onDestroy() {
        videoView.destroyVideo(0);
        super.onDestroy();
    }

    @Override public void onPlayProgressChange(int currentTime) { }
    @Override public void onPlayProgressMax(int duration) { }
    @Override public void onPlayCacheProgressChange(int percent) { }
    @Override public void onPlayStop() { playing = false; }
    @Override public void onPlayTimeChange(String currentTime, String duration) { }
    @Override public void onPlayPause() { }
    @Override public void onPlayStart(boolean resume) { playing = true; }
    @Override public void onLoadingEvent(boolean isLoading) { }
    @Override public void onLoading(int progress) { }
}
