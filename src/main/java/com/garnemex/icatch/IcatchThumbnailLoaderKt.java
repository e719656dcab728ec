package com.garnemex.icatch;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvofen.icatchcase.ICatchCase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import kotlin.Pair;

import unnamed.AppHolder;
import unnamed.BaseCameraCase;
import unnamed.CaseManager;
import kotlin.collections.CollectionsKt;
import unnamed.IntParser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.ObjectChecks;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;
import com.bumptech.glide.load.data.DataFetcher;
import unnamed.ThumbnailRequest;

public final class IcatchThumbnailLoaderKt {

    @NotNull
    private static final String URI_PREFIX = "tutk://";

    /**
     * True from the moment startThumbTask submits a drain loop until hasNextTask finds the queue
     * empty or the loop ends with an exception.
     */
    private static boolean isWorking = false;

    /**
     * Holds each request with its nullable callback. Producers push at either end and the worker
     * takes from the head, so the head is served next.
     */
    @NotNull
    private final static LinkedBlockingDeque<Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>>> taskQueue = new LinkedBlockingDeque<>();

    /**
     * With one thread, thumbnails are fetched one at a time and no two drain loops can ever
     * overlap.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    // Drains the queue on the worker thread, caching each thumbnail and notifying its callback.
    private static void processTaskQueue() {
        try {
            System.out.println("=========== getThumbnail2  startThumbTask");
            while (hasNextTask()) {
                final Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair = taskQueue.take();
                ICatchCase icatchCase;
                // The current case is looked up again for every task. If it is not an ICatchCase,
                // data stays null and that task's callback gets onLoadFailed.
                BaseCameraCase case1 = CaseManager.INSTANCE.getCurrentCase();
                if (case1 instanceof ICatchCase) {
                    icatchCase = (ICatchCase) case1;
                } else {
                    icatchCase = null;
                }
                byte[] data = icatchCase != null ? icatchCase.getThumbnailData(pair.getFirst().getFileId(), pair.getFirst().getFileName()) : null;
                if (data != null) {
                    // Two streams are built over the same array, so cacheData can read its own
                    // stream to the end without using up the stream handed to the callback.
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                    System.out.println("=========== getThumbnail2  调用 onDataReady   block  id=" + pair.getFirst().getFileId());

                    // The cache key is the request's toString, the same text used to match
                    // duplicates in the queue.
                    File cacheFile = getCacheFile(pair.getFirst().toString());
                    cacheData(new ByteArrayInputStream(data), cacheFile);

                    DataFetcher.DataCallback<? super InputStream> second = pair.getSecond();
                    if (second != null) {
                        second.onDataReady(inputStream);
                    }
                } else {
                    DataFetcher.DataCallback<? super InputStream> second = pair.getSecond();
                    if (second != null) {
                        second.onLoadFailed(new Exception("icath 缩略图获取：data = null"));
                    }
                }
            }
            // hasNextTask() clears the flag only after the queue drains, so startThumbTask must be
            // called again for tasks queued after this point.
        } catch (InterruptedException e) {
            // Clearing the flag lets a later startThumbTask submit a new loop. sneakyThrow
            // rethrows the checked InterruptedException without declaring it.
            stopWorking();
            throw sneakyThrow(e);
        } catch (RuntimeException e) {
            stopWorking();
            throw e;
        }
    }

    /**
     * Requests are matched by toString equality. Adding a task does not start the worker, so
     * startThumbTask must be called afterwards.
     */
    public static final void addLastThumbTask(@NotNull ThumbnailRequest fileHandle, @Nullable DataFetcher.DataCallback<? super InputStream> second) {
        if (!Objects.nonNull(taskQueue) || !taskQueue.isEmpty()) {
            for (final Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair : taskQueue) {

                if (ObjectChecks.areEqual(pair.getFirst().toString(), fileHandle.toString())) {
                    final List<Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>>> collect = new ArrayList<>();
                    for (Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair2 : taskQueue) {
                        if (ObjectChecks.areEqual(pair2.getFirst().toString(), fileHandle.toString())) {
                            collect.add(pair2);
                        }
                    }

                    // One queued entry for the same request is replaced and its callback is
                    // failed; the new callback takes its place at the tail.
                    dropQueued(collect, second);
                    taskQueue.addLast(TuplesKt.to(fileHandle, second));
                    return;
                }
            }
        }
        taskQueue.addLast(TuplesKt.to(fileHandle, second));
    }


    // Takes the first queued entry for the same request out of the queue and fails its callback.
    private static void dropQueued(List<Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>>> collect, DataFetcher.DataCallback<? super InputStream> second) {
        // collect was filled in the same pass that found a match, so first normally has an entry.
        // On an empty list it would throw NoSuchElementException.
        Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> dropped = CollectionsKt.first(collect);
        // remove returns false when the worker has already taken the entry, and then no failure is
        // reported. The callback is also left alone when it is the same object as the new one, so
        // a caller never fails its own request.
        if (taskQueue.remove(dropped) && dropped.getSecond() != null && dropped.getSecond() != second) {
            dropped.getSecond().onLoadFailed(new Exception("icatch thumbnail request replaced"));
        }
    }

    /**
     * Works like addLastThumbTask but pushes to the head, so the newest request is fetched before
     * older ones.
     */
    public static final void addThumbTask(@NotNull ThumbnailRequest fileHandle, @Nullable DataFetcher.DataCallback<? super InputStream> second) {
        if (!Objects.nonNull(taskQueue) || !taskQueue.isEmpty()) {
            for (final Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair : taskQueue) {

                if (ObjectChecks.areEqual(pair.getFirst().toString(), fileHandle.toString())) {
                    final List<Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>>> collect = new ArrayList<>();
                    for (Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair2 : taskQueue) {
                        if (ObjectChecks.areEqual(pair2.getFirst().toString(), fileHandle.toString())) {
                            collect.add(pair2);
                        }
                    }

                    dropQueued(collect, second);
                    taskQueue.addFirst(TuplesKt.to(fileHandle, second));
                    return;
                }
            }
        }
        taskQueue.addFirst(TuplesKt.to(fileHandle, second));
    }

    private static void cacheData(InputStream inputStream, File cacheFile) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
            // Copies in 1024-byte chunks. On an IOException the partial file is deleted, so only
            // complete thumbnails stay in the cache.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            cacheFile.delete();
        }
    }


    static final File getCacheFile(String uri) {
        // The directory is created on first use under the application cache dir.
        File cacheDir = new File(AppHolder.INSTANCE.getApplication().getCacheDir(), "icatch_thumb_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Named by String.hashCode, so a hash of -123 gives "-123.png". Two requests with equal
        // hashes share one file.
        return new File(cacheDir, uri.hashCode() + ".png");
    }

    @NotNull
    public final static String getTutkOriginalUri(@NotNull String originalUri) {
        List list = StringsKt.split(originalUri, new String[]{"|"}, false, 0);
        return URI_PREFIX.concat("fileHandle=" + ((String) list.get(1)) + "&fileName=" + ((String) list.get(3)) + "&fileSize=" + ((String) list.get(4)) + "&original");
    }

    public final static synchronized void startThumbTask() {
        // The flag check and set run under the class lock, so two callers cannot both submit a
        // loop.
        if (isWorking) {
            return;
        }
        isWorking = true;
        executorService.execute(IcatchThumbnailLoaderKt::processTaskQueue);

    }

    // Checks the queue and clears the flag under the same lock as startThumbTask.
    private static synchronized boolean hasNextTask() {
        if (isWorking && !taskQueue.isEmpty()) {
            return true;
        }
        // Clearing the flag in the same locked step as the empty check means a startThumbTask that
        // follows is never skipped by a loop that is about to end.
        isWorking = false;
        return false;
    }

    private static synchronized void stopWorking() {
        isWorking = false;
    }

    public final static void icatchLoadTumbnail(@NotNull ImageView imageView, @Nullable String url, int w, int h) {
        Integer parsed;
        // The text from index 6 onward is parsed as an int, so "icatch42" loads file id 42. If
        // parsing fails, nothing is loaded and the ImageView is left as it was.
        if (url != null
                && url.length() >= 7
                && (parsed = IntParser.parseIntOrNull(url.substring(6))) != null) {
            int intValue = parsed;

            Glide.with(imageView.getContext()).load(new ThumbnailRequest(intValue, null, false, 6, null)).into(imageView);
        }
    }


    /**
     * Removes only the first matching entry, and its callback is not notified.
     */
    public static final void removeThumbTask(@NotNull ThumbnailRequest fileHandle) {
        if (!Objects.nonNull(taskQueue) || !taskQueue.isEmpty()) {
            for (final Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair : taskQueue) {
                if (ObjectChecks.areEqual(pair.getFirst().toString(), fileHandle.toString())) {
                    final List<Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>>> collect = new ArrayList<>();
                    for (Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair2 : taskQueue) {
                        if (ObjectChecks.areEqual(pair2.getFirst().toString(), fileHandle.toString())) {
                            collect.add(pair2);
                        }
                    }

                    taskQueue.remove(CollectionsKt.first(collect));
                    break;
                }
            }
        }
    }

    public final static boolean isIcatchThumbnailUrl(@Nullable String url) {
        // The prefix match is case-sensitive because ignoreCase is false.
        return url != null && url.length() != 0 && StringsKt.startsWith(url, "icatch", false);
    }

    public final static int parseIcatchFileId(@Nullable String url) {
        Integer parsed;
        // Same parsing as icatchLoadTumbnail: "icatch7" gives 7, while "icatch" (shorter than 7
        // characters) and "icatchx" give -1.
        return (url != null
                && url.length() >= 7
                && (parsed = IntParser.parseIntOrNull(url.substring(6))) != null) ? parsed : -1;
    }

    // Moves an already queued task for the same request to the front of the queue.
    public final static void refreshThumbTask(@NotNull ThumbnailRequest fileHandle) {
        // If nothing matches, the queue is left unchanged.
        final List<Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>>> collect = new ArrayList<>();
        for (Pair<ThumbnailRequest, DataFetcher.DataCallback<? super InputStream>> pair2 : taskQueue) {
            if (ObjectChecks.areEqual(pair2.getFirst().toString(), fileHandle.toString())) {
                collect.add(pair2);
            }
        }
        if (!collect.isEmpty()) {
            // The first match's callback is kept and re-queued at the head together with the new
            // request object.
            DataFetcher.DataCallback<? super InputStream> second = CollectionsKt.first(collect).getSecond();
            taskQueue.remove(CollectionsKt.first(collect));
            taskQueue.addFirst(TuplesKt.to(fileHandle, second));
        }
    }

    // Rethrows a checked exception from the worker task without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
        // clause. The return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
