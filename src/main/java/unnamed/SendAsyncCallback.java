/*
 * Completes a CompletableDeferred with an ApiResult built from an OkHttp reply, converting the
 * body with the given ResponseConverter. Transport failures and body read errors give code -1. A
 * 2xx reply keeps code 0 only with a non-empty, non-HTML body, except that the one format command
 * URL may answer with nothing.
 */
package unnamed;

import java.io.IOException;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletableDeferred;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SendAsyncCallback implements Callback {
   public final Converters.ResponseConverter converter;
   public final CompletableDeferred deferred;

   public SendAsyncCallback(Converters.ResponseConverter converter, CompletableDeferred deferred) {
      this.converter = converter;
      this.deferred = deferred;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      // Every failure, a cancelled call included, completes with code -1, the exception text as
      // message, an empty body and the empty-string conversion as data.
      ApiResult result = new ApiResult<>(0, null, null, 0, converter.convert(""), null, 47, null);
      result.setCode(-1);
      result.setMessage(e.toString());
      result.setBody("");
      deferred.complete(result);
   }

   @Override
   public void onResponse(Call call, Response response) {
      // A connection dropped while the body is read completes the result as a failure.
      try {
         readResponse(call, response);
      } catch (IOException e) {
         onFailure(call, e);
      }
   }

   /**
    * Only one branch runs per reply and the deferred is completed once at the end; an IOException
    * from body.string() is left to onResponse's fallback.
    */
   private void readResponse(Call call, Response response) throws IOException {
      String bodyString = "";
      ApiResult apiResult = new ApiResult<>(0, null, null, 0, converter.convert(""), null, 47, null);
      // On 2xx the body text reaches the result only as converted data; the body field is set only
      // for error statuses.
      if (response.isSuccessful()) {
         apiResult.setCode(0);
         ResponseBody body = response.body();
         if (body != null) {
            String content = body.string();
            if (content != null) {
               bodyString = content;
            }
         }

         boolean isSdFormat = StringsKt.contains(call.request().url().toString(), "action=set&property=SD0&value=format", false);
         // an empty body only counts as success for the SD card format command
         if (!isSdFormat && bodyString.length() == 0) {
            apiResult.setCode(-1);
         }

         // an HTML page instead of the expected payload is treated as an error
         if (StringsKt.contains(bodyString, "</html>", true)) {
            apiResult.setCode(-1);
         }

         String message = "========== onResponse  bodyString=" + bodyString + "===  isSDFormat=" + isSdFormat;
         System.out.println((Object) message);
         // converter still runs when code was set to -1 above.
         apiResult.setData(converter.convert(bodyString));
      } else {
         // Non-2xx keeps the HTTP status and reason, and a body containing </html> turns the code
         // into -1 whatever the status.
         apiResult.setCode(response.code());
         apiResult.setMessage(response.message());
         ResponseBody body = response.body();
         if (body != null) {
            String content = body.string();
            if (content != null) {
               bodyString = content;
            }
         }

         apiResult.setBody(bodyString);
         if (StringsKt.contains(apiResult.getBody(), "</html>", true)) {
            apiResult.setCode(-1);
         }
      }

      deferred.complete(apiResult);
   }
}
