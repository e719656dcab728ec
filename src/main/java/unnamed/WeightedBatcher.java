/*
 * Groups weighted items into batches on a handler thread and hands each batch to a Callback. Items
 * added from other threads are posted as message 1. A batch goes out when the summed weight
 * reaches getMaxWeight, or when the delayed message 2 fires after getFlushDelay. start must run
 * before add has any effect, and finish sends the last partial batch. The read-write lock guards
 * handler and state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class WeightedBatcher<Item extends WeightedBatcher.Sizeable> {
    public Callback<Item> callback;
    public LocationHandler handler;
    public boolean flushScheduled;
    public ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    // 0: not started, 1: running, 2: finished
    public int state = 0;
    /**
     * Sum of getWeight over pending; dispatchBatch resets it together with the list.
     */
    public long totalWeight;
    public ArrayList<Item> pending = new ArrayList<>();


    public interface Callback<Item extends Sizeable> {


        void onBatch(ArrayList<Item> batch);

        void onFlush();

        boolean shouldFlush(long weight);

        long getMaxWeight();

        long getFlushDelay();

    }

    public interface Sizeable {
        long getWeight();
    }

    public static boolean forwardMessage(WeightedBatcher batcher, int what, int arg1, int arg2, Object payload) {
        // Bridges the listener to handleMessage, which acts on codes 1 to 4, ignores other codes
        // and always returns true.
        return batcher.handleMessage(what, arg1, arg2, payload);
    }

    public void add(Item item) {
        try {
            this.rwl.readLock().lock();
            // Before start and after finish, handler is null and the item is dropped.
            if (this.handler != null) {
                if (ServiceLocator.getDataService().getMessageQueue() == this.handler.getLooper().getThreadId()) {
                    addItem(item);
                } else {
                    this.handler.sendMessage(1, item);
                }
            }
        } finally {
            this.rwl.readLock().unlock();
        }
    }

    public void start(Callback<Item> callback, HostContext looper) {
        // A second start, or a start after finish, does nothing because state is no longer 0.
        if (callback == null || looper == null) {
            Logger.error("business 和 looper 都不能为 null");
            return;
        }
        try {
            this.rwl.writeLock().lock();
            if (this.state == 0) {
                this.callback = callback;
                this.handler = ServiceLocator.getDataService().createHandler(looper, new PayloadListener() {
                    @Override
                    public void onPayloadChanged(int messageWhat, int messageArg1, int messageArg2, Object messageObj) {
                        try {
                            // Exceptions thrown from callback code while a message is handled are
                            // swallowed here.
                            forwardMessage(WeightedBatcher.this, messageWhat, messageArg1, messageArg2, messageObj);
                        } catch (Exception ignored) {
                        }
                    }
                });
                // onFlush runs at once when the thread check matches the looper; otherwise it runs
                // through message 4 on that looper.
                if (ServiceLocator.getDataService().getMessageQueue() == looper.getThreadId()) {
                    this.callback.onFlush();
                } else {
                    this.handler.sendEmptyMessage(4);
                }
                this.state = 1;
            }
        } finally {
            this.rwl.writeLock().unlock();
        }
    }

    public void finish() {
        this.rwl.writeLock().lock();
        try {
            if (this.state == 1) {
                this.state = 2;
                LocationHandler handler = this.handler;
                // Queued callbacks and messages are removed before the final flush is run or
                // posted as message 3. handler is nulled afterwards, so later add and
                // scheduleFlush calls send nothing.
                handler.removeCallbacksAndMessages(null);
                if (ServiceLocator.getDataService().getMessageQueue() == handler.getLooper().getThreadId()) {
                    flush();
                } else {
                    this.handler.sendEmptyMessage(3);
                }
                this.handler = null;
            }
        } finally {
            this.rwl.writeLock().unlock();
        }
    }

    public final boolean handleMessage(int what, int arg1, int arg2, Object payload) {
        if (what != 1) {
            if (what == 2) {
                dispatchBatch();
            } else if (what == 3) {
                flush();
            } else if (what == 4) {
                this.callback.onFlush();
            }
        } else {
            addItem((Item) payload);
        }
        return true;
    }

    public final void flush() {
        dispatchBatch();
    }

    public final void addItem(Item item) {
        this.pending.add(item);
        long itemWeight = item.getWeight();
        this.totalWeight += itemWeight;
        // Reaching the limit cancels the delayed message 2 and sends the batch at once. With a max
        // of 100, weights 40, 40 and 30 go out together when the third item brings the total to
        // 110.
        if (this.totalWeight >= this.callback.getMaxWeight()) {
            Stat.report(100802);
            try {
                this.rwl.readLock().lock();
                if (this.handler != null) {
                    this.handler.removeMessages(2);
                }
            } finally {
                this.rwl.readLock().unlock();
            }
            dispatchBatch();
            return;
        }
        scheduleFlush();
    }

    public final void dispatchBatch() {
        this.flushScheduled = false;
        // onBatch receives the live pending list, which is cleared as soon as it returns, so a
        // callback that keeps the items must copy them. When shouldFlush returns false, the items
        // are dropped.
        if (this.callback.shouldFlush(this.totalWeight)) {
            this.callback.onBatch(this.pending);
        }
        this.pending.clear();
        this.totalWeight = 0L;
    }

    public final void scheduleFlush() {
        // Only one delayed message 2 is queued per batch; dispatchBatch clears the flag.
        if (!this.flushScheduled) {
            try {
                this.rwl.readLock().lock();
                if (this.handler != null) {
                    this.handler.sendMessageDelayed(2, this.callback.getFlushDelay());
                }
                this.flushScheduled = true;
            } finally {
                this.rwl.readLock().unlock();
            }
        }
    }
}
