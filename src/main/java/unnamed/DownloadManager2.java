/*
 * Queues file downloads and relays their events to one listener. Each request becomes a
 * DownloadRunnable that is added to tasks and submitted to a two-thread pool. The runnable reports
 * back through onMessage, which sends each message code to a callback that updates currentTask,
 * drops finished tasks from the list and calls the listener. Adding, removing, the duplicate check
 * and the executor shutdown all lock on tasks. After exitDownload2 shuts the pool down, the next
 * downloadFile2 builds a new one.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 implements DownloadRunnable.Callback {

    // 下载线程栈
    public List<DownloadRunnable> tasks = Collections.synchronizedList(new LinkedList<>());
    // 下载线程池
    public ExecutorService executor = Executors.newScheduledThreadPool(2);
    // 下载监听器
    public DownloadListener listener;
    public DeviceController config;


    // 当前任务
    public DownloadRunnable currentTask;
    // 调试TAG
    public static String TAG = "XFDLTool";

    /**
     * Each known code goes to one callback. Only the success, cancel and fail callbacks remove the
     * task from the list, and codes outside 100 to 105 are ignored.
     */
    @Override
    public void onMessage(int msgType, DownloadRunnable task) {
        switch (msgType) {
            case 103:
                callbackDownloadStart(task);
                break;
            case 100:
                callbackDownloadSuccess(task);
                break;
            case 101:
                callbackDownloadCancel(task);
                break;

            case 102:
                callbackDownloadFail(task);
                break;

            case 105:
                callbackDownloadSpeed(task);
                break;

            case 104:
                callbackDownloadProgress(task);
                break;

            default:
                break;
        }
    }

    /**
     * Cancels only the task currentTask holds at this moment, then clears the list and calls
     * shutdownNow, which interrupts running workers. executor is left null so that downloadFile2
     * builds a new pool.
     */
    public void exitDownload2() {
        LogUtil.d(TAG, "exitDownload()");
        if (currentTask != null)
            currentTask.cancel();
        synchronized (tasks) {
            tasks.clear();
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void downloadFile2(final DownloadTask2 dlFile) {
        LogUtil.d(TAG, "downloadFile() dlFile.DL_NAME = " + dlFile.getName());
        // Duplicates are judged by name only. A second request with the same name but a different
        // URL is skipped while the first is still listed.
        // The existence check, add and submit happen under the tasks lock so the executor null
        // check and submit happen together.
        synchronized (tasks) {
            if (!isTaskExist(dlFile)) {
                DownloadRunnable mTask = new DownloadRunnable(dlFile, this);
                tasks.add(mTask);
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(2);
                }
                executor.submit(mTask);
            } else {
                LogUtil.d(TAG, "downloadFile() dlFile.DL_NAME = " + dlFile.getName() + " EXIST!");
            }
        }
    }

    /**
     * When config is set, this asks config.thumbLoader for the remote size and records it only if
     * it is positive, so a size of 0 or below is never written to the task here.
     */
    public void download(String url, String localPath, String fileName) {
        DownloadTask2 info = new DownloadTask2(fileName, url, localPath);
        DeviceController config = this.config;
        if (config != null) {
            long mFileLength = config.thumbLoader.getFileSize(url);
            if (mFileLength > 0) {
                info.setFileSize(mFileLength);
            }
        }
        downloadFile2(info);
    }

    public void setConfig(DeviceController config) {
        this.config = config;
    }

    public final void callbackDownloadStart(DownloadRunnable task) {
        LogUtil.d(TAG, "callbackDLStart() DL_NAME = " + task.getTask().getName());
        // Each start overwrites currentTask, even while another task is still running on the
        // second pool thread.
        currentTask = task;
        if (listener != null) {
            listener.onStart(task.getTask().getName(), task.getTask().getFileSize());
        }
    }

    public final void callbackDownloadSpeed(DownloadRunnable task) {
        LogUtil.d(TAG, "callbackDLSpeed() DL_NAME = " + task.getTask().getName() + " speed = " + task.getTask().getSpeed());
        if (listener != null) {
            listener.onSpeed(task.getTask().getName(), task.getTask().getSpeed());
        }
    }

    public final void callbackDownloadProgress(DownloadRunnable task) {
        LogUtil.d(TAG,
                "callbackDLProgress() DL_NAME = " + task.getTask().getName() + " progress = " + task.getTask().getProgress());
        if (listener != null) {
            listener.onProgress(task.getTask().getName(), task.getTask().getProgress());
        }
    }

    public final void callbackDownloadSuccess(DownloadRunnable task) {
        LogUtil.d(TAG, "callbackDLSuccess() DL_NAME = " + task.getTask().getName());
        // Cleared on any finish, even when the finishing task is not the one currentTask points
        // at.
        currentTask = null;
        // The listener runs while the tasks lock is held. A listener that queues a new download
        // from here reenters the same lock on this thread without blocking.
        synchronized (tasks) {
            tasks.remove(task);
            if (listener != null) {
                listener.onSuccess(task.getTask().getName());
            }
        }
    }

    public final void callbackDownloadCancel(DownloadRunnable task) {
        LogUtil.d(TAG, "callbackDLCancel() DL_NAME = " + task.getTask().getName());
        currentTask = null;
        synchronized (tasks) {
            tasks.remove(task);
            if (listener != null) {
                listener.onCancel(task.getTask().getName());
            }
        }
    }

    public final void callbackDownloadFail(DownloadRunnable task) {
        LogUtil.d(TAG, "callbackDLFail() DL_NAME = " + task.getTask().getName());
        currentTask = null;
        synchronized (tasks) {
            tasks.remove(task);
            if (listener != null) {
                listener.onFailure(task.getTask().getName());
            }
        }
    }

    /**
     * Linear scan that compares names with equals, so onefile's name must not be null. Callers
     * that already hold the tasks lock, such as downloadFile2, reenter it.
     */
    public final boolean isTaskExist(DownloadTask2 onefile) {
        DownloadRunnable task;
        synchronized (tasks) {
            int size = tasks.size();
            if (size <= 0)
                return false;
            for (int i = 0; i < size; i++) {
                task = tasks.get(i);
                if (onefile.getName().equals(task.getTask().getName())) {
                    return true;
                }
            }
            return false;
        }
    }


}
