package com.renvofen.dashcamplayer.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The connected camera's live view and remote control, opened by the device card after a
 * successful connect. The extras say whether the camera is recording (hasStartVideo) and whether
 * it is an event recording (isEvent). The screen itself is the live-control job's.
 */
public final class LiveControlActivity extends AppCompatActivity {
    public boolean hasStartVideo;
    public boolean isEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasStartVideo = getIntent().getBooleanExtra("hasStartVideo", false);
        isEvent = getIntent().getBooleanExtra("isEvent", false);
    }
}
