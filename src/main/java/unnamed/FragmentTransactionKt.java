/*
 * Opens a FragmentTransaction on a manager, lets the caller's function fill it, then commits it in
 * one of four ways. Two flags choose the way: a commit that runs later or a commitNow that runs at
 * once, and whether state loss is allowed. The body always runs before the commit, so everything
 * it adds goes into that one commit. Each WithDefaults variant takes a bit mask whose set bits
 * replace the matching flags with false before the same logic as its plain counterpart runs.
 */
package unnamed;

import androidx.annotation.MainThread;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentTransactionKt {
   // Variant taking a default mask: bit 0 set means allowStateLoss falls back to false.
   public static void commitTransactionWithDefaults(FragmentManager manager, boolean allowStateLossArg, Function1 body, int mask, Object marker) {
      // With mask 1 and allowStateLossArg true, the result is false and commit() is used. With
      // mask 0, the argument is kept.
      boolean allowStateLoss = (mask & 1) != 0 ? false : allowStateLossArg;
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      // If the body throws, no commit call is reached and nothing is committed.
      body.invoke(fragmentTransaction);
      if (allowStateLoss) {
         // commitAllowingStateLoss goes through even after the host's state has been saved. In
         // that case commit() throws IllegalStateException instead.
         fragmentTransaction.commitAllowingStateLoss();
      } else {
         fragmentTransaction.commit();
      }

   }

   public static final void commitTransaction(@NotNull FragmentManager manager, boolean allowStateLoss, @NotNull Function1<? super FragmentTransaction, Unit> body) {
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      // The body receives the open transaction and may add, replace or remove fragments on it
      // before the commit below.
      body.invoke(fragmentTransaction);
      if (allowStateLoss) {
         fragmentTransaction.commitAllowingStateLoss();
      } else {
         fragmentTransaction.commit();
      }

   }

   // Variant taking a default mask: bit 0 set means allowStateLoss falls back to false.
   public static void commitNowTransactionWithDefaults(FragmentManager manager, boolean allowStateLossArg, Function1 body, int mask, Object marker) {
      boolean allowStateLoss = (mask & 1) != 0 ? false : allowStateLossArg;
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      body.invoke(fragmentTransaction);
      if (allowStateLoss) {
         // commitNow runs the transaction at once. It throws IllegalStateException if the body
         // added the transaction to the back stack, so bodies used here must not call
         // addToBackStack.
         fragmentTransaction.commitNowAllowingStateLoss();
      } else {
         fragmentTransaction.commitNow();
      }

   }

   @MainThread
   public static final void commitNowTransaction(@NotNull FragmentManager manager, boolean allowStateLoss, @NotNull Function1<? super FragmentTransaction, Unit> body) {
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      body.invoke(fragmentTransaction);
      if (allowStateLoss) {
         fragmentTransaction.commitNowAllowingStateLoss();
      } else {
         fragmentTransaction.commitNow();
      }

   }

   // Variant taking a default mask: bit 0 resets now, bit 1 resets allowStateLoss to false.
   public static void commitTransactionOrNowWithDefaults(FragmentManager manager, boolean nowArg, boolean allowStateLossArg, Function1 body, int mask, Object marker) {
      // Bit 0 resets now and bit 1 resets allowStateLoss. For example, mask 3 forces both to false
      // and gives commit(), while mask 2 with nowArg true gives commitNow().
      boolean now = (mask & 1) != 0 ? false : nowArg;
      boolean allowStateLoss = (mask & 2) != 0 ? false : allowStateLossArg;
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      body.invoke(fragmentTransaction);
      // now is tested first; allowStateLoss only picks which variant of that kind of commit is
      // used.
      if (now) {
         if (allowStateLoss) {
            fragmentTransaction.commitNowAllowingStateLoss();
         } else {
            fragmentTransaction.commitNow();
         }
      } else if (allowStateLoss) {
         fragmentTransaction.commitAllowingStateLoss();
      } else {
         fragmentTransaction.commit();
      }

   }

   @kotlin.Deprecated(
      message = "Use commit { .. } or commitNow { .. } extensions"
   )
   public static final void commitTransactionOrNow(@NotNull FragmentManager manager, boolean now, boolean allowStateLoss, @NotNull Function1<? super FragmentTransaction, Unit> body) {
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      body.invoke(fragmentTransaction);
      // Same four-way choice as the masked variant, taking both flags as given.
      if (now) {
         if (allowStateLoss) {
            fragmentTransaction.commitNowAllowingStateLoss();
         } else {
            fragmentTransaction.commitNow();
         }
      } else if (allowStateLoss) {
         fragmentTransaction.commitAllowingStateLoss();
      } else {
         fragmentTransaction.commit();
      }

   }
}
