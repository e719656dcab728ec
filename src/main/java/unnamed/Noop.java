package unnamed;

/** Does nothing. */
public final class Noop {

  /**
   * Has no side effects and may be called from anywhere.
   */
  public static void doNothing() { }

}
