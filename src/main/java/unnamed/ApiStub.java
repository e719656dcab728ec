/*
 * Holds one empty static method marked as available since Kotlin 1.4.
 */
package unnamed;

import kotlin.SinceKotlin;

public final class ApiStub {

  @SinceKotlin(version = "1.4")
  public static void noop() {}
}
