package unnamed;

import android.os.Parcel;

/** Creates objects from a Parcel, with the class loader the Parcel passes (null when it passes none). */
public interface ParcelCreatorCallbacks<T> {
    T createFromParcel(Parcel source, ClassLoader classLoader);

    T[] newArray(int size);
}
