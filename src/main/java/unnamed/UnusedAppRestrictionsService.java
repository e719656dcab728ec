/*
 * Declares a one-method Binder interface with its client and server sides in the usual Stub/Proxy
 * pattern. Service code subclasses Stub, which registers itself under DESCRIPTOR and, in
 * onTransact, turns the incoming binder into a callback and calls requestRestrictions. asInterface
 * gives clients null for a null binder, the local object in the same process, or otherwise a Proxy
 * that parcels the callback and sends it as a one-way transaction. DefaultImpl does nothing and
 * returns no binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

/**
 * Binder interface of the IUnusedAppRestrictionsBackportService.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface UnusedAppRestrictionsService extends IInterface {

  /**
   * Stub and Proxy both use this string, so the interface token written by the client matches what
   * the service checks.
   */
  String DESCRIPTOR =
      "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService"
          .replace('$', '.');

  void requestRestrictions(UnusedAppRestrictionsCallback item) throws RemoteException;

  // No-op implementation.
  class DefaultImpl implements UnusedAppRestrictionsService {

    @Override
    public void requestRestrictions(UnusedAppRestrictionsCallback item) throws RemoteException {}

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  abstract class Stub extends Binder implements UnusedAppRestrictionsService {
    public static final int TRANSACTION_requestRestrictions = IBinder.FIRST_CALL_TRANSACTION;

    public Stub() {
      // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface returns it
      // to same-process callers.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static UnusedAppRestrictionsService asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      } else {
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return (iInterface != null && iInterface instanceof UnusedAppRestrictionsService)
            ? (UnusedAppRestrictionsService) iInterface
            : new UnusedAppRestrictionsService.Stub.Proxy(iBinder);
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      String descriptor = UnusedAppRestrictionsService.DESCRIPTOR;
      // Only app-defined codes carry an interface token; enforceInterface throws SecurityException
      // on a mismatched token, while system codes such as INTERFACE_TRANSACTION are answered
      // without this check.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      } else if (code == TRANSACTION_requestRestrictions) {
        UnusedAppRestrictionsCallback _arg;
        _arg =
            UnusedAppRestrictionsCallback.Stub.asInterface(data.readStrongBinder());
        this.requestRestrictions(_arg);
        return true;
      } else {
        return super.onTransact(code, data, reply, flags);
      }
    }

    public static class Proxy implements UnusedAppRestrictionsService {
      public IBinder remote;

      public Proxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      public String getInterfaceDescriptor() {
        return UnusedAppRestrictionsService.DESCRIPTOR;
      }

      @Override
      public void requestRestrictions(UnusedAppRestrictionsCallback item) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(UnusedAppRestrictionsService.DESCRIPTOR);
          data.writeStrongInterface(item);
          // FLAG_ONEWAY with a null reply makes the call return once sent, so failures inside the
          // service are not reported back here.
          this.remote.transact(Stub.TRANSACTION_requestRestrictions, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
