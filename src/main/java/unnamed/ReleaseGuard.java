/*
 * Records whether an owner was released so checkReleased can flag later use. create returns a
 * FlagGuard, which reports through Logger2.fail. StackTraceGuard keeps an exception made at
 * release and throws IllegalStateException with it as cause, showing where the release happened.
 * Volatile fields let checks on one thread see a release on another.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
  public static final boolean ENABLED = false;

  @NonNull
  public static ReleaseGuard create() {
    return new FlagGuard();
  }

  public abstract void setReleased(boolean released);

  public abstract void checkReleased();

  public static class StackTraceGuard extends ReleaseGuard {
    public volatile RuntimeException releaseStack;

    @Override
    public void setReleased(boolean released) {
      releaseStack = released ? new RuntimeException("Released") : null;
    }

    @Override
    public void checkReleased() {
      if (releaseStack != null) {
        throw new IllegalStateException("Already released", releaseStack);
      }
    }
  }

  public static class FlagGuard extends ReleaseGuard {
    public volatile boolean released;

    @Override
    public void setReleased(boolean released) {
      this.released = released;
    }

    @Override
    public void checkReleased() {
      if (released) {
        Logger2.fail("Already released");
      }
    }
  }
}
