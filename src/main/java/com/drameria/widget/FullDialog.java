package com.drameria.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog whose window fills the screen; the system UI visibility set on it (-1: leave as is) is
 * applied to its window each time it shows.
 */
public class FullDialog extends Dialog {
    private int systemUIVisibility = -1;

    public FullDialog(Context context) {
        super(context);
    }

    public void setSystemUIVisibility(int systemUIVisibility) {
        this.systemUIVisibility = systemUIVisibility;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (systemUIVisibility != -1) {
                window.getDecorView().setSystemUiVisibility(systemUIVisibility);
            }
        }
        super.show();
    }
}
