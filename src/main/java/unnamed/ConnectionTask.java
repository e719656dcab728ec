/*
 * A ClientStateTask whose run passes null to a call reached through the stored client; the second
 * constructor argument goes to the superclass.
 */
package unnamed;

public final class ConnectionTask extends ClientStateTask {
    public final com.google.android.gms.common.api.internal.n client;

    public ConnectionTask(com.google.android.gms.common.api.internal.n client, com.google.android.gms.common.api.internal.r googleapiclient) {
        super(googleapiclient);
        this.client = client;
    }

    @Override
    public final void run() {
        com.google.android.gms.common.api.internal.n.i(this.client).x.a(null);
    }
}
