/*
 * Lifecycle observer that removes its listener from CameraEventObserver's shared list once its
 * owner reaches ON_DESTROY; all other events are ignored.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserverRemover implements LifecycleEventObserver {
    public final CaseEventListener observer;

    public ObserverRemover(CaseEventListener observer) {
        this.observer = observer;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // A null source or event throws NullPointerException.
        source.getClass();
        event.getClass();
        if (event == Lifecycle.Event.ON_DESTROY) {
            CameraEventObserver.getObservers().remove(this.observer);
        }

    }
}
