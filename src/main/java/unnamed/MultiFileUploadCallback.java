/*
 * OkHttp callback that completes the deferred returned by Converters.uploadFiles once the
 * multipart POST finishes or fails.
 */
package unnamed;

import java.io.IOException;

import kotlinx.coroutines.CompletableDeferred;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Resolves with response.toString() when isSuccessful() holds, otherwise with the literal "error". The
 * response body is never read.
 */
public final class MultiFileUploadCallback implements Callback {
   public final CompletableDeferred<String> deferred;

   public MultiFileUploadCallback(CompletableDeferred<String> deferred) {
      this.deferred = deferred;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      // Runs for network errors and for a cancelled call; complete has no effect if the deferred
      // was already cancelled.
      deferred.complete("error");
   }

   @Override
   public void onResponse(Call call, Response response) {
      boolean success = response.isSuccessful();
      // Closed before toString, which reads only protocol, status and URL fields.
      response.close();
      CompletableDeferred<String> result = deferred;
      if (success) {
         result.complete(response.toString());
         return;
      }

      result.complete("error");
      // Error statuses are also printed to standard output with the response summary.
      String message = "=================upload:onFailure：" + response;
      System.out.println((Object) message);
   }
}
