/*
 * Switches the window into immersive fullscreen when the orientation turns landscape, and back to
 * the saved system UI when it returns to portrait. onConfigurationChanged feeds updateFullscreen,
 * which records the current system UI flags and bar colors before the first switch.
 * enterFullscreen posts applyFullscreenFlags, and restoreSystemUi puts the saved values back.
 * onResume re-enters fullscreen 300 ms later when landscape is requested, and o() in landscape
 * requests portrait instead of calling the superclass. The saved fields use -1 for nothing saved.
 */
package com.renvofen.common.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.app.common.R;
import com.renvofen.common.viewmodel.BaseViewModel;

import unnamed.ColorHelper;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class FullscreenChangeActivity<VM extends BaseViewModel, VB extends ViewBinding > extends BaseSupportVBActivity<VM, VB> {
    /**
     * Written by setLandscapeLocked; isLandscape reads the requested orientation, not this field.
     */
    public boolean landscapeLocked = false;
    /**
     * Assigned in onCreate after super.onCreate; getController throws before that.
     */
    public WindowInsetsControllerCompat controller;

    @NotNull
    public final WindowInsetsControllerCompat getController() {
        WindowInsetsControllerCompat value = controller;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("controller");
        return null;
    }

    public final void setController(@NotNull WindowInsetsControllerCompat value) {
        controller = value;
    }

    @Override
    public void o() {
        System.out.println("====== onBackPressedSupport  FullscreenChangeActivity");
        // Example: while sensor landscape is requested, o() switches to sensor portrait and
        // returns without calling super.o().
        if(isLandscape()) {
            unlockOrientation();
        }else {
            super.o();
        }
    }

    public final boolean isLandscape() {
        // Only the requested orientation counts, so other landscape constants, or a device turned
        // sideways under a different request, give false.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public void unlockOrientation() {
        setLandscapeLocked(false);
    }

    public int savedSystemUiVisibility = -1;
    public int savedNavigationBarColor = -1;
    public int savedStatusBarColor = -1;

    // 封装的横屏时全屏处理函数
    public void updateFullscreen(boolean fullscreen) {
        // Captured once per instance, on the first call, and never cleared, so every later restore
        // returns to those first flags.
        if(savedSystemUiVisibility == -1) {
            savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        }
        if (fullscreen) {
            // Colors are captured only while none are saved, so repeated landscape changes keep
            // the colors from before fullscreen; restoreSystemUi sets them back to -1.
            if (savedStatusBarColor == -1) {
                savedNavigationBarColor = getWindow().getNavigationBarColor();
                savedStatusBarColor = getWindow().getStatusBarColor();
            }
            enterFullscreen();
        } else {
            // Posted to the decor view so it runs on a later turn of the main loop, after the
            // current configuration change is handled.
            getWindow().getDecorView().post(() -> restoreSystemUi(this));
        }
    }

    /**
     * 可重写子类全屏的具体实现
     */
    public void enterFullscreen() {
        System.out.println("=========== setFullscreen");
        getWindow().getDecorView().post(() -> applyFullscreenFlags(this));
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity declares it handles. A landscape
        // orientation enters fullscreen, and any other orientation restores the saved system UI.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateFullscreen(isLandscape);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化 WindowInsetsController
        controller = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // 设置系统UI可见性监听
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(FullscreenChangeActivity::onSystemUiVisibilityChanged);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    // 重新显示Activity
    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // After a 300 ms delay, refreshFullscreen re-enters fullscreen only if landscape
                // is requested; in portrait it changes nothing.
                decorView.postDelayed(() -> {
                    refreshFullscreen(this);
                }, 300L);
            }
        }
    }

    public final void setLandscapeLocked(boolean value) {
        landscapeLocked = value;
        // true requests SENSOR_LANDSCAPE, false requests SENSOR_PORTRAIT.
        setRequestedOrientation(!value ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void applyBarColors(int navigationBar, int statusBar) {
        // Without this flag the window does not draw the bar backgrounds, so the colors set below
        // would have no effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(navigationBar);
        getWindow().setStatusBarColor(statusBar);
    }

    public static void onSystemUiVisibilityChanged(int visibility) {
        boolean systemBarVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        if(systemBarVisible) {
            System.out.println("system bars are visible");
        } else {
            System.out.println("system bars are NOT visible");
        }
    }

    public static void applyFullscreenFlags(FullscreenChangeActivity activity) {
        ActionBar ab = activity.getSupportActionBar();
        if(ab != null) ab.hide();
        activity.applyBarColors( ColorHelper.getColorFromActivity(activity, R.color.colorTransparent),
            ColorHelper.getColorFromActivity(activity, R.color.colorTransparent));
        // Hides both bars in sticky immersive mode and lays content out as if they were hidden, so
        // showing them briefly does not resize the layout.
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        activity.getWindow().getDecorView().requestFocus();
    }

    public static void restoreSystemUi(FullscreenChangeActivity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(activity.savedSystemUiVisibility);
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // 恢复进入全屏前保存的系统栏颜色
        if (activity.savedStatusBarColor != -1) {
            // Resetting to -1 lets the next fullscreen switch capture the current colors again.
            activity.applyBarColors(activity.savedNavigationBarColor, activity.savedStatusBarColor);
            activity.savedNavigationBarColor = -1;
            activity.savedStatusBarColor = -1;
        }
    }

    public static void refreshFullscreen(FullscreenChangeActivity activity) {
        // 横屏时进入全屏
        if(activity.isLandscape()){
            activity.enterFullscreen();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {}

    /**
     * -1 sends the base onCreate down the binding path.
     */
    @Override
    public int getLayoutId() { return -1; }
}
