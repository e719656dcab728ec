package unnamed;

import android.app.Application;

import com.renvofen.common.base.BaseApp;

/** The running Application, for code outside a Context. */
public final class AppHolder {
    public static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public Application getApplication() {
        return BaseApp.getInstance();
    }
}
