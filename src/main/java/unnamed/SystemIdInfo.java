/*
 * A Room entity that maps a WorkSpec id and generation to an int system id. The key is the
 * composite (work_spec_id, generation), and deleting or updating the WorkSpec row cascades to it.
 * It follows a Kotlin data class pattern: component accessors, copy with a bitmask default
 * variant, and equals, hashCode and toString over all three fields.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.work.impl.model.WorkSpec;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Entity(primaryKeys = {"work_spec_id", "generation"}, foreignKeys = {@ForeignKey(entity = WorkSpec.class,
      parentColumns = "id", childColumns = "work_spec_id", onDelete = ForeignKey.CASCADE,
      onUpdate = ForeignKey.CASCADE)})
public final class SystemIdInfo {
   @NotNull
   @ColumnInfo(name = "work_spec_id")
   @JvmField
   public final String workSpecId;
   // The column default of "0" gives older or partial rows generation 0. This field has no
   // @JvmField, so Java callers also have getGeneration.
   @ColumnInfo(
      defaultValue = "0"
   )
   public final int generation;
   @ColumnInfo(
      name = "system_id"
   )
   @JvmField
   public final int systemId;

   public SystemIdInfo(@NotNull String workSpecId, int generation, int systemId) {
      super();
      this.workSpecId = workSpecId;
      this.generation = generation;
      this.systemId = systemId;
   }

   @NotNull
   public final String component1() {
      return this.workSpecId;
   }

   public final int component2() {
      return this.generation;
   }

   public final int component3() {
      return this.systemId;
   }

   @NotNull
   public final SystemIdInfo copy(@NotNull String workSpecId, int generation, int systemId) {
      return new SystemIdInfo(workSpecId, generation, systemId);
   }

   // Each set bit in mask keeps the original value instead of the argument: bit 1 keeps
   // workSpecId, bit 2 keeps generation, bit 4 keeps systemId. For example, mask 5 keeps the id
   // and the system id and takes the new generation.
   public static SystemIdInfo copy$default(SystemIdInfo info, String workSpecId, int generation, int systemId, int mask, Object marker) {
      if ((mask & 1) != 0) {
         workSpecId = info.workSpecId;
      }

      if ((mask & 2) != 0) {
         generation = info.generation;
      }

      if ((mask & 4) != 0) {
         systemId = info.systemId;
      }

      return info.copy(workSpecId, generation, systemId);
   }

   public final int getGeneration() {
      return this.generation;
   }

   @Override
   @NotNull
   public String toString() {
      return "SystemIdInfo(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ", systemId=" + this.systemId + ")";
   }

   @Override
   public int hashCode() {
      int result = this.workSpecId.hashCode();
      // For an id hash h, generation 1 and systemId 2, the result is (h*31+1)*31+2. Int overflow
      // wraps silently.
      result = (result * 31 + this.generation) * 31 + this.systemId;
      return result;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof SystemIdInfo) {
            SystemIdInfo that = (SystemIdInfo)other;
            // Two objects are equal only when all three fields match. Intrinsics.areEqual compares
            // the ids with equals and tolerates null.
            if (Intrinsics.areEqual(this.workSpecId, that.workSpecId)) {
               if (this.generation != that.generation) {
                  return false;
               }

               if (this.systemId == that.systemId) {
                  return true;
               }
            }
         }

         return false;
      }
   }
}
