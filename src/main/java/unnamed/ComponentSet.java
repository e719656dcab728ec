/*
 * Holds four constraint trackers that are either passed in or built from the application context
 * and the given task executor. The shorter constructors pass nulls plus a bit mask to the mask
 * constructor. It replaces each flagged argument with a default tracker and hands all four to the
 * full constructor, where the context and executor go unused.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.BatteryChargingTracker;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.NetworkStateTrackerKt;
import androidx.work.impl.constraints.trackers.StorageNotLowTracker;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ComponentSet {
   // Defaults to a battery-charging tracker when not supplied.
   @NotNull
   public final ConstraintTracker<Boolean> agreedFlag;
   // Defaults to a battery-not-low tracker when not supplied.
   @NotNull
   public final BatteryNotLowTracker localStore;
   // Defaults to the network-state tracker from NetworkStateTrackerKt when not supplied.
   @NotNull
   public final ConstraintTracker<NetworkState> configState;
   // Defaults to a storage-not-low tracker when not supplied.
   @NotNull
   public final ConstraintTracker<Boolean> debugFlag;

   @NotNull
   public final ConstraintTracker<Boolean> getAgreedFlag() {
      return this.agreedFlag;
   }

   @NotNull
   public final BatteryNotLowTracker getLocalStore() {
      return this.localStore;
   }

   @NotNull
   public final ConstraintTracker<NetworkState> getConfigState() {
      return this.configState;
   }

   @NotNull
   public final ConstraintTracker<Boolean> getDebugFlag() {
      return this.debugFlag;
   }

   @JvmOverloads
   public ComponentSet(@NotNull Context context, @NotNull TaskExecutor config) {
      // Mask 60 is 4+8+16+32, so all four trackers are built.
      this(context, config, null, null, null, null, 60, null);
   }

   @JvmOverloads
   public ComponentSet(@NotNull Context context, @NotNull TaskExecutor config, @NotNull ConstraintTracker<Boolean> agreedFlag) {
      // Mask 56 is 8+16+32: agreedFlag is kept and the other three are built.
      this(context, config, agreedFlag, null, null, null, 56, null);
   }

   @JvmOverloads
   public ComponentSet(@NotNull Context context, @NotNull TaskExecutor config, @NotNull ConstraintTracker<Boolean> agreedFlag, @NotNull BatteryNotLowTracker localStore) {
      // Mask 48 is 16+32: only configState and debugFlag are built.
      this(context, config, agreedFlag, localStore, null, null, 48, null);
   }

   @JvmOverloads
   public ComponentSet(@NotNull Context context, @NotNull TaskExecutor config, @NotNull ConstraintTracker<Boolean> agreedFlag, @NotNull BatteryNotLowTracker localStore, @NotNull ConstraintTracker<NetworkState> configState) {
      // Mask 32 builds only debugFlag.
      this(context, config, agreedFlag, localStore, configState, null, 32, null);
   }

   @JvmOverloads
   public ComponentSet(@NotNull Context context, @NotNull TaskExecutor config, @NotNull ConstraintTracker<Boolean> agreedFlag, @NotNull BatteryNotLowTracker localStore, @NotNull ConstraintTracker<NetworkState> configState, @NotNull ConstraintTracker<Boolean> debugFlag) {
      this.agreedFlag = agreedFlag;
      this.localStore = localStore;
      this.configState = configState;
      this.debugFlag = debugFlag;
   }

   // Each set bit in mask replaces the matching argument with one built from the application context
   public ComponentSet(Context context, TaskExecutor config, ConstraintTracker agreedFlag, BatteryNotLowTracker localStore, ConstraintTracker configState, ConstraintTracker debugFlag, int mask, DefaultConstructorMarker marker) {
      // Bits 1 and 2 are never tested, since context and config are always passed. A null argument
      // whose bit is clear reaches the full constructor as null. Each default gets
      // getApplicationContext() rather than the passed context.
      this(context, config,
            (mask & 4) != 0 ? new BatteryChargingTracker(context.getApplicationContext(), config) : agreedFlag,
            (mask & 8) != 0 ? new BatteryNotLowTracker(context.getApplicationContext(), config) : localStore,
            (mask & 16) != 0 ? (ConstraintTracker) NetworkStateTrackerKt.NetworkStateTracker(context.getApplicationContext(), config) : configState,
            (mask & 32) != 0 ? new StorageNotLowTracker(context.getApplicationContext(), config) : debugFlag);
   }
}
