/*
 * Groups image targets and forwards start, stop and destroy lifecycle events to every target still
 * registered. Each event walks ListUtils.getSnapshot of the set rather than the set itself,
 * calling each target in turn.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import androidx.annotation.NonNull;

public final class LifecycleRequestGroup implements LifecycleListener {

    /**
     * Backed by a WeakHashMap, so the group does not keep a target alive: an entry vanishes once
     * nothing else references it, and adding an equal target twice keeps one entry.
     */
    public final Set<ImageTarget<?>> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Drops all targets without calling any lifecycle method on them.
     */
    public void clearListeners() {
        this.listeners.clear();
    }

    @NonNull
    public List<ImageTarget<?>> getListeners() {
        return ListUtils.getSnapshot(this.listeners);
    }

    public void addListener(@NonNull ImageTarget<?> target) {
        this.listeners.add(target);
    }

    public void removeListener(@NonNull ImageTarget<?> target) {
        this.listeners.remove(target);
    }

    @Override
    public void onDestroy() {
        Iterator iterator = ListUtils.getSnapshot(this.listeners).iterator();

        while (iterator.hasNext()) {
            ImageTarget target = (ImageTarget) iterator.next();
            target.onDestroy();
        }

    }

    @Override
    public void onStart() {
        Iterator iterator = ListUtils.getSnapshot(this.listeners).iterator();

        while (iterator.hasNext()) {
            ImageTarget target = (ImageTarget) iterator.next();
            target.onStart();
        }

    }

    @Override
    public void onStop() {
        Iterator iterator = ListUtils.getSnapshot(this.listeners).iterator();

        while (iterator.hasNext()) {
            ImageTarget target = (ImageTarget) iterator.next();
            target.onStop();
        }

    }
}
