package unnamed;

import android.os.Parcel;

/**
 * 从 {@link Parcel} 创建对象的接口，可指定 {@link ClassLoader}。
 */
@Deprecated
public interface ParcelCreator2<T> {
    T createFromParcel(Parcel in, ClassLoader loader);
    /**
     * Returns an array of the given length for the caller to fill.
     */
    T[] newArray(int size);
}
