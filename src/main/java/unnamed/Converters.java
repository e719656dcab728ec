package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Holds three HTTP clients built once per instance. client carries a BODY-level logging
 * interceptor; fastClient uses 6-second settings and a prefixed logger; plainClient has neither.
 * In debug mode, client and plainClient also get an ey0 set with s(1).
 */
public class Converters {
   public static final long CONNECT_TIMEOUT = 15L;
   public static final long READ_TIMEOUT = 10L;
   public static final long WRITE_TIMEOUT = 10L;
   @sq3
   public static final Converters.Companion Companion = new Converters.Companion(null);
   public final boolean debug;
   @sq3
   public kt3 client;
   @sq3
   public kt3 fastClient;
   @sq3
   public kt3 plainClient;

   /**
    * Delegates with mask 1, so debug ends up false.
    */
   public Converters() {
      this(false, 1, null);
   }

   public Converters(boolean debug) {
      this.debug = debug;
      kt3.a_2 builder = new kt3.a_2();
      TimeUnit unit = TimeUnit.SECONDS;
      // The values 15, 10 and 10 seconds match CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT, in
      // that order.
      builder.k(15L, unit);
      builder.R0(10L, unit);
      builder.j0(10L, unit);
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(Converters::_init_$lambda$0);
      // BODY level is shared by both logging interceptors, so whole request and response bodies
      // reach LogUtil.
      HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
      interceptor.d(level);
      builder.d(interceptor);
      // The same debug-only ey0 setup is repeated for plainClient below but not for fastClient.
      if (debug) {
         ey0 limiter = new ey0();
         limiter.s(1);
         builder.p(limiter);
      }

      this.client = builder.f();
      // fastClient starts from a fresh builder, so it takes 6 seconds for all three settings and
      // none of client's debug setup.
      kt3.a_2 fastBuilder = new kt3.a_2();
      fastBuilder.k(6L, unit);
      fastBuilder.R0(6L, unit);
      fastBuilder.j0(6L, unit);
      HttpLoggingInterceptor fastInterceptor = new HttpLoggingInterceptor(Converters::_init_$lambda$1);
      fastInterceptor.d(level);
      fastBuilder.d(fastInterceptor);
      this.fastClient = fastBuilder.f();
      // A fresh builder with no timeouts or logging set, so uploads through plainClient are never
      // logged by these interceptors.
      kt3.a_2 plainBuilder = new kt3.a_2();
      if (debug) {
         ey0 limiter = new ey0();
         limiter.s(1);
         plainBuilder.p(limiter);
      }

      this.plainClient = plainBuilder.f();
   }

   /**
    * Bit 1 of mask forces debug to false. marker is ignored.
    */
   public Converters(boolean debug, int mask, uq0 marker) {
      this((mask & 1) != 0 ? false : debug);
   }

   /**
    * Cancels the HTTP call only when the deferred itself was cancelled. Normal completion leaves
    * the call alone.
    */
   public static js5 sendAsync$onCancellation(kotlinx.coroutines.e deferred, uv call, Throwable cause) {
      if (deferred.isCancelled()) {
         call.cancel();
      }

      return js5.a;
   }

   /**
    * Logs client lines unprefixed. fastClient lines carry a prefix so the two can be told apart.
    */
   public static void _init_$lambda$0(String it) {
      LogUtil.log$default(LogUtil.INSTANCE, it, false, 2, null);
   }

   public static js5 uploadFiles$onCancellation(kotlinx.coroutines.e deferred, uv call, Throwable cause) {
      if (deferred.isCancelled()) {
         call.cancel();
      }

      return js5.a;
   }

   public static void _init_$lambda$1(String it) {
      LogUtil.log$default(LogUtil.INSTANCE, "fastHttpClient====>".concat(it), false, 2, null);
   }

   public static js5 uploadFile$onCancellation(kotlinx.coroutines.e deferred, uv call, Throwable cause) {
      if (deferred.isCancelled()) {
         call.cancel();
      }

      return js5.a;
   }

   /**
    * Default-argument entry: mask bit 2 makes query null. A non-null marker is reported through
    * ku.a and yields null instead of a result.
    */
   public static ApiResult get$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.get(url, (mask & 2) != 0 ? null : query, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: get");
      return null;
   }

   public static kotlinx.coroutines.k getAsync$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getAsync(url, (mask & 2) != 0 ? null : query, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: getAsync");
      return null;
   }

   public static kotlinx.coroutines.k getAsyncHaiSi$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getAsyncHaiSi(url, (mask & 2) != 0 ? null : query, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: getAsyncHaiSi");
      return null;
   }

   public static ApiResult getFast$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getFast(url, (mask & 2) != 0 ? null : query, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: getFast");
      return null;
   }

   public static kotlinx.coroutines.k getTestAsync$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getTestAsync(url, (mask & 2) != 0 ? null : query, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: getTestAsync");
      return null;
   }

   public static kotlinx.coroutines.k getYZAsync$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getYZAsync(url, (mask & 2) != 0 ? null : query, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: getYZAsync");
      return null;
   }

   /**
    * When mask bit 2 is set, data defaults to a new empty HashMap, never null, so postAsync can
    * call isEmpty on it.
    */
   public static kotlinx.coroutines.k postAsync$default(Converters converters, String url, Map data, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.postAsync(url, (mask & 2) != 0 ? new HashMap<>() : data, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: postAsync");
      return null;
   }

   /**
    * Here mask bit 4 defaults the token to null, which sends the request without a token.
    */
   public static kotlinx.coroutines.k postFormWithToken$default(Converters converters, String url, Map data, String token, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.postFormWithToken(url, data, (mask & 4) != 0 ? null : token, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: postFormWithToken");
      return null;
   }

   public static kotlinx.coroutines.k postJsonWithToken$default(Converters converters, String url, String jsonData, String token, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.postJsonWithToken(url, jsonData, (mask & 4) != 0 ? null : token, converter);
      }
      ku.a("Super calls with default arguments not supported in this target, function: postJsonWithToken");
      return null;
   }

   /**
    * Only client and fastClient are covered. Calls made through plainClient, including uploads,
    * are not touched.
    */
   public final void cancelAllCalls() {
      this.client.O().b();
      this.fastClient.O().b();
   }

   /**
    * The deferred is completed by SendAsyncCallback. Network failures arrive as an ApiResult with
    * code -1, not as an exception.
    */
   public final <T> kotlinx.coroutines.k<ApiResult<T>> sendAsync(uv request, Converters.ResponseConverter<T> converter) {
      kotlinx.coroutines.e deferred = jb0.c(null, 1, null);
      // cancel the HTTP call when the awaiting coroutine is cancelled
      deferred.x0((vp1<Throwable, js5>) cause -> sendAsync$onCancellation(deferred, request, cause));
      request.enqueue(new SendAsyncCallback(converter, deferred));
      return deferred;
   }

   @sq3
   public final kotlinx.coroutines.k<String> uploadFiles(@sq3 List<? extends File> files, @sq3 String url, @sq3 ProgressCallback callback) {
      kotlinx.coroutines.e deferred = jb0.c(null, 1, null);
      hf3 mediaType = hf3.i.d("application/octet-stream");
      vk3.a_2 builder = new vk3.a_2(null, 1, null).g(vk3.j);
      for (File file : files) {
         builder.b("filename" + files.indexOf(file), file.getName(), vk4.Companion.a(mediaType, file));
      }

      vk3 body = builder.f();
      ProgressRequestBody progressBody = new ProgressRequestBody(body, callback);
      tk4 request = new tk4.a_2().C(url).r(progressBody).A(this).b();
      // plainClient is used, so upload bodies bypass the logging interceptors and the timeouts set
      // above.
      uv call = this.plainClient.b(request);
      call.enqueue(new MultiFileUploadCallback(deferred));
      deferred.x0((vp1<Throwable, js5>) cause -> uploadFiles$onCancellation(deferred, call, cause));
      return deferred;
   }

   @sq3
   public final kotlinx.coroutines.k<String> uploadFile(@sq3 File file, @sq3 String url, @sq3 ProgressCallback callback) {
      kotlinx.coroutines.e deferred = jb0.c(null, 1, null);
      hf3 mediaType = hf3.i.d("application/octet-stream");
      vk3 body = new vk3.a_2(null, 1, null).g(vk3.j).b("file", file.getName(), vk4.Companion.a(mediaType, file)).f();
      ProgressRequestBody progressBody = new ProgressRequestBody(body, callback);
      tk4 request = new tk4.a_2().C(url).r(progressBody).A(this).b();
      uv call = this.plainClient.b(request);
      call.enqueue(new FileUploadCallback(deferred));
      deferred.x0((vp1<Throwable, js5>) cause -> uploadFile$onCancellation(deferred, call, cause));
      return deferred;
   }

   @sq3
   public final <T> ApiResult<T> get(@sq3 String url, @wr3 String query, @sq3 Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!k95.b2(url, "?", false, 2, null)) {
            url = url + "?";
         }

         url = url + query;
      }

      // data is pre-filled with converter.convert(""), so it is never left unset. Codes are 0 on
      // success, the HTTP status otherwise, and -1 on any exception, which is caught, so this
      // never throws.
      ApiResult<T> result = new ApiResult<>(0, null, null, 0, converter.convert(""), null, 47, null);
      try {
         wm4 response = this.client.b(new tk4.a_2().C(url).b()).execute();
         if (response.u1()) {
            result.setCode(0);
            zm4 body = response.a0();
            String bodyString;
            if (body == null || (bodyString = body.string()) == null) {
               bodyString = "";
            }

            result.setBody(bodyString);
            // data is converted from the body only on success. Failed responses keep the
            // pre-filled value.
            result.setData(converter.convert(result.getBody()));
            return result;
         }

         result.setCode(response.q0());
         result.setMessage(response.z1());
         zm4 body = response.a0();
         String bodyString;
         if (body == null || (bodyString = body.string()) == null) {
            bodyString = "";
         }

         result.setBody(bodyString);
         return result;
      } catch (Exception e) {
         e.printStackTrace();
         result.setCode(-1);
         result.setMessage(e.toString());
         result.setBody("");
         return result;
      }
   }

   @sq3
   public final wm4 getSync(@sq3 String url) throws IOException {
      return this.client.b(new tk4.a_2().C(url).b()).execute();
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> getAsync(@sq3 String url, @wr3 String query, @sq3 Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!k95.b2(url, "?", false, 2, null)) {
            url = url + "?";
         }

         url = url + query;
      }

      return this.sendAsync(this.client.b(new tk4.a_2().C(url).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> getWithParam(@sq3 String url, @sq3 Pair<String, ? extends Object> pair, @sq3 Converters.ResponseConverter<T> converter) {
      d32.a_2 urlBuilder = d32.w.h(url).H();
      urlBuilder.c(pair.getFirst(), pair.getSecond().toString());
      urlBuilder.g(pair.getFirst(), pair.getSecond().toString());
      d32 httpUrl = urlBuilder.h();
      return this.sendAsync(this.client.b(new tk4.a_2().B(httpUrl).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> getAsyncHaiSi(@sq3 String url, @wr3 String query, @sq3 Converters.ResponseConverter<T> converter) {
      String fullUrl = query != null && query.length() != 0 ? url + query : url;
      return this.sendAsync(this.client.b(new tk4.a_2().C(fullUrl).b()), converter);
   }

   @sq3
   public final <T> ApiResult<T> getFast(@sq3 String url, @wr3 String query, @sq3 Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!k95.b2(url, "?", false, 2, null)) {
            url = url + "?";
         }

         url = url + query;
      }

      ApiResult<T> result = new ApiResult<>(0, null, null, 0, converter.convert(""), null, 47, null);
      try {
         wm4 response = this.fastClient.b(new tk4.a_2().C(url).b()).execute();
         if (response.u1()) {
            result.setCode(0);
            zm4 body = response.a0();
            String bodyString;
            if (body == null || (bodyString = body.string()) == null) {
               bodyString = "";
            }

            result.setBody(bodyString);
            result.setData(converter.convert(result.getBody()));
            return result;
         }

         result.setCode(response.q0());
         result.setMessage(response.z1());
         zm4 body = response.a0();
         String bodyString;
         if (body == null || (bodyString = body.string()) == null) {
            bodyString = "";
         }

         result.setBody(bodyString);
         return result;
      } catch (Exception e) {
         e.printStackTrace();
         result.setCode(-1);
         result.setMessage(e.toString());
         result.setBody("");
         return result;
      }
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> getTestAsync(@sq3 String url, @wr3 String query, @sq3 Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!k95.b2(url, "?", false, 2, null)) {
            url = url + "?";
         }

         url = url + query;
      }

      return this.sendAsync(this.fastClient.b(new tk4.a_2().C(url).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> getYZAsync(@sq3 String url, @wr3 String query, @sq3 Converters.ResponseConverter<T> converter) {
      // Like getAsyncHaiSi, query needs its own separator.
      String fullUrl = query != null && query.length() != 0 ? url + query : url;
      return this.sendAsync(this.client.b(new tk4.a_2().C(fullUrl).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> options(@sq3 String url, @sq3 Converters.ResponseConverter<T> converter) {
      // Sends OPTIONS with a null body.
      return this.sendAsync(this.client.b(new tk4.a_2().C(url).p("OPTIONS", null).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> postAsync(@sq3 String url, @sq3 Map<String, String> data, @sq3 Converters.ResponseConverter<T> converter) {
      uj1.a_2 formBuilder = new uj1.a_2(null, 1, null);
      if (!data.isEmpty()) {
         for (String key : data.keySet()) {
            formBuilder.a(key, String.valueOf(data.get(key)));
         }
      }

      return this.sendAsync(this.client.b(new tk4.a_2().C(url).r(formBuilder.c()).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> postFormWithToken(@sq3 String url, @sq3 Map<String, String> data, @wr3 String token, @sq3 Converters.ResponseConverter<T> converter) {
      uj1.a_2 formBuilder = new uj1.a_2(null, 1, null);
      if (!data.isEmpty()) {
         for (String key : data.keySet()) {
            formBuilder.a(key, String.valueOf(data.get(key)));
         }
      }

      String message = "==========token=" + (token != null ? "****" : null);
      System.out.println((Object) message);
      kt3 httpClient = this.client;
      if (token != null) {
         return this.sendAsync(httpClient.b(new tk4.a_2().C(url).a("token", token).r(formBuilder.c()).b()), converter);
      }
      return this.sendAsync(httpClient.b(new tk4.a_2().C(url).r(formBuilder.c()).b()), converter);
   }

   @sq3
   public final <T> kotlinx.coroutines.k<ApiResult<T>> postJsonWithToken(@sq3 String url, @sq3 String jsonData, @wr3 String token, @sq3 Converters.ResponseConverter<T> converter) {
      vk4 body = vk4.Companion.b(hf3.i.d("application/json;charset=utf-8"), jsonData);
      kt3 httpClient = this.client;
      if (token != null) {
         return this.sendAsync(httpClient.b(new tk4.a_2().C(url).a("token", token).r(body).b()), converter);
      }
      return this.sendAsync(httpClient.b(new tk4.a_2().C(url).r(body).b()), converter);
   }

   public static final class Companion {
      public Companion(uq0 marker) {
         this();
      }

      public Companion() {
      }
   }

   /**
    * convert("") is called to build every default result before any response exists, so
    * implementations must handle an empty string.
    */
   public interface ResponseConverter<T> {
      T convert(@wr3 String data);
   }

   /**
    * Maps null to "", so data is never null.
    */
   public static final class DefaultStringConverter implements Converters.ResponseConverter<String> {
      @Override
      @sq3
      public String convert(@wr3 String data) {
         return data == null ? "" : data;
      }
   }
}
