/*
 * Records a name together with the sets of tables it reads and writes. An instance is built
 * directly or from a SQL statement or connection through Factory. The static fromStatement and
 * fromConnection both go through the shared FACTORY instance. fromConnection passes a new
 * androidx.sqlite.driver.b built from the connection on to fromStatement. Text form, equality and
 * hashing are handed to DependencyHelper.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.Set;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class TableDependencies {

    @JvmField
    @NotNull
    public final String name;

    @JvmField
    @NotNull
    public final Set<String> readTables;

    @JvmField
    @NotNull
    public final Set<String> writeTables;

    public TableDependencies(@NotNull String name, @NotNull Set<String> readTables, @NotNull Set<String> writeTables) {
        // Each getClass call throws NullPointerException on a null argument, so a null name or set
        // fails here before any field is assigned.
        name.getClass();
        readTables.getClass();
        writeTables.getClass();
        this.name = name;
        this.readTables = readTables;
        this.writeTables = writeTables;
    }

    public TableDependencies(@NotNull String name, @NotNull Set<String> readTables, @NotNull String writeTable) {
        // Turns the single write-table name into a set with SqlTableParser.singleTable, then runs
        // the main constructor and its null checks.
        this(name, readTables, SqlTableParser.singleTable(writeTable));
    }

    @Override
    @NotNull
    public String toString() {
        return DependencyHelper.toStringImpl(this);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return DependencyHelper.equalsImpl(this, other);
    }

    @Override
    public int hashCode() {
        return DependencyHelper.hashCodeImpl(this);
    }

    /**
     * Companion object for creating {@link TableDependencies} class.
     */
    public static final class Factory {
        public Factory() {
        }

        @JvmStatic
        @NotNull
        public final TableDependencies fromStatement(@NotNull SqlStatement statement, @NotNull String tableName) {
            statement.getClass();
            tableName.getClass();
            // The read and write sets come from separate parser passes over the same statement.
            // tableName serves both as parser input and as the record's name.
            Set<String> findReadTables = SqlTableParser.findReadTables(statement, tableName);
            Set<String> findWriteTables = SqlTableParser.findWriteTables(statement, tableName);
            return new TableDependencies(tableName, findReadTables, findWriteTables);
        }

        @JvmStatic
        @NotNull
        public final TableDependencies fromConnection(@NotNull SqlConnection sqlConnection, @NotNull String tableName) {
            sqlConnection.getClass();
            tableName.getClass();
            return fromStatement(new androidx.sqlite.driver.b(sqlConnection), tableName);
        }
    }

    @NotNull
    public static final Factory FACTORY = new Factory();

    @JvmStatic
    @NotNull
    public static final TableDependencies fromStatement(@NotNull SqlStatement statement, @NotNull String tableName) {
        return FACTORY.fromStatement(statement, tableName);
    }

    @JvmStatic
    @NotNull
    public static final TableDependencies fromConnection(@NotNull SqlConnection connection, @NotNull String tableName) {
        return FACTORY.fromConnection(connection, tableName);
    }
}
