/*
 * Queue that keeps its current kotlinx LockFreeTaskQueueCore in a volatile field reached through a
 * static AtomicReferenceFieldUpdater. addLast, removeFirstOrNull and close retry on the current
 * core. When that core cannot complete the operation, they compare-and-set the field to
 * core.next() and read it again. getSize, isEmpty, isClosed and map only consult the core that is
 * current at that moment.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockFreeQueue<E> {

    /**
     * Created in the static block for the field named "_cur$volatile"; renaming that field without
     * updating the string makes newUpdater throw when the class initializes.
     */
    public static final AtomicReferenceFieldUpdater CUR_UPDATER;
    private volatile Object _cur$volatile;

    public static final AtomicReferenceFieldUpdater getCurUpdater() {
        return CUR_UPDATER;
    }

    public final Object getCur() {
        return this._cur$volatile;
    }

    public final void setCur(Object obj) {
        this._cur$volatile = obj;
    }

    public final int getSize() {
        return ((kotlinx.coroutines.internal.LockFreeTaskQueueCore) getCurUpdater().get(this)).getSize();
    }

    public final boolean isClosed() {
        return ((kotlinx.coroutines.internal.LockFreeTaskQueueCore) getCurUpdater().get(this)).isClosed();
    }

    public final boolean isEmpty() {
        return ((kotlinx.coroutines.internal.LockFreeTaskQueueCore) getCurUpdater().get(this)).isEmpty();
    }

    public final void loopInvoke(Object obj, AtomicReferenceFieldUpdater updater, kotlin.jvm.functions.Function1<Object, kotlin.Unit> function) {
        while (true) {
            function.invoke(updater.get(obj));
        }
    }

    public final boolean addLast(@NotNull E e) {
        AtomicReferenceFieldUpdater updater = getCurUpdater();
        while (true) {
            // The core is reread on every pass, so if another thread already advanced the field
            // and this compare-and-set fails, the next pass simply works on the newer core.
            kotlinx.coroutines.internal.LockFreeTaskQueueCore segment = (kotlinx.coroutines.internal.LockFreeTaskQueueCore) updater.get(this);
            int result = segment.addLast(e);
            // A result of 0 returns true and 2 returns false; 1 moves the field on to the next
            // core, and any other value loops again without moving it.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result != 2) {
                    continue;
                }
                return false;
            }
            // segment is full: move on to the next one
            getCurUpdater().compareAndSet(this, segment, segment.next());
        }
    }

    public final void close() {
        AtomicReferenceFieldUpdater updater = getCurUpdater();
        while (true) {
            kotlinx.coroutines.internal.LockFreeTaskQueueCore segment = (kotlinx.coroutines.internal.LockFreeTaskQueueCore) updater.get(this);
            // Repeats until a core's close returns true, advancing past each core that returns
            // false.
            if (segment.close()) {
                return;
            }
            getCurUpdater().compareAndSet(this, segment, segment.next());
        }
    }

    @NotNull
    public final <R> List<R> map(@NotNull kotlin.jvm.functions.Function1<? super E, ? extends R> function) {
        return ((kotlinx.coroutines.internal.LockFreeTaskQueueCore) getCurUpdater().get(this)).map(function);
    }

    @Nullable
    public final E removeFirstOrNull() {
        AtomicReferenceFieldUpdater updater = getCurUpdater();
        while (true) {
            kotlinx.coroutines.internal.LockFreeTaskQueueCore segment = (kotlinx.coroutines.internal.LockFreeTaskQueueCore) updater.get(this);
            Object first = segment.removeFirstOrNull();
            // Any result other than the REMOVE_FROZEN marker, null included, is returned; only the
            // marker causes an advance and retry.
            if (first != kotlinx.coroutines.internal.LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return (E) first;
            }
            getCurUpdater().compareAndSet(this, segment, segment.next());
        }
    }

    static {
        CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");
    }

    public LockFreeQueue(boolean z) {
        // The first core gets 8 as its first argument and the constructor flag passed through
        // unchanged.
        this._cur$volatile = new kotlinx.coroutines.internal.LockFreeTaskQueueCore<>(8, z);
    }
}
