package unnamed;

import android.app.Application;

import com.renvofen.common.base.BaseApp;

/**
 * Start-up work that must follow the database: makes sure the app preferences are open.
 */
public final class StartupInitializer {
    public final void init(Application application) {
        BaseApp.init(application);
    }
}
