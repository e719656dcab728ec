package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzq;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop reads field headers until the data position reaches end.
        int end = SafeParcelReader.i0(parcel);
        int number = 0;
        boolean flag = false;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            int fieldId = SafeParcelReader.O(header);
            // Fields 1, 2 and 3 fill flag, text and number. Other ids go to h0, and absent fields
            // keep false, null and 0.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.h0(parcel, header);
                    } else {
                        number = SafeParcelReader.Z(parcel, header);
                    }
                } else {
                    text = SafeParcelReader.G(parcel, header);
                }
            } else {
                flag = SafeParcelReader.P(parcel, header);
            }
        }
        SafeParcelReader.N(parcel, end);
        // The constructor order is flag, text, number, which is not the order of the field ids.
        return new zzq(flag, text, number);
    }

    @Override
    public final Object[] newArray(int size) {
        // Per the Parcelable.Creator contract, this returns an array of the requested length.
        return new zzq[size];
    }
}
