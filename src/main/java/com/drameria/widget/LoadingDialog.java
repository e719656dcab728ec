/*
 * Shows and hides a dialog that holds only a ProgressBar, on a transparent background, and that
 * the user cannot cancel. The dialog is built on the first show and reused after that. Each show
 * reapplies the stored system UI visibility before displaying the dialog, and hide cancels it.
 */
package com.drameria.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import org.jetbrains.annotations.NotNull;

public final class LoadingDialog {
	@NotNull
	private final Context themeContext;
	/**
	 * Passed to FullDialog.setSystemUIVisibility on every show, -1 unless changed. It must be set
	 * before show to apply to that showing.
	 */
	private int systemUIVisibility = -1;
	private FullDialog dialog;

	public LoadingDialog(@NotNull Context themeContext) {
		super();
		this.themeContext = themeContext;
	}

	public final int getSystemUIVisibility() {
		return this.systemUIVisibility;
	}

	public final void setSystemUIVisibility(int systemUIVisibility) {
		this.systemUIVisibility = systemUIVisibility;
	}

	public final void invoke(boolean show) {
		if (show) {
			this.show();
		} else {
			this.hide();
		}

	}

	public final void show() {
		if (this.dialog == null) {
			this.dialog = new FullDialog(this.themeContext);
			Window w = this.dialog.getWindow();
			if (w != null) {
				View v = w.getDecorView();
				if (v != null) {
					v.setBackgroundColor(0);
				}
			}

			this.dialog.setContentView(new ProgressBar(this.themeContext));
			// Back presses and outside touches do not dismiss it, so only hide closes it.
			this.dialog.setCancelable(false);
		}

		this.dialog.setSystemUIVisibility(this.systemUIVisibility);
		Dialog d = this.dialog;
		d.show();
	}

	public final void hide() {
		Dialog dialog = this.dialog;
		if (dialog != null) {
			dialog.cancel();
		}

	}

	public final boolean isShowing() {
		Boolean showing;
		Dialog dialog = this.dialog;
		if (dialog != null) {
			showing = dialog.isShowing();
		} else {
			showing = null;
		}

		// False when the dialog has never been created.
		return showing != null ? showing : false;
	}
}
