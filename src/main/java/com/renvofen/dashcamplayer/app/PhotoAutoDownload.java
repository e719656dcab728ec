/*
 * Runs photo downloads through one shared DownloadManager3 and tracks unfinished ones in
 * pendingDownloads. Call attach first: it clears the pending list, sets the listener, gives the
 * manager an HttpDownloader that resolves directories through FileLocator, and registers the
 * shared callback. start queues only tasks whose files are missing on disk. A successful
 * completion removes the matching pending task. After 300 ms on the top activity's view, it
 * requests a media scan and calls the listener with the URL and local path. pause and restart work
 * from the pending list, and destroy stops everything and silences the listener.
 */
package com.renvofen.dashcamplayer.app;

import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.BinaryFunction;
import unnamed.DownloadCallback;
import unnamed.DownloadManager3;
import unnamed.DownloadTask;
import unnamed.ErrorLog2;
import unnamed.FileLocator;
import unnamed.HttpDownloader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import kotlin.Unit;

/**
 * 照片自动下载器
 * <p>
 * 负责管理照片下载任务和状态，通知观察者照片下载完成
 */
@SourceDebugExtension("SMAP\nPhotoAutoDownload.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PhotoAutoDownload.kt\ncom/rxt/dashcamplayer/app/PhotoAutoDownload\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,116:1\n1869#2,2:117\n1869#2,2:119\n1869#2,2:121\n*S KotlinDebug\n*F\n+ 1 PhotoAutoDownload.kt\ncom/rxt/dashcamplayer/app/PhotoAutoDownload\n*L\n29#1:117,2\n47#1:119,2\n65#1:121,2\n*E\n")
public final class PhotoAutoDownload {
   @NotNull
   public static final PhotoAutoDownload INSTANCE = new PhotoAutoDownload();
   @NotNull
   public static final PhotoAutoDownload instance = INSTANCE;
   @NotNull
   public static final DownloadManager3 downloader = new DownloadManager3();
   @NotNull
   public static final List<DownloadTask> pendingDownloads = new ArrayList<>();
   /**
    * This does nothing until attach installs a real listener, which is called with the URL first
    * and the local path second.
    */
   @NotNull
   public static BinaryFunction<? super String, ? super String, Unit> onCompleteListener = PhotoAutoDownload::defaultOnComplete;
   @NotNull
   public static final DownloadCallback downloadCallback = new DownloadCallback() {
      // The scan is requested first and the listener is called next. scanFile works
      // asynchronously, so the listener can run before indexing has finished.
      private void scanAndNotify(String localPath, String url) {
         MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{localPath}, null, null);
         PhotoAutoDownload.getOnCompleteListener().invoke(url, localPath);
      }

      @Override
      public void onDownloadStateChanged(String url, int state) {
      }

      @Override
      public void onDownloadProgress(String url, int state, long downloaded, long total, int progress) {
      }

      @Override
      public void onDownloadComplete(String url, String localPath, int code, boolean canceled, Exception error, int flags) {
         // A cancelled or failed download keeps its pending entry, so a later restart can queue it
         // again.
         if (!canceled && error == null) {
            String message = "========= PhotoAutoDownload onDownloadComplete localPath=" + localPath;
            System.out.println(message);
            List tasks = PhotoAutoDownload.getPendingDownloads();

            // tasks and getPendingDownloads() are the same list. Returning right after remove
            // stops the for-each iterator from advancing over a modified list, which would throw
            // ConcurrentModificationException. If the same URL is pending twice, one completion
            // removes only the first entry.
            for(Object item : PhotoAutoDownload.getPendingDownloads()) {
               if (Intrinsics.areEqual(((DownloadTask)item).getUrl(), url)) {
                  tasks.remove(item);
                  // View.postDelayed runs the scan and the listener on the main thread 300 ms
                  // later, through whichever activity is on top when the download completes.
                  ActivityStack.INSTANCE.getTopActivity().getWindow().getDecorView().postDelayed(() -> scanAndNotify(localPath, url), 300L);
                  return;
               }
            }

            // This is reached when a successful completion arrives for a URL that is not pending,
            // for example after destroy or attach has cleared the list. Such completions are ignored.
            System.out.println("========= PhotoAutoDownload onDownloadComplete not pending " + url);
         }
      }
   };

   /**
    * This adapter is handed to HttpDownloader as its function from a directory type and a file
    * type to a target directory.
    */
   public static File resolveFile(int dirType, int fileType) {
      return FileLocator.INSTANCE.getDirectory(dirType, fileType);
   }

   /**
    * destroy installs this, so completions that arrive afterwards reach a no-op instead of the old
    * listener.
    */
   public static Unit destroyedOnComplete(String url, String localPath) {
      return Unit.INSTANCE;
   }

   public static Unit defaultOnComplete(String url, String localPath) {
      return Unit.INSTANCE;
   }

   public static final BinaryFunction getOnCompleteListener() {
      return onCompleteListener;
   }

   public static final List getPendingDownloads() {
      return pendingDownloads;
   }

   /**
    * Manager tasks are stopped and cleared before the pending list is emptied, then the listener
    * is replaced. The callback stays registered, so attach must run again before new completions
    * report to a real listener.
    */
   public final void destroy() {
      System.out.println("========= PhotoAutoDownload destroy");
      DownloadManager3 manager = downloader;
      manager.stopAll();
      manager.clearTasks();
      pendingDownloads.clear();
      onCompleteListener = PhotoAutoDownload::destroyedOnComplete;
   }

   /**
    * Removing the callback and then adding it keeps the shared callback registered once even when
    * attach runs repeatedly. Each call also installs a fresh HttpDownloader and forgets any
    * earlier pending tasks.
    */
   public final void attach(@NotNull BinaryFunction<? super String, ? super String, Unit> listener) {
      pendingDownloads.clear();
      onCompleteListener = listener;
      DownloadManager3 manager = downloader;
      manager.setDownloader(new HttpDownloader((BinaryFunction<Integer, Integer, File>)PhotoAutoDownload::resolveFile, false));
      DownloadCallback callback = downloadCallback;
      manager.removeCallback(callback);
      manager.addCallback(callback);
   }

   /**
    * Each pending URL is paused in the manager, but the pending list is kept so restart knows what
    * to resume.
    */
   public final void pause() {
      System.out.println("========= PhotoAutoDownload pause");
      List<DownloadTask> tasks = pendingDownloads;
      if (!tasks.isEmpty()) {
         for(DownloadTask task : tasks) {
            downloader.pause(task.getUrl());
         }
      }
   }

   /**
    * Every pending task whose file is still missing on disk is added to the manager again. The
    * pending list is not changed, and tasks whose files now exist stay in it.
    */
   public final void restart() {
      System.out.println("========= PhotoAutoDownload restart");
      List<DownloadTask> tasks = pendingDownloads;
      if (!tasks.isEmpty()) {
         for(DownloadTask task : tasks) {
            if (!FileLocator.INSTANCE.fileExists(task.getDirType(), task.getFileType(), task.getFileName(), false)) {
               String message = "========= PhotoAutoDownload restart add " + task.getUrl();
               System.out.println(message);
               downloader.addTask(task.getUrl(), task.getFileName(), task.getDirType(), task.getFileType());
            }
         }
      }
   }

   /**
    * Only missing files are recorded and queued. For example, given two tasks where one file
    * already exists, just the other task goes into pendingDownloads and into the manager.
    */
   public final void start(@NotNull List<DownloadTask> tasks) {
      for(DownloadTask task : tasks) {
         if (!FileLocator.INSTANCE.fileExists(task.getDirType(), task.getFileType(), task.getFileName(), false)) {
            pendingDownloads.add(task);
            String message = "========= PhotoAutoDownload start add " + task.getUrl();
            System.out.println(message);
            downloader.addTask(task.getUrl(), task.getFileName(), task.getDirType(), task.getFileType());
         }
      }
   }
}
