/*
 * Turns an IBinder into a bm7 view through asInterface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesApiStub extends pm7 implements bm7 {
    public static bm7 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local object registered under this descriptor and implementing bm7 is returned as is;
        // anything else, including a remote binder, is wrapped in a new wl7.
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        return iInterfaceQueryLocalInterface instanceof bm7
                ? (bm7) iInterfaceQueryLocalInterface
                : new wl7(iBinder);
    }

    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
