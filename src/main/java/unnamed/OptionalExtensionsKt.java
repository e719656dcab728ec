/*
 * Static helpers that turn a java.util.Optional into a Kotlin-style result: a value, a nullable, a
 * sequence, a list, a set or an element added to a collection. Each method checks isPresent once
 * and takes one of two branches. A present Optional yields its contained value. An empty one
 * yields the default, null or an empty container, and get is never called on it.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import kotlin.ExperimentalStdlibApi;
import kotlin.sequences.SequencesKt;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OptionalExtensionsKt {
   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @NotNull
   public static final <T> Sequence<T> asSequence(@NotNull Optional<? extends T> optional) {
      if (optional.isPresent()) {
         return SequencesKt.sequenceOf(optional.get());
      } else {
         return SequencesKt.emptySequence();
      }
   }

   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   public static final <T> T getOrElse(@NotNull Optional<? extends T> optional, T defaultValue) {
      // The parameter is reused as the result, so an empty Optional returns defaultValue
      // unchanged. For example, getOrElse(Optional.empty(), 5) gives 5.
      if (optional.isPresent()) {
         defaultValue = optional.get();
      }

      return defaultValue;
   }

   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   public static final <T> T getOrElseIfEmpty(@NotNull Optional<? extends T> optional, @NotNull Action<? extends T> defaultValue) {
      if (optional.isPresent()) {
         return optional.get();
      }

      // The default is produced lazily: defaultValue.invoke runs only when the Optional is empty.
      return defaultValue.invoke();
   }

   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @Nullable
   public static final <T> T getOrNull(@NotNull Optional<T> optional) {
      return optional.orElse(null);
   }

   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @NotNull
   public static final <T, C extends Collection<? super T>> C toCollection(@NotNull Optional<T> optional, @NotNull C destination) {
      // Returns the same destination object with at most one element added. An empty Optional
      // leaves it untouched.
      if (optional.isPresent()) {
         destination.add(optional.get());
      }

      return destination;
   }

   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @NotNull
   public static final <T> List<T> toList(@NotNull Optional<? extends T> optional) {
      List<T> result;
      if (optional.isPresent()) {
         // The result has size 1 when a value is present and size 0 when empty; toSet below
         // follows the same rule.
         result = ListFactory.listOf(optional.get());
      } else {
         result = EmptyLists.emptyList();
      }

      return result;
   }

   @SinceKotlin(
      version = "1.8"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @NotNull
   public static final <T> Set<T> toSet(@NotNull Optional<? extends T> optional) {
      Set<T> result;
      if (optional.isPresent()) {
         result = SetFactory.setOf(optional.get());
      } else {
         result = SetBuildersKt.emptySetInstance();
      }

      return result;
   }
}
