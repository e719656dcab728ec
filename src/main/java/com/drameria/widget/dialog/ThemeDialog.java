/*
 * Sizes the dialog's window from the theme's minimum-width fraction for the current orientation.
 * The constructor reads windowMinWidthMajor in landscape or windowMinWidthMinor otherwise, and
 * scales the screen's pixel width by that fraction. On each onStart, fullLayout applies that
 * width, a wrap-content height and centered gravity.
 */
package com.drameria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import kotlin.math.MathKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 主要功能
 * 1. 控制dialog大小
 */
public class ThemeDialog extends Dialog {
    private final int layoutWidth;
    private final int dialogGravity;
    private final int dialogWidth;

    public ThemeDialog(@NotNull Context context, int themeResId) {
        super(context, themeResId);

        Context dialogContext = getContext();

        Configuration configuration = context.getResources().getConfiguration();

        final int minWidthAttr;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minWidthAttr = android.R.attr.windowMinWidthMajor;
        } else {
            minWidthAttr = android.R.attr.windowMinWidthMinor;
        }

        // The attribute is read from the dialog's themed context, while orientation and screen
        // metrics come from the passed context.
        TypedArray a = dialogContext.getTheme().obtainStyledAttributes(new int[]{minWidthAttr});
        // A theme without the attribute gives fraction 0, and then the layout width is 0.
        float fraction = a.getFraction(0, 1, 1, 0);
        a.recycle();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 90% fraction on a 1080-pixel width gives 972 pixels.
        layoutWidth = MathKt.roundToInt(metrics.widthPixels * fraction);

        dialogGravity = Gravity.CENTER;
        dialogWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    // 默认参数构造：mask 的第 2 位置位时主题取 0
    public ThemeDialog(Context context, int themeResId, int mask, DefaultConstructorMarker marker) {
        // Passing theme 0 on to Dialog makes it fall back to the context's default dialog theme.
        this(context, (mask & 2) != 0 ? 0 : themeResId);
    }

    /**
     * 全屏计算
     */
    public void fullLayout() {
        Window window = getWindow();
        // Without a window there is nothing to size, so the call does nothing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = getDialogGravity();
        window.setAttributes(attributes);

        // The second argument is the height, so the window is layoutWidth wide and wraps its
        // content vertically.
        window.setLayout(layoutWidth, getDialogWidth());
    }

    public int getDialogGravity() {
        return dialogGravity;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is applied after super.onStart, every time the dialog starts.
        fullLayout();
    }
}
