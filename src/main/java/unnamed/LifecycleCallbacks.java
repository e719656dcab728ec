/*
 * Gives LifecycleListener empty onStart, onStop and onDestroy bodies.
 */
package unnamed;

public class LifecycleCallbacks implements LifecycleListener {
   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void onDestroy() {
   }
}
