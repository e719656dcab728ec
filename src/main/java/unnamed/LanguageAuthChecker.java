/*
 * Checks once whether the map key may use multi-language maps, and retries until the server gives
 * an answer. The constructor keeps the application context, a weak reference to the map delegate
 * and a main-looper Handler. scheduleAuth posts authRunnable, which hands a single AuthTask to
 * TaskExecutor. That task sends a GET LanguageCodeRequest. An empty, unparsable or failed response
 * reschedules the check after 30 seconds. A denied key posts authFailRunnable after one second,
 * which turns language auth off on the delegate and shows a toast. A granted key clears the
 * pending flag in LanguageAuthState.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageAuthChecker {
   public Context context;
   public AuthTask authTask;
   public Handler handler;
   /**
    * A weak reference means the checker does not keep the map delegate alive, so authFailRunnable
    * must check for null before using it.
    */
   public WeakReference<IAMapDelegate> delegateRef;
   public final Runnable authRunnable = new Runnable() {
      @Override
      public void run() {
         // The task is created on the first run and reused on every retry, so the same
         // LanguageCodeRequest instance is executed again each time.
         if (LanguageAuthChecker.this.authTask == null) {
            LanguageAuthChecker.this.authTask = new AuthTask(LanguageAuthChecker.this.context, LanguageAuthChecker.this);
         }

         TaskExecutor.getInstance().execute(LanguageAuthChecker.this.authTask);
      }
   };
   public final Runnable authFailRunnable = new Runnable() {
      @Override
      public void run() {
         IAMapDelegate delegate = (IAMapDelegate)LanguageAuthChecker.this.delegateRef.get();
         if (delegate != null) {
            delegate.setLanguageAuth(false);
         }

         ToastUtils.show(LanguageAuthChecker.this.context, "多语言鉴权失败，当前key没有多语言的使用权限，多语言，将不会呈现！");
      }
   };

   public LanguageAuthChecker(Context context, IAMapDelegate delegate) {
      // The application context is stored instead of the caller's context, because it outlives the
      // posted runnables and the background task.
      this.context = context.getApplicationContext();
      this.delegateRef = new WeakReference(delegate);
      this.initHandler();
   }

   public final void initHandler() {
      if (this.handler == null) {
         // The Handler uses the main looper, so both runnables, including the toast, run on the UI
         // thread.
         this.handler = new Handler(Looper.getMainLooper());
      }

   }

   public void scheduleAuth(long delay) {
      if (this.handler != null) {
         this.handler.postDelayed(this.authRunnable, delay);
      }

   }

   // Reports the failed check to the map after a short delay.
   public static void postAuthFailure(LanguageAuthChecker checker) {
      Handler handler = checker.handler;
      if (handler != null) {
         handler.postDelayed(checker.authFailRunnable, 1000L);
      }
   }

   public static class AuthTask extends Task {
      public Context context;
      public LanguageCodeRequest request;
      public LanguageAuthChecker owner;

      public AuthTask(Context context, LanguageAuthChecker owner) {
         this.context = context;
         this.owner = owner;
         this.request = new LanguageCodeRequest(context, "");
      }

      @Override
      public void runTask() {
         try {
            // A null result covers an empty or undecodable body and JSON that fails to parse.
            // parseResponse and parseJson turn each of these into null.
            AuthResult result = (AuthResult)this.request.executeRequest();
            if (result == null) {
               this.owner.scheduleAuth(30000L);
            } else if (!result.success) {
               LanguageAuthChecker.postAuthFailure(this.owner);
            } else {
               // The pending flag is cleared only on success. A failure shows the toast but leaves
               // the flag unchanged.
               LanguageAuthState.setPending(false);
            }
         } catch (com.amap.api.col._3sl.c9 e) {
            e.printStackTrace();
            this.owner.scheduleAuth(30000L);
         }

      }
   }

   public static class LanguageCodeRequest extends BaseRequest {
      public boolean includePname;

      public LanguageCodeRequest(Context context, String reverse) {
         super(context, reverse);
         // getURL appends this path to the host. isPostFlag false makes the request a GET.
         this.path = "/rest/feedback/languageCode";
         this.isPostFlag = false;
         this.includePname = true;
      }

      @Override
      public Object parseResponse(byte[] response) throws com.amap.api.col._3sl.c9 {
         String responseBody = null;

         try {
            responseBody = new String(response, "utf-8");
         } catch (Exception e) {
            e.printStackTrace();
         }

         // An empty or undecodable body returns null, which AuthTask treats as a reason to retry
         // rather than as a denial.
         return responseBody != null && !"".equals(responseBody) ? this.parseJson(responseBody) : null;
      }

      @Override
      public AuthResult parseJson(String json) throws com.amap.api.col._3sl.c9 {
         try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.optString("info");
            String infocode = jsonObject.optString("infocode");
            jsonObject.optString("status");
            AuthResult result = new AuthResult();
            // Only the exact infocode "10000" counts as granted. For example, "10001" or a missing
            // infocode gives false, which leads to the failure toast.
            result.success = !TextUtils.isEmpty(infocode) && TextUtils.equals(infocode, "10000");
            return result;
         } catch (JSONException e) {
            e.printStackTrace();
            return null;
         }
      }

      @Override
      public String getIPV6URL() {
         return Ipv6Utils.toIpv6Url(this.getURL(), this.context);
      }

      @Override
      public boolean isSupportIPV6() {
         return true;
      }

      @Override
      public String getURL() {
         // The URL uses plain http. getIPV6URL builds its address from this same URL.
         String urlBase = "http://" + ServerConfig.getInstance(this.context).getHost(27);
         return urlBase + this.path;
      }

      @Override
      public Map<String, String> getParams() {
         // Hashtable rejects null values, so a null key from KeyUtils.getKey throws
         // NullPointerException here.
         Hashtable<String, String> params = new Hashtable(16);
         params.put("key", KeyUtils.getKey(this.context));
         if (this.includePname) {
            params.put("pname", "3dmap");
         }

         // scode is computed from the key and pname params joined before ts and scode are added.
         // Adding those two first would change what the signature covers.
         String ts = ScodeUtils.getTimestamp();
         String scode = ScodeUtils.getScode(this.context, ts, ParamUtils.joinParams(params));
         params.put("ts", ts);
         params.put("scode", scode);
         return params;
      }
   }

   public static class AuthResult {
      /**
       * The default is false, so every result that parseJson does not mark as "10000" counts as a
       * denial.
       */
      public boolean success = false;

      public AuthResult() {
      }
   }
}
