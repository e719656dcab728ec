/*
 * Wraps ParcelCreatorCallbacks into an Android Parcelable.ClassLoaderCreator, so one set of
 * callbacks serves both creation entry points. The adapter forwards each call, passing a null
 * class loader when the single-argument createFromParcel is used, and hands newArray on unchanged.
 */
package unnamed;

import android.os.Parcel;

@Deprecated
public final class ParcelableCreators {

    @Deprecated
    public static <T> android.os.Parcelable.Creator<T> fromCreator(ParcelCreatorCallbacks<T> creator) {
        return new ClassLoaderCreatorAdapter<>(creator);
    }

    public static class ClassLoaderCreatorAdapter<T> implements android.os.Parcelable.ClassLoaderCreator<T> {
        public final ParcelCreatorCallbacks<T> creator;

        public ClassLoaderCreatorAdapter(ParcelCreatorCallbacks<T> creator) {
            this.creator = creator;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return creator.createFromParcel(source, null);
        }

        @Override
        public T createFromParcel(Parcel source, ClassLoader classLoader) {
            return creator.createFromParcel(source, classLoader);
        }

        @Override
        public T[] newArray(int size) {
            return creator.newArray(size);
        }
    }
}
