/*
 * Rebuilds a SafeParcelResponse from a Parcel in SafeParcel layout, reading fields by id up to the
 * object's end. Id 1 is the version code, id 2 a nested Parcel and id 3 the field mappings, and
 * any other id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // A field missing from the parcel leaves its default here: version 0, null data or null
        // mappings.
        int versionCode = 0;
        Parcel data = null;
        zan fieldMappings = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(in, header);
            } else if (fieldId == 2) {
                data = SafeParcelReader.createParcel(in, header);
            } else if (fieldId == 3) {
                fieldMappings = SafeParcelReader.createParcelable(in, header, zan.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Checks that reading stopped exactly at the end offset from the header before the object
        // is built.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SafeParcelResponse(versionCode, data, fieldMappings);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array so callers receive a SafeParcelResponse[] rather than an Object[].
        return new SafeParcelResponse[size];
    }
}
