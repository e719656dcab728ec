/*
 * Extracts a zip archive into a target directory, reporting start, progress and a final outcome to
 * an UnzipCallback. execute runs on the caller's thread and checks the paths; then unzipFiles
 * reads the archive twice. The first pass collects the ';'-joined names of file entries and sums
 * their sizes, and the second pass writes each entry. The collected names become the onSuccess
 * result. cancel may be called from another thread: it sets a volatile flag that both passes check
 * between entries and that the writing loop checks between 1024-byte chunks.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
   public ZipExtractor.ExtractTask task;

   public ZipExtractor(UnzipRequest request, UnzipCallback callback) {
      this.task = new ZipExtractor.ExtractTask(request, callback);
   }

   /**
    * Creates missing ancestors from the top down by recursing before mkdir; mkdir results are not
    * checked.
    */
   public static void ensureParentDirectory(File file) {
      File parent = file.getParentFile();
      if (!parent.exists()) {
         ensureParentDirectory(parent);
         parent.mkdir();
      }

   }

   // The first pass checks entry names and sums their sizes for progress; the second pass extracts.
   public static void unzipFiles(File zipFile, File targetDir, ZipExtractor.ExtractListener listener, ZipExtractor.ExtractTask task) throws Exception {
      StringBuffer entryNames = new StringBuffer();
      ZipExtractor.CancelFlag cancelFlag = task.getCancelFlag();
      // ZipEntry.getSize returns -1 for entries whose size is unknown, so the sum can come out too
      // small or not positive. With a total of 0 or less, no progress is reported.
      long totalSize = 0L;
      ZipInputStream firstPassStream = null;
      try {
         FileInputStream fileStream = new FileInputStream(zipFile);
         InputStream checkedStream = new CheckedInputStream(fileStream, new CRC32());
         ZipInputStream zipStream = new ZipInputStream(checkedStream);
         firstPassStream = zipStream;
         totalSize = 0L;
         while (true) {
            ZipEntry entry = zipStream.getNextEntry();
            if (entry == null) {
               break;
            }

            // On cancellation the streams are closed, and the names gathered so far are still
            // stored as the result.
            if (cancelFlag == null || !cancelFlag.cancelled) {
               if (!entry.isDirectory()) {
                  // An unsafe file name stops the first pass early; unless cancelled first, the
                  // second pass throws when it reaches that same entry.
                  if (!isSafeEntryName(entry.getName())) {
                     break;
                  }

                  entryNames.append(entry.getName());
                  entryNames.append(";");
               }

               totalSize += entry.getSize();
               zipStream.closeEntry();
               continue;
            }

            zipStream.closeEntry();
            zipStream.close();
            checkedStream.close();
            fileStream.close();
            break;
         }

         // Goes through setResult, which ignores an empty name list.
         task.setResult(entryNames.toString());
         zipStream.close();
         checkedStream.close();
         fileStream.close();
      } catch (Exception e) {
         // Errors in this pass are logged and the streams closed, and extraction still proceeds.
         e.printStackTrace();
         if (firstPassStream != null) {
            try {
               firstPassStream.close();
            } catch (Exception closeError) {
            }
         }
      }

      FileInputStream fileStream = new FileInputStream(zipFile);
      InputStream checkedStream = new CheckedInputStream(fileStream, new CRC32());
      ZipInputStream zipStream = new ZipInputStream(checkedStream);
      // Running total of bytes written by finished entries, used as the base for overall progress.
      int writtenSize = 0;
      try {
      while (true) {
         ZipEntry entry = zipStream.getNextEntry();
         if (entry == null) {
            break;
         }

         if (cancelFlag != null && cancelFlag.cancelled) {
            zipStream.closeEntry();
            break;
         }

         // Only names without separators pass the check below, so each output file sits directly
         // in targetDir, which execute has already tried to create.
         String outputPath = targetDir.getPath() + File.separator + entry.getName();
         if (isSafeEntryName(entry.getName())) {
            File outputFile = new File(outputPath);
            File parent = outputFile.getParentFile();
            if (!parent.exists()) {
               File grandParent = parent.getParentFile();
               if (!grandParent.exists()) {
                  ensureParentDirectory(grandParent);
                  grandParent.mkdir();
               }

               parent.mkdir();
            }

            if (!entry.isDirectory()) {
               long writtenBefore = writtenSize;
               BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
               byte[] buffer = new byte[1024];
               int entryWritten = 0;
               try {
               while (true) {
                  int read = zipStream.read(buffer, 0, 1024);
                  if (read != -1) {
                     // A cancel seen between chunks stops writing this entry and leaves the
                     // partial file on disk.
                     if (cancelFlag == null || !cancelFlag.cancelled) {
                        outputStream.write(buffer, 0, read);
                        entryWritten += read;
                        if (totalSize > 0L) {
                           // Progress covers the whole archive: with totalSize 4096, 1024 bytes
                           // from earlier entries and 1024 from this one, percent is 50. It can
                           // pass 100 if entry sizes were under-reported.
                           long percent = (entryWritten + writtenBefore) * 100L / totalSize;
                           if (cancelFlag != null && cancelFlag.cancelled) {
                              continue;
                           }

                           // Progress goes through the SourceAdapter's callback, and any exception
                           // from onProgress is swallowed so extraction continues.
                           SourceAdapter adapter = (SourceAdapter) listener;
                           try {
                              UnzipCallback callback = adapter.source;
                              if (callback != null) {
                                 callback.onProgress(percent);
                              }
                           } catch (Exception e) {
                           }
                        }
                        continue;
                     }

                     outputStream.close();
                  } else {
                     outputStream.close();
                  }

                  // Reached at the end of the entry data or on cancellation; after a cancel, the
                  // outer loop sees the flag at the next entry and stops.
                  writtenSize += entryWritten;
                  break;
               }
               } finally {
                  outputStream.close();
               }
            } else {
               outputFile.mkdirs();
            }

            zipStream.closeEntry();
            continue;
         }

         // An unsafe name ends extraction with an exception, which execute reports as onFailure;
         // files already written stay.
         throw new Exception("Invalid entry name: " + entry.getName());
      }
      } finally {
         zipStream.close();
         checkedStream.close();
         fileStream.close();
      }
   }

   // Only flat entry names are accepted, so nothing can be written outside the target directory.
   public static boolean isSafeEntryName(String name) {
      boolean safe;
      // 'a.txt' passes, while 'dir/a.txt', 'a..b' and 'x%20y' fail, as does any directory name
      // ending in '/'.
      if (!name.contains("..") && !name.contains("/") && !name.contains("\\") && !name.contains("%")) {
         safe = true;
      } else {
         safe = false;
      }

      return safe;
   }

   /**
    * When a task exists and its callback is non-null, onStart is sent first, then one of onCancel,
    * onFailure or onSuccess. A set cancel flag turns any failure into onCancel. An exception
    * thrown by onSuccess itself lands in the catch and also triggers onFailure or onCancel.
    */
   public void execute() {
      if (this.task != null) {
         UnzipCallback callback = this.task.getListener();
         if (callback != null) {
            callback.onStart();
         }

         String sourcePath = this.task.getSourcePath();
         String targetPath = this.task.getTargetPath();
         // TextUtils.isEmpty is true for null as well as for empty strings.
         if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath)) {
            File zipFile = new File(sourcePath);
            if (!zipFile.exists()) {
               if (this.task.getCancelFlag().cancelled) {
                  if (callback != null) {
                     callback.onCancel();
                  }
               } else if (callback != null) {
                  callback.onFailure();
               }
            } else {
               File targetDir = new File(targetPath);
               if (!targetDir.exists()) {
                  targetDir.mkdirs();
               }

               SourceAdapter adapter = new SourceAdapter(callback);

               try {
                  // A cancel made before extraction begins skips both passes.
                  if (this.task.getCancelFlag().cancelled) {
                     if (callback != null) {
                        callback.onCancel();
                     }
                     return;
                  }

                  unzipFiles(zipFile, targetDir, adapter, this.task);
                  if (this.task.getCancelFlag().cancelled) {
                     if (callback != null) {
                        callback.onCancel();
                     }
                  } else if (callback != null) {
                     callback.onSuccess(this.task.getResult());
                  }
               } catch (Throwable e) {
                  if (this.task.getCancelFlag().cancelled) {
                     if (callback != null) {
                        callback.onCancel();
                     }
                  } else if (callback != null) {
                     callback.onFailure();
                  }
               }
            }
         } else if (this.task.getCancelFlag().cancelled) {
            if (callback != null) {
               callback.onCancel();
            }
         } else if (callback != null) {
            callback.onFailure();
         }
      }

   }

   public void cancel() {
      if (this.task != null) {
         this.task.cancel();
      }

   }

   public static class CancelFlag {
      /**
       * Declared volatile so that a cancel from another thread is seen by the extraction loops
       * without locking.
       */
      public volatile boolean cancelled = false;
   }

   public interface ExtractListener {
   }

   public static class ExtractTask {
      public String sourcePath;
      public String targetPath;
      public UnzipCallback listener = null;
      public String result;
      public ZipExtractor.CancelFlag cancelFlag = new ZipExtractor.CancelFlag();

      public ExtractTask(UnzipRequest request, UnzipCallback listener) {
         this.sourcePath = request.getSourcePath();
         this.targetPath = request.getTargetPath();
         this.listener = listener;
      }

      public void cancel() {
         this.cancelFlag.cancelled = true;
      }

      public String getSourcePath() {
         return this.sourcePath;
      }

      public String getTargetPath() {
         return this.targetPath;
      }

      public void setResult(String result) {
         // Every collected name ends with ';', so a non-empty list has at least two characters. An
         // empty list leaves result as it was, which is null unless it was set earlier.
         if (result.length() > 1) {
            this.result = result;
         }

      }

      public String getResult() {
         return this.result;
      }

      public ZipExtractor.CancelFlag getCancelFlag() {
         return this.cancelFlag;
      }

      public UnzipCallback getListener() {
         return this.listener;
      }
   }
}
