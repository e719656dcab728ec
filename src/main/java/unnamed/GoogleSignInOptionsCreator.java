/*
 * Rebuilds a GoogleSignInOptions from a SafeParcel-encoded Parcel. The header read gives the end
 * offset of the object, and the loop reads one tagged field at a time until the parcel position
 * reaches it. Field ids 1 to 10 fill local variables that are passed, in id order, to the
 * GoogleSignInOptions constructor.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The return value is the end offset of this object within the parcel, the bound checked
        // by the loop and by ensureAtEnd.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults (0, false, null) go to the constructor for any field id that never
        // appears in the parcel.
        int i = 0;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        ArrayList arrayList = null;
        Account account = null;
        String str = null;
        String str2 = null;
        ArrayList arrayList2 = null;
        String str3 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // The field id chooses the slot; if an id occurs twice, the later read overwrites the
            // earlier value.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    continue;
                case 2:
                    arrayList = SafeParcelReader.createTypedList(parcel, readHeader, Scope.CREATOR);
                    continue;
                case 3:
                    account = SafeParcelReader.createParcelable(parcel, readHeader, Account.CREATOR);
                    continue;
                case 4:
                    z = SafeParcelReader.readBoolean(parcel, readHeader);
                    continue;
                case 5:
                    z2 = SafeParcelReader.readBoolean(parcel, readHeader);
                    continue;
                case 6:
                    z3 = SafeParcelReader.readBoolean(parcel, readHeader);
                    continue;
                case 7:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    continue;
                case 8:
                    str2 = SafeParcelReader.createString(parcel, readHeader);
                    continue;
                case 9:
                    arrayList2 = SafeParcelReader.createTypedList(parcel, readHeader, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    continue;
                case 10:
                    str3 = SafeParcelReader.createString(parcel, readHeader);
                    continue;
                default:
                    // Unknown ids are skipped by their encoded size, so a parcel carrying extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    continue;
            }
        }
        // Checks that reading stopped exactly at the end offset and fails otherwise, which catches
        // a field that ran past the object's bounds.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new GoogleSignInOptions(i, arrayList, account, z, z2, z3, str, str2, arrayList2, str3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleSignInOptions[i];
    }
}
