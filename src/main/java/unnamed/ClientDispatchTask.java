/*
 * When run, passes o.s(client) to the a method of whatever o.t(client) returns; o.t is evaluated
 * first.
 */
package unnamed;

import com.google.android.gms.common.api.internal.o;

public final class ClientDispatchTask implements Runnable {
    public final com.google.android.gms.common.api.internal.o client;

    public ClientDispatchTask(o client) {
        this.client = client;
    }

    @Override
    public final void run() {
        com.google.android.gms.common.api.internal.o client = this.client;

        o.t(client).a(o.s(client));
    }
}
