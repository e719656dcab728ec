/*
 * Helpers that tie observers to a LifecycleOwner. observeEvent and observeDestroy run an action on
 * lifecycle events and unregister themselves on ON_DESTROY. The two LiveData helpers register an
 * observer and remove it again when the owner is destroyed.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nLifecycleEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LifecycleEx.kt\ncom/rxt/common/ex/LifecycleExKt\n*L\n1#1,60:1\n15#1:61\n26#1:62\n*S KotlinDebug\n*F\n+ 1 LifecycleEx.kt\ncom/rxt/common/ex/LifecycleExKt\n*L\n29#1:61\n29#1:62\n*E\n")
public final class LifecycleExKt {
    /**
     * A null targetEvent runs the action on every event; otherwise only the matching event runs
     * it. Adding the observer replays events up to the owner's current state, so ON_CREATE on a
     * resumed owner runs the action immediately.
     */
    public static final void observeEvent(@NotNull LifecycleOwner lifecycleOwner, @Nullable Lifecycle.Event targetEvent, @NotNull Function1<? super Lifecycle.Event, Unit> action) {
        action.getClass();
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver)(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                owner.getClass();
                event.getClass();
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer unregisters before the target check, so an ON_DESTROY action
                    // still runs once after removal.
                    owner.getLifecycle().removeObserver((LifecycleEventObserver)this);
                }
                Lifecycle.Event expected = targetEvent;
                if (expected != null && event != expected) {
                    return;
                }
                action.invoke(event);
            }
        }));
    }

    /**
     * Behaves like observeEvent with the target fixed to ON_DESTROY, and calls the action without
     * an argument. The null check on expected always passes here.
     */
    public static final void observeDestroy(@NotNull LifecycleOwner lifecycleOwner, @NotNull Action<Unit> action) {
        action.getClass();
        Lifecycle.Event it = Lifecycle.Event.ON_DESTROY;
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver)(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                owner.getClass();
                event.getClass();
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.getLifecycle().removeObserver((LifecycleEventObserver)this);
                }
                Lifecycle.Event expected = it;
                if (expected != null && event != expected) {
                    return;
                }
                action.invoke();
            }
        }));
    }

    /**
     * The lifecycle hook is added before observe and removes the LiveData observer explicitly on
     * ON_DESTROY, then removes itself.
     */
    public static final <T> void observeWithAutoRemove(@NotNull LiveData<T> liveData, @NotNull LifecycleOwner owner, @NonNull @NotNull Observer<T> observer) {
        owner.getClass();
        observer.getClass();
        owner.getLifecycle().addObserver((LifecycleEventObserver)(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                owner.getClass();
                event.getClass();
                if (event == Lifecycle.Event.ON_DESTROY) {
                    liveData.removeObserver(observer);
                    owner.getLifecycle().removeObserver((LifecycleEventObserver)this);
                }
            }
        }));
        liveData.observe(owner, observer);
    }

    /**
     * observeForever is not bound to the owner, so the observer also receives values while the
     * owner is stopped. The ON_DESTROY hook is the only thing that removes it.
     */
    public static final <T> void observeForeverWithAutoRemove(@NotNull LiveData<T> liveData, @NotNull LifecycleOwner owner, @NonNull @NotNull Observer<T> observer) {
       owner.getClass();
        observer.getClass();
        owner.getLifecycle().addObserver((LifecycleEventObserver)(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                owner.getClass();
                event.getClass();
                if (event == Lifecycle.Event.ON_DESTROY) {
                    liveData.removeObserver(observer);
                    owner.getLifecycle().removeObserver((LifecycleEventObserver)this);
                }
            }
        }));
        liveData.observeForever(observer);
    }
}
