/*
 * Provides a generic base for AppCompat screens: onCreate registers the activity with
 * ActivityTracker, sets the layout unless skipLayout is true, then runs initialize. initialize
 * obtains the activity-scoped ViewModel, forwards every lifecycle event to it, listens on
 * LiveEventBus for this class's show and dismiss dialog messages, calls initData and onPostInit,
 * and routes EventCenter events to didReceiveEvent. Activity results flow through one launcher
 * created at construction, and its lambda hands each result to whatever resultCallback holds when
 * the result arrives. For that reason startActivity and launchIntent each replace the callback
 * before launching.
 */
package com.renvofen.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.app.common.ProgressDialogManager;
import com.renvofen.common.viewmodel.BaseViewModel;

import unnamed.ActivityTracker;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ErrorReporter2;
import unnamed.EventCenter;
import kotlin.jvm.functions.Function1;
import unnamed.GenericTypes;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LifecycleMessage;
import unnamed.LiveEventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;

/**
 * BaseActivity加强型Activity，集成常用模块
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    /**
     * Null until initialize runs inside onCreate; read it through getViewModel, which throws
     * instead of returning null.
     */
    public VM mViewModel;
    /**
     * Read only once in onCreate, so a subclass must set it to true before super.onCreate, for
     * instance in a field initializer; when true, no content view is set and onLayoutSkipped runs
     * instead.
     */
    public boolean skipLayout;

    @NotNull
    public Function1<? super ActivityResult, Unit> resultCallback = this::ignoreResult;

    private Unit ignoreResult(ActivityResult result) {
        return Unit.INSTANCE;
    }

    /**
     * Registered while fields initialize, which is before the activity starts, as
     * registerForActivityResult requires. The lambda reads resultCallback on delivery, so if a
     * second launch is made before the first result arrives, the first result goes to the second
     * callback.
     */
    @NotNull
    public ActivityResultLauncher<Intent> launcher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> resultCallback.invoke(result)
    );

    // 布局资源ID
    public abstract int getLayoutId();

    /**
     * Runs after the ViewModel and the dialog observers exist, so getViewModel is usable here; the
     * bundle is the one onCreate received.
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    // 创建 ViewModel（泛型类型在编译时已擦除，用 classOf 传运行时 Class 给创建器）
    @SuppressWarnings("unchecked")
    public final VM createViewModel() {
        ViewModelProvider provider = new ViewModelProvider(this);
        VM viewModel = (VM) provider.get((Class) GenericTypes.classOf(this));
        return viewModel;
    }

    /**
     * 初始化 ViewModel、弹窗监听与数据
     */
    public final void initialize(@Nullable Bundle savedInstanceState) {
        // 获取泛型 ViewModel
        mViewModel = createViewModel();
        // 设置生命周期观察
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NotNull LifecycleOwner source, @NotNull Lifecycle.Event event) {
                getViewModel().onLifecycleEvent(event);
            }
        });

        observeDialogs();
        initData(savedInstanceState);
        onPostInit();

        EventCenter.Companion.getInstance().getEvents().observe(this, event -> {
            // Handle global events sent to this activity
            didReceiveEvent(event);
        });
    }

    public void onPostInit() {}
    public void onLayoutSkipped() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登记当前Activity
        ActivityTracker.INSTANCE.register(this);
        if (!skipLayout)
            setContentView(getLayoutId());
        else
            onLayoutSkipped();
        // initialize runs after the content view is set, so initData can find views.
        initialize(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.INSTANCE.unregister(this);
    }

    public final void startActivity(@NotNull  Class<? extends Activity> activity,
                                    @NotNull Function1<? super ActivityResult, Unit> callback) {
        resultCallback = callback;
        launcher.launch(new Intent(this, activity));
    }

    public final void launchIntent(@NotNull  Intent intent,
                                   @NotNull Function1<? super ActivityResult, Unit> callback) {
        resultCallback = callback;
        launcher.launch(intent);
    }

    public void didReceiveEvent(@NotNull LifecycleMessage event) {}

    /**
     * 在initialize()中调用
     */
    public final void observeDialogs() {
        // The channel name is the runtime simple class name plus a suffix: a subclass named
        // MainActivity listens on MainActivity_showDialog and MainActivity_dismissDialog, and two
        // classes with the same simple name share channels.
        LiveEventBus.get()
            .with(getClass().getSimpleName() + "_showDialog", int.class)
            .observe(this, new FunctionObserver((Function1<Integer, Unit>) resId -> {
                // 值为-1时显示空消息
                String msg = "";
                // Any value other than -1 is treated as a string resource id and resolved with
                // getString before the dialog is shown.
                if (resId == null || resId != -1) {
                    msg = getString(resId);  // 显示指定消息
                }
                showLoading(msg);
                return Unit.INSTANCE;
            }));

        LiveEventBus.get()
            .with(getClass().getSimpleName() + "_dismissDialog", int.class)
            .observe(this, new FunctionObserver((Function1<Integer, Unit>) resId -> {
                dismissDialog();  // 关闭弹窗
                return Unit.INSTANCE;
            }));
    }

    // 默认loading弹窗实现
    public void showLoading(@NotNull String msg) {
        ProgressDialogManager.INSTANCE.show(this, msg, 45000L, "",
            false, () -> Unit.INSTANCE);
    }

    // 默认关闭弹窗实现
    public void dismissDialog() {
        ProgressDialogManager.INSTANCE.dismissDialog();
    }

    // 带默认参数的showLoading
    public static void showLoading$default(BaseActivity activity, String msg, int mask, Object marker) {
        if (marker == null) {
            activity.showLoading((mask & 1) != 0 ? "请求网络中..." : msg);
            return;
        }
        ErrorReporter2.report("Super calls with default arguments not supported in this target, function: showLoading");
    }

    @NotNull
    public final VM getViewModel() {
        VM viewModel = mViewModel;
        if (viewModel != null) {
            return viewModel;
        }
        // The intrinsic throws UninitializedPropertyAccessException, so the return below is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        return null;
    }

    @NotNull
    public final ActivityResultLauncher<Intent> getLauncher() {
        return launcher;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public final Function1<ActivityResult, Unit> getResultCallback() {
        return (Function1<ActivityResult, Unit>) resultCallback;
    }

    public final void setViewModel(@NotNull VM value) {
        mViewModel = value;
    }

    public final void setLauncher(@NotNull ActivityResultLauncher<Intent> value) {
        launcher = value;
    }

    public final void setResultCallback(@NotNull Function1<? super ActivityResult, Unit> value) {
        resultCallback = value;
    }

    public final void setSkipLayout(boolean value) {
        skipLayout = value;
    }

    @Override
    public void onBackPressed() {
        // Zero or one back stack entry finishes the activity; with two or more, only the top
        // fragment is popped, so the last fragment is never popped on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
