/*
 * Gives Fragmentation-based screens the same ViewModel, result-launcher, activity tracking and
 * EventCenter wiring as the AppCompat base, without the dialog channels. onCreate sets the layout
 * unless getLayoutId returns -1. The private initialize then obtains the ViewModel, forwards
 * lifecycle events to it, calls FragmentationHelper.setupFragmentation, and runs initData,
 * onDataReady and onPostInit in that order. e is overridden to return a DefaultHorizontalAnimator.
 */
package com.renvofen.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import kotlin.jvm.internal.Intrinsics;
import unnamed.LifecycleMessage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;

/**
 * BaseActivity加强型Activity，集成常用模块
 */
public abstract class BaseSupportActivity<VM extends BaseViewModel > extends SupportActivity {

    /**
     * Set only by initialize or setViewModel; getViewModel throws while it is null.
     */
    public VM mViewModel;

    public abstract int getLayoutId();
    public abstract void initData(@Nullable Bundle savedInstanceState);

    @NotNull
    public Function1<? super ActivityResult, Unit> resultCallback = this::ignoreResult;

    private Unit ignoreResult(ActivityResult result) {
        return Unit.INSTANCE;
    }

    /**
     * One launcher serves every launch: the lambda reads resultCallback when a result arrives, so
     * only the callback set most recently receives it.
     */
    @NotNull
    public ActivityResultLauncher<Intent> launcher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> resultCallback.invoke(result)
    );

    @NotNull
    public final VM getViewModel() {
        VM viewModel = mViewModel;
        if (viewModel != null) {
            return viewModel;
        }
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

    /**
     * The ViewModel lives in this activity's store, so recreation after a configuration change
     * returns the same instance.
     */
    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        ViewModelProvider provider = new ViewModelProvider(this);
        VM viewModel = (VM) provider.get((Class) GenericTypes.classOf(this));
        return viewModel;
    }

    /**
     * Private and called only from onCreate, so it runs once per activity instance.
     */
    private void initialize(@Nullable Bundle savedInstanceState) {
        // 获取泛型 ViewModel
        setViewModel(createViewModel());
        // 设置生命周期观察
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NotNull LifecycleOwner source, @NotNull Lifecycle.Event event) {
                getViewModel().onLifecycleEvent(event);
            }
        });

        // Runs after the ViewModel exists and before initData.
        FragmentationHelper.setupFragmentation(this);

        // 初始化数据
        initData(savedInstanceState);
        onDataReady();
        onPostInit();

        // Registered last, after onPostInit, so events are routed only once initialization is
        // complete.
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

    public void onDataReady(){}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登记当前Activity
        ActivityTracker.INSTANCE.register(this);
        // getLayoutId is called twice and must return the same value both times; -1 sets no
        // content view and calls onNoLayout instead.
        if(getLayoutId() != -1)
            setContentView(getLayoutId());
        else
            onNoLayout();
        // Runs after the content view is set, so initData can find views.
        initialize(savedInstanceState);
    }

    public void onNoLayout(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.INSTANCE.unregister(this);
    }

    /**
     * Replaces the shared callback, so this launch's result goes to callback unless another launch
     * replaces it first.
     */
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
}
