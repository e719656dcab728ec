/*
 * Runs a repeating collect-and-upload loop on a message handler, with an UploadStrategy deciding
 * what to send and how much. start creates the handler and routes its messages into
 * processMessage. tryCollect checks the limits, builds a payload and runs a CollectTask on a
 * background executor. The task reports back through handleUploadResult as a success, failure or
 * limit message. A read-write lock guards the handler: start and stop change it under the write
 * lock, and every place that posts to it holds the read lock and checks for null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UploadController {

    private static final String TAG = "UploadController";

    /**
     * Counts timeouts (102) and failed uploads (104). A collect message with arg1 1 resets it, and
     * scheduleNextCollect stops rescheduling once it reaches getMaxCount.
     */
    public int failureCount;

    /**
     * Set the first time the failure limit is hit, so stat 100804 is recorded only once; nothing
     * shown clears it.
     */
    public boolean maxReached;

    /**
     * The same one-shot guard, for stat 100803, recorded the first time the time budget runs out.
     */
    public boolean limitEventSent;

    public UploadStrategy callback;

    /**
     * Gateway clock time at which the last payload was built. A quota smaller than a batch waits
     * until getBaseDelay has passed since this time.
     */
    public long lastCollectTime;

    public LocationHandler handler;

    /**
     * The task in flight. While it is non-null, tryCollect does nothing, and any result message
     * for a different task is ignored as stale.
     */
    public CollectTask currentTask;

    // 0 = not started, 1 = started, 2 = stopped
    public int state = 0;

    /**
     * While true, tryCollect returns without rescheduling, so collection stays idle until resume
     * posts a collect.
     */
    public boolean paused;

    /**
     * start and stop take the write lock to set state and the handler. Code that uses the handler
     * holds the read lock, so stop cannot null it midway.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * uploadData is called inside CollectTask on the background executor, not on the handler.
     */
    public interface UploadStrategy {

        int getSessionId();

        void onUploadFinished(int result);

        long getBaseDelay();

        long getJitter();

        boolean isCollectDisabled();

        boolean isLevelAllowed(int level);

        /**
         * A value of zero or less means failures never stop rescheduling.
         */
        int getMaxCount();

        boolean isExhausted();

        void resetData();

        void releaseLevelData(int level, Object payload);

        void discardData(Object payload);

        /**
         * A value of zero or less blocks collection at that level and records stat 100803 once.
         */
        long getTimeBudget(int level);

        Object buildPayload(long size);

        long getBatchSizeFor(int level);

        UploadResult uploadData(Object payload);

        void onStart();

        long remainingQuota();
    }

    /**
     * Posts a collect with arg1 1, so the failure count is reset when it runs. Any pending collect
     * is removed first, so only one stays queued. Does nothing after stop has cleared the handler.
     */
    public void sendDelayedCollect(long delay) {
        try {
            this.lock.readLock().lock();
            if (this.handler != null) {
                this.handler.removeMessages(101);
                this.handler.sendMessageDelayed(101, 1, 0, null, delay);
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Only the first call has effect. state moves from 0 to 1 here and stop moves it to 2, so a
     * stopped controller cannot be started again.
     */
    public void start(UploadStrategy callback, HostContext context) {
        if (callback == null || context == null) {
            Preconditions.fail("params not be null!");
            return;
        }
        try {
            this.lock.writeLock().lock();
            if (this.state == 0) {
                this.callback = callback;
                // Every handler message goes to processMessage. If processing throws, a new
                // collect is scheduled, so the loop does not stall.
                this.handler = ServiceLocator.getDataService().createHandler(context, new PayloadListener() {
                    @Override
                    public void onPayloadChanged(int key, int arg1, int arg2, Object obj) {
                        try {
                            UploadController.handleMessage(UploadController.this, key, arg1, arg2, obj);
                        } catch (Exception e) {
                            UploadController.triggerSchedule(UploadController.this);
                        }
                    }
                });
                // onStart runs at once when the data service reports the same thread id as the
                // context. Otherwise message 105 runs it on the handler.
                if (ServiceLocator.getDataService().getThreadId() == context.getThreadId()) {
                    this.callback.onStart();
                } else {
                    this.handler.sendEmptyMessage(105);
                }
                this.state = 1;
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Turns a CollectTask result into a handler message: code 1 becomes 103, 0 becomes 104 and -1
     * becomes 107. A null result or any other code posts nothing. For code -1 the delay is capped,
     * e.g. 7,200,000 ms becomes 3,600,000.
     */
    public final void handleUploadResult(CollectTask task, UploadResult resp) {
        try {
            this.lock.readLock().lock();
            if (this.handler == null) {
                return;
            }
            if (resp != null) {
                if (resp.code == 1) {
                    this.handler.sendMessage(103, task);
                } else if (resp.code == 0) {
                    this.handler.sendMessage(104, task);
                } else if (resp.code == -1) {
                    // The retry delay is capped at one hour.
                    this.handler.sendMessageWithArgs(107, resp.code, resp.delayMillis > 3600000 ? 3600000 : (int) resp.delayMillis, task);
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public static void deliverUploadResult(UploadController controller, CollectTask task, UploadResult result) {
        controller.handleUploadResult(task, result);
    }

    /**
     * Runs on the handler for each message, and returns true for every code, including unknown
     * ones.
     */
    public final boolean processMessage(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 101:
                // Only collects posted by sendDelayedCollect pass arg1 1; collects from
                // scheduleNextCollect pass 0 and keep the count.
                if (arg1 == 1) {
                    this.failureCount = 0;
                }
                tryCollect();
                return true;
            case 102:
                // The running upload timed out.
                this.callback.releaseLevelData(this.currentTask.level, this.currentTask.payload);
                this.currentTask.cancel();
                this.currentTask = null;
                this.failureCount++;
                this.callback.onUploadFinished(-1);
                scheduleNextCollect();
                return true;
            case 103:
                Logger.info(TAG, "collection upload success");
                CollectTask task = (CollectTask) obj;
                // A result from a task that was cancelled or replaced is dropped here.
                if (task != this.currentTask) {
                    return true;
                }
                this.currentTask = null;
                try {
                    this.lock.readLock().lock();
                    if (this.handler != null) {
                        // The timeout message is removed, so this task cannot also count as a
                        // timeout failure.
                        this.handler.removeMessages(102);
                    }
                } finally {
                    this.lock.readLock().unlock();
                }
                this.callback.releaseLevelData(task.level, task.payload);
                this.callback.discardData(task.payload);
                this.callback.onUploadFinished(1);
                // After a success, the next collect starts at once rather than after the base
                // delay.
                tryCollect();
                return true;
            case 104:
                Logger.info(TAG, "collection upload fail");
                CollectTask task2 = this.currentTask;
                if (obj != task2) {
                    return true;
                }
                this.callback.releaseLevelData(task2.level, task2.payload);
                this.currentTask = null;
                try {
                    this.lock.readLock().lock();
                    if (this.handler != null) {
                        this.handler.removeMessages(102);
                    }
                } finally {
                    this.lock.readLock().unlock();
                }
                // A failure counts toward getMaxCount; the limit response below does not.
                this.failureCount++;
                this.callback.onUploadFinished(0);
                scheduleNextCollect();
                return true;
            case 105:
                this.callback.onStart();
                return true;
            case 106:
                cancelCurrentTask();
                return true;
            case 107:
                Logger.info(TAG, "collection upload limit\uff1a" + arg1 + "," + arg2);
                if (obj != this.currentTask) {
                    return true;
                }
                this.callback.releaseLevelData(this.currentTask.level, this.currentTask.payload);
                this.currentTask = null;
                try {
                    this.lock.readLock().lock();
                    if (this.handler != null) {
                        this.handler.removeMessages(102);
                    }
                } finally {
                    this.lock.readLock().unlock();
                }
                // Waits for the response's delay plus one second, e.g. arg2 5000 gives 6000 ms.
                int nextDelay = arg2 + 1000;
                // arg1 carries the response code, which is -1 from handleUploadResult, so this
                // branch runs. The collect it posts also resets failureCount.
                if (arg1 != 0) {
                    sendDelayedCollect(nextDelay);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Performs one upload off the handler thread. Weak references let the controller and strategy
     * be freed while the task is queued. If either is gone, or the task was cancelled, nothing is
     * reported.
     */
    public static class CollectTask implements Runnable {
        public volatile boolean cancelled;
        public final int level;
        public WeakReference<UploadController> controllerRef;
        public Object payload;
        public WeakReference<UploadStrategy> strategyRef;

        public CollectTask(UploadController controller, UploadStrategy callback, Object payload, int level) {
            this.controllerRef = new WeakReference<>(controller);
            this.strategyRef = new WeakReference<>(callback);
            this.payload = payload;
            this.level = level;
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            if (this.cancelled) {
                return;
            }
            UploadController controller = this.controllerRef.get();
            UploadStrategy callback = this.strategyRef.get();
            if (controller == null || callback == null) {
                return;
            }
            // If the configured upload level has fallen below the task's level, the upload is
            // skipped and the default result is reported.
            if (ServiceLocator.getEventHandler().getConfig().getUploadLevel() < this.level) {
                UploadController.deliverUploadResult(controller, this, UploadResult.DEFAULT);
                return;
            }
            UploadResult resp = UploadResult.DEFAULT;
            try {
                resp = callback.uploadData(this.payload);
            } catch (Throwable e) {
                Logger.error(UploadController.TAG, e);
            }
            // A task cancelled during the upload, by timeout or stop, reports nothing.
            if (this.cancelled) {
                return;
            }
            UploadController.deliverUploadResult(controller, this, resp);
        }
    }

    /**
     * Each check that rules out a collect reschedules through scheduleNextCollect. The exceptions
     * are the paused and in-flight cases, and a cleared handler, which post nothing new.
     */
    public final void tryCollect() {
        if (this.currentTask != null || this.paused) {
            return;
        }
        if (this.callback.isExhausted()) {
            scheduleNextCollect();
        } else if (this.callback.isCollectDisabled() && !ServiceLocator.getEventHandler().getNetworkState().isNetworkAllowed()) {
            scheduleNextCollect();
        } else {
            int level = ServiceLocator.getEventHandler().getConfig().getUploadLevel();
            if (level == 0) {
                scheduleNextCollect();
            } else if (!this.callback.isLevelAllowed(level)) {
                scheduleNextCollect();
            } else {
                long timeBudget = this.callback.getTimeBudget(level);
                if (timeBudget <= 0) {
                    scheduleNextCollect();
                    if (!this.limitEventSent) {
                        this.limitEventSent = true;
                        Stat.record(100803);
                    }
                } else {
                    long quota = this.callback.remainingQuota();
                    if (quota <= 0) {
                        scheduleNextCollect();
                        return;
                    }
                    // Example: a batch size of 500 with a budget of 300 gives 300.
                    long dataSize = Math.min(this.callback.getBatchSizeFor(level), timeBudget);
                    // A quota smaller than the batch is used only once getBaseDelay ms have passed
                    // since the last collect.
                    if (quota < dataSize && ServiceLocator.getGateway().currentTimeMillis() - this.lastCollectTime < this.callback.getBaseDelay()) {
                        scheduleNextCollect();
                        return;
                    }
                    Object data = this.callback.buildPayload(dataSize);
                    if (data == null) {
                        scheduleNextCollect();
                        return;
                    }
                    this.lastCollectTime = ServiceLocator.getGateway().currentTimeMillis();
                    // The upload level changed while the payload was built; drop it.
                    if (level != ServiceLocator.getEventHandler().getConfig().getUploadLevel()) {
                        this.callback.resetData();
                        scheduleNextCollect();
                        return;
                    }
                    try {
                        this.lock.readLock().lock();
                        if (this.handler != null) {
                            Logger.info(TAG, "begin collect:" + dataSize);
                            this.currentTask = new CollectTask(this, this.callback, data, level);
                            com.amap.location.support.util.BackgroundExecutor.execute(this.currentTask);
                            // Posts timeout message 102 for this task; any result message removes
                            // it.
                            this.handler.postMessage(102, this.callback.getSessionId());
                        }
                    } catch (Throwable e) {
                        Logger.error(TAG, e);
                    } finally {
                        this.lock.readLock().unlock();
                    }
                }
            }
        }
    }

    public static void triggerSchedule(UploadController controller) {
        controller.scheduleNextCollect();
    }

    /**
     * Removing the queued collect makes the pause take effect at once. A running task still
     * finishes, and its result is still handled.
     */
    public void pause() {
        this.paused = true;
        try {
            this.lock.readLock().lock();
            if (this.handler != null) {
                this.handler.removeMessages(101);
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public void resume() {
        this.paused = false;
        // Collects after 20 ms, with the failure count reset.
        sendDelayedCollect(20L);
    }

    /**
     * Also drops the callback, ending this controller's use of the strategy.
     */
    public final void cancelCurrentTask() {
        if (this.currentTask != null) {
            this.currentTask.cancel();
        }
        this.callback = null;
        this.currentTask = null;
    }

    public void stop() {
        try {
            this.lock.writeLock().lock();
            if (this.state == 1) {
                this.state = 2;
                // Pending messages are cleared first. Message 106 is posted after that, so it
                // survives and cancels the task on the handler's own thread.
                this.handler.removeCallbacksAndMessages(null);
                if (ServiceLocator.getDataService().getThreadId() == this.handler.getLooper().getThreadId()) {
                    cancelCurrentTask();
                } else {
                    this.handler.sendEmptyMessage(106);
                }
                this.handler = null;
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Queues one collect after getBaseDelay plus getJitter, unless a collect is already pending or
     * failures have reached the limit. Example: maxCount 3 with failureCount 3 stops rescheduling
     * and records stat 100804 once. After that, only a collect with arg1 1 restarts the loop.
     */
    public final void scheduleNextCollect() {
        try {
            this.lock.readLock().lock();
            if (this.handler != null && (this.callback.getMaxCount() <= 0 || this.failureCount < this.callback.getMaxCount())) {
                if (!this.handler.hasMessages(101)) {
                    this.handler.sendMessageDelayed(101, 0, 0, null, this.callback.getBaseDelay() + this.callback.getJitter());
                }
            }
            if (this.handler != null && !this.maxReached && this.callback.getMaxCount() > 0 && this.failureCount >= this.callback.getMaxCount()) {
                this.maxReached = true;
                Stat.record(100804);
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public static boolean handleMessage(UploadController controller, int key, int arg1, int arg2, Object obj) {
        return controller.processMessage(key, arg1, arg2, obj);
    }
}
