/*
 * Downloads an HTTP response into a String or into a file, each inside a Runnable handed to
 * BackgroundExecutor.execute.
 * Every run ends in one status constant, the HTTP code (0 if no response arrived) and any
 * Throwable, reported after the input stream is closed. Cancellation is a volatile flag on the
 * callback, checked before the request and, for files, after each buffer read. File replacement,
 * writing and closing hold this instance's lock, so file downloads through one Downloader never
 * write at the same time.
 */
package unnamed;

import com.amap.location.support.util.BackgroundExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Downloader {
   public final Object lock = new Object();
   public static final int SUCCESS = 1;
   public static final int ERROR_FILE = 2;
   public static final int CANCELED = 3;
   public static final int NO_RESPONSE = 4;
   public static final int NO_BODY = 5;
   public static final int HTTP_ERROR = 6;
   public static final int EXCEPTION = 7;
   public static final int BAD_STATUS = 8;

   /**
    * Only sets the flag; a request already running continues until its next cancel check. A null
    * callback is ignored.
    */
   public void cancelCallback(ErrorCallback callback) {
      if (callback != null) {
         ErrorCallback.cancel(callback);
      }
   }

   public void downloadToStream(HttpRequest2 httpRequest, StreamCallback callback) {
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
            InputStream inputStream = null;
            int code = 0;
            int status;
            String responseBody = "";
            Throwable error = null;
            // Every break out of this labeled block sets status first, so the cleanup below always
            // runs with a definite status.
            done:
            try {
               if (StreamCallback.checkCanceled(callback)) {
                  status = CANCELED;
                  break done;
               }

               httpRequest.flag = false;
               HttpResponse2 response = ServiceLocator.getModuleProvider().execute(httpRequest);
               if (response == null) {
                  status = NO_RESPONSE;
                  break done;
               }

               code = response.statusCode;
               // Any code of 400 or more fails before the body is touched; lower codes, including
               // 3xx, go on to read it.
               if (code >= 400) {
                  status = HTTP_ERROR;
                  break done;
               }

               inputStream = response.inputStream;
               if (inputStream == null) {
                  status = NO_BODY;
                  break done;
               }

               // The whole body is read into memory; if reading throws, responseBody stays empty.
               responseBody = IOUtils.readString(inputStream);
               status = SUCCESS;
            } catch (Throwable e) {
               status = EXCEPTION;
               error = e;
            }

            IOUtils.closeQuietly(inputStream);
            callback.onResult(status, code, responseBody, error);
         }
      });
   }

   public void downloadToFile(HttpRequest2 httpRequest, String path, ErrorCallback callback) {
      BackgroundExecutor.execute(new Runnable() {
         @Override
         public void run() {
            InputStream inputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            int code = 0;
            int status;
            String eTag = "";
            Throwable error = null;
            done:
            try {
               if (ErrorCallback.checkCanceled(callback)) {
                  status = CANCELED;
                  break done;
               }

               httpRequest.flag = false;
               HttpResponse2 response = ServiceLocator.getModuleProvider().execute(httpRequest);
               if (response == null) {
                  status = NO_RESPONSE;
                  break done;
               }

               code = response.statusCode;
               if (code >= 400) {
                  status = HTTP_ERROR;
                  break done;
               }

               // 0 means unknown length and disables the size check below; only a FileCallback
               // reads Content-Length.
               long contentByte = 0L;
               if (callback instanceof FileCallback) {
                  // Read before the 304 check, so a not-modified reply still reports the server's
                  // ETag with SUCCESS.
                  eTag = response.getHeader("ETag");
                  // Not modified: the file on disk is kept as it is
                  if (code == 304) {
                     status = SUCCESS;
                     break done;
                  }

                  try {
                     // A missing, malformed or out-of-int-range header throws here and falls back
                     // to 0.
                     contentByte = (long)Integer.parseInt(response.getHeader("Content-Length"));
                  } catch (Exception e) {
                     contentByte = 0L;
                  }
               }

               inputStream = response.inputStream;
               if (inputStream == null) {
                  status = NO_BODY;
                  break done;
               }

               // Checked after the body check, so a bodiless 204 gives NO_BODY; any other non-200
               // with a body, including 304 for a plain ErrorCallback, gives BAD_STATUS.
               if (code != 200) {
                  status = BAD_STATUS;
                  break done;
               }

               synchronized (getLock(Downloader.this)) {
                  File file = new File(path);
                  // The old file is removed first, so opening in append mode starts from empty; if
                  // removal fails the old file stays and ERROR_FILE is reported.
                  if (file.exists() && !file.delete()) {
                     status = ERROR_FILE;
                     break done;
                  }

                  bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, true));
                  byte[] buffer = new byte[4096];
                  int len;
                  while ((len = inputStream.read(buffer)) != -1) {
                     // On cancel the bytes written so far stay in the file; they are flushed when
                     // the stream is closed below.
                     if (ErrorCallback.checkCanceled(callback)) {
                        status = CANCELED;
                        break done;
                     }

                     bufferedOutputStream.write(buffer, 0, len);
                  }

                  bufferedOutputStream.flush();
                  // Example: Content-Length 10000 with 8192 bytes on disk gives CANCELED; an
                  // unreadable header leaves 0 and gives SUCCESS for any length.
                  long fileLength = file.length();
                  // A file shorter or longer than announced counts as canceled
                  if (contentByte > 0L && fileLength != contentByte) {
                     status = CANCELED;
                  } else {
                     status = SUCCESS;
                  }
               }
            } catch (Throwable e) {
               status = EXCEPTION;
               error = e;
            }

            // Closed under the lock so the final flush cannot overlap another task deleting or
            // writing a file.
            synchronized (getLock(Downloader.this)) {
               IOUtils.closeQuietly(bufferedOutputStream);
            }

            IOUtils.closeQuietly(inputStream);
            // A FileCallback gets only onFileResult, with the ETag only on SUCCESS; a plain
            // ErrorCallback gets onError for every status, SUCCESS included.
            if (callback instanceof FileCallback) {
               ((FileCallback)callback).onFileResult(status, code, status == SUCCESS ? eTag : "", error);
            } else {
               callback.onError(status, code, error);
            }
         }
      });
   }

   public static Object getLock(Downloader downloader) {
      return downloader.lock;
   }

   public abstract static class StreamCallback {
      /**
       * Volatile so a cancel set from another thread is seen by the download's checks;
       * StreamCallback and ErrorCallback each keep their own flag.
       */
      public volatile boolean canceled = false;

      public final void setCanceled() {
         this.canceled = true;
      }

      public final boolean isCanceled() {
         return this.canceled;
      }

      public static boolean checkCanceled(StreamCallback callback) {
         return callback.isCanceled();
      }

      public abstract void onResult(int status, int code, String body, Throwable error);
   }

   /**
    * Inherits the cancel flag; downloadToFile never calls onError on it.
    */
   public abstract static class FileCallback extends ErrorCallback {
      public abstract void onFileResult(int status, int code, String eTag, Throwable error);
   }

   public abstract static class ErrorCallback {
      public volatile boolean canceled = false;

      public final void setCanceled() {
         this.canceled = true;
      }

      public final boolean isCanceled() {
         return this.canceled;
      }

      public static void cancel(ErrorCallback callback) {
         callback.setCanceled();
      }

      public static boolean checkCanceled(ErrorCallback callback) {
         return callback.isCanceled();
      }

      public abstract void onError(int status, int code, Throwable error);
   }
}
