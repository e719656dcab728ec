/*
 * Wraps three OkHttp clients and turns GET, OPTIONS, form POST and JSON POST requests into
 * ApiResult values through a caller-supplied ResponseConverter; multipart file uploads resolve to
 * a String instead. The blocking calls get, getFast and getSync run on the calling thread. The
 * async methods build a Call and hand it to sendAsync, which enqueues it with SendAsyncCallback
 * and returns a CompletableDeferred that the callback completes. Cancelling a deferred returned by
 * sendAsync, uploadFile or uploadFiles cancels its Call through the onCancellation helpers.
 * Uploads go through plainClient wrapped in ProgressRequestBody, and the static $default methods
 * fill in omitted arguments from a bit mask before delegating.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.logging.HttpLoggingInterceptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds three HTTP clients built once per instance. client carries a logging interceptor, at BODY
 * level only in debug mode; fastClient uses 6-second settings and a prefixed logger; plainClient has neither.
 * In debug mode, client and plainClient also get a Dispatcher allowing one request per host.
 */
public class Converters {
   /**
    * These match the literals passed to the first builder in the constructor, but the builder does
    * not read these constants, so changing them alone leaves client's timeouts as they are.
    */
   public static final long CONNECT_TIMEOUT = 15L;
   public static final long READ_TIMEOUT = 10L;
   public static final long WRITE_TIMEOUT = 10L;
   @NotNull
   public static final Converters.Companion Companion = new Converters.Companion(null);
   /**
    * Fixed at construction; it sets both logging levels and decides whether client and plainClient
    * get a one-request-per-host Dispatcher.
    */
   public final boolean debug;
   @NotNull
   public OkHttpClient client;
   @NotNull
   public OkHttpClient fastClient;
   @NotNull
   public OkHttpClient plainClient;

   /**
    * Passes mask 1, which the masked constructor turns into debug false.
    */
   public Converters() {
      this(false, 1, null);
   }

   public Converters(boolean debug) {
      this.debug = debug;
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      TimeUnit unit = TimeUnit.SECONDS;
      builder.connectTimeout(15L, unit);
      builder.readTimeout(10L, unit);
      builder.writeTimeout(10L, unit);
      // Each log line from this interceptor goes to LogUtil through _init_$lambda$0.
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(Converters::_init_$lambda$0);
      // The level is shared by both logging interceptors; only in debug mode do whole request and
      // response bodies reach LogUtil.
      HttpLoggingInterceptor.Level level = debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
      // Masks the value of the token header that postFormWithToken and postJsonWithToken add, in
      // this client's log output only.
      interceptor.redactHeader("token");
      interceptor.setLevel(level);
      builder.addInterceptor(interceptor);
      // The same debug-only Dispatcher setup is repeated for plainClient below but not for fastClient.
      if (debug) {
         Dispatcher limiter = new Dispatcher();
         // Calls to the same host then run one at a time, and later ones wait in this dispatcher's
         // queue.
         limiter.setMaxRequestsPerHost(1);
         builder.dispatcher(limiter);
      }

      this.client = builder.build();
      // A fresh builder, so none of the settings above carry over to fastClient.
      OkHttpClient.Builder fastBuilder = new OkHttpClient.Builder();
      fastBuilder.connectTimeout(6L, unit);
      fastBuilder.readTimeout(6L, unit);
      fastBuilder.writeTimeout(6L, unit);
      // Lines from this interceptor go through _init_$lambda$1, which adds a fixed prefix.
      HttpLoggingInterceptor fastInterceptor = new HttpLoggingInterceptor(Converters::_init_$lambda$1);
      fastInterceptor.setLevel(level);
      fastBuilder.addInterceptor(fastInterceptor);
      this.fastClient = fastBuilder.build();
      // No timeouts or interceptors are set here, so OkHttp's defaults apply.
      OkHttpClient.Builder plainBuilder = new OkHttpClient.Builder();
      if (debug) {
         Dispatcher limiter = new Dispatcher();
         limiter.setMaxRequestsPerHost(1);
         plainBuilder.dispatcher(limiter);
      }

      this.plainClient = plainBuilder.build();
   }

   public Converters(boolean debug, int mask, DefaultConstructorMarker marker) {
      // Bit 1 of mask means debug was omitted, so it defaults to false; mask 1 with debug true
      // still builds a non-debug instance.
      this((mask & 1) != 0 ? false : debug);
   }

   /**
    * Completion handler for sendAsync: it runs on every completion of the deferred, but cancels
    * the call only when that completion was a cancellation, so a normal result leaves the call
    * alone.
    */
   public static Unit sendAsync$onCancellation(CompletableDeferred deferred, Call call, Throwable cause) {
      if (deferred.isCancelled()) {
         call.cancel();
      }

      return Unit.INSTANCE;
   }

   /**
    * Sink for client's logging interceptor.
    */
   public static void _init_$lambda$0(String it) {
      LogUtil.log$default(LogUtil.INSTANCE, it, false, 2, null);
   }

   /**
    * Same cancel-only-on-cancellation rule as sendAsync$onCancellation, for the call made by
    * uploadFiles.
    */
   public static Unit uploadFiles$onCancellation(CompletableDeferred deferred, Call call, Throwable cause) {
      if (deferred.isCancelled()) {
         call.cancel();
      }

      return Unit.INSTANCE;
   }

   /**
    * Sink for fastClient's interceptor; the prefix tells its lines apart from client's in LogUtil.
    */
   public static void _init_$lambda$1(String it) {
      LogUtil.log$default(LogUtil.INSTANCE, "fastHttpClient====>".concat(it), false, 2, null);
   }

   /**
    * Same rule again, for the call made by uploadFile.
    */
   public static Unit uploadFile$onCancellation(CompletableDeferred deferred, Call call, Throwable cause) {
      if (deferred.isCancelled()) {
         call.cancel();
      }

      return Unit.INSTANCE;
   }

   /**
    * Default-argument entry: mask bit 2 makes query null. A non-null marker is reported through
    * Errors.unsupportedOperation and yields null instead of a result.
    */
   public static ApiResult get$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.get(url, (mask & 2) != 0 ? null : query, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: get");
      return null;
   }

   /**
    * Bit 2 of mask drops query to null, which getAsync treats like an empty query.
    */
   public static Deferred getAsync$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getAsync(url, (mask & 2) != 0 ? null : query, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getAsync");
      return null;
   }

   /**
    * Same mask rule; getAsyncHaiSi then appends the query with no separator added.
    */
   public static Deferred getAsyncHaiSi$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getAsyncHaiSi(url, (mask & 2) != 0 ? null : query, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getAsyncHaiSi");
      return null;
   }

   /**
    * Same mask rule as get$default, delegating to the blocking fastClient variant.
    */
   public static ApiResult getFast$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getFast(url, (mask & 2) != 0 ? null : query, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getFast");
      return null;
   }

   /**
    * Same mask rule, delegating to getTestAsync on fastClient.
    */
   public static Deferred getTestAsync$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getTestAsync(url, (mask & 2) != 0 ? null : query, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getTestAsync");
      return null;
   }

   /**
    * Same mask rule; getYZAsync appends the query directly, like getAsyncHaiSi.
    */
   public static Deferred getYZAsync$default(Converters converters, String url, String query, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.getYZAsync(url, (mask & 2) != 0 ? null : query, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getYZAsync");
      return null;
   }

   /**
    * Bit 2 of mask replaces data with a new empty map, so an empty form is posted.
    */
   public static Deferred postAsync$default(Converters converters, String url, Map data, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.postAsync(url, (mask & 2) != 0 ? new HashMap<>() : data, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: postAsync");
      return null;
   }

   /**
    * The token is the third argument here, so its bit is 4; with that bit set the form goes out
    * without a token header.
    */
   public static Deferred postFormWithToken$default(Converters converters, String url, Map data, String token, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.postFormWithToken(url, data, (mask & 4) != 0 ? null : token, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: postFormWithToken");
      return null;
   }

   /**
    * Bit 4 drops the token, which leaves the JSON post without a token header.
    */
   public static Deferred postJsonWithToken$default(Converters converters, String url, String jsonData, String token, ResponseConverter converter, int mask, Object marker) {
      if (marker == null) {
         return converters.postJsonWithToken(url, jsonData, (mask & 4) != 0 ? null : token, converter);
      }
      Errors.unsupportedOperation("Super calls with default arguments not supported in this target, function: postJsonWithToken");
      return null;
   }

   /**
    * Cancels queued and running calls of client and fastClient only, so uploads on plainClient
    * keep running. A cancelled async call reaches SendAsyncCallback.onFailure, so its deferred
    * completes with code -1 rather than being cancelled.
    */
   public final void cancelAllCalls() {
      this.client.dispatcher().cancelAll();
      this.fastClient.dispatcher().cancelAll();
   }

   /**
    * Returns at once; the deferred completes on an OkHttp dispatcher thread when SendAsyncCallback
    * gets a response or a failure. It has no parent job, so only the caller can cancel it.
    */
   public final <T> Deferred<ApiResult<T>> sendAsync(Call request, Converters.ResponseConverter<T> converter) {
      CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
      // cancel the HTTP call when the awaiting coroutine is cancelled
      deferred.invokeOnCompletion((Function1<Throwable, Unit>) cause -> sendAsync$onCancellation(deferred, request, cause));
      request.enqueue(new SendAsyncCallback(converter, deferred));
      return deferred;
   }

   @NotNull
   public final Deferred<String> uploadFiles(@NotNull List<? extends File> files, @NotNull String url, @NotNull ProgressCallback callback) {
      CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
      MediaType mediaType = MediaType.get("application/octet-stream");
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      for (File file : files) {
         // Part names come from indexOf, the first position of an equal File: [a, b] gives
         // filename0 and filename1, but a list holding a twice names both parts filename0.
         builder.addFormDataPart("filename" + files.indexOf(file), file.getName(), RequestBody.create(mediaType, file));
      }

      MultipartBody body = builder.build();
      ProgressRequestBody progressBody = new ProgressRequestBody(body, callback);
      // tag(this) attaches this Converters instance to the request.
      Request request = new Request.Builder().url(url).post(progressBody).tag(this).build();
      Call call = this.plainClient.newCall(request);
      call.enqueue(new MultiFileUploadCallback(deferred));
      // Registered after enqueue; invokeOnCompletion still runs the handler at once if the
      // callback has already completed the deferred.
      deferred.invokeOnCompletion((Function1<Throwable, Unit>) cause -> uploadFiles$onCancellation(deferred, call, cause));
      return deferred;
   }

   @NotNull
   public final Deferred<String> uploadFile(@NotNull File file, @NotNull String url, @NotNull ProgressCallback callback) {
      CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
      MediaType mediaType = MediaType.get("application/octet-stream");
      MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file)).build();
      ProgressRequestBody progressBody = new ProgressRequestBody(body, callback);
      Request request = new Request.Builder().url(url).post(progressBody).tag(this).build();
      Call call = this.plainClient.newCall(request);
      call.enqueue(new FileUploadCallback(deferred));
      deferred.invokeOnCompletion((Function1<Throwable, Unit>) cause -> uploadFile$onCancellation(deferred, call, cause));
      return deferred;
   }

   @NotNull
   public final <T> ApiResult<T> get(@NotNull String url, @Nullable String query, @NotNull Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!StringsKt.endsWith(url, "?", false)) {
            url = url + "?";
         }

         url = url + query;
      }

      // The default data is converter's result for an empty string, which is what the caller sees
      // when the request fails or returns an error status.
      ApiResult<T> result = new ApiResult<>(0, null, null, 0, converter.convert(""), null, 47, null);
      try {
         Response response = this.client.newCall(new Request.Builder().url(url).build()).execute();
         // A 2xx status gives code 0, the body text, and data converted from that text; a missing
         // body counts as empty.
         if (response.isSuccessful()) {
            result.setCode(0);
            ResponseBody body = response.body();
            String bodyString;
            if (body == null || (bodyString = body.string()) == null) {
               bodyString = "";
            }

            result.setBody(bodyString);
            result.setData(converter.convert(result.getBody()));
            return result;
         }

         // Other statuses keep the HTTP code and reason phrase, and data stays the empty-string
         // conversion.
         result.setCode(response.code());
         result.setMessage(response.message());
         ResponseBody body = response.body();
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

   @NotNull
   public final Response getSync(@NotNull String url) throws IOException {
      return this.client.newCall(new Request.Builder().url(url).build()).execute();
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> getAsync(@NotNull String url, @Nullable String query, @NotNull Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!StringsKt.endsWith(url, "?", false)) {
            url = url + "?";
         }

         url = url + query;
      }

      return this.sendAsync(this.client.newCall(new Request.Builder().url(url).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> getWithParam(@NotNull String url, @NotNull Pair<String, ? extends Object> pair, @NotNull Converters.ResponseConverter<T> converter) {
      HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
      urlBuilder.addQueryParameter(pair.getFirst(), pair.getSecond().toString());
      urlBuilder.setQueryParameter(pair.getFirst(), pair.getSecond().toString());
      HttpUrl httpUrl = urlBuilder.build();
      return this.sendAsync(this.client.newCall(new Request.Builder().url(httpUrl).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> getAsyncHaiSi(@NotNull String url, @Nullable String query, @NotNull Converters.ResponseConverter<T> converter) {
      String fullUrl = query != null && query.length() != 0 ? url + query : url;
      return this.sendAsync(this.client.newCall(new Request.Builder().url(fullUrl).build()), converter);
   }

   @NotNull
   public final <T> ApiResult<T> getFast(@NotNull String url, @Nullable String query, @NotNull Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!StringsKt.endsWith(url, "?", false)) {
            url = url + "?";
         }

         url = url + query;
      }

      ApiResult<T> result = new ApiResult<>(0, null, null, 0, converter.convert(""), null, 47, null);
      try {
         Response response = this.fastClient.newCall(new Request.Builder().url(url).build()).execute();
         if (response.isSuccessful()) {
            result.setCode(0);
            ResponseBody body = response.body();
            String bodyString;
            if (body == null || (bodyString = body.string()) == null) {
               bodyString = "";
            }

            result.setBody(bodyString);
            result.setData(converter.convert(result.getBody()));
            return result;
         }

         result.setCode(response.code());
         result.setMessage(response.message());
         ResponseBody body = response.body();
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

   @NotNull
   public final <T> Deferred<ApiResult<T>> getTestAsync(@NotNull String url, @Nullable String query, @NotNull Converters.ResponseConverter<T> converter) {
      if (query != null && query.length() != 0) {
         if (!StringsKt.endsWith(url, "?", false)) {
            url = url + "?";
         }

         url = url + query;
      }

      return this.sendAsync(this.fastClient.newCall(new Request.Builder().url(url).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> getYZAsync(@NotNull String url, @Nullable String query, @NotNull Converters.ResponseConverter<T> converter) {
      String fullUrl = query != null && query.length() != 0 ? url + query : url;
      return this.sendAsync(this.client.newCall(new Request.Builder().url(fullUrl).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> options(@NotNull String url, @NotNull Converters.ResponseConverter<T> converter) {
      return this.sendAsync(this.client.newCall(new Request.Builder().url(url).method("OPTIONS", null).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> postAsync(@NotNull String url, @NotNull Map<String, String> data, @NotNull Converters.ResponseConverter<T> converter) {
      FormBody.Builder formBuilder = new FormBody.Builder();
      if (!data.isEmpty()) {
         for (String key : data.keySet()) {
            formBuilder.add(key, String.valueOf(data.get(key)));
         }
      }

      return this.sendAsync(this.client.newCall(new Request.Builder().url(url).post(formBuilder.build()).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> postFormWithToken(@NotNull String url, @NotNull Map<String, String> data, @Nullable String token, @NotNull Converters.ResponseConverter<T> converter) {
      FormBody.Builder formBuilder = new FormBody.Builder();
      if (!data.isEmpty()) {
         for (String key : data.keySet()) {
            formBuilder.add(key, String.valueOf(data.get(key)));
         }
      }

      // Prints only whether a token was given, as **** or null, never its value.
      String message = "==========token=" + (token != null ? "****" : null);
      System.out.println((Object) message);
      OkHttpClient httpClient = this.client;
      // The token travels in a header named token, which client's logger masks.
      if (token != null) {
         return this.sendAsync(httpClient.newCall(new Request.Builder().url(url).addHeader("token", token).post(formBuilder.build()).build()), converter);
      }
      return this.sendAsync(httpClient.newCall(new Request.Builder().url(url).post(formBuilder.build()).build()), converter);
   }

   @NotNull
   public final <T> Deferred<ApiResult<T>> postJsonWithToken(@NotNull String url, @NotNull String jsonData, @Nullable String token, @NotNull Converters.ResponseConverter<T> converter) {
      // jsonData is sent as is under a JSON UTF-8 content type; it is not parsed or checked here.
      RequestBody body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), jsonData);
      OkHttpClient httpClient = this.client;
      if (token != null) {
         return this.sendAsync(httpClient.newCall(new Request.Builder().url(url).addHeader("token", token).post(body).build()), converter);
      }
      return this.sendAsync(httpClient.newCall(new Request.Builder().url(url).post(body).build()), converter);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }

   /**
    * convert is called with an empty string to build every ApiResult's default data, then with the
    * body text on success, so it must accept an empty string.
    */
   public interface ResponseConverter<T> {
      T convert(@Nullable String data);
   }

   /** Turns one form into another (HaiSiResponseParser: a reply's text into its response). */
   public interface Converter<I, O> {
      O onConvert(I input);
   }

   /**
    * Identity converter that maps null to an empty string, for callers that want the raw text.
    */
   public static final class DefaultStringConverter implements Converters.ResponseConverter<String> {
      @Override
      @NotNull
      public String convert(@Nullable String data) {
         return data == null ? "" : data;
      }
   }
}
