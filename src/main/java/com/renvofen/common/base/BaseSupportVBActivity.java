/*
 * Gives Fragmentation-based screens built on ViewBinding the same ViewModel, result-launcher,
 * activity tracking and EventCenter wiring. On API 35 and up, onCreate enables edge-to-edge before
 * super.onCreate. It sets the content from createBinding unless useBinding is false and a real
 * layout id is given, and on API 35 and up it attaches an insets listener that pads the root view.
 * initialize then obtains the ViewModel, calls FragmentationHelper.setupFragmentationVB, and runs
 * initData, onDataReady and onPostInit. Launches with a result callback go through startActivity2
 * or launchIntent, which share one launcher.
 */
package com.renvofen.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.renvofen.common.viewmodel.BaseViewModel;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import unnamed.ActivityTracker;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.EventCenter;
import unnamed.FragmentationHelper;
import kotlin.jvm.functions.Function1;
import unnamed.GenericTypes;
import androidx.core.graphics.Insets;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LifecycleMessage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import androidx.viewbinding.ViewBinding;
import unnamed.ViewCompatKt;
import unnamed.WindowEdgeKt;
import androidx.core.view.WindowInsetsCompat;

/**
 * ViewBinding variant. The binding is created in onCreate, and on API 35+ the content root is
 * padded for the system bars.
 */
public abstract class BaseSupportVBActivity<VM extends BaseViewModel, VB extends ViewBinding > extends SupportActivity {

    public abstract void initData(@Nullable Bundle savedInstanceState);
    /**
     * Read once in onCreate, so subclasses must change it before super.onCreate; false takes
     * effect only together with a getLayoutId other than -1.
     */
    public boolean useBinding = true;

    public VM viewModel;

    /**
     * Stays null when the layout-id branch runs, and getBinding then throws.
     */
    public VB binding;

    public final boolean isEdgeToEdgeEnabled(){
        // True from API 35, VANILLA_ICE_CREAM, upward; both the edge-to-edge setup and the insets
        // padding depend on it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    @NotNull
    public Function1<? super ActivityResult, Unit> resultCallback = this::ignoreResult;

    private Unit ignoreResult(ActivityResult result) {
        return Unit.INSTANCE;
    }

    /**
     * A launch made before an earlier result arrives overwrites resultCallback, and the lambda
     * delivers to the current value, so the earlier result reaches the newer callback.
     */
    @NotNull
    public ActivityResultLauncher<Intent> launcher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> resultCallback.invoke(result)
    );

    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        ViewModelProvider provider = new ViewModelProvider(this);
        VM viewModel = (VM) provider.get((Class) GenericTypes.classOf(this));
        return viewModel;
    }

    /**
     * Called from onCreate before initialize, so it must not rely on the ViewModel; it is skipped
     * when the layout-id branch runs.
     */
    @NotNull
    public abstract VB createBinding();

    private void initialize(@Nullable Bundle savedInstanceState) {
        setViewModel(createViewModel());
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override public void onStateChanged(@NotNull LifecycleOwner source, @NotNull Lifecycle.Event event) {
                getViewModel().onLifecycleEvent(event);
            }
        });

        FragmentationHelper.setupFragmentationVB(this);

        // 初始化数据
        initData(savedInstanceState);
        onDataReady();
        onPostInit();

        EventCenter.Companion.getInstance().getEvents().observe(this, event -> {
            // Handle global events sent to this activity
            didReceiveEvent(event);
        });
    }

    public void onPostInit(){}

    @NotNull
    @Override
    public FragmentAnimator e() {
        // 自定义启动动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Enabled before super.onCreate and before any content view is set.
        if(isEdgeToEdgeEnabled()){
            androidx.activity.EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        // 登记当前Activity
        ActivityTracker.INSTANCE.register(this);
        // Trace: useBinding true uses the binding; useBinding false with the default -1 still uses
        // the binding; only useBinding false with a real id inflates that layout.
        if(useBinding || getLayoutId() == -1) {
            setBinding(createBinding());
            setContentView(getBinding().getRoot());
        }else {
            setContentView(getLayoutId());
        }
        // When the layout-id branch ran, getChildAt(0) of the content frame is the inflated layout
        // root, and that view receives the padding.
        if(isEdgeToEdgeEnabled()) {
            // Pads the binding root by the system bar insets, or the layout's root view when the
            // layout-id branch ran and no binding was set.
            ViewCompatKt.setInsetsListener(binding != null ? getBinding().getRoot() : ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), BaseSupportVBActivity::applyInsets);
            WindowEdgeKt.edgeController(getWindow(), getWindow().getDecorView()).setLightStatusBars(false);
        }
        // initialize runs after the view and the insets listener are in place, so initData can use
        // the binding.
        initialize(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.INSTANCE.unregister(this);
    }

    public final void startActivity2(@NotNull  Class<? extends Activity> activity,
                                    @NotNull Function1<? super ActivityResult, Unit> callback) {
        resultCallback = callback;
        launcher.launch(new Intent(this, activity));
    }

    public final void launchIntent(@NotNull  Intent intent,
                                   @NotNull Function1<? super ActivityResult, Unit> callback) {
        resultCallback = callback;
        launcher.launch(intent);
    }

    /**
     * The default -1 makes onCreate take the binding path whatever useBinding holds.
     */
    public int getLayoutId() {
        return -1;
    }

    public void didReceiveEvent(@NotNull LifecycleMessage event) {
    }

    public void onDataReady(){}

    public final void setBinding(@NotNull VB value) {
        binding = value;
    }

    public final void setResultCallback(@NotNull Function1<? super ActivityResult, Unit> value) {
        resultCallback = value;
    }

    public final void setLauncher(@NotNull ActivityResultLauncher<Intent> value) {
        launcher = value;
    }

    public final void setViewModel(@NotNull VM value) {
        viewModel = value;
    }

    @NotNull
    public final VB getBinding() {
        VB value = binding;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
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

    @NotNull
    public final VM getViewModel() {
        VM value = viewModel;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        return null;
    }

    // 按系统栏留出内边距
    public static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        // Replaces any padding the root view had with the system bar insets, e.g. a 24 px status
        // bar and a 48 px navigation bar give top 24 and bottom 48; the insets are returned
        // unchanged.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        );
        return insets;
    }
}
