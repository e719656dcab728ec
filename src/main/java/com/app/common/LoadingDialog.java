/*
 * Shows one shared, non-cancelable loading dialog with a message and closes it after a timeout or
 * on request. show builds the dialog once, or updates the text of the existing one, then displays
 * it and schedules dismiss on a main-thread Handler. dismissDialog cancels that pending timeout
 * and closes the dialog. All state sits in static fields shared by every caller, and contextRef
 * keeps the last context weakly, only to check whether its Activity is finishing.
 */
package com.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingDialog {
  @NotNull
  public static final LoadingDialog INSTANCE;
  @Nullable
  public static AlertDialog dialog;
  @Nullable
  public static Runnable dismissRunnable;
  @Nullable
  public static WeakReference<Context> contextRef;
  @NotNull
  public static final Handler handler;

  public static void dismiss() {
    INSTANCE.dismissDialog();
  }

  /**
   * Defaults are chosen by mask bits: bit 2 uses "Loading..." instead of message, and bit 4 uses
   * 10000 ms instead of timeout. With mask 6 both defaults apply; the marker is ignored.
   */
  public static void show$default(LoadingDialog loadingDialog, Context context, String message, long timeout, int defaultsMask, Object marker) {
    loadingDialog.show(
        context,
        (defaultsMask & 2) != 0 ? "Loading..." : message,
        (defaultsMask & 4) != 0 ? 10000L : timeout);
  }

  /**
   * Removing the pending auto-dismiss means an old timer cannot close a dialog that was shown
   * later.
   */
  public final void cancelTimeout() {
    Runnable runnable = dismissRunnable;
    if (runnable != null) {
      handler.removeCallbacks(runnable);
      dismissRunnable = null;
    }
  }

  public final void dismissDialog() {
    try {
      WeakReference<Context> ref = contextRef;
      Context context = ref != null ? ref.get() : null;
      Activity activity = context instanceof Activity ? (Activity) context : null;
      // With a finishing or destroyed Activity, the timeout is cancelled and the dialog is dropped
      // without dismissing. contextRef is still cleared, so a later call proceeds.
      if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
        cancelTimeout();
        dialog = null;
        return;
      }
      cancelTimeout();
      // A dialog that was built but is not showing is kept, so the next show reuses it.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
        dialog = null;
      }
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException from dismiss is printed and swallowed, and the finally block
      // still clears contextRef.
      e.printStackTrace();
    } finally {
      contextRef = null;
    }
  }

  public final void show(@NotNull Context context, @NotNull String message, long timeout) {
    Activity activity = context instanceof Activity ? (Activity) context : null;
    // For a finishing or destroyed Activity nothing is shown and no timeout is scheduled.
    if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
      return;
    }
    contextRef = new WeakReference<>(context);
    if (dialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setCancelable(false);
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_yh, null);
      ((TextView) view.findViewById(R.id.textView)).setText(message);
      builder.setView(view);
      dialog = builder.create();
      if (dialog != null) {
        Window window = dialog.getWindow();
        if (window != null) {
          window.setBackgroundDrawableResource(android.R.color.transparent);
        }
      }
    } else {
      // On reuse only the text changes; the dialog stays bound to the context it was first built
      // with.
      TextView textView = (TextView) dialog.findViewById(R.id.textView);
      if (textView != null) {
        textView.setText(message);
      }
    }
    if (dialog != null) {
      dialog.show();
    }
    // Each show restarts the timer, so the dialog closes timeout ms after the latest call.
    scheduleDismiss(timeout);
  }

  /** Dismisses the dialog automatically after the given delay in milliseconds. */
  public final void scheduleDismiss(long timeout) {
    cancelTimeout();
    // The runnable is kept in dismissRunnable so cancelTimeout can remove this exact callback.
    Runnable runnable = dismissRunnable = LoadingDialog::dismiss;
    handler.postDelayed(runnable, timeout);
  }

  static {
    LoadingDialog instance = new LoadingDialog();
    INSTANCE = instance;
    // The Handler is bound to the main looper, so the timed dismiss runs on the UI thread whatever
    // thread called show.
    handler = new Handler(Looper.getMainLooper());
  }
}
