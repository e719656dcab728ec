/*
 * Rebuilds a FavaDiagnosticsEntity from a SafeParcel. It reads the tagged fields until the
 * object's end position, then calls the constructor in field-id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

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
        // end is the position just past this object. The loop reads only up to it.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    // Unknown field ids are skipped, so extra fields in the parcel are tolerated.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    field1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    targetName = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 3: {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
            }
        }
        // Throws if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields missing from the parcel keep their defaults: 0 for the ints and null for
        // targetName.
        return new FavaDiagnosticsEntity(field1, targetName, versionCode);
    }
}
