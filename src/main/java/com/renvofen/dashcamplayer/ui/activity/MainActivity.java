package com.renvofen.dashcamplayer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.base.FullscreenChangeActivity;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.bean.OssPostResult;
import com.renvofen.dashcamplayer.net.AppService;
import com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment;
import com.renvofen.dashcamplayer.ui.fragment.MoreFragment;
import com.renvofen.dashcamplayer.viewmodel.MainViewModel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.ApiResult;

import unnamed.DeviceFragment;

import unnamed.ShutterResult;

/**
 * The launcher: a tabbed screen with the device card, the local album and the More page. Each tab
 * shows its fragment in R.id.mainContent as the first screen of the stack, so the screens an album
 * stacks on it (play list, photo preview) go back to it; like ContentActivity, it is the
 * FullscreenChangeActivity they turn. Its MainViewModel uploads the connected-device records and
 * the app log (the More tab's upload-log row).
 */
public final class MainActivity extends FullscreenChangeActivity<MainViewModel, ViewBinding> implements MainViewModel.OssPostListener {

    /** The camera's last successful shutter result; the device tab replays it onto its card while state is set. */
    public static ShutterResult pendingCallback;
    public static boolean state;

    @Override
    public ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_main, null);
        return () -> root;
    }

    private void showTab(Fragment tab) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(R.id.mainContent, tab);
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
            showTab(DeviceFragment.Companion.newInstance());
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    state = true;
                    showTab(DeviceFragment.Companion.newInstance());
                } else if (tab.getPosition() == 1) {
                    showTab(LocalAlbumFragment.Companion.newInstance(true, false));
                } else if (tab.getPosition() == 2) {
                    showTab(MoreFragment.create());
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

    /** Fullscreen (landscape) hides the tab bar with the system bars; portrait shows it again. */
    @Override
    public void updateFullscreen(boolean fullscreen) {
        super.updateFullscreen(fullscreen);
        findViewById(R.id.mainTabs).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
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
