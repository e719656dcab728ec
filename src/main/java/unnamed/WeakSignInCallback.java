/*
 * Receives a sign-in result on a binder thread and hands a SignInResultTask to t on the object
 * that u returns for the target. The target is held only through a WeakReference, so this callback
 * does not keep it reachable. A result that arrives after the target is collected is dropped.
 */
package unnamed;

import com.google.android.gms.signin.internal.zak;

import java.lang.ref.WeakReference;
import androidx.annotation.BinderThread;

public final class WeakSignInCallback extends BaseSignInCallbacks {

    public final WeakReference<com.google.android.gms.common.api.internal.o> targetRef;

    public WeakSignInCallback(com.google.android.gms.common.api.internal.o target) {
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    @BinderThread
    public final void onSignInResult(zak result) {
        com.google.android.gms.common.api.internal.o target = this.targetRef.get();
        if (target == null) {
            return;
        }
        com.google.android.gms.common.api.internal.o.u(target).t(new SignInResultTask(this, target, target, result));
    }
}
