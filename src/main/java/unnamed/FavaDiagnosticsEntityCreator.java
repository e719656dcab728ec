package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

/**
 * Builds FavaDiagnosticsEntity from a parcel, reading numbered fields until the position from i0
 * is reached.
 */
public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(final int size) {
        return new FavaDiagnosticsEntity[size];
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        String targetName = null;
        int versionCode = 0;
        final int end = SafeParcelReader.i0(parcel);
        int field1 = 0;
        // Fields may come in any order. Any field that is absent keeps its starting value of 0 or
        // null.
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.X(parcel);
            switch (SafeParcelReader.O(header)) {
                // Unrecognised numbers go to h0 and the loop continues, so extra fields do not
                // abort reading.
                default: {
                    SafeParcelReader.h0(parcel, header);
                    continue;
                }
                case 1: {
                    field1 = SafeParcelReader.Z(parcel, header);
                    continue;
                }
                case 2: {
                    targetName = SafeParcelReader.G(parcel, header);
                    continue;
                }
                case 3: {
                    versionCode = SafeParcelReader.Z(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.N(parcel, end);
        // The case 1 value is the first argument and the case 3 value is the third, with the case
        // 2 string between them.
        return new FavaDiagnosticsEntity(field1, targetName, versionCode);
    }
}
