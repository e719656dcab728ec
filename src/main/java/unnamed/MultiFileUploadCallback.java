package unnamed;

import java.io.IOException;

/**
 * Resolves with response.toString() when u1() holds, otherwise with the literal "error". The
 * response body is never read.
 */
public final class MultiFileUploadCallback implements xv {
   public final kotlinx.coroutines.e<String> deferred;

   public MultiFileUploadCallback(kotlinx.coroutines.e<String> deferred) {
      this.deferred = deferred;
   }

   @Override
   public void onFailure(uv call, IOException e) {
      deferred.s0("error");
   }

   @Override
   public void onResponse(uv call, wm4 response) {
      boolean success = response.u1();
      kotlinx.coroutines.e<String> result = deferred;
      if (success) {
         result.s0(response.toString());
         return;
      }

      result.s0("error");
      String message = "=================upload:onFailure：" + response;
      System.out.println((Object) message);
   }
}
