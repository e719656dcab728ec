/*
 * Bridges the callback interface to q.O: c() passes it the client held in clientRef, together with
 * the task source and true. e() ignores its code.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;
import androidx.annotation.Nullable;

public final class ConnectionCallbacksAdapter implements com.google.android.gms.common.api.c.b
{
    public final AtomicReference clientRef;
    public final TaskSource taskSource;
    public final com.google.android.gms.common.api.internal.q manager;
    
    public ConnectionCallbacksAdapter(final com.google.android.gms.common.api.internal.q manager, final AtomicReference clientRef, final TaskSource taskSource) {
        this.manager = manager;
        this.clientRef = clientRef;
        this.taskSource = taskSource;
    }
    
    @Override
    public final void c(@Nullable final Bundle bundle) {
        // The client is read from clientRef at call time and goes through Checks.requireClient
        // before use.
        com.google.android.gms.common.api.internal.q.O(this.manager, Checks.requireClient((com.google.android.gms.common.api.c)this.clientRef.get()), this.taskSource, true);
    }
    
    @Override
    public final void e(final int code) {
    }
}
