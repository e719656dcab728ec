/*
 * A base fragment that inflates a layout, obtains a view model of its generic type argument,
 * forwards its own lifecycle events to that view model and passes messages from a shared event
 * stream to onEvent. onAttach stores the host activity and onCreateView stores the inflated root.
 * onViewCreated then creates the view model, registers the forwarder and calls initData,
 * onInitListeners, onFinishInit, AppInjector.inject and onViewReady in that order. onResume
 * subscribes to the event stream once per view. Activity results arrive through a single launcher
 * registered at construction, which hands each result to whichever callback was stored last.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.renvofen.common.viewmodel.BaseViewModel;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

public abstract class BaseVmFragment2<VM extends BaseViewModel> extends BaseFragment {
    /**
     * Assigned in onCreateView. Reading it earlier through getRootView throws instead of returning
     * null.
     */
    public View rootView;
    /** Stays true until the shared event stream is observed for the started view. **/
    public boolean needsObserve = true;
    // One instance: adding the same observer again registers it once.
    private final LifecycleEventObserver lifecycleForwarder = new LifecycleEventObserver() {
        // Sends every fragment lifecycle event to the view model. getViewModel throws if the view
        // model is unset, which is why onViewCreated sets it before adding this observer.
        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // These getClass calls only act as null checks: a null argument throws
            // NullPointerException here rather than later.
            owner.getClass();
            event.getClass();
            BaseVmFragment2.this.getViewModel().onLifecycleEvent(event);
        }
    };
    public VM viewModel;
    public AppCompatActivity activity;
    /**
     * Starts as a no-op and is replaced by each launch. It is never reset after a result arrives,
     * so the last stored callback also gets any later result.
     */
    public Function1<? super ActivityResult, Unit> resultCallback = BaseVmFragment2::emptyResultCallback;
    public ActivityResultLauncher<Intent> activityLauncher;

    public static Unit emptyResultCallback(ActivityResult r) {
        return Unit.INSTANCE;
    }

    /**
     * The launcher is registered in the constructor because registerForActivityResult must be
     * called before the fragment is created. Every result then goes through dispatchResult to the
     * current callback.
     */
    public BaseVmFragment2(){
        super();
        ActivityResultLauncher<Intent> k = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                r -> dispatchResult(BaseVmFragment2.this, r)
        );
        k.getClass();
        activityLauncher = k;
    }

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public void onViewReady() {
    }

    public void onInitListeners() {
    }

    public void onFinishInit() {

    }

    /**
     * Reads the callback at delivery time rather than at launch, so it gets whatever
     * launchActivity, launchIntent or setResultCallback stored last.
     */
    public static void dispatchResult(BaseVmFragment2 self, ActivityResult r){
        self.getResultCallback().invoke(r);
    }

    /**
     * Drops messages while needsObserve is still true. This includes any message delivered
     * synchronously from inside observe, before startObserving clears the flag.
     */
    public static void dispatchValue(BaseVmFragment2 self, LifecycleMessage msg){
        if (!self.needsObserve) {
            msg.getClass();
            self.onEvent(msg);
        }
    }

    /**
     * Runs the onBeforeObserve hook first, then subscribes with the view's lifecycle owner so the
     * subscription ends with the view, and only then marks the view as observed.
     */
    public static void startObserving(BaseVmFragment2 self) {
        self.onBeforeObserve();
        EventCenter.Companion.getInstance().getEvents().observe(self.getViewLifecycleOwner(),
                msg -> dispatchValue(self, msg)
        );
        self.needsObserve = false;
    }

    /**
     * Stores the callback before launching. If two launches happen before the first result, both
     * results go to the second callback.
     */
    public final void launchActivity(Class<? extends Activity> activityClass, Function1<? super ActivityResult, Unit> callback) {
        this.resultCallback = callback;
        this.activityLauncher.launch(new Intent(this.requireContext(), activityClass));
    }

    public final void launchIntent(Intent intent, Function1<? super ActivityResult, Unit> callback) {
        this.resultCallback = callback;
        this.activityLauncher.launch(intent);
    }

    /**
     * With zero or one back stack entry the decision is left to BaseFragment. Otherwise the top
     * entry is popped and the press is consumed; for example, 3 entries drop to 2 and true is
     * returned.
     */
    @Override
    public boolean onBackPressed() {
        if (this.requireActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            return super.onBackPressed();
        } else {
            this.requireActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
    }

    /**
     * Uses the same entry-count rule as onBackPressed, but finishes the host activity instead of
     * deferring when one or no entry remains.
     */
    public void goBack() {
        if (this.requireActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            this.requireActivity().finish();
        } else {
            this.requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void onEvent(LifecycleMessage msg) {

    }

    public void onBeforeObserve() {

    }

    /**
     * Called from onResume. At that point the fragment lifecycle still reports STARTED, because
     * ON_RESUME is dispatched only after onResume returns, so the state check passes there.
     * Posting to the view defers the subscription until the current main-thread message finishes,
     * and needsObserve stays true until the posted task runs. Without a view, nothing is posted.
     */
    public final void startObservingIfReady() {
        if (this.getLifecycle().getCurrentState() == Lifecycle.State.STARTED && this.needsObserve) {
            View v = this.getView();
            if (v != null) {
                v.post(() -> BaseVmFragment2.startObserving(this));
            }
        }
    }

    /**
     * Unchecked cast from the wildcard type; it holds because the callback is only ever invoked
     * with an ActivityResult.
     */
    public final Function1<ActivityResult, Unit> getResultCallback() {
        return (Function1<ActivityResult, Unit>) this.resultCallback;
    }

    public final void setResultCallback(Function1<? super ActivityResult, Unit> callback) {
        callback.getClass();
        this.resultCallback = callback;
    }

    public final ActivityResultLauncher<Intent> getActivityLauncher() {
        return this.activityLauncher;
    }


    public final void setActivityLauncher(ActivityResultLauncher<Intent> activityLauncher) {
        activityLauncher.getClass();
        this.activityLauncher = activityLauncher;
    }

    public abstract int getLayoutId();


    /**
     * Throws Kotlin's UninitializedPropertyAccessException when called before onAttach; the return
     * null after it is never reached.
     */
    public final AppCompatActivity getHostActivity() {
        AppCompatActivity current = this.activity;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        return null;
    }

    public final void setActivity(AppCompatActivity activity) {
        activity.getClass();
        this.activity = activity;
    }

    /**
     * Looks up the view model class from this fragment's generic type argument. The provider is
     * scoped to the fragment's own ViewModelStore, so a recreated view gets the same instance
     * back.
     */
    private VM createViewModel() {
        Class vmClass = GenericTypes.getTypeArgument(this);
        ViewModelProvider viewModelProvider = new ViewModelProvider((ViewModelStoreOwner)this);
        ViewModel viewModel = viewModelProvider.get(vmClass);
        return (VM) viewModel;
    }

    public final void setViewModel(VM vm) {
        vm.getClass();
        viewModel = vm;
    }

    /**
     * Throws when called before onViewCreated has set the view model.
     */
    public final VM getViewModel() {
        VM current = viewModel;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        return null;
    }

    public final View getRootView() {
        View current = rootView;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final void setRootView(View v) {
        v.getClass();
        rootView = v;
    }

    /**
     * The cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    @Override
    public void onAttach(Context context) {
        context.getClass();
        super.onAttach(context);
        this.setActivity((AppCompatActivity)context);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        View v = inflater.inflate(this.getLayoutId(), container, false);
        v.getClass();
        this.setRootView(v);
        // 防止点击穿透
        this.getRootView().setOnClickListener((View.OnClickListener)null);
        return this.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startObservingIfReady();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        // Each new view needs its own subscription, so the flag is re-armed here and cleared again
        // only by startObserving.
        this.needsObserve = true;
        // The view model must exist before the lifecycle forwarder is added, because adding it
        // immediately replays events that call getViewModel.
        this.setViewModel(this.createViewModel());
        // Added once per fragment instance; adding an observer replays events up to the current
        // state, so the view model receives ON_CREATE immediately.
        this.getLifecycle().addObserver(this.lifecycleForwarder);
        this.initData(savedInstanceState);
        this.onInitListeners();
        onFinishInit();
        AppInjector.inject(this);
        this.onViewReady();
    }
}
