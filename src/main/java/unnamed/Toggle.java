/*
 * Holds a single enabled flag, set from the second constructor argument.
 */
package unnamed;

public class Toggle {
   public boolean enabled;
   public Toggle(boolean on, boolean enabled) {
      this.enabled = enabled;
   }

   public boolean getEnabled() {
      return enabled;
   }
}
