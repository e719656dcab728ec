/*
 * Fragment base that inflates the subclass layout, builds a fragment-scoped ViewModel and forwards
 * each lifecycle event of the fragment to it. onViewCreated runs in a fixed order: create the
 * ViewModel, attach the forwarder, then initViews, afterViewInit, observeDialogs and
 * onAfterCreate. On a resume while firstLoad is set, initObservers is posted, which calls
 * onFirstShow, subscribes to EventCenter messages and clears firstLoad. launchActivity and
 * launchIntent share one result launcher whose single callback slot is replaced on each launch.
 * The loading dialog is driven by LiveEventBus keys built from the concrete class's simple name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.app.common.ProgressDialogManager;
import com.renvofen.common.viewmodel.BaseViewModel;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带 ViewModel 泛型的 Fragment 基类。
 *
 * - 结果回调：支持 [launchActivity] / [launchIntent]
 * - LiveEventBus：监听跨页面或局部事件
 * - 生命周期分发：Lifecycle -> ViewModel 事件
 */
public abstract class BaseVmFragment<VM extends BaseViewModel> extends Fragment {

    /**
     * Assigned in onViewCreated; getViewModel throws if it is read before then.
     */
    public VM viewModel;
    public AppCompatActivity mActivity;
    public View rootView;

    // 首次加载标记
    public boolean firstLoad = true;

    // 结果回调
    @NotNull
    public Function1<? super ActivityResult, Unit> resultCallback = BaseVmFragment::ignoreResult;

    // 单一实例：重复 addObserver 同一对象不会重复注册
    private final LifecycleEventObserver lifecycleForwarder = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
            // Observes the fragment's own lifecycle, not the view lifecycle, so the ViewModel
            // keeps receiving events while the view is destroyed and recreated.
            getViewModel().onLifecycleEvent(event);
        }
    };

    /**
     * Registered during field initialization, before the fragment is created. The lambda reads
     * resultCallback when the result arrives, so the callback stored by the latest launch call is
     * the one invoked.
     */
    @NotNull
    public ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> resultCallback.invoke(result));

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        setMActivity((AppCompatActivity) context);
    }

    /** 由子类提供 layoutId，在 onCreateView 中 inflate */
    public int getLayoutId() {
        // Subclasses must return a real layout resource, because onCreateView inflates this value
        // without checking it.
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        setRootView(v);
        getRootView().setOnClickListener(null); // 禁止穿透
        return getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        postInitIfStarted();
    }

    /** 创建 ViewModel，并将生命周期事件分发给 ViewModel */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, so a view rebuilt from the back stack gets onFirstShow and
        // a new event subscription on its next resume.
        firstLoad = true;
        setViewModel(createViewModel());
        // Added only after setViewModel, so forwarded events never reach the throwing getter.
        getLifecycle().addObserver(lifecycleForwarder);
        initViews(savedInstanceState);
        afterViewInit();
        observeDialogs();
        onAfterCreate();
    }

    private VM createViewModel() {
        // ViewModelProvider(this) scopes the instance to this fragment, so the same ViewModel is
        // returned across configuration changes.
        return (VM) new ViewModelProvider(this).get((Class) GenericTypes.getTypeArgument(this));
    }

    /** 由子类初始化视图与绑定 */
    public abstract void initViews(@Nullable Bundle savedInstanceState);

    /** 子类可重写：视图初始化后回调 */
    public void afterViewInit() { }

    /** 子类可重写：接收事件消息 */
    public void onEvent(@NotNull LifecycleMessage message) { }

    /** 在 onViewCreated 末尾回调 */
    public void onAfterCreate() { }

    /** 在第一次真正可见时回调（onResume + started） */
    public void onFirstShow() { }

    /** 启动 Activity 并接收返回结果 */
    public final void launchActivity(@NotNull Class<? extends Activity> activity,
                                     @NotNull Function1<? super ActivityResult, Unit> callback) {
        // The callback is stored before launching because only one slot exists. A second launch
        // before the first result returns replaces the earlier callback.
        setResultCallback(callback);
        resultLauncher.launch(new Intent(requireContext(), activity));
    }

    public final void launchIntent(@NotNull Intent intent,
                                   @NotNull Function1<? super ActivityResult, Unit> callback) {
        setResultCallback(callback);
        resultLauncher.launch(intent);
    }

    /** 默认的 Loading 弹窗 */
    public void showLoading(@NotNull String msg) {
        ProgressDialogManager.INSTANCE.show(
                this.requireActivity(), msg, 45000L, "", false, BaseVmFragment::noOp);
    }

    public static void showLoading$default(BaseVmFragment<?> fragment, String msg, int mask, Object obj) {
        if (obj == null) {
            // Bit 1 of mask means the caller left msg out, so the built-in default text is used
            // instead. A non-null obj marks a super call, which is rejected below.
            fragment.showLoading((mask & 1) != 0 ? "\u8bf7\u6c42\u7f51\u7edc\u4e2d..." : msg);
            return;
        }
        Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: showLoading");
    }

    public void hideLoading() {
        ProgressDialogManager.INSTANCE.dismissDialog();
    }

    /** 若当前 Fragment 可见且未在首屏完成初始化，则在 View 就绪后触发 onFirstShow() */
    private void postInitIfStarted() {
        // Proceeds only when the lifecycle state is exactly STARTED and the first-show work has
        // not yet run for this view.
        if (getLifecycle().getCurrentState() != Lifecycle.State.STARTED || !firstLoad) {
            return;
        }

        final View target = getView();
        if (target != null) {
            // Posting defers initObservers until the view's message queue runs, after onResume has
            // returned.
            target.post(() -> initObservers(this));
        }
    }

    /** 首次显示：回调 onFirstShow() 并订阅事件 */
    public static void initObservers(BaseVmFragment<?> $this) {
        $this.onFirstShow();
        EventCenter.Companion.getInstance().getLifecycleMessages()
                .observe($this.getViewLifecycleOwner(), msg -> {
                    // A message delivered while firstLoad is still true, such as one handed over
                    // during the observe call itself, is dropped. Only messages arriving after
                    // firstLoad is cleared below reach onEvent.
                    if (!$this.firstLoad) {
                        $this.onEvent(msg);
                    }
                });
        // Cleared last, so the subscription above is made at most once per view creation through
        // this path.
        $this.firstLoad = false;
    }

    public static Unit ignoreResult(ActivityResult result) {
        return Unit.INSTANCE;
    }

    public static Unit noOp() {
        return Unit.INSTANCE;
    }

    public final void navigateBack() {
        // A count of 1 means this fragment's transaction is the only back-stack entry, so the
        // whole activity finishes instead of popping to an empty container.
        if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            requireActivity().finish();
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    // 通过 LiveEventBus 监听显示/隐藏 Loading 的事件
    public final void observeDialogs() {
        final LiveEventBus bus = LiveEventBus.get();
        // The key is the runtime subclass name plus a suffix, for example
        // "HomeFragment_showDialog". Every live instance of the same class therefore reacts to the
        // same posts.
        bus.with(this.getClass().getSimpleName().concat("_showDialog"), Integer.TYPE)
                .observe(this.getViewLifecycleOwner(), new FunctionObserver((Function1<Integer, Unit>) msg -> {
                    // A payload of -1 gives an empty message; other values are resolved as string
                    // resource ids.
                    String content = (msg == null || msg != -1)
                            ? getString(msg) : "";
                    showLoading(content);
                    return Unit.INSTANCE;
                }));
        bus.with(this.getClass().getSimpleName().concat("_dismissDialog"), Integer.TYPE)
                .observe(this.getViewLifecycleOwner(), new FunctionObserver((Function1<Integer, Unit>) msg -> {
                    // The payload is ignored; any post to the dismiss key hides the dialog.
                    hideLoading();
                    return Unit.INSTANCE;
                }));
    }

    // === setter / backing properties ===
    public final void setResultCallback(@NotNull Function1<? super ActivityResult, Unit> value) {
        this.resultCallback = value;
    }

    public final void setResultLauncher(@NotNull ActivityResultLauncher<Intent> value) {
        this.resultLauncher = value;
    }

    public final void setMActivity(@NotNull AppCompatActivity value) {
        this.mActivity = value;
    }

    public final void setViewModel(@NotNull VM value) {
        this.viewModel = value;
    }

    public final void setRootView(@NotNull View value) {
        this.rootView = value;
    }

    // === getters ===
    @NotNull
    public final Function1<ActivityResult, Unit> getResultCallback() {
        // Unchecked cast that narrows the stored contravariant function type for callers.
        return (Function1<ActivityResult, Unit>) this.resultCallback;
    }

    @NotNull
    public final ActivityResultLauncher<Intent> getResultLauncher() {
        return this.resultLauncher;
    }

    @NotNull
    public final AppCompatActivity getMActivity() {
        AppCompatActivity activity = this.mActivity;
        if (activity != null) {
            return activity;
        }
        // Throws when called before onAttach; the return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        return null;
    }

    @NotNull
    public final VM getViewModel() {
        VM viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        }
        // Throws when called before onViewCreated has assigned the ViewModel.
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        return null;
    }

    @NotNull
    public final View getRootView() {
        View rootView = this.rootView;
        if (rootView != null) {
            return rootView;
        }
        // Throws when called before onCreateView has stored the inflated view.
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }
}
