/*
 * Bridges a Material back handler to the platform's OnBackInvokedDispatcher, which it looks up
 * from a view. The implementation is chosen once by SDK level when the instance is built. On API
 * 34 and up the registered callback forwards start, progress, cancel and invoke events; on API 33
 * it forwards only invoke; below 33 there is no implementation and every call does nothing.
 * register and registerOverlay add the callback at normal or overlay priority, and unregister
 * removes it. The implementation knows it is registered because it keeps the registered callback
 * in a field.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import androidx.activity.BackEventCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.android.material.motion.MaterialBackHandler;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BackHandlerCompat {
   @NonNull
   public final MaterialBackHandler callback;
   @NonNull
   public final View view;
   @Nullable
   public final BackHandlerCompat.BackDispatcher impl = createImpl();

   public BackHandlerCompat(@NonNull MaterialBackHandler callback, @NonNull View view) {
      this.callback = callback;
      this.view = view;
   }

   @Nullable
   public static BackHandlerCompat.BackDispatcher createImpl() {
      if (Build.VERSION.SDK_INT >= 34) {
         return new BackHandlerCompat.BackCallbackImpl34();
      } else {
         return Build.VERSION.SDK_INT >= 33 ? new BackHandlerCompat.BackCallbackImpl33() : null;
      }
   }

   public boolean isSupported() {
      return this.impl != null;
   }

   public void register() {
      this.dispatch(false);
   }

   /**
    * Shared by register and registerOverlay: the flag only picks the registration priority, and
    * without an implementation nothing happens.
    */
   public final void dispatch(boolean overlay) {
      BackHandlerCompat.BackDispatcher dispatcher = this.impl;
      if (dispatcher != null) {
         dispatcher.register(this.callback, this.view, overlay);
      }

   }

   public void registerOverlay() {
      this.dispatch(true);
   }

   public void unregister() {
      BackHandlerCompat.BackDispatcher dispatcher = this.impl;
      if (dispatcher != null) {
         dispatcher.unregister(this.view);
      }

   }

   /**
    * The view doubles as the handler, so it must implement MaterialBackHandler.
    */
   public <T extends View & MaterialBackHandler> BackHandlerCompat(@NonNull T view) {
      // The same object serves as the handler and as the view whose dispatcher is looked up.
      this(view, view);
   }

   @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
   public static class BackCallbackImpl34 extends BackHandlerCompat.BackCallbackImpl33 {
      public BackCallbackImpl34() {
         super();
      }

      @Override
      public OnBackInvokedCallback createCallback(@NonNull MaterialBackHandler handler) {
         return new OnBackAnimationCallback() {
            public void onBackCancelled() {
               // Start, progress and cancel events are dropped once unregister has cleared the
               // stored callback, so events arriving after removal never reach the handler;
               // onBackInvoked forwards without this check.
               if (BackCallbackImpl34.this.isRegistered()) {
                  handler.cancelBackProgress();
               }

            }

            public void onBackInvoked() {
               handler.handleBackInvoked();
            }

            public void onBackProgressed(@NonNull BackEvent backEvent) {
               if (BackCallbackImpl34.this.isRegistered()) {
                  handler.updateBackProgress(new BackEventCompat(backEvent));
               }

            }

            public void onBackStarted(@NonNull BackEvent backEvent) {
               if (BackCallbackImpl34.this.isRegistered()) {
                  handler.startBackProgress(new BackEventCompat(backEvent));
               }

            }
         };
      }
   }

   public interface BackDispatcher {
      void unregister(@NonNull View view);

      void register(@NonNull MaterialBackHandler handler, @NonNull View view, boolean overlay);
   }

   @RequiresApi(Build.VERSION_CODES.TIRAMISU)
   public static class BackCallbackImpl33 implements BackHandlerCompat.BackDispatcher {
      @Nullable
      public OnBackInvokedCallback callback;

      public BackCallbackImpl33() {
         super();
      }

      @Override
      @DoNotInline
      public void unregister(@NonNull View view) {
         // If the view yields no dispatcher, nothing is removed and the stored callback stays, so
         // isRegistered remains true.
         OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
         if (dispatcher != null) {
            dispatcher.unregisterOnBackInvokedCallback(this.callback);
            this.callback = null;
         }

      }

      @Override
      @DoNotInline
      public void register(@NonNull MaterialBackHandler handler, @NonNull View view, boolean overlay) {
         // A second register while a callback is stored does nothing, even with a different
         // overlay flag; call unregister first to change the priority.
         if (this.callback == null) {
            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher != null) {
               // Overlays get the highest priority so they see the back gesture first.
               int priority = overlay ? 1000000 : 0;

               // The callback is stored before it is handed to the dispatcher, so isRegistered is
               // already true when the first events arrive.
               this.callback = this.createCallback(handler);
               dispatcher.registerOnBackInvokedCallback(priority, this.callback);
            }
         }
      }

      public OnBackInvokedCallback createCallback(@NonNull MaterialBackHandler handler) {
         // The API 33 form forwards only the final invoke; BackCallbackImpl34 overrides this to
         // add start, progress and cancel events.
         return handler::handleBackInvoked;
      }

      public boolean isRegistered() {
         boolean registered;
         if (this.callback != null) {
            registered = true;
         } else {
            registered = false;
         }

         return registered;
      }
   }
}
