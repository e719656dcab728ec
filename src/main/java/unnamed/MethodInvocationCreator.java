/*
 * Rebuilds a MethodInvocation from a Parcel in SafeParcel format. validateObjectHeader gives the
 * end position, and the loop reads field headers until it gets there, dispatching on field id. Ids
 * 1 to 9 fill the nine constructor arguments; unknown ids are skipped so the record can still be
 * read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MethodInvocationCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int intField1 = 0;
      int intField2 = 0;
      int intField3 = 0;
      int intField8 = 0;
      long longField4 = 0L;
      long longField5 = 0L;
      String stringField6 = null;
      String stringField7 = null;
      // Unlike the other ints, field 9 defaults to -1 when it is absent from the parcel; absent
      // longs become 0 and absent strings null.
      int intField9 = -1;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               intField1 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 2: {
               intField2 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 3: {
               intField3 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 4: {
               longField4 = SafeParcelReader.readLong(parcel, header);
               break;
            }
            case 5: {
               longField5 = SafeParcelReader.readLong(parcel, header);
               break;
            }
            case 6: {
               stringField6 = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 7: {
               stringField7 = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 8: {
               intField8 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 9: {
               intField9 = SafeParcelReader.readInt(parcel, header);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }
      // Checks that reading stopped exactly at the object's end position, so a field that overran
      // it is caught here.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // Arguments are passed in field-id order 1 to 9, whatever order the locals were declared in.
      return new MethodInvocation(intField1, intField2, intField3, longField4, longField5, stringField6, stringField7, intField8, intField9);
   }

   @Override
   public final Object[] newArray(int size) {
      // Typed array for Parcelable.Creator; its slots start null.
      return new MethodInvocation[size];
   }
}
