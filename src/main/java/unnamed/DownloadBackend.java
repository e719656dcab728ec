package unnamed;

import java.util.List;

/** A download engine the queue drives: it takes tasks, runs them and reports each file to its Listener. */
public interface DownloadBackend {
    void addTasks(List<DownloadTask> tasks);

    void start();

    void pause();

    void cancel();

    boolean isDone();

    void release();

    interface Listener {
        void onStart(String url);

        void onProgress(String url, int percent);

        void onComplete(String url, String savePath, boolean removed, Exception error);
    }
}
