/*
 * A Kotlin function type of variable arity. Callers pass all arguments as one array to
 * invokeVararg, and getArity reports the declared parameter count.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.FunctionBase;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(version = "1.3")
public interface VarargFunction<R> extends FunctionBase<R>, FunctionMarker<R> {
   R invokeVararg(@NotNull Object... args);

   @Override
   int getArity();
}
