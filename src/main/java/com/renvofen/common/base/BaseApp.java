/*
 * Serves as the application object: onCreate publishes the instance in the static field instant,
 * creates an app-wide ViewModelStore so the application can own ViewModels, and initializes
 * PrefsUtils once. The Companion class mirrors a Kotlin companion object, and the static init, get
 * and getInstance methods delegate to its single instance. needsUpgrade and saveVersionCode
 * compare and record the installed version code under the appVersionCode preference key.
 */
package com.renvofen.common.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmName;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PrefsUtils;

public class BaseApp extends Application implements ViewModelStoreOwner {

    // ==================== Companion ====================
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}

        @JvmStatic
        public final void init(@NotNull Application application) {
            // Double-checked: the unlocked test skips locking once initialized, and the second
            // test under the lock stops two racing threads from both initializing.
            if (PrefsUtils.isInitialized()) return;
            synchronized (BaseApp.lock) {
                if (!PrefsUtils.isInitialized()) {
                    PrefsUtils.init(application).commit();
                }
            }
        }

        @JvmStatic
        @JvmName(name = "get")
        @NotNull
        public final BaseApp get() {
            // instant is assigned only in onCreate, so calling get earlier throws
            // UninitializedPropertyAccessException.
            BaseApp app = BaseApp.instant;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instant");
            }
            return app;
        }

        @NotNull
        public final BaseApp getInstance() {
            return get();
        }
    }

    // ==================== static ====================
    @SuppressLint("StaticFieldLeak")
    public static BaseApp instant;

    public static final int TARGET_VERSION_CODE = 3; // 目标版本号

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final Object lock = new Object();

    @JvmStatic
    public static final void init(@NotNull Application application) {
        Companion.init(application);
    }

    @JvmStatic
    @JvmName(name = "get")
    @NotNull
    public static final BaseApp get() {
        return Companion.get();
    }

    @NotNull
    public static BaseApp getInstance() {
        return Companion.get();
    }

    // ==================== fields ====================
    public ViewModelStore appViewModelStore;
    @Nullable
    public ViewModelProvider.Factory factory;

    // ==================== implementation ====================
    @Override
    @NotNull
    public ViewModelStore getViewModelStore() {
        ViewModelStore store = appViewModelStore;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppViewModelStore");
        }
        return store;
    }

    @NotNull
    public final ViewModelProvider getViewModelProvider() {
        // A new provider is built on each call, but over the same store and the cached factory, so
        // asking twice for one ViewModel class returns the same instance.
        return new ViewModelProvider(this, getFactory());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instant = this;
        appViewModelStore = new ViewModelStore();
        // instant and the store are set before Companion.init, so both are ready when onCreate
        // returns.
        Companion.init(this);
    }

    public final ViewModelProvider.Factory getFactory() {
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(this);
        }
        return factory;
    }

    public final boolean needsUpgrade() throws PackageManager.NameNotFoundException {
        // -1 is the result when no version has been saved yet.
        int savedVersion = PrefsUtils.getInt("appVersionCode", -1);
        int currentVersion = getVersionCode();
        // 条件1：存储的版本号小于目标版本号
        boolean condition1 = (savedVersion + 1) <= TARGET_VERSION_CODE;
        // 条件2：目标版本号不大于当前版本号
        boolean condition2 = TARGET_VERSION_CODE <= currentVersion;
        // condition1 holds when the saved code is at most 2, e.g. nothing saved gives -1 + 1 = 0
        // <= 3; condition2 needs an installed code of at least 3. Example: saved 2 and installed 5
        // returns true; once saveVersionCode stores 5, 6 <= 3 fails and it returns false.
        return condition1 && condition2;
    }

    public final void saveVersionCode() throws PackageManager.NameNotFoundException {
        PrefsUtils.putInt("appVersionCode", getVersionCode());
    }

    public final int getVersionCode() throws PackageManager.NameNotFoundException {
        int v;
        // API 28 added the long version code; casting to int keeps its low 32 bits, which hold the
        // classic versionCode, so both branches yield the same number.
        if (Build.VERSION.SDK_INT >= 28) {
            v = (int) getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
        } else {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        return v;
    }
}
