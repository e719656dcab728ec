package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder interface of the IUnusedAppRestrictionsBackportCallback that UnusedAppRestrictionsService answers to. */
public interface UnusedAppRestrictionsCallback extends IInterface {
  String DESCRIPTOR = "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback";

  abstract class Stub extends Binder implements UnusedAppRestrictionsCallback {
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /** The local callback behind the binder, or a proxy to a remote one; null for a null binder. */
    public static UnusedAppRestrictionsCallback asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof UnusedAppRestrictionsCallback) {
        return (UnusedAppRestrictionsCallback) local;
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }

  class Proxy implements UnusedAppRestrictionsCallback {
    public final IBinder remote;

    public Proxy(IBinder remote) {
      this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
      return remote;
    }
  }
}
