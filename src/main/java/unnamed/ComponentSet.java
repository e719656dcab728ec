package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ComponentSet {
   @sq3
   public final ne0<Boolean> agreedFlag;
   @sq3
   public final uo localStore;
   @sq3
   public final ne0<wo3> configState;
   @sq3
   public final ne0<Boolean> debugFlag;

   @sq3
   public final ne0<Boolean> getAgreedFlag() {
      return this.agreedFlag;
   }

   @sq3
   public final uo getLocalStore() {
      return this.localStore;
   }

   @sq3
   public final ne0<wo3> getConfigState() {
      return this.configState;
   }

   @sq3
   public final ne0<Boolean> getDebugFlag() {
      return this.debugFlag;
   }

   @gj2
   public ComponentSet(@sq3 Context context, @sq3 ke5 config) {
      // Mask 60 is 4|8|16|32, so all four collaborators are built from the application context.
      this(context, config, null, null, null, null, 60, null);
   }

   @gj2
   public ComponentSet(@sq3 Context context, @sq3 ke5 config, @sq3 ne0<Boolean> agreedFlag) {
      // Mask 56 is 8|16|32, so the given agreedFlag is kept and the other three are built.
      this(context, config, agreedFlag, null, null, null, 56, null);
   }

   @gj2
   public ComponentSet(@sq3 Context context, @sq3 ke5 config, @sq3 ne0<Boolean> agreedFlag, @sq3 uo localStore) {
      // Mask 48 is 16|32, so only configState and debugFlag are built.
      this(context, config, agreedFlag, localStore, null, null, 48, null);
   }

   @gj2
   public ComponentSet(@sq3 Context context, @sq3 ke5 config, @sq3 ne0<Boolean> agreedFlag, @sq3 uo localStore, @sq3 ne0<wo3> configState) {
      // Mask 32 builds only debugFlag.
      this(context, config, agreedFlag, localStore, configState, null, 32, null);
   }

   @gj2
   public ComponentSet(@sq3 Context context, @sq3 ke5 config, @sq3 ne0<Boolean> agreedFlag, @sq3 uo localStore, @sq3 ne0<wo3> configState, @sq3 ne0<Boolean> debugFlag) {
      // This constructor does not read context or config. They are used only by the mask
      // constructor to build defaults.
      this.agreedFlag = agreedFlag;
      this.localStore = localStore;
      this.configState = configState;
      this.debugFlag = debugFlag;
   }

   // Each set bit in mask replaces the matching argument with one built from the application context
   public ComponentSet(Context context, ke5 config, ne0 agreedFlag, uo localStore, ne0 configState, ne0 debugFlag, int mask, uq0 marker) {
      // context must be non-null whenever the mask has any of bits 4, 8, 16 or 32 set.
      this(context, config,
            (mask & 4) != 0 ? new ro(context.getApplicationContext(), config) : agreedFlag,
            (mask & 8) != 0 ? new uo(context.getApplicationContext(), config) : localStore,
            (mask & 16) != 0 ? (ne0) ap3.a(context.getApplicationContext(), config) : configState,
            (mask & 32) != 0 ? new d75(context.getApplicationContext(), config) : debugFlag);
   }
}
