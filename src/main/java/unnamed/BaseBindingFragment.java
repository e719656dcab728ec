/*
 * Base fragment that builds its view from a subclass-supplied view binding, gets a view model
 * scoped to the fragment, and forwards fragment lifecycle events to that view model. Subclasses
 * supply createBinding and initView and may override the empty hooks. onFirstVisible runs on the
 * first resume after a view is created, and after that EventCenter messages go to onStateUpdate.
 * One activity-result launcher is registered at construction and sends each result to whichever
 * callback the latest launchActivity or launchIntent call stored. The binding, root view, activity
 * and view model getters throw until the matching lifecycle step has set them.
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
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import com.renvofen.common.viewmodel.BaseViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * In onViewCreated the order is: view model, lifecycle observer, initView, onInitViews,
 * onInitData, LoadingDialogBinder.bind, onPostCreate.
 */
public abstract class BaseBindingFragment<VM extends BaseViewModel, VB extends ViewBinding> extends SupportFragment {
    /**
     * Set in onCreateView from createBinding; getBinding throws until then, so it cannot be read
     * from onAttach or the constructor.
     */
    public VB binding;
    /**
     * True from onViewCreated until the posted first-visible task has registered the EventCenter
     * observer. While it is true, onResume schedules that task and the observer drops messages.
     */
    public boolean needsObserve = true;
    @NotNull
    public ActivityResultLauncher<Intent> launcher;
    public View rootView;
    public AppCompatActivity activity;
    public VM viewModel;
    // One instance: adding the same observer again registers it once.
    private final LifecycleEventObserver lifecycleForwarder = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Looks the view model up at each event. The observer is added only in onViewCreated,
            // after setViewModel, so this getter does not throw here.
            BaseBindingFragment.this.getViewModel().onLifecycleEvent(event);
        }
    };
    @NotNull
    public Function1<? super ActivityResult, Unit> resultCallback = new Function1<ActivityResult, Unit>() {
       @Override
       public Unit invoke(ActivityResult result) {
          return Unit.INSTANCE;
       }
    };

    /**
     * Kotlin lateinit-style getter: until onCreateView stores a binding it throws
     * UninitializedPropertyAccessException naming mBinding, so the return null is never reached.
     */
    @NotNull
    public final VB getBinding() {
        VB binding = this.binding;
        if (binding != null) {
            return binding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        return null;
    }

    public final void setBinding(@NotNull VB binding) {
        this.binding = binding;
    }

    /** The binding as Kotlin subclasses name it (mBinding). */
    public final VB getMBinding() {
        return getBinding();
    }

    /**
     * ViewModelProvider(this) uses this fragment's ViewModelStore, so a later onViewCreated for a
     * recreated view gets back the same instance for the same class.
     */
    private final VM createViewModel() {
        return (VM) new ViewModelProvider(this).get((Class) GenericTypes.getTypeArgument(this));
    }

    /**
     * Does anything only while the lifecycle reports STARTED, needsObserve is set and a view
     * exists, because the work is posted to that view's message queue.
     */
    private final void tryObserveOnStart() {
        if (this.getLifecycle().getCurrentState() == Lifecycle.State.STARTED && this.needsObserve) {
            View view = this.getView();
            if (view != null) {
                // The posted task calls onFirstVisible and then subscribes under the view
                // lifecycle owner, so the subscription ends when this view is destroyed.
                view.post(() -> {
                    onFirstVisible();
                    // 监听 EventCenter 的消息
                    EventCenter.Companion.getInstance().getMessages().observe(getViewLifecycleOwner(), (LifecycleMessage message) -> {
                        if (!needsObserve) {
                            onStateUpdate(message);
                        }

                    });
                    needsObserve = false;
                });
            }
        }
    }

    @NotNull
    public abstract VB createBinding(@Nullable ViewGroup container);

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public void onInitViews() {
    }

    public void onInitData() {
    }

    public void onFirstVisible() {
    }

    public void onStateUpdate(@NotNull LifecycleMessage lifecycleMessage) {
    }

    @NotNull
    public final Function1<ActivityResult, Unit> getResultCallback() {
        return (Function1<ActivityResult, Unit>) this.resultCallback;
    }

    public final void setResultCallback(@NotNull Function1<? super ActivityResult, Unit> callback) {
        resultCallback = callback;
    }

    @NotNull
    public final ActivityResultLauncher<Intent> getLauncher() {
        return this.launcher;
    }

    public final void setLauncher(@NotNull ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    @NotNull
    public final View getRootView() {
        View rootView = this.rootView;
        if (rootView != null) {
            return rootView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            return null;
        }
    }

    public final void setRootView(@NotNull View rootView) {
        this.rootView = rootView;
    }

    @NotNull
    public final AppCompatActivity getActivity2() {
        AppCompatActivity activity = this.activity;
        if (activity != null) {
            return activity;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            return null;
        }
    }

    public final void setActivity(@NotNull AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Throws for mViewModel until onViewCreated has created it; the lifecycle forwarder and the
     * subclass hooks depend on that order.
     */
    @NotNull
    public final VM getViewModel() {
        VM viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        return null;
    }

    public final void setViewModel(@NotNull VM viewModel) {
        this.viewModel = viewModel;
    }

    /** The view model as Kotlin subclasses name it (mViewModel). */
    public final VM getMViewModel() {
        return getViewModel();
    }

    @Override
    public void onAttach(@NotNull Context activity) {
        super.onAttach(activity);
        // Precondition: the host context must be an AppCompatActivity, or this cast throws
        // ClassCastException during attach.
        this.setActivity((AppCompatActivity)activity);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is stored before its root is read, because getBinding throws while it is
        // unset.
        this.setBinding(this.createBinding(container));
        View root = this.getBinding().getRoot();
        this.setRootView(root);
        // Passing null still marks the root clickable, so taps on empty parts of this fragment are
        // consumed instead of reaching views underneath.
        getRootView().setOnClickListener((View.OnClickListener) null);
        return getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume retries the first-visible step. Once it has run, needsObserve is false and
        // this does nothing until the next onViewCreated.
        tryObserveOnStart();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for each new view, so the first-visible task and the EventCenter subscription are
        // set up again for the new view lifecycle owner.
        needsObserve = true;
        // The view model must exist before the lifecycle forwarder is added and before initView
        // and the other hooks read it.
        this.setViewModel(this.createViewModel());
        // Adding an observer to a lifecycle that is already CREATED delivers the missed ON_CREATE
        // to it at once, so the view model receives that event here.
        this.getLifecycle().addObserver(lifecycleForwarder);
        this.initView(savedInstanceState);
        this.onInitViews();
        this.onInitData();
        LoadingDialogBinder.bind(this);
        this.onPostCreate();
    }

    public void onPostCreate() {
    }

    @Override
    public boolean o() {
        boolean handled;
        // With one or no back-stack entries the decision is left to the superclass. With more, the
        // top entry is popped and true is returned; for example, 3 entries pop to 2 and report
        // handled.
        if (this.requireActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            handled = super.o();
        } else {
            this.requireActivity().getSupportFragmentManager().popBackStack();
            handled = true;
        }

        return handled;
    }

    public void popBackOrFinish() {
        // Example: with 1 entry the activity finishes instead of popping its last fragment; with 2
        // entries one is popped and the activity stays.
        if (this.requireActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            this.requireActivity().finish();
        } else {
            this.requireActivity().getSupportFragmentManager().popBackStack();
        }

    }

    public final void launchActivity(@NotNull Class<? extends Activity> clsActivity, @NotNull Function1<? super ActivityResult, Unit> resultCallback) {
        // The callback is stored before launching because the launcher reads this field only when
        // a result arrives. A second launch before the first result returns replaces it, so both
        // results go to the second callback.
        this.resultCallback = resultCallback;
        this.launcher.launch(new Intent(this.requireContext(), clsActivity));
    }

    public final void launchIntent(@NotNull Intent intent, @NotNull Function1<? super ActivityResult, Unit> resultCallback) {
        this.resultCallback = resultCallback;
        this.launcher.launch(intent);
    }

    public BaseBindingFragment() {
        // Registration happens in the constructor because registerForActivityResult must be called
        // before the fragment is started. The lambda reads resultCallback at each result, so later
        // setResultCallback or launch calls take effect.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultLauncher<Intent> registered = this.registerForActivityResult(contract, (ActivityResult result) -> resultCallback.invoke(result));
        this.launcher = registered;
    }
}
