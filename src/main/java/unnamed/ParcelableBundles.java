/*
 * Stores VersionedParcelable objects in Android Bundles by wrapping each one in a ParcelImpl. A
 * single object or a list goes into a nested Bundle under the key "a", and that nested Bundle goes
 * into the caller's Bundle under the caller's key. The read methods undo this and return null when
 * anything fails. The stream methods write or read one object through PublicVersionedParcelStream
 * instead.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.RestrictTo;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.PublicVersionedParcelStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.versionedparcelable.VersionedParcelable;

public class ParcelableBundles {
    public static final String PARCEL_KEY = "a";

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static Parcelable toParcelable(VersionedParcelable obj) {
        return new ParcelImpl(obj);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static <T extends VersionedParcelable> T fromParcelable(Parcelable p) {
        // Any other Parcelable is reported through Checks.fail, and null is returned if that call
        // returns.
        if (!(p instanceof ParcelImpl)) {
            Checks.fail("Invalid parcel");
            return null;
        }
        // The cast to T is unchecked, so a wrong type only fails where the caller uses the result.
        return (T) ((ParcelImpl) p).getVersionedParcel();
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static void writeToStream(VersionedParcelable obj, OutputStream output) {
        PublicVersionedParcelStream out = new PublicVersionedParcelStream(null, output);
        out.writeObject(obj);
        out.closeField();
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static <T extends VersionedParcelable> T readFromStream(InputStream input) {
        PublicVersionedParcelStream in = new PublicVersionedParcelStream(input, null);
        return in.readObject();
    }

    @Nullable
    public static <T extends VersionedParcelable> T readFromBundle(@NonNull Bundle b, @NonNull String key) {
        Parcelable p;
        try {
            Bundle subBundle = (Bundle) b.getParcelable(key);
            if (subBundle == null) {
                return null;
            }
            // The nested Bundle gets this class loader before getParcelable so that ParcelImpl can
            // be recreated from it.
            subBundle.setClassLoader(ParcelableBundles.class.getClassLoader());
            p = subBundle.getParcelable(PARCEL_KEY);
            return (T) fromParcelable(p);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Nullable
    public static <T extends VersionedParcelable> List<T> readListFromBundle(Bundle b, String key) {
        List<T> list = new ArrayList<>();
        try {
            Bundle subBundle = (Bundle) b.getParcelable(key);
            // A missing key leaves subBundle null. The NullPointerException that follows is
            // caught, so the result is null rather than an empty list.
            subBundle.setClassLoader(ParcelableBundles.class.getClassLoader());
            for (Parcelable p : subBundle.<Parcelable>getParcelableArrayList(PARCEL_KEY)) {
                list.add(fromParcelable(p));
            }
            return list;
        } catch (RuntimeException e1) {
            return null;
        }
    }

    public static void putInBundle(@NonNull Bundle b, @NonNull String key, @Nullable VersionedParcelable value) {
        // Nothing is written for null, so readFromBundle later returns null for this key.
        if (value == null) {
            return;
        }
        Bundle subBundle = new Bundle();
        subBundle.putParcelable(PARCEL_KEY, toParcelable(value));
        b.putParcelable(key, subBundle);
    }

    public static void putListInBundle(@NonNull Bundle b, @NonNull String key, @NonNull List<? extends VersionedParcelable> list) {
        Bundle subBundle = new Bundle();
        ArrayList<Parcelable> parcelables = new ArrayList<>();
        for (VersionedParcelable obj : list) {
            parcelables.add(toParcelable(obj));
        }
        // An empty list is still written and reads back as an empty list.
        subBundle.putParcelableArrayList(PARCEL_KEY, parcelables);
        b.putParcelable(key, subBundle);
    }
}
