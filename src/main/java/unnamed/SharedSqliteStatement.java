/*
 * Shares one compiled SQLite statement among callers of a Room database and compiles extra
 * statements when the shared one is busy. Subclasses supply the SQL through createQuery, and the
 * shared statement is compiled lazily on first use. acquire claims it by atomically flipping inUse
 * from false to true. releaseStatement frees that claim only when it receives the shared statement
 * itself, so each acquire needs a matching release.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class SharedSqliteStatement {
    @NotNull
    public final RoomDatabase database;
    @NotNull
    public final AtomicBoolean inUse;
    @NotNull
    public final Lazy lazyStatement;

    public SharedSqliteStatement(@NotNull RoomDatabase database) {
        database.getClass();
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        this.lazyStatement = LazyKt.lazy(() -> lazyStatement$lambda$0(this));
    }

    @NotNull
    public abstract String createQuery();

    // Hands out the cached statement if it is free, otherwise a newly compiled one.
    @NotNull
    public SupportSQLiteStatement acquire() {
        // Runs the database's main-thread assertion before inUse is touched or anything is
        // compiled.
        this.checkNotMainThread();
        // compareAndSet succeeds for only one holder at a time; a caller that loses gets a freshly
        // compiled statement of its own.
        return getStatement(this.inUse.compareAndSet(false, true));
    }

    public void checkNotMainThread() {
        this.database.assertNotMainThread();
    }

    public final SupportSQLiteStatement newStatement() {
        String query = this.createQuery();
        return this.database.compileStatement(query);
    }

    public final SupportSQLiteStatement getCachedStatement() {
        return (SupportSQLiteStatement) this.lazyStatement.getValue();
    }

    public final SupportSQLiteStatement getStatement(boolean canUseCached) {
        if (canUseCached) {
            return this.getCachedStatement();
        }
        return this.newStatement();
    }

    public void releaseStatement(@NotNull SupportSQLiteStatement statement) {
        statement.getClass();
        // Compares by identity, so releasing a fresh statement leaves inUse as it is; if the
        // shared one was never created, this call compiles it first.
        if (statement == this.getCachedStatement()) {
            this.inUse.set(false);
        }
    }

    public static SupportSQLiteStatement lazyStatement$lambda$0(SharedSqliteStatement this$0) {
        return this$0.newStatement();
    }
}
