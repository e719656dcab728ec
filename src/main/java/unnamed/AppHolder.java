package unnamed;

import android.app.Application;

import com.renvofen.common.base.BaseApp;

/** Holds the running Application for code without a Context. */
public final class AppHolder {
    public static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public Application getApplication() {
        return BaseApp.get();
    }
}
