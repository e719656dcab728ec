/*
 * Runs a batch of download tasks through one DownloadManager3. The transfer engine is chosen once,
 * at construction, from the current camera case type; for JL cameras it also depends on whether
 * the first task's URL is HTTP. addTasks attaches the engine and registers this object as the
 * callback, and release removes it. Callbacks are passed on to the listener until cancel. Some
 * completed TS URLs also queue a matching NMEA download on a second manager.
 */
package unnamed;

import android.text.TextUtils;

import com.app.gpcase.GPCamCase;
import com.app.gpcase.GPCamDownloader;
import com.drameria.jlcase.JLCase;
import com.drameria.jlcase.JlPlaybackDownloader;
import com.app.common.MediaStorage;
import com.renvofen.icatchcase.ICatchCase;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ordinary download backend (iCatch / JL / GPCam / HTTP).
 */
@SourceDebugExtension("SMAP\nOrdinaryDownloadBackend.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OrdinaryDownloadBackend.kt\ncom/rxt/dashcamplayer/download/OrdinaryDownloadBackend\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,75:1\n1869#2,2:76\n*S KotlinDebug\n*F\n+ 1 OrdinaryDownloadBackend.kt\ncom/rxt/dashcamplayer/download/OrdinaryDownloadBackend\n*L\n43#1:76,2\n*E\n")
public final class OrdinaryDownloadBackend implements DownloadBackend, DownloadCallback {
   @NotNull
   public final DownloadManager3 downloader;
   @NotNull
   public final DownloaderDelegate engine;
   @NotNull
   public final DownloadManager tsConverter;
   @NotNull
   public final DownloadBackend.Listener listener;
   /**
    * Holds every URL whose completion has been handled, so later completion reports for the same
    * URL are ignored.
    */
   @NotNull
   public final Set<String> seenUrls;
   /**
    * Set once a completion reports that no tasks remain. Together with cancelled and an idle NMEA
    * manager, it decides isDone().
    */
   public boolean finished;
   public boolean cancelled;

   public OrdinaryDownloadBackend(@NotNull List<DownloadTask> tasks, @NotNull DownloadBackend.Listener listener) {
      this.listener = listener;
      this.downloader = new DownloadManager3();
      this.tsConverter = new DownloadManager();
      this.seenUrls = new LinkedHashSet<>();
      BaseCameraCase currentCase = CaseManager.INSTANCE.getCurrentCase();
      DownloaderDelegate delegate;
      if (currentCase instanceof ICatchCase) {
         delegate = new ICatchDownloader(OrdinaryDownloadBackend::iCatchCacheFile, (ICatchCase) currentCase);
      } else if (currentCase instanceof JLCase) {
         // first() throws on an empty list, so a JLCase backend needs at least one task.
         if (UrlUtils.INSTANCE.isHttpUrl(CollectionsKt.first(tasks).getUrl())) {
            delegate = new HttpDownloader(OrdinaryDownloadBackend::jlHttpCacheFile, true);
         } else {
            delegate = new JlPlaybackDownloader(OrdinaryDownloadBackend::jlPlaybackCacheFile, (JLCase) currentCase);
         }
      } else if (currentCase instanceof GPCamCase) {
         delegate = new GPCamDownloader(OrdinaryDownloadBackend::gpCamCacheFile, (GPCamCase) currentCase);
      } else {
         delegate = new HttpDownloader(OrdinaryDownloadBackend::httpCacheFile, true);
      }

      this.engine = delegate;
   }

   /**
    * All five suppliers return the same FileLocator lookup for their arguments; each engine gets
    * its own reference.
    */
   public static File iCatchCacheFile(int t, int typeId) {
      return FileLocator.INSTANCE.getFile(t, typeId);
   }

   public static File jlPlaybackCacheFile(int t, int typeId) {
      return FileLocator.INSTANCE.getFile(t, typeId);
   }

   public static File jlHttpCacheFile(int t, int typeId) {
      return FileLocator.INSTANCE.getFile(t, typeId);
   }

   public static File gpCamCacheFile(int t, int typeId) {
      return FileLocator.INSTANCE.getFile(t, typeId);
   }

   public static File httpCacheFile(int t, int typeId) {
      return FileLocator.INSTANCE.getFile(t, typeId);
   }

   @Override
   public void start() {
      this.downloader.start();
   }

   @Override
   public void onDownloadStateChanged(@NotNull String url, int totalSize) {
      // Events that arrive after cancel() are dropped, so the listener hears nothing more from a
      // cancelled batch.
      if (!this.cancelled) {
         this.listener.onStart(url);
      }
   }

   @Override
   public void onDownloadProgress(@NotNull String url, int offset, long loaded, long total, int status) {
      if (!this.cancelled) {
         this.listener.onProgress(url, status);
      }
   }

   @Override
   public void onDownloadComplete(@NotNull String url, @NotNull String savePath, int offset, boolean success, @Nullable Exception error, int remaining) {
      if (!this.cancelled) {
         // Only the first completion for each URL goes any further.
         if (this.seenUrls.add(url)) {
            // TS recordings come with an NMEA track that is fetched alongside
            if (!success && error == null && !TextUtils.isEmpty(savePath) && StringsKt.contains(url, "TS", false)) {
               String nmeaUrl = StringsKt.replace(url, "TS", "NMEA", false);
               this.tsConverter.enqueue(nmeaUrl,
                       new File(MediaStorage.INSTANCE.getGpsInfoDirectory(),
                       StringsKt.replace(StringsKt.substringAfterLast(nmeaUrl, '/', nmeaUrl), "NMEA", "MP4", false)));
            }

            // Follows the latest completion, so it turns true when the manager reports zero tasks
            // remaining.
            this.finished = remaining == 0;
            this.listener.onComplete(url, savePath, success, error);
         }
      }
   }

   @Override
   public void pause() {
      this.downloader.pause();
   }

   @Override
   public void cancel() {
      // The flag is set before the managers stop, so callbacks that arrive while they wind down
      // are ignored.
      this.cancelled = true;
      this.tsConverter.cancelAll();
      this.downloader.cancel();
   }

   @Override
   public boolean isDone() {
      // A cancelled or finished batch still counts as running until the NMEA manager is idle.
      return (this.cancelled || this.finished) && this.tsConverter.isIdle();
   }

   @Override
   public void release() {
      // Removes this callback before releasing the manager, so no events reach a released backend.
      this.downloader.removeCallback(this);
      this.downloader.release();
      this.tsConverter.shutdown();
   }

   @Override
   public void addTasks(@NotNull List<DownloadTask> tasks) {
      // Each call sets the engine and adds this object as a callback before queuing the tasks.
      this.downloader.setDownloader(this.engine);
      this.downloader.addCallback(this);
      for (DownloadTask task : tasks) {
         this.downloader.addTask(task.getUrl(), task.getFileName(), task.getSize(), task.getType());
      }

   }
}
