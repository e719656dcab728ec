package com.renvofen.dashcamplayer.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.base.BaseSupportActivity;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.bean.OssPostResult;
import com.renvofen.dashcamplayer.net.AppService;
import com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment;
import com.renvofen.dashcamplayer.ui.fragment.MoreFragment;
import com.renvofen.dashcamplayer.viewmodel.MainViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.ApiResult;

import unnamed.DeviceFragment;

import unnamed.ShutterResult;

/**
 * The launcher: a tabbed screen with the device card, the local album and the More page. Each tab
 * shows its fragment in R.id.mainContent. Its MainViewModel uploads the connected-device records and
 * the app log (the More tab's upload-log row).
 */
public final class MainActivity extends BaseSupportActivity<MainViewModel> implements MainViewModel.OssPostListener {

    /** The camera's last successful shutter result; the device tab replays it onto its card while state is set. */
    public static ShutterResult pendingCallback;
    public static boolean state;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The Wi-Fi observer the device tab and the camera screens listen to lives as long as this screen.
        WifiStatusObserver.Companion.getInstance().attach(this);
        getViewModel().setListener(this);
        TabLayout tabs = findViewById(R.id.mainTabs);
        tabs.addTab(tabs.newTab().setText(R.string.tab_device));
        tabs.addTab(tabs.newTab().setText(R.string.tab_album));
        tabs.addTab(tabs.newTab().setText(R.string.tab_more));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, DeviceFragment.Companion.newInstance()).commit();
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, DeviceFragment.Companion.newInstance()).commit();
                } else if (tab.getPosition() == 1) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, LocalAlbumFragment.Companion.newInstance(true, false)).commit();
                } else if (tab.getPosition() == 2) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, MoreFragment.create()).commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** The upload token for the log: the log goes to its endpoint, as the feedback screen sends it. */
    @Override
    public void onOssPostResult(ApiResult<OssPostResult> result, String md5) {
        if (!result.isSuccess()) {
            onResult(R.string.text_operation_failed);
            return;
        }
        OssPostResult oss = result.getData();
        new Thread(() -> {
            boolean sent = false;
            try {
                sent = BuildersKt.<Boolean>runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, c) -> AppService.getInstance().uploadLogToOss(this, oss, md5, c));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int shown = sent ? R.string.text_send_success : R.string.text_operation_failed;
            runOnUiThread(() -> onResult(shown));
        }).start();
    }

    @Override
    public void onResult(int result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }
}
