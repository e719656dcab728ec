/*
 * Rebuilds a Status from a parcel in the SafeParcel layout. After validating the object header it
 * reads tagged fields until the recorded end position, keeping each value in a local. It then
 * checks the end position and passes the five values to the Status constructor.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int encodedInt = 0;
        String string = null;
        int res = 0;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;
        // Fields may arrive in any order, and a repeated id overwrites the earlier value; ids
        // never read leave their defaults of 0 or null.
        while (parcel.dataPosition() < end) {

            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {

                case 1:
                    res = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    string = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 4:
                    connectionResult = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionResult.CREATOR);
                    break;
                case 1000:
                    encodedInt = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                default:
                    // Unknown field ids are skipped by their recorded size, so extra fields do not
                    // break the read.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Status(encodedInt, res, string, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
