/*
 * Static entry points over a RoomDatabase. Each one passes its arguments unchanged to a method of
 * RoomDatabaseKt__RoomDatabaseKt or RoomDatabaseKt__RoomDatabase_androidKt and returns whatever
 * that method returns. The methods that take a Continuation as their last parameter return Object.
 * Following the Kotlin coroutine convention, the caller may receive either the result or the
 * suspension marker.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt__RoomDatabaseKt;
import androidx.room.RoomDatabaseKt__RoomDatabase_androidKt;
import androidx.room.Transactor;

import java.util.Set;

import kotlin.Deprecated;
import kotlin.ReplaceWith;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoomDatabaseFunctions {
    @Nullable
    public static final <R> Object callWithDatabase(@NotNull RoomDatabase roomDatabase, @NotNull Function1<? super Continuation<? super R>, ? extends Object> callback, @NotNull Continuation<? super R> continuation) {
        // Nothing is added around the delegate call, so any exception it throws reaches the caller
        // unchanged.
        return RoomDatabaseKt__RoomDatabase_androidKt.c(roomDatabase, callback, continuation);
    }

    /**
     * The annotation points callers to the invalidation tracker's createFlow over the same tables;
     * the boolean is forwarded as given.
     */
    @Deprecated(message = "Replaced by equivalent API in InvalidationTracker.", replaceWith = @ReplaceWith(expression = "this.invalidationTracker.createFlow(*tables)", imports = {}))
    @NotNull
    public static final Flow<Set<String>> callbackFlow(@NotNull RoomDatabase roomDatabase, @NotNull String[] tables, boolean flag) {
        return RoomDatabaseKt__RoomDatabase_androidKt.e(roomDatabase, tables, flag);
    }

    public static Flow createFlowWithDefaults(RoomDatabase roomDatabase, String[] tables, boolean flag, int mask, Object marker) {
        // Forwards the default-argument mask and marker together with the flow arguments, so how
        // defaults are filled in is left to the delegate.
        return RoomDatabaseKt__RoomDatabase_androidKt.f(roomDatabase, tables, flag, mask, marker);
    }

    @Nullable
    public static final <R> Object useWriterConnection(@NotNull RoomDatabase roomDatabase, @NotNull BinaryFunction<? super Transactor, ? super Continuation<? super R>, ? extends Object> binaryFunction, @NotNull Continuation<? super R> continuation) {
        // withTransaction below takes the same argument shapes but forwards to a different
        // delegate method.
        return RoomDatabaseKt__RoomDatabaseKt.a(roomDatabase, binaryFunction, continuation);
    }

    @Nullable
    public static final <R> Object withTransaction(@NotNull RoomDatabase roomDatabase, @NotNull BinaryFunction<? super Transactor, ? super Continuation<? super R>, ? extends Object> binaryFunction, @NotNull Continuation<? super R> continuation) {
        return RoomDatabaseKt__RoomDatabaseKt.b(roomDatabase, binaryFunction, continuation);
    }

    public static final void addObserver(@NotNull RoomDatabase roomDatabase, @NotNull androidx.room.b observer) {
        // addObserver and removeObserver forward the same pair of arguments to separate delegate
        // methods.
        RoomDatabaseKt__RoomDatabaseKt.c(roomDatabase, observer);
    }

    public static final void mergeIntegerSets(@NotNull Set<Integer> set, @NotNull Set<Integer> other) {
        // Both sets are forwarded unchanged and no value comes back to the caller.
        RoomDatabaseKt__RoomDatabaseKt.d(set, other);
    }

    public static final void removeObserver(@NotNull RoomDatabase roomDatabase, @NotNull androidx.room.b observer) {
        RoomDatabaseKt__RoomDatabaseKt.e(roomDatabase, observer);
    }

    @Nullable
    public static final <R> Object callWithDatabaseContext(@NotNull RoomDatabase roomDatabase, @NotNull Function1<? super Continuation<? super R>, ? extends Object> callback, @NotNull Continuation<? super R> continuation) {
        // callWithDatabase, callWithDatabaseContext and callWithDatabaseScope share one signature
        // and differ only in which delegate method receives the call.
        return RoomDatabaseKt__RoomDatabase_androidKt.h(roomDatabase, callback, continuation);
    }

    @Nullable
    public static final <R> Object callWithDatabaseScope(@NotNull RoomDatabase roomDatabase, @NotNull Function1<? super Continuation<? super R>, ? extends Object> callback, @NotNull Continuation<? super R> continuation) {
        return RoomDatabaseKt__RoomDatabase_androidKt.i(roomDatabase, callback, continuation);
    }
}
