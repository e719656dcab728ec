/*
 * Runs video thumbnail and file-size jobs as VideoThumbTask objects on a ten-thread pool and keeps
 * a persistent list of finished results. The start methods queue a task into runnables under that
 * list's lock, but only after isRunning rules out a task with the same name and size. The shared
 * StateListener removes tasks from runnables as they report back. Finished tasks are added to
 * cacheEntries, appended as one line to xf.cache under rootPath/cache, and broadcast as JSON
 * through the DeviceController. loadCache rebuilds cacheEntries from that file when the manager is
 * created.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExtTaskManager {

    public DeviceController context;
    public String cacheDir;
    /**
     * Finished tasks in load and completion order; findCacheEntry returns the first match, so an
     * earlier entry shadows a later one with the same name and size.
     */
    public List<VideoThumbTask> cacheEntries; // 缓存条目列表
    public File cacheFile; // 缓存文件对象
    // 当前运行任务
    public List<VideoThumbTask> runnables;
    public ExecutorService executor;


    /**
     * Shared by every task this manager starts. onBegin already drops the task from runnables, so
     * a task that has begun no longer blocks a new start with the same name and size.
     */
    public StateListener listener = new StateListener()  {
        @Override
        public void onBegin(VideoThumbTask task) {
            // -- remove reference
            synchronized (runnables) {
                runnables.remove(task);
            }
        }

        @Override
        public void onEnd(VideoThumbTask task) {
            // A size of -1 or below means unknown and is filled from the loader's map; a looked-up
            // size of 0 or less leaves the task's size unchanged.
            if (task.getSize() <= -1) { // 视频大小未定义
                if (context.thumbLoader != null) {
                    String fileName = task.getName();
                    long size = context.thumbLoader.getFileSizeFromMap(fileName);
                    if (size > 0) task.setSize(size);
                    Logger.log("XFExtTool", "respGetExtSuccess() getFileSizeFromMap "
                            + "name:" + fileName + " size:" + task.getSize());
                }
            }

            // The task is recorded in memory and on disk before its JSON is broadcast, so a
            // findCacheEntry call made after the broadcast can find it.
            cacheEntries.add(task);
            appendCache(task);
            // report
            reportResult(task);
            // -- remove reference
            synchronized (runnables) {
                runnables.remove(task);
            }
        }

        @Override
        public void onChange(VideoThumbTask src, VideoThumbTask task) {
            // Reports the replacement task and drops the one it replaces; the replacement is not
            // added to runnables here.
            reportResult(task);
            synchronized (runnables) {
                runnables.remove(src);
            }
        }
    };



    public ExtTaskManager(DeviceController context) {
        Logger.trace("XFExtTool");
        this.context = context;

        runnables = Collections.synchronizedList(new LinkedList<>());
        // Ten threads; the code here only ever calls submit on it, never a delayed schedule.
        executor = Executors.newScheduledThreadPool(10);

        cacheDir = context.rootPath + File.separator + "cache";
        File f = new File(cacheDir);
        if (!f.exists()) f.mkdirs();

        cacheFile = new File(cacheDir + File.separator + "xf.cache");
        // A missing cache file means starting with an empty list; otherwise loadCache parses the
        // existing file.
        if (!cacheFile.exists()) {
            cacheEntries = Collections.synchronizedList(new LinkedList<>());
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadCache(); // 加载缓存列表
        }
    }

    /**
     * 清空缓存列表
     * @return 0 成功, -1 失败
     */
    public int clearCache() {
        // Refuses while any task is still queued in runnables, returning -1 without touching the
        // directory.
        int size = runnables.size();
        if (size > 0) {
            Logger.log("XFExtTool", "extool is running can not clean cache now!");
            return -1;
        }

        File f = new File(cacheDir);
        File[] entries = f.listFiles();
        // Deletes the entries of the cache directory, xf.cache included, so the branch below
        // normally recreates the file and starts an empty cacheEntries.
        for (int i = 0; i < entries.length; i++) entries[i].delete();
        cacheFile = new File(cacheDir + File.separator + "xf.cache");
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
                cacheEntries = Collections.synchronizedList(new LinkedList<>());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadCache(); // 加载缓存列表
        }

        return 0;
    }

    /**
     * 从当前缓存配置查找名字大小与task相同的记录
     * @param task 任务
     * @return null 或 记录对象
     */
    public VideoThumbTask findCacheEntry(VideoThumbTask task) {
        // Only name, width and height are compared; the recorded file size plays no part in the
        // match.
        int len = cacheEntries.size();
        String taskName = task.getName();
        for (int i = 0; i < len; i++) {
            VideoThumbTask t = cacheEntries.get(i);
            if (t.getName().equals(taskName)
                    &&t.getWidth() == task.getWidth() && t.getHeight() == task.getHeight())
            {
                return t;
            }
        }
        return null;
    }

    /**
     * 创建指定宽高的任务
     * @param width 宽
     * @param height 高
     * @param fileName 文件名
     */
    public void startDownload(int width, int height, String fileName, String videoUrl, String cacheDir,
            String cacheFile)
    {
        Logger.trace("XFExtTool");

        synchronized (runnables) {
            if (!this.isRunning(fileName, width, height)) {
                // The cacheDir and cacheFile parameters shadow the fields of the same name; the
                // task gets this manager's cacheDir plus both parameters.
                VideoThumbTask task = new VideoThumbTask(this, fileName, videoUrl, this.cacheDir,
                        cacheDir, cacheFile);
                task.setDimensions(width, height);
                task.setListener(listener);
                runnables.add(0, task);
                // The pool is null after shutdown, so a new one is created on the next start.
                if (executor == null) executor = Executors.newScheduledThreadPool(10);
                executor.submit(task);
            } else {
                Logger.log("XFExtTool", fileName + " exist in runnables");
            }
        }
    }

    public void startFileTask(String fileName, String videoUrl) {
        Logger.trace("XFExtTool");
        synchronized (runnables) {
            if (!this.isRunning(fileName, -1, -1)) {
                // The duplicate check above uses -1 for width and height, and this task gets empty
                // strings for all three cache locations.
                VideoThumbTask task = new VideoThumbTask(this, fileName, videoUrl, "", "", "");
                task.setSizeOnly(true);
                task.setListener(listener);
                runnables.add(0, task);
                if (executor == null) executor = Executors.newScheduledThreadPool(10);
                executor.submit(task);
            } else {
                Logger.log("XFExtTool", fileName + " exist in runnables");
            }
        }
    }

    // 创建默认大小(200x200)的任务
    public void startDefaultDownload(String fileName, String videoUrl, String cacheDir,
            String cacheFile)
    {
        Logger.trace("XFExtTool");

        synchronized (runnables) {
            // Checks for 200 by 200 although setDimensions is not called, so the match depends on
            // the task's own default width and height.
            if (!this.isRunning(fileName, 200, 200)) {
                VideoThumbTask task = new VideoThumbTask(this, fileName, videoUrl, this.cacheDir,
                        cacheDir, cacheFile);
                task.setListener(listener);
                runnables.add(0, task);
                if (executor == null) executor = Executors.newScheduledThreadPool(10);
                executor.submit(task);
            } else {
                Logger.log("XFExtTool", fileName + " exist in runnables");
            }
        }
    }

    /**
     * Returns true on the first queued task with an equal name, width and height; tasks already
     * removed by the listener are not seen.
     */
    public boolean isRunning(String fileName, int width, int height) {
        synchronized (runnables) {
            int size = runnables.size();
            for (int i = 0; i < size; i++) {
                VideoThumbTask task = runnables.get(i);
                if (task.getName().equals(fileName) && task.getHeight() == height && task.getWidth()
                        == width)
                {
                    return true;
                }
            }
            return false;
        }
    }

    public int shutdown() {
        synchronized (runnables) {
            if (executor != null) {
                // shutdownNow attempts to interrupt running tasks and drops queued ones; nulling
                // the field lets the start methods build a fresh pool.
                executor.shutdownNow();
                executor = null;
            }
        }

        if (runnables != null) runnables.clear();

        return 0;
    }

    // 回执任务结果
    public final void reportResult(VideoThumbTask task) {
        String json = task.toJson();
        context.broadcastJson(json);
    }

    // 加载缓存记录
    public final void loadCache() {
        // An existing list is kept and appended to; only a null list is replaced.
        if (cacheEntries == null)cacheEntries = Collections.synchronizedList(new LinkedList<>());

        try (InputStreamReader fr = new InputStreamReader(new FileInputStream(cacheFile), "utf-8");
                BufferedReader r = new BufferedReader(fr)) {

            String line;
            while ((line = r.readLine()) != null) {
                // Blank lines, lines under 10 characters and lines with fewer than five
                // ";;"-separated fields are skipped.
                if (line.trim().equals("") || line.length() < 10)continue;

                // A record is five or more fields joined by ";;". Each of the first five is
                // trimmed and passed in order to the five-argument task constructor, and any
                // further fields are ignored.
                String[] strings = line.split(";;");
                if (strings.length < 5) continue;
                VideoThumbTask task = new VideoThumbTask(strings[0].trim(), strings[1].trim(),
                        strings[2].trim(), strings[3].trim(), strings[4].trim());
                cacheEntries.add(task);
            }

            r.close();
            fr.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 追加一条缓存记录
    public final void appendCache(VideoThumbTask task) {
        StringBuilder sb = new StringBuilder();
        String t = task.toRecord();
        sb.append(t);
        // readLine in loadCache drops the newline, and the per-field trim drops the tab when it
        // ends one of the first five fields.
        sb.append("\t\n");
        // Append mode keeps earlier records; a write failure is only printed, and the entry
        // already added to cacheEntries stays.
        try (FileOutputStream fos = new FileOutputStream(cacheFile, true)) {
            fos.write(sb.toString().getBytes("utf-8"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
