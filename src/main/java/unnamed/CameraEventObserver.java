/*
 * Keeps a process-wide list of event listeners and hands each event to every listener registered
 * at that moment. Registration ignores duplicates, and bindObserver ties removal to a
 * LifecycleOwner through ObserverRemover, which edits the same list that getObservers returns.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nCaseEventObserver.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CaseEventObserver.kt\ncom/hao/acase/CameraEventObserver\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,44:1\n1869#2,2:45\n*S KotlinDebug\n*F\n+ 1 CaseEventObserver.kt\ncom/hao/acase/CameraEventObserver\n*L\n41#1:45,2\n*E\n")
public final class CameraEventObserver {
    @NotNull
    public static final CameraEventObserver INSTANCE;
    @NotNull
    public static final CopyOnWriteArrayList<CaseEventListener> observers;

    public static void addObserver(@NotNull CaseEventListener observer) {
        // getClass() serves only as a null check, so a null observer throws NullPointerException
        // before the list is touched.
        observer.getClass();
        // addIfAbsent compares with equals, so registering the same listener twice still gives one
        // callback per event.
        observers.addIfAbsent(observer);
    }

    public static void bindObserver(@NotNull LifecycleOwner lifecycleOwner, @NotNull CaseEventListener observer) {
        lifecycleOwner.getClass();
        observer.getClass();
        observers.addIfAbsent(observer);
        lifecycleOwner.getLifecycle().addObserver(new ObserverRemover(observer));
    }

    public static synchronized void notifyObservers(@NotNull CaseEvent message) {
        message.getClass();
        // The copy-on-write iterator walks a snapshot, so listeners added or removed inside
        // onEvent do not change this pass; synchronized stops two notifications from interleaving.
        Iterator<CaseEventListener> iterator = observers.iterator();

        while(iterator.hasNext()) {
            CaseEventListener listener = iterator.next();
            listener.onEvent(message);
        }

    }

    public static void removeObserver(@NotNull CaseEventListener observer) {
        observer.getClass();
        observers.remove(observer);
    }

    /** The view models' name for addObserver. */
    public static void addObserver2(@NotNull CaseEventListener observer) {
        addObserver(observer);
    }

    static {
        INSTANCE = new CameraEventObserver();
        observers = new CopyOnWriteArrayList<>();
    }

    public static final CopyOnWriteArrayList getObservers() {
        return observers;
    }
}
