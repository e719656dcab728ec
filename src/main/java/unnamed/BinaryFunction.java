package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionBase;

/**
 * Two-argument function producing a result of type R.
 */
public interface BinaryFunction<P1, P2, R> extends FunctionBase<R>, Function2<P1, P2, R> {

  public R invoke(P1 p1, P2 p2);

  /** Two arguments, so lambdas can stand for it. */
  @Override
  default int getArity() {
    return 2;
  }
}
