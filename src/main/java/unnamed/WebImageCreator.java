/*
 * Rebuilds a WebImage from a Parcel in SafeParcel format. It reads field headers until the end
 * position given by validateObjectHeader: ids 1, 3 and 4 are ints, and id 2 is a Uri read through
 * Uri.CREATOR. Unknown ids are skipped. Absent fields keep 0 or null.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WebImageCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int intField3 = 0;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int intField4 = 0;
      Uri uri = null;
      int intField1 = 0;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               intField1 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 2: {
               uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
               break;
            }
            case 3: {
               intField3 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 4: {
               intField4 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }
      // Checks that reading stopped exactly at the object's end position.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The Uri is the second argument, matching its field id 2.
      return new WebImage(intField1, uri, intField3, intField4);
   }

   @Override
   public final Object[] newArray(int size) {
      // Typed array for Parcelable.Creator; its slots start null.
      return new WebImage[size];
   }
}
