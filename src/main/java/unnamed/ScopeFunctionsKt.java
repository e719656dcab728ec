package unnamed;

import java.util.Objects;

import kotlin.NotImplementedError;
import kotlin.SinceKotlin;
import kotlin.Unit;
import kotlin.internal.InlineOnly;
import kotlin.jvm.functions.Function1;

public class ScopeFunctionsKt {

/**
 * Throws [NotImplementedError].
 */
@InlineOnly
public static final Void todo() {
  throw new NotImplementedError();
}

/**
 * Throws [NotImplementedError] whose message contains the given [reason].
 */
@InlineOnly
public static final Void todoWithMessage(String reason) {
  // A null reason throws NullPointerException here, before the error is built.
  Objects.requireNonNull(reason, "reason");
  throw new NotImplementedError("An operation is not implemented: " + reason);
}

/**
 * Calls the specified function [block] with `this` value as its argument and returns `this` value.
 */
@InlineOnly
@SinceKotlin(version = "1.1")
public static final <T> T alsoVersioned(T receiver, Function1<? super T, Unit> block) {
  // Only block is checked. The receiver may be null and is passed through and returned unchanged.
  Objects.requireNonNull(block, "block");
  block.invoke(receiver);
  return receiver;
}

/**
 * Calls the specified function [block] with `this` value as its argument and returns `this` value.
 */
@InlineOnly
public static final <T> T also(T receiver, Function1<? super T, Unit> block) {
  Objects.requireNonNull(block, "block");
  block.invoke(receiver);
  return receiver;
}

/**
 * Calls the specified function [block] with `this` value as its argument and returns its result.
 */
@InlineOnly
public static final <T, R> R let(T receiver, Function1<? super T, ? extends R> block) {
  Objects.requireNonNull(block, "block");
  return block.invoke(receiver);
}

/**
 * Calls the specified function [block].
 */
@InlineOnly
public static final <R> R runBlock(Action<? extends R> block) {
  Objects.requireNonNull(block, "block");
  return block.invoke();
}

/**
 * Calls the specified function [block] with the given [receiver] as its receiver and returns its result.
 */
@InlineOnly
public static final <T, R> R runBlockWithReceiver(T receiver, Function1<? super T, ? extends R> block) {
  Objects.requireNonNull(block, "block");
  return block.invoke(receiver);
}

/**
 * Calls the specified function [block] [count] times, passing the zero-based index of each call.
 */
@InlineOnly
public static final void repeatCount(int count, Function1<? super Integer, Unit> block) {
  Objects.requireNonNull(block, "block");
  // A count of zero or less never calls block. A count of 3 calls it with 0, 1 and 2.
  for(int index = 0; index < count; ++index) {
    block.invoke(index);
  }
}

/**
 * Returns `this` value if it satisfies the given [predicate] or `null`, if it doesn't.
 */
@InlineOnly
@SinceKotlin(version = "1.1")
public static final <T> T takeIf(T receiver, Function1<? super T, Boolean> predicate) {
  Objects.requireNonNull(predicate, "predicate");
  // If the predicate returns a null Boolean, unboxing throws NullPointerException. A null receiver
  // returns null whatever the predicate says.
  return (predicate.invoke(receiver)) ? receiver : null;
}

/**
 * Returns `this` value if it _does not_ satisfy the given [predicate] or `null`, if it does.
 */
@InlineOnly
@SinceKotlin(version = "1.1")
public static final <T> T takeUnless(T receiver, Function1<? super T, Boolean> predicate) {
  Objects.requireNonNull(predicate, "predicate");
  // With a null receiver, null is returned whether or not the predicate matches, so callers cannot
  // tell the two cases apart.
  return (!predicate.invoke(receiver)) ? receiver : null;
}

/**
 * Calls the specified function [block] with the given [receiver] as its argument and returns its result.
 */
@InlineOnly
public static final <T, R> R applyMap(T receiver, Function1<? super T, ? extends R> block) {
  Objects.requireNonNull(block, "block");
  return block.invoke(receiver);
}

}
