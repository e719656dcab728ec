package unnamed;

import java.io.IOException;

/**
 * Same contract as MultiFileUploadCallback: the result is response.toString() or the literal
 * "error".
 */
public final class FileUploadCallback implements xv {
   public final kotlinx.coroutines.e<String> deferred;

   public FileUploadCallback(kotlinx.coroutines.e<String> deferred) {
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
